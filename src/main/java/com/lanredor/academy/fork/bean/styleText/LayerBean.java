/*
 * Holds one styled-text layer as seven nullable strings: colors, offsets and stroke width. They
 * are filled by field name and passed between components as a Parcel. writeToParcel and the
 * protected Parcel constructor must stay in step, and CREATOR sends unparceling through that
 * constructor.
 */
package com.lanredor.academy.fork.bean.styleText;

import android.os.Parcel;
import android.os.Parcelable;

public class LayerBean implements Parcelable,Cloneable{
    public String strokeColor;// 线段的颜色
    public String offsetX;// 横坐标方向偏移量
    public String offsetY;// 纵坐标方向偏移量
    public String strokeWidth;// 线段的宽度
    public String fillColor;
    public String primaryColor;
    public String secondaryColor;


    public LayerBean() {
    }


    @Override
    public Object clone() {
        // Object.clone copies the field references, and every field is an immutable String, so the
        // copy's fields can be reassigned without touching the original; the catch is not reached
        // because the class implements Cloneable.
        Object obj = null;
        try{  obj=super.clone();  }
        catch(CloneNotSupportedException e)
        {}
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is fillColor, offsetX, offsetY, strokeColor, strokeWidth, then the two
        // colors; it is not the declaration order, and the constructor reads the same order.
        dest.writeString(this.fillColor);
        dest.writeString(this.offsetX);
        dest.writeString(this.offsetY);
        dest.writeString(this.strokeColor);
        dest.writeString(this.strokeWidth);
        dest.writeString(this.primaryColor);
        dest.writeString(this.secondaryColor);
    }

    protected LayerBean(Parcel in) {
        this.fillColor = in.readString();
        this.offsetX = in.readString();
        this.offsetY = in.readString();
        this.strokeColor = in.readString();
        this.strokeWidth = in.readString();
        this.primaryColor = in.readString();
        this.secondaryColor = in.readString();
    }

    public static final Creator<LayerBean> CREATOR = new Creator<LayerBean>() {
        @Override
        public LayerBean createFromParcel(Parcel source) {
            return new LayerBean(source);
        }

        @Override
        public LayerBean[] newArray(int size) {
            return new LayerBean[size];
        }
    };
}
