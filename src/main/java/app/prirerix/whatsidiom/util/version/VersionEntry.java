/*
 * Holds one version record that Gson parses from the update JSON, with each field bound to its
 * same-named key. @Keep stops code shrinking from renaming or removing the class, so reflection
 * still finds it. Only getters are exposed, and the parser fills the fields.
 */
package app.prirerix.whatsidiom.util.version;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VersionEntry {

    @SerializedName("version")
    String version;
    /**
     * VersionChecker.hasUpdate compares this against the installed version code; if the key is
     * absent, code stays 0.
     */
    @SerializedName("code")
    int code;
    @SerializedName("name")
    String name;
    @SerializedName("intro")
    String intro;
    @SerializedName("content")
    String content;
    @SerializedName("download")
    String download;

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
