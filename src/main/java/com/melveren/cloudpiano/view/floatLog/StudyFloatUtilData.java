/*
 * Log message stamped at construction that can travel inside an Intent as a Parcelable. It is
 * rendered as minutes, seconds and milliseconds, followed by the text.
 */
package com.melveren.cloudpiano.view.floatLog;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;

public class StudyFloatUtilData implements Parcelable {
    private long time;
    private String msg;

    public StudyFloatUtilData(String msg) {
        // The stamp is the wall-clock time of creation, not the time of delivery.
        this.time = System.currentTimeMillis();
        this.msg = msg;

    }

    protected StudyFloatUtilData(Parcel in) {
        // The read order must match writeToParcel: the long first, then the string.
        this.time = in.readLong();
        this.msg = in.readString();
    }


    @Override
    public String toString() {
        // Hours are dropped, so a message created at 10:05:07.042 local time prints as
        // "[05:07:042]" followed by the message.
        return "["
                + new SimpleDateFormat("mm:ss:SSS").format(time)
                + "]"
                + msg;
    }

    public static final Creator<StudyFloatUtilData> CREATOR = new Creator<StudyFloatUtilData>() {
        @Override
        public StudyFloatUtilData createFromParcel(Parcel in) {
            return new StudyFloatUtilData(in);
        }

        @Override
        public StudyFloatUtilData[] newArray(int size) {
            return new StudyFloatUtilData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(time);
        parcel.writeString(msg);
    }
}
