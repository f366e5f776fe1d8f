package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file server's answer to a file id, with the file's bytes.
 */
public class ResultJsonGetFileByteArray {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private FileByteArrayResult result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public FileByteArrayResult getResult() {
        return result;
    }
}
