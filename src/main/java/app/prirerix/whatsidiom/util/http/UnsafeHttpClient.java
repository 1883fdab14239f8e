package app.prirerix.whatsidiom.util.http;

import app.prirerix.whatsidiom.WhatsApp;

import g.b0;
import g.g0;
import g.z;

import java.util.concurrent.TimeUnit;

import app.prirerix.whatsidiom.net.ApiInterceptor;

public class UnsafeHttpClient
{
    private static UnsafeHttpClient instance;

    b0 client;

    ApiInterceptor interceptor;

    private UnsafeHttpClient()
    {
        WhatsApp.getInstance();
    }

    public static UnsafeHttpClient getInstance()
    {
        if (instance == null) {
            instance = new UnsafeHttpClient();
        }
        return instance;
    }

    /**
     * Reads interceptor on every request, so setting it after the client is built still takes
     * effect. When none is set, the request passes on unchanged.
     */
    private class HandlerInterceptor implements z {

        @Override
        public g0 a(z.a_2 chain) {
            // 没有设置，使用默认拦截器
            if (interceptor == null) {
                return chain.a(chain.b());
            }

            return interceptor.intercept(chain);
        }
    }

    /**
     * Built on the first call and cached; later calls return the same client.
     */
    public b0 getClient()
    {
        if (client != null) {
            return client;
        }

        b0.b_2 builder = new b0.b_2();

        long timeout = 30;
        builder.a(timeout, TimeUnit.SECONDS);

        builder.a(new HandlerInterceptor());

        client = builder.a();
        return client;
    }
}
