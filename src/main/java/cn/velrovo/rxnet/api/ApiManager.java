package cn.velrovo.rxnet.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The Retrofit service behind every request: the path comes as {@code @Url}, relative to the
 * base url, and the answer is the raw body.
 */
public interface ApiManager {

    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body RequestBody body);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @Body Object body);

    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body RequestBody body);

    @POST
    Observable<ResponseBody> postMultipartBody(@Url String url, @Body MultipartBody body);

    @FormUrlEncoded
    @PUT
    Observable<ResponseBody> put(@Url String url, @FieldMap Map<String, String> params);

    @PUT
    Observable<ResponseBody> putJson(@Url String url, @Body RequestBody body);

    /**
     * The params travel already encoded in the query; the body is the (empty) map as JSON.
     */
    @PUT
    Observable<ResponseBody> putParamsEncode(@Url String url, @Body Map<String, Object> body,
                                             @QueryMap(encoded = true) Map<String, String> params);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @Part List<MultipartBody.Part> parts);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> parts);
}
