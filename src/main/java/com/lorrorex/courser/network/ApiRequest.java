/*
 * Builds a Volley request that posts form fields and optional files and delivers the raw response
 * text. Callers add fields with addParam and files with addFile before queuing; Volley later pulls
 * the headers, content type and body from the overrides. With no files, the body and content type
 * come from Volley's own form encoding of getParams. With files, the body is assembled in memory
 * as multipart parts: fields first, then files, then the closing boundary. The response is decoded
 * with the charset from its headers and handed to the listener.
 */
package com.lorrorex.courser.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单请求，返回原始字符串。只有参数时以 application/x-www-form-urlencoded 发送，
 * 带文件时以 multipart/form-data 发送。
 */
public class ApiRequest extends Request<String> {

    /**
     * One boundary per process, built from the nanosecond clock at class load and shared by every
     * multipart request.
     */
    private static final String BOUNDARY = "----CourserFormBoundary" + Long.toHexString(System.nanoTime());
    private static final String LINE_END = "\r\n";

    private final Response.Listener<String> listener;
    /**
     * LinkedHashMaps keep insertion order, so parts are written in the order added; re-adding a
     * key replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public ApiRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // Only URLs starting with lowercase "https" trigger the one-time hostname-verifier setup.
        if (url != null && url.startsWith("https")) {
            HttpsSupport.prepare();
        }
        // A 30-second timeout, zero retries and a backoff multiplier of 1, so a timed-out upload
        // is not sent a second time.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1f));
    }

    public void addParam(String key, String value) {
        // A null value is sent as an empty field rather than dropped.
        params.put(key, value == null ? "" : value);
    }

    public void addFile(String key, File file) {
        // Null files are ignored, so a request given only null files still goes out url-encoded.
        if (file != null) {
            files.put(key, file);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = AppUtils.getRequestHeader();
        // tm is taken on each getHeaders call, so it reflects when headers are built, not when the
        // request was constructed.
        headers.put("tm", String.valueOf(System.currentTimeMillis()));
        headers.put("bssid", DeviceUtils.getWifiBSSID(CourserApplication.getAppContext()));
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        if (files.isEmpty()) {
            // Without files, Volley's default form content type applies, which matches the
            // url-encoded body that super.getBody builds from getParams.
            return super.getBodyContentType();
        }
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (files.isEmpty()) {
            return super.getBody();
        }
        // The whole multipart body, file bytes included, is held in memory; a 5 MB file yields a
        // byte array a little over 5 MB.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                write(out, "--" + BOUNDARY + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END);
                write(out, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // Each field part is: boundary line, disposition naming the field, text content
                // type, blank line, value, line end.
                write(out, entry.getValue() + LINE_END);
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                write(out, "--" + BOUNDARY + LINE_END);
                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END);
                write(out, "Content-Type: application/octet-stream" + LINE_END + LINE_END);
                // Files are copied in 8 KB chunks, and the stream is closed in finally even if a
                // read fails.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                // This line end closes the file content before the next boundary.
                write(out, LINE_END);
            }
            // The closing boundary has a trailing "--" that ends the form.
            write(out, "--" + BOUNDARY + "--" + LINE_END);
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a missing or unreadable file is wrapped
            // in one, and the request fails instead of sending a partial body.
            throw new AuthFailureError("无法读取上传文件", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws UnsupportedEncodingException {
        // All part headers and field values are encoded as UTF-8.
        byte[] bytes = text.getBytes("UTF-8");
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given; an
            // unknown charset falls back to the platform's default decoding.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        if (MyLogger.isDebug) MyLogger.d("ApiRequest", "[url=" + getUrl() + "] " + body);
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
