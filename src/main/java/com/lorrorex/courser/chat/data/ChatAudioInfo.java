/*
 * Serializable audio attachment of a chat message: length, local file path and remote url.
 */
package com.lorrorex.courser.chat.data;

import java.io.Serializable;

public class ChatAudioInfo implements Serializable {
    public long length;
    public String localFilePath;
    public String url;
}
