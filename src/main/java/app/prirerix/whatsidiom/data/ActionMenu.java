/*
 * Holds the contents of a fragment's menu: a title, a subtitle and an ordered list of labelled
 * actions, each with its own click consumer. Outside this package, actions can only be built
 * through addAction(label, listener), because the Action constructor is package-private.
 */
package app.prirerix.whatsidiom.data;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ActionMenu extends FragmentItem {

    CharSequence title;

    CharSequence subtitle;

    List<Action> actions = new ArrayList<>();

    public ActionMenu(Fragment fragment) {
        super(fragment);
    }

    public void addAction(Action action) {
        actions.add(action);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void addAction(CharSequence label, androidx.core.util.Consumer<Action> l) {

        Action action = new Action(label, l);
        addAction(action);

    }

    public void clearActions() {
        actions.clear();
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the live list, so callers see later additions and clearActions.
     */
    public List<Action> getActions() {
        return actions;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public static final class Action {
        CharSequence label;
        /**
         * Typed to receive the Action itself, so one consumer can serve several actions.
         */
        androidx.core.util.Consumer<Action> listener;
        Action(CharSequence label, androidx.core.util.Consumer<Action> l) {
            this.label = label;
            this.listener = l;
        }

        public androidx.core.util.Consumer<Action> getListener() {
            return listener;
        }

        public CharSequence getLabel() {
            return label;
        }
    }
}
