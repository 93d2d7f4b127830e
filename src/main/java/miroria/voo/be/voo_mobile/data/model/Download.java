/*
 * Holds one downloaded item (id, local playlist path, picture, title, duration, bookmark, start
 * and end dates, session id and an unachieved flag) and lets it pass between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * with dates sent as epoch milliseconds and -1 marking a null date. The public constructor appends
 * a fixed playlist file name to the local URL it receives, while setLocalUrl stores its argument
 * unchanged.
 */
package miroria.voo.be.voo_mobile.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Download implements Parcelable {
    /**
     * Android requires this static CREATOR for Parcelable types; it rebuilds each instance through
     * the Parcel constructor.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
    private String          mId;
    private String          mLocalUrl;
    private String          mPicture;
    private String          mTitle;
    private int             mDuration;
    private long            mBookmark;
    private Date            mStartDate;
    private Date            mEndDate;
    private boolean         mIsUnachieved;
    private String          mSessionId;

    /**
     * The bookmark is not a parameter, so a new Download starts at 0 until setBookmark is called.
     */
    public Download(String localUrl, String title, String picture, String id, int duration, Date startDate, Date endDate, String sessionId, boolean isUnachieved) {
        mDuration = duration;
        mId = id;
        // localUrl is used as a directory prefix: "/data/dl/42/" becomes
        // "/data/dl/42/playlist.m3u8". Without a trailing separator the names run together, and a
        // null prefix gives "nullplaylist.m3u8".
        mLocalUrl = localUrl + "playlist.m3u8";
        mPicture = picture;
        mTitle = title;
        mStartDate = startDate;
        mEndDate = endDate;
        mIsUnachieved = isUnachieved;
        mSessionId = sessionId;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value onto the wrong field.
     */
    protected Download(Parcel in) {
        mDuration = in.readInt();
        mId = in.readString();
        mLocalUrl = in.readString();
        mPicture = in.readString();
        mTitle = in.readString();
        mBookmark = in.readLong();
        long tmpMStartDate = in.readLong();
        // -1 is the marker writeToParcel uses for a missing date; any other long becomes a Date of
        // that many epoch milliseconds.
        mStartDate = tmpMStartDate == -1 ? null : new Date(tmpMStartDate);
        long tmpMEndDate = in.readLong();
        mEndDate = tmpMEndDate == -1 ? null : new Date(tmpMEndDate);
        // The flag travels as a single byte, and any nonzero byte reads back as true.
        mIsUnachieved = in.readByte() != 0;
        mSessionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDuration);
        dest.writeString(mId);
        dest.writeString(mLocalUrl);
        dest.writeString(mPicture);
        dest.writeString(mTitle);
        dest.writeLong(mBookmark);
        // A date is written as its getTime() milliseconds, or as -1 when it is absent.
        dest.writeLong(mStartDate != null ? mStartDate.getTime() : -1);
        dest.writeLong(mEndDate != null ? mEndDate.getTime() : -1);
        dest.writeByte((byte) (mIsUnachieved ? 1 : 0));
        dest.writeString(mSessionId);
    }

    public long getBookmark() {
        return mBookmark;
    }
    public int getDuration() {
        return mDuration;
    }
    public Date getEndDate() { return mEndDate; }
    public String getId() {
        return mId;
    }
    public String getLocalUrl() {
        return mLocalUrl;
    }
    public String getPicture() {
        return mPicture;
    }
    public String getSessionId() { return mSessionId; }
    public Date getStartDate() { return mStartDate; }
    public String getTitle() {
        return mTitle;
    }
    public boolean isUnachieved() {
        return mIsUnachieved;
    }

    public void setBookmark(long bookmark) { mBookmark = bookmark; }
    public void setDuration(int duration) { mDuration = duration; }
    public void setId(String id) { mId = id; }
    /**
     * Unlike the constructor, this stores the path as given, without appending the playlist name.
     */
    public void setLocalUrl(String localUrl) { mLocalUrl = localUrl; }
    public void setPicture(String picture) { mPicture = picture; }
    public void setTitle(String title) { mTitle = title; }
    public void setUnachieved(boolean unachieved) { mIsUnachieved = unachieved; }
}
