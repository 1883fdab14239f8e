/*
 * Shows one Chinese character with stroke animation and quizzes, its pinyin, a round icon and an
 * optional line of text. Every button handler first passes test, which rejects a missing item or a
 * failed license check for the item's fragment. After that, the handler drives the writer view,
 * the speaker or the item's own listener. onViewCreated looks up the views and wires all six click
 * handlers; onBind then loads the character, fills the pinyin and text, and starts the icon load.
 */
package app.prirerix.whatsidiom.learning.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.KeyButton;
import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;
import app.prirerix.whatsidiom.util.license.LicenseChecker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import club.mitator.hanzi_writer.HanziWriterView;
import club.mitator.recyclerview.bridge.BridgeViewHolder;

/**
 * 汉字
 *
 */
@Keep
public class HanziViewHolder extends BridgeViewHolder<KeyButton> {

    // define layout resource id.
    public static final int LAYOUT_RES_ID = R.layout.learning_hanzi_view_cell;

    HanziWriterView writerView;

    TextView pinyinView;
    View demoBtn;
    View copyBtn;
    View trainBtn;
    View detailBtn;


    View writeLayout;
    ImageView hanziIconView;
    TextView writeTextView;
    View writeSpeakView;

    /**
     * Constructor this ViewHolder.
     *
     * @param rootView This item's layout view.
     */
    @Keep
    public HanziViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(KeyButton item, int position) {

        // 书写
        writerView.loadCharacter(item.getKey());

        // Wraps the code in slashes, so a code of "hǎo" shows as "/ hǎo /".
        pinyinView.setText(String.format("/ %s /", item.getCode()));

        CharSequence displayText = item.getDisplayText();
        writeTextView.setText(displayText);
        // Hides the whole write row, its speak button included, when there is no display text.
        writeLayout.setVisibility(TextUtils.isEmpty(displayText) ? View.GONE : View.VISIBLE);

        // The display hint is the image source Glide loads into the icon, with a circle crop
        // applied.
        String avatarUri = item.getDisplayHint();
        RequestBuilder<Drawable> request = Glide.with(hanziIconView).load(avatarUri);

        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        request.apply(requestOptions);

        request.into(hanziIconView);
    }

    void onCopyClick(View view) {
        KeyButton item = getItem();
        if (!test(item)) {
            return;
        }

        // Copy and train both start a quiz on the writer view; copy passes true, while train calls
        // startQuizDefault.
        writerView.startQuiz(true);
    }

    void onDemoClick(View view) {
        KeyButton item = getItem();
        if (!test(item)) {
            return;
        }

        writerView.animateCharacter();
    }

    void onDetailClick(View view) {
        KeyButton keyButton = getItem();
        if (!test(keyButton)) {
            return;
        }

        // Detail is handed to the listener carried by the item itself, which receives the item
        // back.
        keyButton.getListener().onClick(keyButton);
    }

    void onPinyinClick(View view) {
        KeyButton item = getItem();
        if (!test(item)) {
            return;
        }

        String character = item.getKeyString();
        String pinyin = item.getCode();

        // The speaker gets the character together with its pinyin code, not the character alone.
        PinyinSpeaker.getInstance().speakPinyin(character, pinyin);
    }

    void onTrainClick(View view) {
        KeyButton item = getItem();
        if (!test(item)) {
            return;
        }

        writerView.startQuizDefault();
    }

    @Override
    public void onViewCreated(View root) {
        writerView = root.findViewById(R.id.writer);

        // show hanzi pinyin
        pinyinView = root.findViewById(R.id.pinyinText);

        // read pinyin
        View pinyinBtn = root.findViewById(R.id.pinyinLayout);
        pinyinBtn.setOnClickListener(this::onPinyinClick);

        // demo
        demoBtn = root.findViewById(R.id.demoBtn);
        demoBtn.setOnClickListener(this::onDemoClick);

        // copy
        copyBtn = root.findViewById(R.id.copyBtn);
        copyBtn.setOnClickListener(this::onCopyClick);

        // train
        trainBtn = root.findViewById(R.id.trainBtn);
        trainBtn.setOnClickListener(this::onTrainClick);

        // detail
        detailBtn = root.findViewById(R.id.detailBtn);
        detailBtn.setOnClickListener(this::onDetailClick);

        // write
        writeLayout = root.findViewById(R.id.writeLayout);

        // icon
        hanziIconView = root.findViewById(R.id.hanziIcon);

        // write content
        writeTextView = root.findViewById(R.id.writeText);

        writeSpeakView = root.findViewById(R.id.writeSpeakBtn);
        writeSpeakView.setOnClickListener(this::onWriteSpeakClick);
    }

    void onWriteSpeakClick(View view) {
        KeyButton item = getItem();
        if (!test(item)) {
            return;
        }

        // Reads back the text onBind put into writeTextView, so what is spoken matches what is
        // shown.
        CharSequence text = writeTextView.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Joins the key and the text with a Chinese full stop, so key "好" and text "你好" give
        // "好。你好", spoken as one string.
        String name = item.getKey() + "。" + text.toString();

        PinyinSpeaker.getInstance().speak(name);
    }

    /**
     * Gate shared by every handler. It returns false for a tap before any bind (null item) or when
     * the license check for the item's fragment fails, and true otherwise.
     */
    boolean test(KeyButton keyButton) {
        if (keyButton == null) {
            return false;
        }

        if (!LicenseChecker.requireLicense(keyButton.getFragment())) {
            return false;
        }

        return true;
    }
}
