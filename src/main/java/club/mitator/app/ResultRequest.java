package club.mitator.app;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;

/**
 * One activity-for-result request: the starter is called with the host fragment and a request code
 * and returns true when it started an activity; onResult gets the result code and data.
 */
public class ResultRequest {

    final Fragment host;
    final BiFunction<Fragment, Integer, Boolean> starter;
    final BiConsumer<Integer, Intent> onResult;

    public ResultRequest(Fragment host, BiFunction<Fragment, Integer, Boolean> starter,
                         BiConsumer<Integer, Intent> onResult) {
        this.host = host;
        this.starter = starter;
        this.onResult = onResult;
    }
}
