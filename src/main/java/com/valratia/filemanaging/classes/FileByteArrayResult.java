package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file's bytes.
 */
public class FileByteArrayResult {
    @SerializedName("FileByteArray")
    @Expose
    private byte[] fileByteArray;

    public byte[] getFileByteArray() {
        return fileByteArray;
    }
}
