/*
 * Holds the result of one file upload: local path, file type, server URL and success flag, plus
 * optional image and thumbnail metadata.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.ImageInfo;

public class UploadFileData {
    public String filePath;
    public String fileType;
    public ImageInfo imageData;
    public boolean isSuccess;
    public ImageInfo thumbnail;
    public String url;

    public void setThumbnail(ImageInfo thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Also copies the URL into imageData when it is present, so both places hold the same URL.
     */
    public void setUrl(String url) {
        this.url = url;
        if (imageData != null) {
            imageData.url = url;
        }
    }

    public boolean isImageData() {
        return imageData != null;
    }
}
