/*
 * One text substitution read from JSON: key c holds a Java regular expression and key r its
 * replacement, which HanziDetailView.applyRules passes to replaceAll.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

public class HanziRule extends BaseEntry {

    @SerializedName("c")
    String pattern;
    @SerializedName("r")
    String replacement;

    public String getPattern() {
        return pattern;
    }

    public String getReplacement() {
        return replacement;
    }
}
