/*
 * Renders an action menu as a title, an optional subtitle and one tappable row per action, with
 * the rows rebuilt on every bind. Each row carries its action as the view tag. A tap reads the
 * action back, checks the license for the menu's fragment, and only then hands the action to its
 * own listener. Views are looked up in onViewCreated, which must run before onBind.
 */
package app.prirerix.whatsidiom.learning.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.ActionMenu;
import app.prirerix.whatsidiom.util.license.LicenseChecker;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

/**
 * 行动指导
 *
 */
@Keep
public class GuideViewHolder extends BridgeViewHolder<ActionMenu> {

    // define layout resource id.
    public static final int LAYOUT_RES_ID = R.layout.learning_guide_action_cell;

    TextView nameView;
    TextView textView;
    LinearLayout actionLayout;

    /**
     * Constructor this ViewHolder.
     *
     * @param rootView This item's layout view.
     */
    @Keep
    public GuideViewHolder(View rootView) {
        super(rootView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    void onActionClick(View view) {
        ActionMenu item = getItem();
        if (item == null) {
            return;
        }

        // When the license check for the menu's fragment fails, every action of that menu is
        // blocked.
        if (!LicenseChecker.requireLicense(item.getFragment())) {
            return;
        }

        // onBind set this tag to the row's action, so the cast holds for any row built there.
        ActionMenu.Action action = (ActionMenu.Action) view.getTag();
        action.getListener().accept(action);
    }

    @Override
    public void onBind(ActionMenu menu, int position) {

        nameView.setText(menu.getTitle());
        textView.setText(menu.getSubtitle());
        // Checks the length after setText, so an empty subtitle collapses its line instead of
        // leaving a blank gap.
        textView.setVisibility(textView.length() == 0 ? View.GONE : View.VISIBLE);

        // Holders are reused, so the old rows are cleared first; without this a rebind would
        // append a second set of actions.
        actionLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ActionMenu.Action action : menu.getActions()) {
            // Inflated with attachToRoot false so the layout params come from actionLayout, then
            // added explicitly below.
            View actionView = inflater.inflate(R.layout.learning_guide_action_item, actionLayout, false);
            TextView nameView = actionView.findViewById(R.id.nameText);
            nameView.setText(action.getLabel());

            actionView.setTag(action);
            actionView.setOnClickListener(this::onActionClick);

            actionLayout.addView(actionView);
        }
    }

    @Override
    public void onViewCreated(View root) {

        nameView = root.findViewById(R.id.nameText);

        textView = root.findViewById(R.id.text);

        actionLayout = root.findViewById(R.id.actionLayout);
    }
}
