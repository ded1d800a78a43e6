package com.galteria.waimaionly.entity;

/**
 * One way to pay: code sent to the server, shown name and logo file.
 */
public class ZhifuEntity {
    private String code;
    private String name;
    private String mobile_logo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_logo() {
        return mobile_logo;
    }

    public void setMobile_logo(String mobile_logo) {
        this.mobile_logo = mobile_logo;
    }
}
