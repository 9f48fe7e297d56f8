/*
 * Holds a type, content and color string triple and implements Parcelable, so it can be put into
 * Android Bundles and Intents. writeToParcel writes the strings in the order type, content, color,
 * and the Parcel constructor reads them back in that same order. The two must stay in step: Parcel
 * data carries no field names, so a mismatch silently swaps values.
 */
package com.bradavel.keep.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RichMessage implements Parcelable {
    private String type;
    private String content;
    private String color;

    public RichMessage() {
    }

    /**
     * Called only through CREATOR when unparcelling. It reads the strings in exactly the order
     * writeToParcel wrote them.
     */
    protected RichMessage(Parcel in) {
        type = in.readString();
        content = in.readString();
        color = in.readString();
    }


    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel in) {
            return new RichMessage(in);
        }

        @Override
        public RichMessage[] newArray(int size) {
            // Returns an array of nulls, which the Parcel machinery fills when reading typed
            // arrays.
            return new RichMessage[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(content);
        dest.writeString(color);
    }
}
