/*
 * Teacher icon record of five string fields that can be sent through an Android Parcel, for
 * example inside an Intent or Bundle. writeToParcel and the protected Parcel constructor form a
 * matched pair: the first writes the fields in a fixed order, and the second reads them back in
 * that same order. CREATOR is the static entry point Android uses to call that constructor and to
 * size arrays of this type.
 */
package com.lorrorex.courser.model.contact;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherIconData implements Parcelable {

    public String      height;

    public String      url;

    public String      width;

    public String         id;

    public String         teacher_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay height, url, width, id, teacher_id to match the reading
        // constructor. Because all five fields are strings, a swap would not fail; it would put
        // values in the wrong fields. Null fields are written and read back as null.
        dest.writeString(this.height);
        dest.writeString(this.url);
        dest.writeString(this.width);
        dest.writeString(this.id);
        dest.writeString(this.teacher_id);
    }

    public TeacherIconData() {
    }

    protected TeacherIconData(Parcel in) {
        this.height = in.readString();
        this.url = in.readString();
        this.width = in.readString();
        this.id = in.readString();
        this.teacher_id = in.readString();
    }

    public static final Parcelable.Creator<TeacherIconData> CREATOR         = new Parcelable.Creator<TeacherIconData>() {
                                                                                @Override
                                                                                public TeacherIconData createFromParcel(
                                                                                        Parcel source) {
                                                                                    return new TeacherIconData(
                                                                                            source);
                                                                                }

                                                                                @Override
                                                                                public TeacherIconData[] newArray(
                                                                                        int size) {
                                                                                    return new TeacherIconData[size];
                                                                                }
                                                                            };
}
