/*
 * Shows one titled item as an icon, a title and its key text, and speaks that key aloud when the
 * speak button is tapped. onViewCreated looks up the views and wires the click listener, and
 * onBind fills them, so onViewCreated must run first or the fields are still null.
 */
package app.prirerix.whatsidiom.learning.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.TitledFragmentItem;
import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

/**
 * 学习指导解释
 *
 */
@Keep
public class ExplainViewHolder extends BridgeViewHolder<TitledFragmentItem> {

    // define layout resource id.
    public static final int LAYOUT_RES_ID = R.layout.learning_guide_explain_cell;

    ImageView iconView;
    TextView nameView;
    View speakView;

    TextView textView;

    /**
     * Constructor this ViewHolder.
     *
     * @param rootView This item's layout view.
     */
    @Keep
    public ExplainViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(TitledFragmentItem item, int position) {

        iconView.setImageResource(item.getIconRes());

        nameView.setText(item.getTitle());

        // The key is both the text shown here and what onSpeakClick passes to the speaker, so the
        // spoken words match the shown ones.
        textView.setText(item.getKey());
    }

    void onSpeakClick(View view) {
        TitledFragmentItem item = getItem();
        // Reads the currently bound item; a tap before any bind finds null and does nothing.
        if (item == null) {
            return;
        }

        PinyinSpeaker.getInstance().speak(item.getKey());
    }


    @Override
    public void onViewCreated(View root) {
        iconView = root.findViewById(R.id.iconImage);

        nameView = root.findViewById(R.id.nameText);

        // speak
        speakView = root.findViewById(R.id.speakBtn);
        speakView.setOnClickListener(this::onSpeakClick);

        // text
        textView = root.findViewById(R.id.text);
    }
}
