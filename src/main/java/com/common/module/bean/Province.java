package com.common.module.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province or a city: its code, its name and the code of the province it belongs to (0 for a
 * province). The picker shows the name; a province holds its cities.
 */
public class Province implements IPickerViewData {
    private int cityCode;
    private String cityName;
    private int belongto;
    private List<Province> cityList;

    public int getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getBelongto() {
        return belongto;
    }

    public List<Province> getCityList() {
        return cityList;
    }

    public void setCityList(List<Province> cityList) {
        this.cityList = cityList;
    }

    @Override
    public String getPickerViewText() {
        return cityName;
    }
}
