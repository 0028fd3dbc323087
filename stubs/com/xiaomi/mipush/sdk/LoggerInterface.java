/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry here serves.
 * What Logger.setLogger takes: where the push client writes its log.
 */
package com.xiaomi.mipush.sdk;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
