package common.ui.preference.item;

import android.text.Editable;

/**
 * A row with a text field, rendered by EditTextSettingViewHolder, which keeps getText() current.
 */
public class EditTextItem extends PreferenceItem {

    int gravity;
    CharSequence text = "";
    ActionListener actionListener;

    public EditTextItem(String title) {
        super(title);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public ActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        /** Called after each change of the text. */
        void afterTextChanged(Editable s);

        /** Called with the id of each text context menu action (cut, copy, paste ...). */
        void onTextAction(int action);
    }
}
