/*
 * Describes a video file: album, names, size, MIME type, resolution, singer, thumbnail, duration
 * and a URL. Setters exist for every field, but getters only for size, name, thumbnail and
 * voiceurl; the other fields are read through the public fields. Setter names use camel case while
 * the fields keep snake case, so setThumbImage writes thumb_image and setMimeType writes
 * mime_type.
 */
package com.lorrorex.courser.model.contact;


public class VideoBean extends ContractBase {
    public String album;
    public String display_name;
    public long downfilesize;
    public String mime_type;
    public String name;
    public String resolution;
    public String singer;
    public String thumb_image;
    public long timelong;
    public String voiceurl;

    public long getDownfilesize() {
        return downfilesize;
    }

    public String getName() {
        return name;
    }

    public String getThumbImage() {
        return thumb_image;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setDisplayName(String display_name) {
        this.display_name = display_name;
    }

    public void setDownfilesize(long downfilesize) {
        this.downfilesize = downfilesize;
    }

    public void setMimeType(String mime_type) {
        this.mime_type = mime_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setThumbImage(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public void setTimelong(long timelong) {
        this.timelong = timelong;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }
}
