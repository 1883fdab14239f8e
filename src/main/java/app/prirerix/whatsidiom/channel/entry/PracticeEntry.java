/*
 * Describes one practice record whose kind, title and type fields Gson fills from the same-named
 * JSON keys. The kind and title getters substitute defaults when those fields are null or empty.
 */
package app.prirerix.whatsidiom.channel.entry;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import club.mitator.base.BaseEntry;

@Keep
public class PracticeEntry extends BaseEntry {
    public static final String PRACTICE_LISTEN = "listen";
    public static final String PRACTICE_VACANCY = "vacancy";
    public static final String PRACTICE_GUESS = "guess";
    public static final String PRACTICE_VOICE = "voice";

    @SerializedName("kind")
    String kind;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    public PracticeEntry(String name) {
        super(name);
    }

    public String getKind() {
        // A null or empty kind reads as "practice".
        if (TextUtils.isEmpty(kind)) {
            return "practice";
        }
        return kind;
    }

    public String getTitle() {
        // Without a title, the name passed to the constructor is shown instead.
        if (TextUtils.isEmpty(title)) {
            return getName();
        }
        return title;
    }

    public String getType() {
        // Unlike kind and title, type has no fallback and may be null.
        return type;
    }
}
