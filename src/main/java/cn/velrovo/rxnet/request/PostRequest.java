/*
 * A POST request whose send step hands the building and sending of the body to generateBody.
 */
package cn.velrovo.rxnet.request;

import cn.velrovo.rxnet.request.body.BaseBodyRequest;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class PostRequest extends BaseBodyRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Observable<ResponseBody> send() {
        return generateBody();
    }
}
