/*
 * Plays short feedback sounds through one SoundPool. Three raw resources are loaded at
 * construction under keys 1 to 3, and playDefault and playResult map onto those keys. release
 * frees the pool, and loading happens only in the constructor, so the object cannot be used after
 * release.
 */
package app.prirerix.whatsidiom.data.storage;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import app.prirerix.whatsidiom.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

    SoundPool pool;
    Map<Integer, Integer> sounds;

    public SoundPlayer(Context context) {
        loadSounds(context);
    }

    public void playDefault() {
        playSound(3);
    }

    void playSound(int res) {
        Integer soundId = sounds.get(res);
        // A key missing from the map plays nothing.
        if (soundId == null) {
            return;
        }

        pool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);

    }

    void loadSounds(Context context) {
        SoundPool.Builder builder = new SoundPool.Builder();
        builder.setMaxStreams(5);
        AudioAttributes.Builder abuilder = new AudioAttributes.Builder();
        abuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);

        AudioAttributes attr = abuilder.build();
        builder.setAudioAttributes(attr);

        pool = builder.build();

        sounds = new HashMap<>();

        // SoundPool loads asynchronously, so a play right after construction may stay silent until
        // loading finishes.
        sounds.put(1, pool.load(context, R.raw.wishing, 1));
        sounds.put(2, pool.load(context, R.raw.indulge, 1));
        sounds.put(3, pool.load(context, R.raw.short_birds, 1));
    }

    public void playResult(Boolean isRight) {
        // No recorded answer means no sound.
        if (isRight == null) {
            return;
        }
        if (isRight) {
            playSound(1);
        } else {
            playSound(2);
        }
    }

    public void release() {
        pool.release();
    }

}
