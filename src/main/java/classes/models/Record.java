/*
 * Gson maps one content from the server's JSON, each field under the name in its SerializedName;
 * subject is the only field with a setter.
 */
package classes.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One content: its subject, body, Persian publication date (YYYY/MM/DD), counts and files.
 */
public class Record {
    /**
     * ContentId and the int counts default to 0 when absent from the JSON.
     */
    @SerializedName("ContentId")
    @Expose
    private int contentId;
    @SerializedName("EncryptedContentId")
    @Expose
    private String encryptedContentId;
    /**
     * The date stays the string the server sends, with year, month and day parted by slashes, and
     * must be split before its parts are used.
     */
    @SerializedName("PublicationDateSh")
    @Expose
    private String publicationDateSh;
    @SerializedName("Body")
    @Expose
    private String body;
    @SerializedName("Subject")
    @Expose
    private String subject;
    @SerializedName("ViewCount")
    @Expose
    private int viewCount;
    @SerializedName("LikeCount")
    @Expose
    private int likeCount;
    /**
     * Gson leaves this null when the JSON has no AttachedFiles.
     */
    @SerializedName("AttachedFiles")
    @Expose
    private List<AttachedFile> attachedFiles;

    public int getContentId() {
        return contentId;
    }

    public String getEncryptedContentId() {
        return encryptedContentId;
    }

    public String getPublicationDateSh() {
        return publicationDateSh;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Lets the subject be replaced after parsing.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<AttachedFile> getAttachedFiles() {
        return attachedFiles;
    }
}
