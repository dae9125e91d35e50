/*
 * Title and content pair made Parcelable so a list of them can travel in an Intent extra. The
 * parcel constructor reads the two strings in the order writeToParcel writes them, and both sides
 * must keep that order.
 */
package com.pelvivio.passport.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One waiver the user must accept (an entry of the client configuration's waiverInfos).
 */
public class Waiver implements Parcelable {
    private final String title;
    private final String content;

    public Waiver(String title, String content) {
        this.title = title;
        this.content = content;
    }

    protected Waiver(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    public static final Creator<Waiver> CREATOR = new Creator<Waiver>() {
        @Override
        public Waiver createFromParcel(Parcel in) {
            return new Waiver(in);
        }

        @Override
        public Waiver[] newArray(int size) {
            return new Waiver[size];
        }
    };
}
