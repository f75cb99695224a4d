/*
 * Pairs a major category name with its list of minor names and is Parcelable. writeToParcel writes
 * major then mins, and the Parcel constructor, called by CREATOR, reads them back in that same
 * order.
 */
package com.belranex.videobook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 书籍子类 主类
 */

public class BookSubSortBean implements Parcelable {


    public static final Creator<BookSubSortBean> CREATOR = new Creator<BookSubSortBean>() {
        @Override
        public BookSubSortBean createFromParcel(Parcel in) {
            return new BookSubSortBean(in);
        }

        @Override
        public BookSubSortBean[] newArray(int size) {
            return new BookSubSortBean[size];
        }
    };
    private String major;
    private List<String> mins;

    /**
     * Reads must mirror writeToParcel exactly; swapping or adding a field on one side only would
     * misread every value that follows.
     */
    public BookSubSortBean(Parcel in) {
        major = in.readString();
        mins = in.createStringArrayList();
    }

    public String getMajor() {
        return major;
    }

    public List<String> getMins() {
        return mins;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMins(List<String> mins) {
        this.mins = mins;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(major);
        dest.writeStringList(mins);
    }
}
