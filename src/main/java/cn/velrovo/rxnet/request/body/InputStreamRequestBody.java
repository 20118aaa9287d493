/*
 * Sends an InputStream as a request body of type application/octet-stream, copying it to the sink
 * in one pass.
 */
package cn.velrovo.rxnet.request.body;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Streams an InputStream of unknown length.
 */
public class InputStreamRequestBody extends RequestBody {
    private final InputStream inputStream;

    public InputStreamRequestBody(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("application/octet-stream");
    }

    @Override
    public long contentLength() {
        // -1 tells OkHttp the length is unknown, so no Content-Length can be sent in advance.
        return -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The try block closes the source, and with it the stream, after the copy, so the body can
        // be written only once.
        try (Source source = Okio.source(inputStream)) {
            sink.writeAll(source);
        }
    }
}
