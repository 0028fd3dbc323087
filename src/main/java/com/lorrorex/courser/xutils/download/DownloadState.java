/*
 * States a download record can be in, each with a fixed int stored in the database.
 */
package com.lorrorex.courser.xutils.download;

/**
 * 下载状态，value 的大小即先后：小于 FINISHED 的都还没下完
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Reverse lookup from a stored value: 1 gives STARTED, and any value without a state, such as
     * 7, gives STOPPED.
     */
    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
