/*
 * Passes each text context menu action, such as cut or paste, to a listener after the normal
 * handling has run. The menu item ID is what the listener receives.
 */
package club.mitator.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Consumer;

/**
 * 可以监听文本上下文菜单动作的输入框
 */
public class TextContextEditText extends AppCompatEditText {
    /**
     * 文本上下文菜单监听器
     */
    Consumer<Integer> listener;

    public TextContextEditText(Context context) {
        this(context, null);
    }

    public TextContextEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public TextContextEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Super runs first, so the listener sees the text as it is after the action.
        boolean result = super.onTextContextMenuItem(id);
        // The listener is called whether or not super handled the ID, and the caller still gets
        // super's result. A null listener means no notification.
        if (listener != null) {
            listener.accept(id);
        }
        return result;
    }

    /**
     * 设置文本上下文菜单动作的监听器
     *
     * @param listener 监听器
     */
    public void setOnTextContextListener(Consumer<Integer> listener) {
        this.listener = listener;
    }
}
