/*
 * Downloads a URL through Volley, saves the body to a given file and passes that file to the
 * listener. Volley holds the whole body in memory first. parseNetworkResponse then creates any
 * missing parent directories and writes the bytes in one call, replacing what the file held
 * before.
 */
package com.lorrorex.courser.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载一个文件：响应体写入给定的文件，成功时把这个文件交给回调。
 */
public class FileRequest extends Request<File> {

    private final File file;
    /**
     * A raw Listener type, so the call in deliverResponse is unchecked and any listener type
     * compiles.
     */
    private final Response.Listener listener;

    public FileRequest(int method, String url, File file, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.file = file;
        this.listener = listener;
        // Caching is off, and the policy allows a 30-second timeout with no retries.
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(response.data);
            out.flush();
            return Response.success(file, HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            // A write failure becomes a ParseError, which reaches the error listener instead of
            // the success callback.
            return Response.error(new ParseError(e));
        } finally {
            if (out != null) {
                try {
                    // Errors from close are ignored because the result has already been decided.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(File response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
