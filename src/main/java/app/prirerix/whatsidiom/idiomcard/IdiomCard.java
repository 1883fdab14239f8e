/*
 * Wraps a learning idiom for a card. Examples and sources are copied into lists at construction,
 * while the name and first definition are read through to the idiom on each call.
 */
package app.prirerix.whatsidiom.idiomcard;

import app.prirerix.whatsidiom.learning.entry.LearningIdiom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdiomCard {

    LearningIdiom idiom;

    List<String> examples;

    List<String> sources;

    public IdiomCard(LearningIdiom idiom) {
        this.idiom = idiom;
        // The ArrayList copies are resizable and detached from the idiom's arrays.
        examples = new ArrayList<>(Arrays.asList(idiom.getExample()));
        sources = new ArrayList<>(Arrays.asList(idiom.getSource()));
    }

    public String getFirstDefine() {
        String[] defines = idiom.getDefine();
        // A null or empty definition array yields "" instead of failing.
        if (defines == null || defines.length == 0) {
            return "";
        }
        return defines[0];
    }

    public List<String> getExamples() {
        return examples;
    }


    public String getName() {
        return idiom.getName();
    }

    public List<String> getSources() {
        return sources;
    }
}
