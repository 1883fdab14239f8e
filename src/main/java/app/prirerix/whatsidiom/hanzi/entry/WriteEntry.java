/*
 * Entry holding one content string from the JSON key content; @Keep stops code shrinking from
 * stripping it.
 */
package app.prirerix.whatsidiom.hanzi.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class WriteEntry extends BaseEntry {

    @SerializedName("content")
    String content;

    public String getContent() {
        return content;
    }
}
