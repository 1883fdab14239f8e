/*
 * Shows an idiom as a row of character cells, each with its pinyin, plus a speak button that plays
 * the idiom's voice. onViewCreated turns each child of the subject layout into a SubjectCell in
 * child order, so a cell's list index equals its child index. onBind fills the cells by that
 * index, and a tap on a cell uses the same index to open the character screen at that position.
 */
package app.prirerix.whatsidiom.learning.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.HanziActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.audio.VoiceLoader;
import app.prirerix.whatsidiom.data.IdiomItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 课文
 *
 */
@Keep
public class SubjectViewHolder extends BridgeViewHolder<IdiomItem> {

    // define layout resource id.
    public static final int LAYOUT_RES_ID = R.layout.learning_subject_content_cell;

    View speakView;

    ViewGroup subjectLayout;
    List<SubjectCell> subjectList;


    /**
     * Constructor this ViewHolder.
     *
     * @param rootView This item's layout view.
     */
    @Keep
    public SubjectViewHolder(View rootView) {
        super(rootView);


    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(IdiomItem item, int position) {

        // Needs the name to be at least as long as the pinyin parts, and at least as many cells as
        // parts, or charAt or get throws. For example, four parts fill cells 0 to 3 with
        // characters 0 to 3.
        String[] pinyinList = item.getPinyinParts();
        for (int i = 0; i < pinyinList.length; i++) {
            String pinyin = pinyinList[i];
            char character = item.getName().charAt(i);
            SubjectCell subjectCell = subjectList.get(i);
            subjectCell.setPair(pinyin, character);
        }
    }

    void onHanziClick(View view) {
        // Works because each cell view is a direct child of subjectLayout; a view outside it gives
        // -1 and is ignored.
        int index = subjectLayout.indexOfChild(view);
        if (index < 0) {
            return;
        }

        IdiomItem item = getItem();
        if (item == null) {
            return;
        }

        HanziActivity.start(
                item.getFragment(), item.getName(), item.getPinyin(), index);
    }

    void onSpeakClick(View view) {
        IdiomItem item = getItem();
        if (item == null) {
            return;
        }

        // Plays the idiom through the shared voice loader, using its name and voice URL.
        VoiceLoader.getInstance().play(item.getName(), item.getVoiceUrl());
    }


    @Override
    public void onViewCreated(View root) {

        // subject
        ViewGroup group = root.findViewById(R.id.subjectLayout);
        List<SubjectCell> subjectValue = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View relativeLayout = group.getChildAt(i);
            relativeLayout.setOnClickListener(this::onHanziClick);

            SubjectCell subjectCell = new SubjectCell(relativeLayout);

            subjectValue.add(subjectCell);
        }

        subjectLayout = group;
        subjectList = subjectValue;

        // speak
        speakView = root.findViewById(R.id.speakBtn);
        speakView.setOnClickListener(this::onSpeakClick);
    }

    /**
     * Keeps the pinyin and character views of one child cell, so onBind need not look them up on
     * every bind.
     */
    class SubjectCell {
        TextView pinyinView;
        TextView valueView;

        SubjectCell(View relativeLayout) {
            pinyinView = relativeLayout.findViewById(R.id.pinyinText);
            valueView = relativeLayout.findViewById(R.id.valueText);
        }

        void setPair(String pinyin, char value) {
            pinyinView.setText(pinyin);
            // Appending to an empty string turns the char into a one-character String for setText.
            valueView.setText(value + "");
        }
    }
}
