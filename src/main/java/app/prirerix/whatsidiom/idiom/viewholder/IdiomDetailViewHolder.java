/*
 * Shows one idiom's full text in a recycler row with speak, favorite and share buttons, driven by
 * an IdiomLoader item. Binding shows a loading indicator and starts the loader when its detail is
 * not ready, rendering a placeholder detail built from the bare entry in the meantime. Favorite
 * state lives in the "favorite" TrackTable taken from the TrackStore instance. Toggling a favorite
 * adds or removes the entry by name and saves the table at once. Each click handler reads the
 * bound item through getItem and does nothing when none is bound.
 */
package app.prirerix.whatsidiom.idiom.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.HanziDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.audio.IdiomTextBuilder;
import app.prirerix.whatsidiom.item.IdiomLoader;
import app.prirerix.whatsidiom.idiom.entry.IdiomDetail;
import app.prirerix.whatsidiom.idiom.entry.TrackEntry;
import app.prirerix.whatsidiom.idiom.entry.TrackStore;
import app.prirerix.whatsidiom.idiom.entry.TrackTable;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class IdiomDetailViewHolder extends BridgeViewHolder<IdiomLoader> {

    public static final int LAYOUT_RES_ID = R.layout.idiom_detail_item;

    TextView textView;

    View  loadingView;
    ImageView speakView;
    ImageView favView;
    View shareView;

    IdiomTextBuilder builder;
    TrackTable favTable;

    @Keep
    public IdiomDetailViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onViewCreated(View view) {

        textView = view.findViewById(R.id.id_text);

        loadingView = view.findViewById(R.id.id_loading);

        speakView = view.findViewById(R.id.id_left_btn);
        speakView.setOnClickListener(this::onSpeakClick);

        favView = view.findViewById(R.id.id_middle_btn);
        favView.setOnClickListener(this::onFavoriteClick);

        shareView = view.findViewById(R.id.id_right_btn);
        shareView.setOnClickListener(this::onShareClick);

        // The text builder and the favorite table are fetched once per holder and reused on every
        // bind and click.
        builder = IdiomTextBuilder.create(view.getContext());

        favTable = TrackStore.getInstance().getTable("favorite");
    }

    @Override
    public void onBind(IdiomLoader item, int position) {

        IdiomDetail detail = item.getDetail();
        if (detail != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        else {
            loadingView.setVisibility(View.VISIBLE);

            // The isLoading check keeps a rebind from starting a second load while an earlier one
            // is still running.
            if (item.isLoading() == false) {
                item.load();
            }

            // The placeholder is built from the entry alone, so the text view still shows
            // something until the loaded detail arrives.
            detail = new IdiomDetail(item.getEntry());
        }

        textView.setText( builder.build(detail) );

        int iconRes;

        int kind = item.getKind();
        // Kind 1 picks the male icon and any other value picks the female one. The visibility line
        // then hides the button for kind zero or below, so the female icon only appears for kinds
        // of 2 and up.
        if (kind == 1) {
            iconRes = R.drawable.ic_outline_male_24;
        } else {
            iconRes = R.drawable.ic_outline_female_24;
        }

        speakView.setImageResource(iconRes);
        speakView.setVisibility(kind <= 0 ? View.GONE : View.VISIBLE);

        // The heart is drawn filled only when the entry's name is already in the favorite table.
        TrackEntry e = favTable.get( item.getEntryName() );
        favView.setImageResource( e == null ? R.drawable.ic_outline_heart_empty_24 : R.drawable.ic_outline_heart_24);
    }

    void onSpeakClick(View view) {

        IdiomLoader loader = getItem();
        if (loader == null) {
            return;
        }

        loader.playVoice();
    }

    void onFavoriteClick(View view) {

        IdiomLoader loader = getItem();
        if (loader == null) {
            return;
        }

        String name = loader.getEntryName();

        // If the entry is present, it is removed and the local is set to null so the icon below
        // reads empty. Otherwise a new entry is added. The table is saved after either branch.
        TrackEntry trackEntry = favTable.get(name);
        if (trackEntry != null) {
            favTable.remove(trackEntry);

            trackEntry = null;
        }
        else {
            trackEntry = favTable.add(name);
        }

        TrackStore.getInstance().save(favTable);

        favView.setImageResource(trackEntry == null ? R.drawable.ic_outline_heart_empty_24 : R.drawable.ic_outline_heart_24);
    }

    boolean onFavoriteLongClick(View view) {

        IdiomLoader loader = getItem();
        if (loader == null) {
            return  true;
        }

        loader.getEntryName();

        // Uses a fixed sample character rather than the entry's name
        String name = "沏".replace("，", "");

        // Builds one key string per character of the name, paired with an empty spelling of the
        // same length. Both arrays go to HanziDetailActivity.start with a starting index of 0.
        String[] keys = new String[name.length()];
        String[] spellings = new String[name.length()];

        for (int i = 0; i < name.length(); i++) {

            keys[i] = name.charAt(i) + "";
            spellings[i] = "";
        }
        HanziDetailActivity.start(loader.getFragment(), keys, spellings, 0);
        return true;
    }

    void onShareClick(View view) {
        IdiomLoader loader = getItem();
        if (loader == null) {
            return;
        }

        loader.getListener().onDetailClick(loader, textView);
    }
}
