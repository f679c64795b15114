/*
 * Wraps another RequestBody: type and length come from it, and writeTo streams it through a
 * counting sink that reports the running byte total once each chunk has reached the real sink.
 */
package com.galsaza.jokefriends.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload body and reports how many bytes have been written so far.
 */
public class FileProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        /**
         * @param contentLength bytes written so far
         * @param totalBytes    size of the whole body
         */
        void onProgress(long contentLength, long totalBytes);
    }

    private final RequestBody requestBody;
    private final ProgressListener listener;

    public FileProgressRequestBody(RequestBody requestBody, ProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A length of -1 means unknown in OkHttp; total is then not above 0, so no progress is
        // reported.
        final long total = contentLength();
        // A new counter is made for each writeTo call, so a repeated write starts counting from 0
        // again.
        BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null && total > 0) {
                    // Called on the thread doing the write, so a UI listener must switch threads
                    // itself.
                    listener.onProgress(written, total);
                }
            }
        });
        requestBody.writeTo(countingSink);
        // Without this flush, bytes still held in the wrapping buffer would neither reach the sink
        // nor be counted.
        countingSink.flush();
    }
}
