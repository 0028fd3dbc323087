/*
 * Stand-in for the Rong IM SDK (io.rong.imlib.model), which no registry here serves.
 * Base of every message body; custom bodies extend it and are registered with
 * RongIMClient.registerMessageType.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
