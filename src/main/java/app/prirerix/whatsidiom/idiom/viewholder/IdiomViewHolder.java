/*
 * Binds an IdiomItem as a list row that shows its pinyin and label, plus a speak button whose icon
 * and visibility follow the item's kind. Tapping the row passes the item to its listener's
 * onItemClick, and the speak button calls the item's play. Both handlers ignore taps when no item
 * is bound.
 */
package app.prirerix.whatsidiom.idiom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.IdiomItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class IdiomViewHolder extends BridgeViewHolder<IdiomItem> {

    public static final int LAYOUT_RES_ID = R.layout.idiom_row_item;

    TextView pinyinView;
    TextView nameView;

    View storyView;
    ImageView speakView;

    @Keep
    public IdiomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onViewCreated(View view) {
        pinyinView = view.findViewById(R.id.id_pinyin);
        nameView = view.findViewById(R.id.id_title);

        storyView = view.findViewById(R.id.id_pinyin_btn);
        storyView.setOnClickListener(this::onStoryClick);

        speakView = view.findViewById(R.id.id_left_btn);
        speakView.setOnClickListener(this::onSpeakClick);

        // The whole row is clickable, separately from the speak and story buttons inside it.
        view.setOnClickListener(this::onItemClick);
    }

    @Override
    public void onBind(IdiomItem item, int position) {
        pinyinView.setText(item.getEntryPinyin());
        nameView.setText(item.getLabel());

        // The story button is hidden on every bind, whatever the item holds.
        storyView.setVisibility(View.GONE);

        int iconRes;

        int kind = item.getKind();
        // Kind 1 shows the male icon and other positive kinds the female one. A kind of zero or
        // below hides the button entirely.
        if (kind == 1) {
            iconRes = R.drawable.ic_outline_male_24;
        } else {
            iconRes = R.drawable.ic_outline_female_24;
        }

        speakView.setImageResource(iconRes);
        speakView.setVisibility(kind <= 0 ? View.GONE : View.VISIBLE);
    }

    void onStoryClick(View view) {

    }

    void onSpeakClick(View view) {
        IdiomItem item = getItem();
        if (item == null) {
            return;
        }

        item.play();
    }

    void onItemClick(View view) {

        IdiomItem item = getItem();
        if (item == null) {
            return;
        }

        item.getListener().onItemClick(item);
    }

}
