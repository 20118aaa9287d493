package com.common.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a server dictionary (run, fault or online status, area, order type): its code, its
 * name, and whether it is the chosen one in a filter.
 */
public class TypeItem implements Parcelable {
    private String code;
    private String name;
    private boolean select;

    public TypeItem(String code, String name, boolean select) {
        this.code = code;
        this.name = name;
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
    }

    protected TypeItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<TypeItem> CREATOR = new Creator<TypeItem>() {
        @Override
        public TypeItem createFromParcel(Parcel source) {
            return new TypeItem(source);
        }

        @Override
        public TypeItem[] newArray(int size) {
            return new TypeItem[size];
        }
    };
}
