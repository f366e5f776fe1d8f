package com.valratia.messaging.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A member's question and, once given, its answer.
 */
public class Question {
    @SerializedName("Text")
    @Expose
    private String text;
    @SerializedName("Answer")
    @Expose
    private String answer;

    public Question(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getAnswer() {
        return answer;
    }
}
