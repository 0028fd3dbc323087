/*
 * Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry here serves.
 * A message to share on Weibo; the app only keeps one in GlobalData.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
}
