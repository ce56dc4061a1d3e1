package com.lanredor.academy.fork.bean.styleText;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A colour theme of the slogan (style text) templates: its name for the drawing engine and its
 * "#RRGGBB" colours.
 */
public class ThemeBean implements Parcelable, Cloneable {
    public String name;
    public ColorsBean colors;

    public ThemeBean() {
    }

    /**
     * Deep copy: the clone gets its own colors, so changing them leaves this theme as it is.
     */
    @Override
    public Object clone() {
        // super.clone cannot throw here because this class implements Cloneable, so the catch
        // never leaves null in practice.
        ThemeBean themeBean = null;
        try {
            themeBean = (ThemeBean) super.clone();
            if (colors != null) {
                themeBean.colors = (ColorsBean) colors.clone();
            }
        } catch (CloneNotSupportedException e) {
        }
        return themeBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeParcelable also records the class, so the reader needs a loader that finds
        // ColorsBean. A null colors reads back as null.
        dest.writeParcelable(this.colors, flags);
    }

    /**
     * Reads name, then colors, in the order writeToParcel writes them. Change both together.
     */
    protected ThemeBean(Parcel in) {
        this.name = in.readString();
        this.colors = in.readParcelable(ColorsBean.class.getClassLoader());
    }

    public static final Creator<ThemeBean> CREATOR = new Creator<ThemeBean>() {
        @Override
        public ThemeBean createFromParcel(Parcel source) {
            return new ThemeBean(source);
        }

        @Override
        public ThemeBean[] newArray(int size) {
            return new ThemeBean[size];
        }
    };

    public static class ColorsBean implements Parcelable, Cloneable {
        public String primaryColor;
        public String secondaryColor;
        public String shadowColor;
        public String highlightColor;

        public ColorsBean() {
        }

        /**
         * A shallow copy is enough: all four fields are immutable Strings.
         */
        @Override
        public Object clone() {
            Object obj = null;
            try {
                obj = super.clone();
            } catch (CloneNotSupportedException e) {
            }
            return obj;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcel constructor below reads these four strings back in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.primaryColor);
            dest.writeString(this.secondaryColor);
            dest.writeString(this.shadowColor);
            dest.writeString(this.highlightColor);
        }

        protected ColorsBean(Parcel in) {
            this.primaryColor = in.readString();
            this.secondaryColor = in.readString();
            this.shadowColor = in.readString();
            this.highlightColor = in.readString();
        }

        public static final Creator<ColorsBean> CREATOR = new Creator<ColorsBean>() {
            @Override
            public ColorsBean createFromParcel(Parcel source) {
                return new ColorsBean(source);
            }

            @Override
            public ColorsBean[] newArray(int size) {
                return new ColorsBean[size];
            }
        };
    }
}
