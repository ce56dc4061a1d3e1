/*
 * Describes a trend inside a feed entry: a sticker count, a time, a tag and a list of StickerData.
 * The values are set through the four-argument constructor or by CREATOR and exposed through
 * getters. They are parcelled as int, long, string and list, and read back in that order.
 */
package com.lanredor.academy.fork.bean.dynamic;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanredor.academy.fork.core.StickerData;

import java.util.ArrayList;
import java.util.List;

public class DynamicTrendBean implements Parcelable {

    public int trendsStickerNum;
    public long time;
    public String tag;
    public List<StickerData> stickerDataList;

    public DynamicTrendBean() {

    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getStickerDataList.
     */
    public DynamicTrendBean(int trendsStickerNum, long time, String tag, List<StickerData> stickerDataList) {
        this.trendsStickerNum = trendsStickerNum;
        this.time = time;
        this.tag = tag;
        this.stickerDataList = stickerDataList;
    }

    public int getTrendsStickerNum() {
        return trendsStickerNum;
    }

    public long getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }


    public List<StickerData> getStickerDataList() {
        return stickerDataList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(trendsStickerNum);
        dest.writeLong(time);
        dest.writeString(tag);
        // writeList sends each StickerData element through Parcel's generic value writer, so
        // elements must be of a type Parcel can write.
        dest.writeList(stickerDataList);
    }

    public static final Creator<DynamicTrendBean> CREATOR = new Creator<DynamicTrendBean>() {
        @Override
        public DynamicTrendBean[] newArray(int size) {
            return new DynamicTrendBean[size];
        }

        @Override
        public DynamicTrendBean createFromParcel(Parcel source) {
            DynamicTrendBean trendBean = new DynamicTrendBean();
            trendBean.trendsStickerNum = source.readInt();
            trendBean.time = source.readLong();
            trendBean.tag = source.readString();
            // readList fills this fresh list, so stickerDataList is non-null after unparcelling,
            // and the loader resolves each element's class.
            trendBean.stickerDataList = new ArrayList<>();
            source.readList(trendBean.stickerDataList, DynamicTrendBean.class.getClassLoader());
            return trendBean;
        }
    };
}
