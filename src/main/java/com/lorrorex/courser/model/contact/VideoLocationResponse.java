/*
 * Response type extending DataBase whose VideoLocation payload Gson fills from the JSON key
 * "body", not from the field name.
 */
package com.lorrorex.courser.model.contact;

import com.google.gson.annotations.SerializedName;

public class VideoLocationResponse extends DataBase {

    @SerializedName("body")
    private VideoLocation videoLocation;

    public VideoLocation getVideoLocation() {
        return videoLocation;
    }

    public void setVideoLocation(VideoLocation videoLocation) {
        this.videoLocation = videoLocation;
    }

}
