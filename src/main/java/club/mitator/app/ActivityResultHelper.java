package club.mitator.app;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Starts ResultRequests with request codes of its own and hands the matching results back to them.
 * The host fragment forwards its onActivityResult here.
 */
public class ActivityResultHelper {

    final SparseArray<ResultRequest> requests = new SparseArray<>();
    int nextRequestCode = 0x100;

    public void startForResult(ResultRequest request) {
        int requestCode = nextRequestCode++;

        boolean started;
        try {
            started = request.starter.apply(request.host, requestCode);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (started) {
            requests.put(requestCode, request);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultRequest request = requests.get(requestCode);
        if (request == null) {
            return;
        }
        requests.remove(requestCode);
        try {
            request.onResult.accept(resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
