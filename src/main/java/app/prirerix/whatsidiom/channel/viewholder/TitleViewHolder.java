/*
 * Renders a plain String as a header row. The inflated root view is itself used as the TextView,
 * so the holder_title layout's root must be a TextView or the cast throws.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class TitleViewHolder extends BridgeViewHolder<String> {
    public final static int LAYOUT_RES_ID = R.layout.holder_title;
    TextView titleView;

    @Keep
    public TitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(String title, int position) {
        titleView.setText(title);
    }

    @Override
    public void onViewCreated(View itemView) {
        titleView = (TextView) itemView;
    }
}
