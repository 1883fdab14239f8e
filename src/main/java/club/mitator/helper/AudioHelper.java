/*
 * Listens for headset plug and audio-becoming-noisy broadcasts for as long as the given activity
 * lives. The constructor attaches a lifecycle observer that registers both receivers on ON_CREATE,
 * and on ON_DESTROY unregisters them and detaches itself. Each receiver turns its broadcast into a
 * call to a package-private hook, onAudioBecomingNoisy or onHeadsetPlug. Both hooks are empty
 * here, so any reaction needs a subclass in this package to override them.
 */
package club.mitator.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class AudioHelper {

	/**
	 * Serves both as the Context that registers and unregisters the receivers and as the lifecycle
	 * being observed.
	 */
	FragmentActivity activity;

    /**
     * The receivers follow the activity's lifecycle: registered on create, unregistered on destroy.
     */
    public AudioHelper(FragmentActivity activity) {
        this.activity = activity;
        // An observer added after the activity is already created is brought up to the current
        // state, so ON_CREATE still reaches it and the receivers still get registered.
        activity.getLifecycle().addObserver(new LifecycleListener());
    }

    /**
     * A null value means the receiver is not registered; the register and unregister methods key
     * off this.
     */
    private NoisyReceiver noisyReceiver;

    private class NoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again so that any other intent delivered to this receiver is
            // ignored.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                onAudioBecomingNoisy();
            }
        }
    }

    void onAudioBecomingNoisy() {

    }

    private HeadsetReceiver headsetReceiver;

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing name becomes an empty string, so the hook never sees null.
            String name = intent.getStringExtra("name");
            if (name == null) {
                name = "";
            }

            // Missing extras read as 0, which the hook's own comment defines as unplugged and
            // without a microphone.
            int state = intent.getIntExtra("state", 0);
            int microphone = intent.getIntExtra("microphone", 0);

            onHeadsetPlug(name, state, microphone);
        }
    }

    /**
     * state 0为拔出，1为插入
     * microphone 1为有话筒，0为无话筒
     */
    void onHeadsetPlug(String name, int state, int microphone) {

    }

    /**
     * The null check makes a second call a no-op, so the same receiver is never registered twice.
     */
    private void registerHeadsetReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);

            activity.registerReceiver(headsetReceiver, intentFilter);
        }
    }

    private void unregisterHeadsetReceiver() {
        if (headsetReceiver != null) {
            // The receiver is unregistered before the field is cleared; clearing it lets a later
            // register call create a fresh receiver.
            activity.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }

    private void registerNoisyReceiver() {
        if (noisyReceiver == null) {
            noisyReceiver = new NoisyReceiver();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

            activity.registerReceiver(noisyReceiver, intentFilter);
        }
    }

    private void unregisterNoisyReceiver() {
        if (noisyReceiver != null) {
            activity.unregisterReceiver(noisyReceiver);
            noisyReceiver = null;
        }
    }

    /**
     * Relays lifecycle events to the outer helper through an explicit reference to the enclosing
     * instance.
     */
    private class LifecycleListener implements LifecycleObserver {

        AudioHelper audioHelper;

        LifecycleListener() {
            audioHelper = AudioHelper.this;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        void onCreate() {
            audioHelper.registerHeadsetReceiver();
            audioHelper.registerNoisyReceiver();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        void onDestroy() {
            audioHelper.unregisterHeadsetReceiver();
            audioHelper.unregisterNoisyReceiver();
            // Removing the observer on destroy drops the lifecycle's reference to this helper.
            audioHelper.activity.getLifecycle().removeObserver(this);
        }
    }
}
