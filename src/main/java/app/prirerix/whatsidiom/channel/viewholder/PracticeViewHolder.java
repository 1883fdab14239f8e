/*
 * Shows a PracticeItem's title in a single row and forwards a row click to the item's select().
 * TrainViewHolder's selector picks this holder for items whose kind is "practice". onViewCreated
 * finds the name view and attaches the click listener, and it must run before onBind.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.home.model.PracticeItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class PracticeViewHolder extends BridgeViewHolder<PracticeItem> {
    public final static int LAYOUT_RES_ID = R.layout.holder_practice;
    TextView nameView;

    @Keep
    public PracticeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(PracticeItem practice, int position) {
        nameView.setText(practice.getTitle());
    }

    void onItemClick(View view) {
        PracticeItem item = getItem();
        if (item != null) {
            // A click that arrives while no item is bound does nothing.
            item.select();
        }
    }

    @Override
    public void onViewCreated(View itemView) {
        nameView = itemView.findViewById(R.id.name_view);

        itemView.setOnClickListener(this::onItemClick);
    }
}
