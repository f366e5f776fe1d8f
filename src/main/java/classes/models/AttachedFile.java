package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A file of a content. File type 1 is an image, 4 audio and 5 video; an image's content type is "ContentImage" or "HeaderImage".
 */
public class AttachedFile {
    @SerializedName("FileType")
    @Expose
    private int fileType;
    @SerializedName("ContentType")
    @Expose
    private String contentType;
    @SerializedName("FileID")
    @Expose
    private String fileID;

    public int getFileType() {
        return fileType;
    }

    public String getContentType() {
        return contentType;
    }

    public String getFileID() {
        return fileID;
    }
}
