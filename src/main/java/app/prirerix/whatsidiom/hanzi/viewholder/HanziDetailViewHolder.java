/*
 * Binds one WordLoader to a card showing a hanzi, its pinyin readings and an HTML detail pane.
 * onViewCreated finds the child views once and gives the hanzi cell a layered background, and each
 * onBind refills them, starting the loader when no entry is ready. Every pinyin chip keeps its
 * reading in its view tag, which onPinyinClick passes to PinyinSpeaker together with the hanzi.
 */
package app.prirerix.whatsidiom.hanzi.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.hanzi.item.WordLoader;
import app.prirerix.whatsidiom.hanzi.entry.HanziEntry;
import app.prirerix.whatsidiom.hanzi.widget.HanziDetailView;

import app.prirerix.whatsidiom.ui.drawable.DashedLineDrawable;

import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

import java.util.ArrayList;
import java.util.List;

@Keep
public class HanziDetailViewHolder extends BridgeViewHolder<WordLoader> {

    public static final int LAYOUT_RES_ID = R.layout.hanzi_detail;

    /**
     * Child views found once in onViewCreated and reused by each later onBind.
     */
    View loadingView;
    TextView hanziView;
    ViewGroup pinyinLayout, pinyinExtraLayout;
    HanziDetailView detailView;

    @Keep
    public HanziDetailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onViewCreated(View itemView) {
        loadingView = itemView.findViewById(R.id.loading);
        hanziView = itemView.findViewById(R.id.hanzi);
        hanziView.setBackground(createCellBackground(itemView.getContext()));
        pinyinLayout = itemView.findViewById(R.id.pinyinLayout);
        pinyinExtraLayout = itemView.findViewById(R.id.pinyinLayout2);
        detailView = itemView.findViewById(R.id.detail);
    }

    /**
     * Removes old chips first so rebinding a reused holder never stacks readings, then inflates
     * one chip per reading; the tag keeps the raw reading for onPinyinClick while the label wraps
     * it, so hao shows as / hao /.
     */
    void buildPinyin(ViewGroup parent, String...pinyins) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        parent.removeAllViews();
        for (String line : pinyins) {
            View pinyinView = inflater.inflate(R.layout.hanzi_detail_pinyin, parent, false);
            pinyinView.setTag(line);
            pinyinView.setOnClickListener(this::onPinyinClick);
            TextView textView = pinyinView.findViewById(R.id.text);
            textView.setText(String.format("/ %s /", line));

            parent.addView(pinyinView);
        }
    }

    @Override
    public void onBind(WordLoader loader, int position) {
        // A null entry means the data is not ready: the loading view shows, a load starts only if
        // none is running, and a bare HanziEntry built from the word stands in so the name still
        // displays.
        HanziEntry item = loader.loadEntry();
        if (item != null) {
            loadingView.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            if (!loader.isLoading()) {
                loader.load();
            }
            item = new HanziEntry(loader.getWord());
        }

        hanziView.setText(item.getName());

        // Three or more readings split into two rows at size / 2; with 5 readings center is 2, so
        // subPinyins(0, 2) fills the first row and subPinyins(2, 5) the second, while fewer
        // readings use one row and hide the second.
        int size = loader.countPinyins();
        if (size >= 3) {
            int center = size / 2;
            pinyinLayout.setVisibility(View.VISIBLE);
            pinyinExtraLayout.setVisibility(View.VISIBLE);
            buildPinyin(pinyinLayout, loader.subPinyins(0, center));
            buildPinyin(pinyinExtraLayout, loader.subPinyins(center, size));
        } else {
            pinyinLayout.setVisibility(View.VISIBLE);
            pinyinExtraLayout.setVisibility(View.GONE);
            buildPinyin(pinyinLayout, loader.getPinyins());
        }

        // The pane shows only if explain or detail is non-empty, yet loadHtml runs either way,
        // replacing whatever page a previous bind left in the view.
        boolean hasDetail = !TextUtils.isEmpty(item.getExplain()) ||
                !TextUtils.isEmpty(item.getDetail());
        detailView.setVisibility(hasDetail ? View.VISIBLE : View.GONE);
        detailView.loadHtml(item.getExplain(), item.getDetail());
    }

    /**
     * Does nothing when the holder has no bound loader; otherwise reads the reading back from the
     * tapped chip's tag and speaks it with the loader's hanzi name.
     */
    void onPinyinClick(View view) {
        WordLoader loader = getItem();
        if (loader == null) {
            return;
        }
        String hanzi = loader.getName();
        String pinyin = (String) view.getTag();

        PinyinSpeaker.getInstance().speakPinyin(hanzi, pinyin);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    /**
     * Stacks the card background under four DashedLineDrawable layers, drawn in list order: aligns
     * 0 and 2 get 2dp dashes with 2dp gaps, aligns 1 and 3 get zero dash and gap lengths, all 1dp
     * wide in one light grey.
     */
    private static Drawable createCellBackground(Context context) {
        List<Drawable> layers = new ArrayList<>();
        {
            layers.add(context.getDrawable(R.drawable.card_background));

            float strokeWidth = DashedLineDrawable.dpToPx(context, 1);
            float dashSize = DashedLineDrawable.dpToPx(context, 2);
            float gapSize = DashedLineDrawable.dpToPx(context, 2);

            int color = 0xFFDDDDDD;

            DashedLineDrawable drawable;

            drawable = new DashedLineDrawable();
            drawable.setAlign(0);
            drawable.setDash(strokeWidth, color, dashSize, gapSize);
            layers.add(drawable);

            drawable = new DashedLineDrawable();
            drawable.setAlign(2);
            drawable.setDash(strokeWidth, color, dashSize, gapSize);
            layers.add(drawable);

            drawable = new DashedLineDrawable();
            drawable.setAlign(1);
            drawable.setDash(strokeWidth, color, 0, 0);
            layers.add(drawable);

            drawable = new DashedLineDrawable();
            drawable.setAlign(3);
            drawable.setDash(strokeWidth, color, 0, 0);
            layers.add(drawable);
        }

        return new LayerDrawable(layers.toArray(new Drawable[layers.size()]));
    }
}
