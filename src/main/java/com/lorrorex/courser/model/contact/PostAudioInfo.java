/*
 * Describes an audio clip by its length, url and a local file path, all as public fields.
 */
package com.lorrorex.courser.model.contact;


public class PostAudioInfo extends ContractBase {
    public int audio_length;
    public String localFilePath;
    public String url;
}
