/*
 * Builds one shared OkHttpClient with a 30-second connect timeout, created lazily. Its single
 * application interceptor hands each request to the ApiInterceptor field or, when that field is
 * null, just proceeds. The field is read on every request, so setting it after the client is built
 * still takes effect. getInstance and getClient use unsynchronized null checks.
 */
package app.prirerix.whatsidiom.util.http;

import app.prirerix.whatsidiom.WhatsApp;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.prirerix.whatsidiom.net.ApiInterceptor;

public class UnsafeHttpClient
{
    private static UnsafeHttpClient instance;

    OkHttpClient client;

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

    private class HandlerInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // 没有设置，使用默认拦截器
            if (interceptor == null) {
                return chain.proceed(chain.request());
            }

            return interceptor.intercept(chain);
        }
    }

    public OkHttpClient getClient()
    {
        if (client != null) {
            return client;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        long timeout = 30;
        builder.connectTimeout(timeout, TimeUnit.SECONDS);

        builder.addInterceptor(new HandlerInterceptor());

        client = builder.build();
        return client;
    }
}
