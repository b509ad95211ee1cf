/*
 * Wraps an OkHttp request body so that every chunk written to the network reports its running byte
 * count to a ProgressListener. Content type and length come from the wrapped body, and writeTo
 * routes the body's bytes through a counting sink.
 */
package com.bellevia.talentexchange.common.progress.body;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.bellevia.talentexchange.common.progress.listener.ProgressListener;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final ProgressListener listener;

    private final RequestBody delegate;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return this.delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.delegate.contentType();
    }

    /**
     * The total is read lazily on the first write and read again on each write while it is still
     * 0. For a 1000-byte body written as 600 then 400, the listener gets (600, 1000, false) and
     * then (1000, 1000, true). If the length is unknown (-1), done is never true.
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // The bytes are passed downstream before they are counted. A failed write throws
                // before the listener is told, so progress never runs ahead of the bytes that were
                // written.
                super.write(source, byteCount);
                if (this.totalBytes == 0L) {
                    this.totalBytes = contentLength();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    listener.update(bytesWritten, this.totalBytes, bytesWritten == this.totalBytes);
                }
            }
        };
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink it is given, so a second write (a retry or a redirect) goes to
        // the new sink and counts its bytes from zero again.
        BufferedSink bufferedSink = Okio.buffer(this.wrapSink(sink));

        this.delegate.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it the final
        // update, with done set to true, might never be sent.
        bufferedSink.flush();
    }

}
