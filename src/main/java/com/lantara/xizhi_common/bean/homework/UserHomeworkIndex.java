/*
 * Carries homework progress as a current index and a count of done questions. It passes through an
 * Android Parcel by writing and reading the two ints in a fixed order.
 */
package com.lantara.xizhi_common.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

public class UserHomeworkIndex implements Parcelable {

    public UserHomeworkIndex(int index, int done) {
        this.index = index;
        this.done = done;
    }

    /**
     * Reads index then done, the same order writeToParcel writes them. Swapping either side would
     * swap the two values.
     */
    protected UserHomeworkIndex(Parcel in) {
        index = in.readInt();
        done = in.readInt();
    }

    public static final Creator<UserHomeworkIndex> CREATOR = new Creator<UserHomeworkIndex>() {
        @Override
        public UserHomeworkIndex createFromParcel(Parcel in) {
            return new UserHomeworkIndex(in);
        }

        @Override
        public UserHomeworkIndex[] newArray(int size) {
            return new UserHomeworkIndex[size];
        }
    };

    private int index;// 作业索引
    private int done;// 已完成的题目数量

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(index);
        parcel.writeInt(done);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }
}
