package app.prirerix.whatsidiom.data2;

import a.f.j.a_2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.c_2;

import app.prirerix.whatsidiom.R;

import toolkit.core.util.KeyboardUtils;

/**
 * Dialog for typing an answer next to the item's picture. The positive button hands this fragment
 * to the callback, which then reads getAnswerText().
 */
public class AnswerDialogFragment extends c_2 {

    ImageView pictureView;
    EditText answerInput;

    a_2<AnswerDialogFragment> callback;

    View inflateContent(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.ui_dialog_answer_input, null);
        pictureView = root.findViewById(R.id.picture);
        answerInput = root.findViewById(R.id.answer);
        return root;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.a(inflater, container, savedInstanceState);
    }

    void setCallback(a_2<AnswerDialogFragment> callback) {
        this.callback = callback;
    }

    /**
     * Only the positive button reaches the callback. The negative button does nothing here.
     */
    void onDialogButton(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (callback != null) {
                    callback.a(this);
                }
                break;
        }
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    /**
     * Must be called before the dialog is shown, because b() reads "picture" and "text" from these
     * arguments.
     */
    void setArgs(String picture, String answerText) {
        Bundle args = new Bundle();
        args.putString("picture", picture);
        args.putString("text", answerText);
        super.m(args);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);

        String url = k().getString("picture");
        c.b.a.c_2.a(pictureView).a(url).a(pictureView);

        String answerText = k().getString("text");
        // Prefill is cut to four characters, e.g. "abcdef" becomes "abcd". Null or empty text
        // passes through unchanged.
        if (!TextUtils.isEmpty(answerText) && answerText.length() > 4) {
            answerText = answerText.substring(0, 4);
        }
        answerInput.setText(answerText);
        // Caret goes to the end so typing continues after the prefilled text.
        answerInput.setSelection(answerInput.length());
        answerInput.requestFocus();

        KeyboardUtils.showSoftInput(f(), answerInput);
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        View root = inflateContent(f().getLayoutInflater());

        b_2.a_2 builder = new b_2.a_2(f());
        builder.b("");
        builder.b(root);
        builder.b("确定", this::onDialogButton);
        builder.a("取消", this::onDialogButton);

        return builder.a();
    }

    /**
     * Valid only after n() has inflated the content; answerInput is null before that.
     */
    CharSequence getAnswerText() {
        return answerInput.getText();
    }
}
