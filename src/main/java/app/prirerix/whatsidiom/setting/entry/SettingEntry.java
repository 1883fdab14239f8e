/*
 * Holds the app settings as three strings, course, channel and guess input, which Gson maps to the
 * keys "course", "channel" and "guess_input". Each getter returns null until a setter or a load
 * fills its field.
 */
package app.prirerix.whatsidiom.setting.entry;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * APP设置存储
 *
 */
@Keep
public class SettingEntry {

    @SerializedName("course")
    String course;

    @SerializedName("channel")
    String channel;

    /**
     * The stored key stays "guess_input" whatever the field is called, so saved settings keep
     * loading after a rename.
     */
    @SerializedName("guess_input")
    String guessInput;

    public String getChannel() {
        return this.channel;
    }

    public String getCourse() {
        return this.course;
    }

    /**
     * 猜课程的输入方式
     *
     * @return 输入方式
     */
    public String getGuessInput() {
        return this.guessInput;
    }

    /**
     * 设置频道。
     *
     * @param channel 频道
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * 设置课程
     *
     * @param course 课程
     */
    public void setCourse(String course) {
        this.course = course;
    }

    public void setGuessInput(String guessInput) {
        this.guessInput = guessInput;
    }
}
