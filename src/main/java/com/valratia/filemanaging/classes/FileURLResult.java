package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a file can be fetched.
 */
public class FileURLResult {
    @SerializedName("FileAddress")
    @Expose
    private String fileAddress;

    public String getFileAddress() {
        return fileAddress;
    }
}
