/*
 * Describes one chapter of a book, with id, display order, an order value, vip value, title,
 * update time, voice url and word count, plus a reading flag. It is Parcelable: writeToParcel
 * writes the eight data fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. The reading flag is not written, so a chapter
 * rebuilt from a Parcel always has reading false.
 */
package com.belranex.videobook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书籍章节
 */

public class ChapterBean implements Parcelable {
    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };
    private String chapterid;
    private String displayorder;
    /**
     * The only int field, so it uses readInt and writeInt while the rest use string calls; its
     * position in both sequences must match.
     */
    private int isorder;
    private String isvip;
    private String title;
    private String updateTime;
    private String voiceurl;
    private String wordnum;
    private boolean reading = false;

    /**
     * Order here is chapterid, displayorder, isorder, isvip, title, updateTime, voiceurl, wordnum;
     * it must match writeToParcel field for field.
     */
    public ChapterBean(Parcel in) {
        chapterid = in.readString();
        displayorder = in.readString();
        isorder = in.readInt();
        isvip = in.readString();
        title = in.readString();
        updateTime = in.readString();
        voiceurl = in.readString();
        wordnum = in.readString();
    }

    public String getChapterid() {
        return chapterid;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public int getIsorder() {
        return isorder;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public String getWordnum() {
        return wordnum;
    }

    public boolean isReading() {
        return reading;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public void setIsorder(int isorder) {
        this.isorder = isorder;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public void setReading(boolean reading) {
        this.reading = reading;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }

    public void setWordnum(String wordnum) {
        this.wordnum = wordnum;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Adding a field means appending it here and reading it at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterid);
        dest.writeString(displayorder);
        dest.writeInt(isorder);
        dest.writeString(isvip);
        dest.writeString(title);
        dest.writeString(updateTime);
        dest.writeString(voiceurl);
        dest.writeString(wordnum);
    }


}
