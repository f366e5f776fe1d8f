package com.valratia.filemanaging.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file sent to the file server as a string: its name, its type and its bytes in Base64.
 */
public class FileForUpload {
    @SerializedName("FileName")
    @Expose
    private String fileName;
    @SerializedName("FileType")
    @Expose
    private String fileType;
    @SerializedName("FileString")
    @Expose
    private String fileString;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setFileString(String fileString) {
        this.fileString = fileString;
    }
}
