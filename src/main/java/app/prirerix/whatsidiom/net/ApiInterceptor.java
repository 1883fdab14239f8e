/*
 * Declares an OkHttp Interceptor that also extends BaseComponent with Object type arguments; the
 * protected constructor passes null for all three base arguments.
 */
package app.prirerix.whatsidiom.net;

import club.mitator.base.BaseComponent;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ApiInterceptor extends BaseComponent<Object, Object> implements Interceptor {
    @Override
    public Response intercept(Chain chain) {
        // Not implemented: always throws a NullPointerException.
        throw null;
    }

    protected ApiInterceptor() {
        super(null, null, null);
    }
}
