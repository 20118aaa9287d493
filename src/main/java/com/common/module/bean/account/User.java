/*
 * Holds the user's profile, company and roles. Setters exist only for name, phone, photo, sex,
 * province and city; id, areaName, companyId and roles can only be read. Each role implements
 * IPickerViewData, so a picker can list the user's roles.
 */
package com.common.module.bean.account;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The logged-in user as auth/v1/users/self/info returns it.
 */
public class User {
    private String id;
    private String name;
    private String phone;
    private String photo;
    private String sex;
    private String province;
    private String city;
    private String areaName;
    private String companyId;
    private List<RolesBean> roles;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    /**
     * One role: its code, its name and its platform; the picker shows the name.
     */
    public static class RolesBean implements IPickerViewData {
        private String code;
        private String name;
        private String platform;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPlatform() {
            return platform;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
