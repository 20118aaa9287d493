/*
 * Wraps a list of RegionalManagers so the whole list can be stored and passed as a single
 * Parcelable. writeToParcel hands the list to writeTypedList, which calls each element's
 * writeToParcel. The Parcel constructor rebuilds the list with createTypedArrayList and
 * RegionalManagers.CREATOR. A null list is written as a null marker and read back as null, not as
 * an empty list.
 */
package com.common.module.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The regional managers as kept under the MMKV key "regional_managers".
 */
public class RegionalManagersBean implements Parcelable {
    private List<RegionalManagers> datas;

    /**
     * Keeps the given list by reference, so later changes to that list show through getDatas.
     */
    public RegionalManagersBean(List<RegionalManagers> datas) {
        this.datas = datas;
    }

    public List<RegionalManagers> getDatas() {
        return datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(datas);
    }

    protected RegionalManagersBean(Parcel in) {
        datas = in.createTypedArrayList(RegionalManagers.CREATOR);
    }

    public static final Creator<RegionalManagersBean> CREATOR = new Creator<RegionalManagersBean>() {
        @Override
        public RegionalManagersBean createFromParcel(Parcel source) {
            return new RegionalManagersBean(source);
        }

        @Override
        public RegionalManagersBean[] newArray(int size) {
            return new RegionalManagersBean[size];
        }
    };
}
