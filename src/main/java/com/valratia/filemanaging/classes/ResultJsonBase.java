package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The file server's answer to an upload; the result is a JSON object.
 */
public class ResultJsonBase {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private Object result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public Object getResult() {
        return result;
    }
}
