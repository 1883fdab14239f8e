/*
 * Binds a PracticeItem as a challenge row. It shows the title, and then shows either a badge or a
 * progress hint. Which one depends on whether ChallengeStore has a file for the item's id and the
 * date formatted from its kind. onViewCreated must find the three views before onBind uses them. A
 * click calls select() on the bound item.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.storage.ChallengeStore;
import app.prirerix.whatsidiom.home.model.PracticeItem;
import app.prirerix.whatsidiom.practice.entry.ChallengeEntry;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

import java.io.File;

@Keep
public class ChallengeViewHolder extends BridgeViewHolder<PracticeItem> {
    public final static int LAYOUT_RES_ID = R.layout.holder_challenge;
    TextView nameView;
    TextView badgeView;
    TextView progressView;

    @Keep
    public ChallengeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(PracticeItem item, int position) {
        nameView.setText(item.getTitle());

        Context context = getContext();
        String channel = item.getId();
        // The kind, not the id, feeds formatDate, so the file looked up depends on both values.
        String date = ChallengeStore.formatDate(item.getKind());
        File file = ChallengeStore.getFile(context, channel, date);

        // The badge is visible only while no stored file exists.
        badgeView.setVisibility(file.exists() ? View.GONE : View.VISIBLE);

        // progress is only shown for a started challenge that is not done yet
        progressView.setVisibility(file.exists() ? View.VISIBLE : View.GONE);
        if (progressView.getVisibility() == View.VISIBLE) {
            ChallengeEntry challenge = ChallengeStore.loadChallenge(context, channel, date);
            // Any non-zero done value hides the progress again.
            progressView.setVisibility(challenge.getDone() == 0 ? View.VISIBLE : View.GONE);
            // The hint shows progress plus one, so a stored progress of 0 reads "1".
            progressView.setHint((challenge.getProgress() + 1) + "");
        }
    }

    void onItemClick(View view) {
        PracticeItem item = getItem();
        if (item != null) {
            item.select();
        }
    }

    @Override
    public void onViewCreated(View itemView) {
        nameView = itemView.findViewById(R.id.name_view);
        progressView = itemView.findViewById(R.id.progress_view);
        badgeView = itemView.findViewById(R.id.badge_view);

        itemView.setOnClickListener(this::onItemClick);
    }
}
