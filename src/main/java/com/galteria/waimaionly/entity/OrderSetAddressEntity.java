/*
 * A plain holder for one address, with getters and setters only. Every field is a String, the ids
 * and the default flag included.
 */
package com.galteria.waimaionly.entity;

/**
 * One delivery address of the user; is_default is "1" or "0".
 */
public class OrderSetAddressEntity {
    /**
     * Kept as text like the other ids, so comparisons must use equals rather than ==.
     */
    private String addr_id;
    private String name;
    private String mobile;
    private String addr;
    /**
     * The city and area ids are strings; parse them before using them as numbers.
     */
    private String city_id;
    private String area_id;
    /**
     * A flag held as text, so callers test it with "1".equals(...) rather than as a boolean.
     */
    private String is_default;

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
