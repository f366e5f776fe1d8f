/*
 * Holds one content as the home pages show it and carries it between screens as a Parcelable.
 * Fields are filled one by one through setters. writeToParcel writes them, and the Parcel
 * constructor reads them back in the same order. CREATOR lets Android rebuild single instances and
 * arrays from a Parcel.
 */
package classes;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One content as a card shows it: id, Persian date parts, subject and body, counts, the file ids of
 * its images and of its audio or video, and the media icon and label. Travels to the article
 * screen as a Parcelable.
 */
public class Home_Pager_Page implements Parcelable {

    private int id;
    /**
     * It has a setter but no getter in this class; it still travels through the parcel.
     */
    private String encryptedContentId;
    private int dateDayNumber;
    /**
     * The day is a number, while the month and year are kept as display strings.
     */
    private String dateMounthName;
    private String dateYearName;
    private String description;
    private String txtText;
    private int viewCount;
    private int likeCount;
    /**
     * A null id is written and read back as null, since writeString and readString keep null.
     */
    private String imageFileIdString;
    private String image2FileIdString;
    private String videoFileIdString;
    /**
     * An int resource id, written to the parcel as a plain int.
     */
    private int imageMovieIconId;
    private String txtMovie;

    public Home_Pager_Page() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in only one of the two methods shifts every later read and yields wrong values or a
     * type mismatch.
     */
    protected Home_Pager_Page(Parcel in) {
        id = in.readInt();
        encryptedContentId = in.readString();
        dateDayNumber = in.readInt();
        dateMounthName = in.readString();
        dateYearName = in.readString();
        description = in.readString();
        txtText = in.readString();
        viewCount = in.readInt();
        likeCount = in.readInt();
        imageFileIdString = in.readString();
        image2FileIdString = in.readString();
        videoFileIdString = in.readString();
        imageMovieIconId = in.readInt();
        txtMovie = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance. newArray returns an array of the
     * asked size whose slots are all null.
     */
    public static final Creator<Home_Pager_Page> CREATOR = new Creator<Home_Pager_Page>() {
        @Override
        public Home_Pager_Page createFromParcel(Parcel in) {
            return new Home_Pager_Page(in);
        }

        @Override
        public Home_Pager_Page[] newArray(int size) {
            return new Home_Pager_Page[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field by field.
        dest.writeInt(id);
        dest.writeString(encryptedContentId);
        dest.writeInt(dateDayNumber);
        dest.writeString(dateMounthName);
        dest.writeString(dateYearName);
        dest.writeString(description);
        dest.writeString(txtText);
        dest.writeInt(viewCount);
        dest.writeInt(likeCount);
        dest.writeString(imageFileIdString);
        dest.writeString(image2FileIdString);
        dest.writeString(videoFileIdString);
        dest.writeInt(imageMovieIconId);
        dest.writeString(txtMovie);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEncryptedContentId(String encryptedContentId) {
        this.encryptedContentId = encryptedContentId;
    }

    public int getDateDayNumber() {
        return dateDayNumber;
    }

    public void setDateDayNumber(int dateDayNumber) {
        this.dateDayNumber = dateDayNumber;
    }

    public String getDateMounthName() {
        return dateMounthName;
    }

    public void setDateMounthName(String dateMounthName) {
        this.dateMounthName = dateMounthName;
    }

    public String getDateYearName() {
        return dateYearName;
    }

    public void setDateYearName(String dateYearName) {
        this.dateYearName = dateYearName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTxtText() {
        return txtText;
    }

    public void setTxtText(String txtText) {
        this.txtText = txtText;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getImageFileIdString() {
        return imageFileIdString;
    }

    public void setImageFileIdString(String imageFileIdString) {
        this.imageFileIdString = imageFileIdString;
    }

    public String getImage2FileIdString() {
        return image2FileIdString;
    }

    public void setImage2FileIdString(String image2FileIdString) {
        this.image2FileIdString = image2FileIdString;
    }

    public String getVideoFileIdString() {
        return videoFileIdString;
    }

    public void setVideoFileIdString(String videoFileIdString) {
        this.videoFileIdString = videoFileIdString;
    }

    public int getImageMovieIconId() {
        return imageMovieIconId;
    }

    public void setImageMovieIconId(int imageMovieIconId) {
        this.imageMovieIconId = imageMovieIconId;
    }

    public String getTxtMovie() {
        return txtMovie;
    }

    public void setTxtMovie(String txtMovie) {
        this.txtMovie = txtMovie;
    }
}
