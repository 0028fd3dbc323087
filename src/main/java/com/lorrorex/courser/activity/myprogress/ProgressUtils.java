/*
 * Wraps an OkHttp RequestBody so that uploads report progress. The wrapper passes content type and
 * length straight through. On writeTo it feeds the real body into a counting sink, which calls the
 * ProgressListener each time bytes reach the underlying sink.
 */
package com.lorrorex.courser.activity.myprogress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传进度工具：把请求体包一层，写出时回报进度。
 */
public class ProgressUtils {

    /**
     * 包装请求体，每写出一段就回调一次 listener。
     */
    public static RequestBody createProgressBody(final RequestBody body, final ProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per writeTo. When the length is unknown (-1), written never equals
                // total, so done is never reported as true.
                final long total = contentLength();
                // A new counting sink is made on each writeTo, so if the body is written again the
                // count restarts from zero.
                Sink counting = new ForwardingSink(sink) {
                    long written = 0L;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        if (listener != null) {
                            // For example, writes of 8192, 8192 and 3616 bytes into a 20000-byte
                            // body report 8192, then 16384, then 20000 with done true.
                            listener.onUploadProgress(written, total, written == total);
                        }
                    }
                };
                BufferedSink buffered = Okio.buffer(counting);
                body.writeTo(buffered);
                // The flush pushes the last buffered bytes through the counting sink; without it
                // the final callback would not fire.
                buffered.flush();
            }
        };
    }
}
