/*
 * Shows a modal dialog with a picture and a text field filled in with an earlier answer, and hands
 * itself to a caller-supplied consumer when the positive button is pressed. The caller calls
 * setCallback and setArgs and then shows the dialog. onCreateDialog inflates the content and
 * assigns pictureView and answerInput. onActivityCreated then reads the arguments, loads the
 * picture, fills and focuses the field, and opens the keyboard. On the positive button the
 * consumer reads the typed text back through getAnswerText.
 */
package app.prirerix.whatsidiom.data2;

import androidx.core.util.Consumer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.prirerix.whatsidiom.R;

import support.common.util.KeyboardUtil;

public class AnswerDialogFragment extends DialogFragment {

    ImageView pictureView;
    EditText answerInput;

    /**
     * Only the positive button calls this. When it is null, pressing that button just dismisses
     * the dialog.
     */
    Consumer<AnswerDialogFragment> callback;

    View inflateContent(LayoutInflater inflater) {
        // Inflated with no parent because the AlertDialog hosts this view through setView.
        View root = inflater.inflate(R.layout.ui_dialog_answer_input, null);
        pictureView = root.findViewById(R.id.picture);
        answerInput = root.findViewById(R.id.answer);
        return root;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void setCallback(Consumer<AnswerDialogFragment> callback) {
        this.callback = callback;
    }

    /**
     * Both buttons are routed here, but only BUTTON_POSITIVE acts; the negative button relies on
     * AlertDialog's own dismissal.
     */
    void onDialogButton(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                if (callback != null) {
                    callback.accept(this);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Must be called before the dialog is shown, because onActivityCreated() reads "picture" and "text" from these
     * arguments.
     */
    void setArgs(String picture, String answerText) {
        Bundle args = new Bundle();
        args.putString("picture", picture);
        args.putString("text", answerText);
        super.setArguments(args);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String url = getArguments().getString("picture");
        com.bumptech.glide.Glide.with(pictureView).load(url).into(pictureView);

        String answerText = getArguments().getString("text");
        // Keeps at most the first four characters; for example a six-character text is cut to its
        // first four. Null or empty text passes through unchanged.
        if (!TextUtils.isEmpty(answerText) && answerText.length() > 4) {
            answerText = answerText.substring(0, 4);
        }
        answerInput.setText(answerText);
        // Places the caret after the last character so typing continues the existing text.
        answerInput.setSelection(answerInput.length());
        answerInput.requestFocus();

        KeyboardUtil.showKeyboard(requireActivity(), answerInput);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = inflateContent(requireActivity().getLayoutInflater());

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // The dialog has an empty title; the picture and field carry the content.
        builder.setTitle("");
        builder.setView(root);
        builder.setPositiveButton("确定", this::onDialogButton);
        builder.setNegativeButton("取消", this::onDialogButton);

        return builder.create();
    }

    /**
     * Valid only after onCreateDialog() has inflated the content; answerInput is null before that.
     */
    CharSequence getAnswerText() {
        return answerInput.getText();
    }
}
