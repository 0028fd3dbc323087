package com.lorrorex.courser.activity.myprogress;

/**
 * 上传进度监听：progress 为已写出的字节数，total 为总字节数，done 表示写完。
 */
public interface ProgressListener {
    void onUploadProgress(long progress, long total, boolean done);
}
