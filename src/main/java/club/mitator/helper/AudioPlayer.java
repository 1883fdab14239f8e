/*
 * Plays one audio source at a time through a MediaPlayer that is built anew for each play call and
 * released by stop. setSource chooses the file. play releases any earlier player, then builds and
 * synchronously prepares a new one on the music stream. When playback completes, the player is
 * released before the optional listener is told, so the listener may call play again.
 */
package club.mitator.helper;

import androidx.core.util.Consumer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {

    /**
     * Needed only to set a Uri as the data source.
     */
    Context context;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * Null while idle; play replaces it and stop releases it.
     */
    private MediaPlayer player = null;

    public void setListener(Consumer<AudioPlayer> listener) {
        this.listener = listener;
    }

    private Consumer<AudioPlayer> listener;

    /**
     * Clearing uri means only the file is used as the source.
     */
    public void setSource(File file) {
        this.file = file;
        this.uri = null;
    }

    /**
     * Read when play builds the player, so a change takes effect on the next play call.
     */
    boolean looping = false;

    private File file;

    private Uri uri;

    /**
     * 播放
     */
    public boolean play() {
        // Releases any player from an earlier call, so at most one player exists at a time.
        stop();

        // With no source set, no player is created and play reports failure.
        if (file == null && uri == null) {
            return false;
        }

        player = new MediaPlayer();
        player.setLooping(looping);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            if (file != null) {
                player.setDataSource(file.getAbsolutePath());
            }
            if (uri != null) {
                player.setDataSource(context, uri);
            }

            player.prepare();

            player.setOnCompletionListener(this::onCompletion);
            player.setOnPreparedListener(mp -> {
                player.start();
                player.setVolume(1, 1);
            });

            player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();

            // Only IOException is handled here. The player never got prepared, so it is reset
            // without stop, released and nulled, and play returns false.
            player.reset();
            player.release();
            player = null;
        }

        // True only when setting the source and preparing both succeeded.
        return player != null;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // The null check makes repeated calls harmless, as the second one finds nothing to
        // release.
        if (player != null) {
            player.stop();
            player.reset();
            player.release();
            player = null;
        }
    }

    /**
     * The player is released before the listener runs, so the listener sees an idle player it can
     * restart.
     */
    void onCompletion(MediaPlayer player) {
        stop();

        if (listener != null) {
            listener.accept(this);
        }
    }
}
