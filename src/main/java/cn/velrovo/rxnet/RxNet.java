/*
 * Holds one process-wide configuration for the network layer and builds the shared OkHttp client
 * and Retrofit from it on demand. init replaces the static instance, the setters fill its fields,
 * and getOkHttpClient and getRetrofit read that instance, so init must run before either getter or
 * any request's execute. The client is built on the first getOkHttpClient call and reused after
 * that, and getRetrofit wraps that same client. doGet, doPost and doPut only create request
 * objects; nothing is sent until a request runs execute.
 */
package cn.velrovo.rxnet;

import android.content.Context;

import cn.velrovo.rxnet.model.HttpParams;
import cn.velrovo.rxnet.request.GetRequest;
import cn.velrovo.rxnet.request.PostRequest;
import cn.velrovo.rxnet.request.PutRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Entry point of the network layer. {@link #init(Context)} starts a fluent configuration; the
 * OkHttp client and Retrofit are built from it on first use, so the chain needs no build() call.
 */
public class RxNet {
    /**
     * The instance every static getter reads; each init call swaps in a fresh one, whose client
     * and Retrofit are then rebuilt on next use.
     */
    private static RxNet sInstance;

    private final Context context;
    private String baseUrl;
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    /**
     * Timeouts are in milliseconds, so 15000 is 15 seconds; they are read once when the client is
     * built, and later changes have no effect on it.
     */
    private long connectTimeout = 15000L;
    private long readTimeOut = 15000L;
    private long writeTimeOut = 15000L;
    /**
     * Extra attempts after an I/O failure; the default 0 means each request is sent once.
     */
    private int retryCount;
    /**
     * The client gets an HTTP cache only when cacheDirectory is set and this size is above zero;
     * the default 0 means no cache.
     */
    private long cacheMaxSize;
    private long cacheTime;
    private File cacheDirectory;
    private HttpParams commonParams = new HttpParams();

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RxNet(Context context) {
        this.context = context;
    }

    public static RxNet init(Context context) {
        sInstance = new RxNet(context);
        return sInstance;
    }

    public RxNet baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public RxNet addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public RxNet setConnectTimeout(long millis) {
        connectTimeout = millis;
        return this;
    }

    public RxNet setReadTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RxNet setWriteTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /**
     * How often a request that failed with an I/O error is sent again.
     */
    public RxNet setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RxNet setCacheMaxSize(long cacheMaxSize) {
        this.cacheMaxSize = cacheMaxSize;
        return this;
    }

    /**
     * Seconds a cached answer stays fresh for requests whose cache mode allows the cache.
     */
    public RxNet setCacheTime(long seconds) {
        this.cacheTime = seconds;
        return this;
    }

    public RxNet setCacheDirectory(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        return this;
    }

    /**
     * These params go into the query of every request.
     */
    public RxNet addCommonParams(HttpParams params) {
        // Replaces the whole set rather than merging, and only its text params are used. The query
        // interceptor reads this field on every request, so a change applies even after the client
        // is built.
        commonParams = params;
        return this;
    }

    public static long getCacheTime() {
        return sInstance.cacheTime;
    }

    public static OkHttpClient getOkHttpClient() {
        RxNet net = sInstance;
        if (net.okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(net.connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(net.readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(net.writeTimeOut, TimeUnit.MILLISECONDS)
                    .addInterceptor(chain -> {
                        // setQueryParameter replaces any value of the same name, so a common param
                        // wins over a request param with the same key.
                        HttpUrl.Builder url = chain.request().url().newBuilder();
                        for (Map.Entry<String, String> entry : net.commonParams.urlParamsMap.entrySet()) {
                            url.setQueryParameter(entry.getKey(), entry.getValue());
                        }
                        return chain.proceed(chain.request().newBuilder().url(url.build()).build());
                    })
                    .addInterceptor(chain -> {
                        // Runs after the query interceptor, so each retry resends the url with the
                        // common params already set. With retryCount 2, the attempts at tried 0
                        // and 1 fail and loop, and the attempt at tried 2 rethrows: three sends in
                        // all. An HTTP error status is a normal response and returns at once.
                        Request request = chain.request();
                        for (int tried = 0; ; tried++) {
                            try {
                                return chain.proceed(request);
                            } catch (IOException e) {
                                if (tried >= net.retryCount) {
                                    throw e;
                                }
                            }
                        }
                    });
            if (net.cacheDirectory != null && net.cacheMaxSize > 0) {
                builder.cache(new Cache(net.cacheDirectory, net.cacheMaxSize));
            }
            net.okHttpClient = builder.build();
        }
        return net.okHttpClient;
    }

    public static Retrofit getRetrofit() {
        RxNet net = sInstance;
        if (net.retrofit == null) {
            // baseUrl must be set by now, since the @Url paths of ApiManager resolve against it.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(net.baseUrl)
                    .client(getOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            for (Converter.Factory factory : net.converterFactories) {
                builder.addConverterFactory(factory);
            }
            net.retrofit = builder.build();
        }
        return net.retrofit;
    }

    public static GetRequest doGet(String url) {
        return new GetRequest(url);
    }

    public static PostRequest doPost(String url) {
        return new PostRequest(url);
    }

    public static PutRequest doPut(String url) {
        return new PutRequest(url);
    }
}
