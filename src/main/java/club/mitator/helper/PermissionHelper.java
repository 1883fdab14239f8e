package club.mitator.helper;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for runtime permissions. When Android advises it, the rationale is shown first; a refusal
 * ends with the denied message. The result listener is called, on the main thread, once the
 * permissions are granted; it may be set after request().
 */
public class PermissionHelper {

    static final String FRAGMENT_TAG = "club.mitator.helper.PermissionHelper";
    static final int REQUEST_CODE = 1;

    final FragmentActivity activity;
    final Handler handler = new Handler(Looper.getMainLooper());

    String[] permissions = new String[0];
    String rationale;
    String deniedMessage;
    Consumer<Boolean> listener;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    public void setRationale(String rationale) {
        this.rationale = rationale;
    }

    public void setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
    }

    public void setOnResultListener(Consumer<Boolean> listener) {
        this.listener = listener;
    }

    public boolean hasPermissions() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request() {
        if (hasPermissions()) {
            deliverGranted();
            return;
        }

        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                new AlertDialog.Builder(activity)
                        .setMessage(rationale)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> requestNow())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return;
            }
        }
        requestNow();
    }

    /**
     * The request goes through a fragment without a view, which receives the result.
     */
    void requestNow() {
        RequestFragment fragment = new RequestFragment();
        fragment.helper = this;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNow();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    void onRequestResult() {
        if (hasPermissions()) {
            deliverGranted();
        } else {
            new AlertDialog.Builder(activity)
                    .setMessage(deniedMessage)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Posted, so that a listener set right after request() still gets it.
     */
    void deliverGranted() {
        handler.post(() -> {
            if (listener != null) {
                listener.accept(true);
            }
        });
    }

    public static class RequestFragment extends Fragment {

        PermissionHelper helper;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // After a re-creation of the activity the helper is gone and the result is dropped.
            if (helper != null) {
                helper.onRequestResult();
            }
        }
    }
}
