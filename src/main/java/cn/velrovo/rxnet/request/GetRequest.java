/*
 * A GET request; it keeps BaseRequest's send, which puts params in the query.
 */
package cn.velrovo.rxnet.request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }
}
