/*
 * Collects one kind of request body through fluent setters and turns it into a POST or PUT call on
 * the inherited apiManager. Each setter stores into its own field and returns this, cast to the
 * subclass type R, so calls chain. generateBody then checks the fields in a fixed order and sends
 * the first one that is set. With none set, it falls back to form parameters or to a multipart
 * upload built from the inherited params holder. The upload helpers turn each file wrapper into an
 * OkHttp body and add progress reporting when a callback is present.
 */
package cn.velrovo.rxnet.request.body;

import cn.velrovo.rxnet.RxNet;
import cn.velrovo.rxnet.callback.ProgressCallBack;
import cn.velrovo.rxnet.model.HttpParams;
import cn.velrovo.rxnet.request.BaseRequest;
import cn.velrovo.rxnet.utils.Utils;

import io.reactivex.Observable;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;

/**
 * <其他有数据请求的请求类继承该方法>
 */
public class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    /**
     * A caller-built body; when set it takes priority over every other field in generateBody.
     */
    protected RequestBody requestBody;
    /**
     * Raw text body, sent with mediaType; upString sets both together.
     */
    protected String body;
    protected MediaType mediaType;
    protected byte[] bytes;
    /**
     * JSON text, sent as application/json with UTF-8 charset in both POST and PUT.
     */
    protected String json;
    /**
     * Like object, this needs a converter factory on RxNet's Retrofit, or generateBody throws.
     */
    protected MultipartBody multipartBody;

    /**
     * Only generatePutBody reads this flag, where it selects the encoded PUT call.
     */
    protected boolean isPutParamsEncoded;
    protected File file;
    /**
     * An object handed to Retrofit's converter through postBody; it is used only when a converter
     * factory is registered.
     */
    protected Object object;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        // The unchecked cast to R lets the chain keep the subclass type; every setter returns this
        // way.
        return (R) this;
    }

    public R upString(String body) {
        this.body = body;
        // Plain text is the default type; the two-argument form sets another type.
        mediaType = MediaType.parse("text/plain");
        return (R) this;
    }

    public R upString(String body, String type) {
        this.body = body;
        // Rejects a null type early, but MediaType.parse still returns null for a malformed
        // string, and that null then goes into RequestBody.create.
        Utils.checkNotNull(type,"mediaType==null");
        mediaType = MediaType.parse(type);
        return (R) this;
    }

    public R upObject(@Body Object object) {
        this.object = object;
        return (R) this;
    }

    public R upMultipartBody(@Body MultipartBody multipartBody) {
        this.multipartBody = multipartBody;
        return (R) this;
    }

    /**
     * put Params 是否编码
     */
    public R isPutParamsEncoded(boolean isPutParamsEncoded) {
        this.isPutParamsEncoded = isPutParamsEncoded;
        return (R) this;
    }

    public R setFile(File file) {
        this.file = file;
        return (R) this;
    }
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }
    public R upBytes(byte[] bytes) {
        this.bytes = bytes;
        return (R) this;
    }

    /**
     * Hands the file and its optional progress callback to the inherited params holder;
     * generateBody switches to a multipart upload whenever that holder's fileParamsMap is
     * non-empty.
     */
    public R params(String key, File file, ProgressCallBack progressCallBack) {
        params.put(key, file, progressCallBack);
        return (R) this;
    }

    public R params(String key, InputStream inputStream, String fileName, ProgressCallBack progressCallBack) {
        params.put(key, inputStream, fileName, progressCallBack);
        return (R) this;
    }

    public R params(String key, byte[] data, String fileName, ProgressCallBack progressCallBack) {
        params.put(key, data, fileName, progressCallBack);
        return (R) this;
    }

    public R addFileParams(String key, List<File> files, ProgressCallBack progressCallBack) {
        params.putFileParams(key, files, progressCallBack);
        return (R) this;
    }

    public R addFileWrapperParams(String key, List<HttpParams.FileWrapper> fileWrappers) {
        params.putFileWrapperParams(key, fileWrappers);
        return (R) this;
    }

    public R params(String key, File file, String fileName, ProgressCallBack progressCallBack) {
        params.put(key, file, fileName, progressCallBack);
        return (R) this;
    }

    /**
     * 该方法用于添加上传的数据类型，例如图片/MP3/音频/视频等文件
     */
    public <T> R params(String key, T file, String fileName, MediaType contentType, ProgressCallBack progressCallBack) {
        // T is not checked here; getRequestBody later accepts only File, InputStream or byte[],
        // and addFile fails on anything else.
        params.put(key, file, fileName, contentType, progressCallBack);
        return (R) this;
    }

    /**
     * Checks the body fields in this order: requestBody, json, object, body, bytes, multipartBody.
     * It returns on the first non-null one, so later fields are ignored. For example, with both
     * upJson and upBytes set, only the JSON is sent.
     */
    protected Observable<ResponseBody> generateBody() {
        if (requestBody != null) {
            return apiManager.postBody(url, requestBody);
        }

        if (json != null) {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, json);
            return apiManager.postJson(url, requestBody);
        }
        if(object!=null){
            if(RxNet.getRetrofit().converterFactories().isEmpty()){
                throw new RuntimeException("必须在初始化的时候调用addConverterFactory(..)方法设置ConverterFactory!");
            }else{
                return apiManager.postBody(url, object);
            }
        }
        if (body != null) {
            // mediaType is the value upString stored, so the body and its type always arrive as a
            // pair.
            RequestBody requestBody = RequestBody.create(mediaType, body);
            return apiManager.postBody(url, requestBody);
        }
        if (bytes != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
            return apiManager.postBody(url, requestBody);
        }

        if (multipartBody != null) {
            if(RxNet.getRetrofit().converterFactories().isEmpty()){
                throw new RuntimeException("必须在初始化的时候调用addConverterFactory(..)方法设置ConverterFactory!");
            }else{
                return apiManager.postMultipartBody(url, multipartBody);
            }
        }

        // Text params alone give a form post; any file entry switches the whole request to
        // multipart.
        if (params.fileParamsMap.isEmpty()) {
            return apiManager.post(url, params.urlParamsMap);
        } else {
            return uploadFilesWithParts();
        }
    }

    /**
     * PUT uses only JSON or form params; requestBody, body, bytes, object and multipartBody are
     * not consulted here.
     */
    protected Observable<ResponseBody> generatePutBody() {
        if (json != null) {
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaType, json);
            return apiManager.putJson(url, requestBody);
        }

        if (isPutParamsEncoded) {
            // An empty map is passed as the second argument; the flag only chooses between
            // putParamsEncode and put.
            return apiManager.putParamsEncode(url, new HashMap<>(), params.urlParamsMap);
        } else {
            return apiManager.put(url, params.urlParamsMap);
        }
    }

    /**
     * Text params come first as plain form-data parts, then one part per file wrapper, so several
     * files under one key become several parts sharing that name.
     */
    protected Observable<ResponseBody> uploadFilesWithParts() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            MultipartBody.Part part = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue());
            parts.add(part);
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            List<HttpParams.FileWrapper> fileWrappers = entry.getValue();
            for (HttpParams.FileWrapper fileWrapper : fileWrappers) {
                MultipartBody.Part part = addFile(entry.getKey(), fileWrapper);
                parts.add(part);
            }
        }
        return apiManager.uploadFiles(url, parts);
    }

    /**
     * Builds a name-to-body map instead of a part list. Because the map is keyed by name, a second
     * file under the same key replaces the first, and a file key equal to a text key replaces the
     * text entry. Every file body is wrapped in UploadRequestBody with the wrapper's callback,
     * whatever its value.
     */
    protected Observable<ResponseBody> uploadFilesWithBodys() {
        Map<String, RequestBody> bodys = new HashMap<>();

        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), entry.getValue());
            bodys.put(entry.getKey(), requestBody);
        }

        for (Map.Entry<String, List<HttpParams.FileWrapper>> entry : params.fileParamsMap.entrySet()) {
            List<HttpParams.FileWrapper> fileWrappers = entry.getValue();
            for (HttpParams.FileWrapper fileWrapper : fileWrappers) {
                RequestBody requestBody = getRequestBody(fileWrapper);
                UploadRequestBody uploadRequestBody = new UploadRequestBody(requestBody, fileWrapper.progressCallBack);
                bodys.put(entry.getKey(), uploadRequestBody);
            }
        }
        return apiManager.uploadFiles(url, bodys);
    }

    /**
     * Fails with a descriptive message when getRequestBody returns null. It wraps the body for
     * progress only when a callback exists, so uploads without a callback skip the wrapper.
     */
    private MultipartBody.Part addFile(String key, HttpParams.FileWrapper fileWrapper) {
        RequestBody requestBody = getRequestBody(fileWrapper);
        Utils.checkNotNull(requestBody,"requestBody==null fileWrapper.file must is File/InputStream/byte[]");
        if (fileWrapper.progressCallBack != null) {
            UploadRequestBody uploadRequestBody = new UploadRequestBody(requestBody, fileWrapper.progressCallBack);
            return MultipartBody.Part.createFormData(key, fileWrapper.fileName, uploadRequestBody);
        } else {
            return MultipartBody.Part.createFormData(key, fileWrapper.fileName, requestBody);
        }
    }

    /**
     * Chooses by the runtime type of fileWrapper.file. File and byte[] use the wrapper's
     * contentType, an InputStream goes through InputStreamRequestBody without it, and any other
     * type yields null.
     */
    private RequestBody getRequestBody(HttpParams.FileWrapper fileWrapper){
        RequestBody requestBody;
        if(fileWrapper.file instanceof File){
            requestBody = RequestBody.create(fileWrapper.contentType, (File) fileWrapper.file);
        }else if(fileWrapper.file instanceof InputStream){
            requestBody = new InputStreamRequestBody((InputStream) fileWrapper.file);
        }else if(fileWrapper.file instanceof byte[]){
            requestBody = RequestBody.create(fileWrapper.contentType, (byte[]) fileWrapper.file);
        } else {
            requestBody = null;
        }
        return requestBody;
    }
}
