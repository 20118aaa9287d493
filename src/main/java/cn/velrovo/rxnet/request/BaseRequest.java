package cn.velrovo.rxnet.request;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.api.ApiManager;
import cn.velrovo.rxnet.model.HttpParams;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * A request being put together; {@link #execute()} sends it. Every setter returns the concrete
 * request type, so chains keep it.
 */
public class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected HttpParams params = new HttpParams();
    protected ApiManager apiManager;
    protected String cacheMode;
    protected Map<String, String> headers = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * "NOCache" asks for a fresh answer; any other mode lets a cached one serve for the cache time.
     */
    public R cacheMode(String cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /**
     * A null value is left out.
     */
    public R params(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * Sends the request with its headers and cache mode.
     */
    public Observable<ResponseBody> execute() {
        String cacheControl = "NOCache".equals(cacheMode) ? "no-cache" : "max-age=" + RxNet.getCacheTime();
        apiManager = RxNet.getRetrofit().newBuilder()
                .client(RxNet.getOkHttpClient().newBuilder().addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder().header("Cache-Control", cacheControl);
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        builder.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(builder.build());
                }).build())
                .build().create(ApiManager.class);
        return send();
    }

    protected Observable<ResponseBody> send() {
        return apiManager.get(url, params.urlParamsMap);
    }
}
