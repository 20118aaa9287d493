/*
 * Wraps another request body, passes its type and length through, and counts the bytes as they
 * leave so a callback can report upload progress.
 */
package cn.velrovo.rxnet.request.body;

import cn.velrovo.rxnet.callback.ProgressCallBack;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps a body and tells the callback how much of it has been written.
 */
public class UploadRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final ProgressCallBack progressCallBack;

    public UploadRequestBody(RequestBody delegate, ProgressCallBack progressCallBack) {
        this.delegate = delegate;
        this.progressCallBack = progressCallBack;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // May be -1 when the delegate's length is unknown, as with InputStreamRequestBody; then
        // written never equals total and done is never true.
        final long total = contentLength();
        // The delegate writes into this buffer, which hands bytes to the counting sink in chunks.
        // With total 10000 and chunks of 8192 and 1808, the callback gets (8192, 10000, false),
        // then (10000, 10000, true).
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressCallBack != null) {
                    progressCallBack.onProgress(written, total, written == total);
                }
            }
        });
        delegate.writeTo(counting);
        // Without this flush the last bytes would stay in the buffer, never reach the real sink,
        // and miss the final progress call.
        counting.flush();
    }
}
