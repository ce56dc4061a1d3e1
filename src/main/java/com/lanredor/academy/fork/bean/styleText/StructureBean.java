/*
 * A named structure owns a list of LayerBean layers. It is parcelled as the typed layer list
 * followed by the name, and clone copies each layer rather than sharing the list.
 */
package com.lanredor.academy.fork.bean.styleText;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StructureBean implements Parcelable,Cloneable {
    public String name;//":  "平面结构_正向下_复杂_02"
    public List<LayerBean> layers;


    public StructureBean() {
    }


    @Override
    public Object clone() {
        // The copy always gets a fresh ArrayList, so a null layers on the original comes back as
        // an empty list. Each layer is cloned, so editing a copied layer leaves the original
        // alone.
        StructureBean structureBean= null;
        try{
            structureBean= (StructureBean)super.clone();  //浅复制
            structureBean.layers= new ArrayList<>();  //深度克隆
            if (layers!= null){
                for (LayerBean layerBean : layers) {
                    structureBean.layers.add((LayerBean) layerBean.clone());  //添加数据同时进行克隆
                }
            }
        }
        catch(CloneNotSupportedException e)
        {}
        return structureBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list as a -1 count, which createTypedArrayList reads back
        // as null; layers must be read before name.
        dest.writeTypedList(this.layers);
        dest.writeString(this.name);
    }

    protected StructureBean(Parcel in) {
        this.layers = in.createTypedArrayList(LayerBean.CREATOR);
        this.name = in.readString();
    }

    public static final Creator<StructureBean> CREATOR = new Creator<StructureBean>() {
        @Override
        public StructureBean createFromParcel(Parcel source) {
            return new StructureBean(source);
        }

        @Override
        public StructureBean[] newArray(int size) {
            return new StructureBean[size];
        }
    };
}
