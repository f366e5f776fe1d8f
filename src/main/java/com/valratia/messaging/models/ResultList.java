package com.valratia.messaging.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A messaging answer whose result is a list.
 */
public class ResultList<T> {
    @SerializedName("IsSuccessfull")
    @Expose
    private boolean isSuccessfull;
    @SerializedName("Result")
    @Expose
    private List<T> result;

    public boolean isIsSuccessfull() {
        return isSuccessfull;
    }

    public List<T> getResult() {
        return result;
    }
}
