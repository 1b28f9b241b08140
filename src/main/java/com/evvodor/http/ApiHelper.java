/*
 * Lazily builds one Retrofit Api on an OkHttp client with 60-second timeouts, a logging
 * interceptor and an interceptor that versions payment paths. The debug flag and host are read
 * only when the helper is built, so they must be set before the first get(). The payment version
 * is read on every request. Callers use get().getRetrofitApi() and start their parameter maps with
 * assembleCommonParam.
 */
package com.evvodor.http;

import android.util.Log;

import com.evvodor.Constants;
import com.evvodor.SDKAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    private static ApiHelper helper;
    /**
     * In seconds; applied to connect, read and write alike.
     */
    private static final long TIMEOUT = 60;
    private Api api;

    private ApiHelper() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.i("retrofit", message);
            }
        });
        // Request bodies carry passwords and session keys; only dump them in debug builds
        loggingInterceptor.setLevel(SDKAgent.getSettings().isDebug()
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        // Payment paths take the settings' payment version in front, read at each request.
        Interceptor paymentVersion = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String path = request.url().encodedPath();
                // Example: with V4 set, /pay/get_pay_info.do becomes /v4/pay/get_pay_info.do,
                // while /v1/order/generate.do passes through unchanged.
                if (path.startsWith("/pay/")) {
                    HttpUrl url = request.url().newBuilder()
                            .encodedPath(SDKAgent.getSettings().getPaymentVersion() + path).build();
                    request = request.newBuilder().url(url).build();
                }
                return chain.proceed(request);
            }
        };
        // The version interceptor is added first, so the logger sees and records the rewritten
        // URL.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(paymentVersion)
                .addInterceptor(loggingInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build();
        // Retrofit combines the base URL with each absolute path in Api, so any path in the base
        // URL is replaced.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getHost())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        api = retrofit.create(Api.class);
    }

    /**
     * A host set in the settings wins; otherwise debug mode points every request at the
     * development server.
     */
    public static String getHost() {
        if (SDKAgent.getSettings().getHost() != null) {
            return SDKAgent.getSettings().getHost();
        }
        return SDKAgent.getSettings().isDebug() ? "https://dev.sdk-service.example" : "https://api.sdk-service.example";
    }

    public static ApiHelper get() {
        // The first call fixes which debug flag and host this instance uses; later changes to the
        // settings do not rebuild it.
        if (helper == null) {
            helper = new ApiHelper();
        }
        return helper;
    }

    public Api getRetrofitApi() {
        return api;
    }

    // 组装封装请求
    public Map<String, Object> assembleCommonParam() {
        // Same three entries as SDKAgent.assembleCommonParam. Each call returns a new map, so
        // callers can add their own keys without affecting others.
        Map<String, Object> params = new HashMap<>();
        params.put(Constants.Keys.APPID, SDKAgent.appId);
        params.put(Constants.Keys.CHANNELID, SDKAgent.channelId);
        params.put(Constants.Keys.FROM, "android");
        return params;
    }
}
