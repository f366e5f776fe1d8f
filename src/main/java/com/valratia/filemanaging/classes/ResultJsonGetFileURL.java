package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file server's answer to a file id, with where to fetch the file.
 */
public class ResultJsonGetFileURL {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private FileURLResult result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public FileURLResult getResult() {
        return result;
    }
}
