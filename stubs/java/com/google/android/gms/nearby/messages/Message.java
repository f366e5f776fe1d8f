/*
 * Holds a type and content bytes and is parcelable; unlike Nearby's Message, it sets no content
 * size limit and offers no public getContent.
 */
package com.google.android.gms.nearby.messages;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * Stand-in for a Nearby message (com.google.android.gms.nearby.messages.Message), called members
 * only: a type and its content bytes; parcelable so that it travels in an intent.
 */
public class Message implements Parcelable {

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            String type = in.readString();
            return new Message(in.createByteArray(), type);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    private final byte[] content;
    private final String type;

    public Message(byte[] content, String type) {
        this.content = content.clone();
        this.type = type;
    }

    public String getType() {
        return type;
    }

    byte[] content() {
        return content.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(type);
        out.writeByteArray(content);
    }

    @Override
    public String toString() {
        return "Message{type=" + type + ", content=" + Arrays.toString(content) + "}";
    }
}
