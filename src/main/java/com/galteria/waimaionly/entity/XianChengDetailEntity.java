/*
 * Mutable bean that joins one dish (id, name, desc, price, photo) with the id and name of the shop
 * that sells it, all stored as strings behind plain getters and setters.
 */
package com.galteria.waimaionly.entity;

/**
 * A dish of a special (精选) with the shop that sells it.
 */
public class XianChengDetailEntity {
    private String product_id;
    private String product_name;
    private String desc;
    /**
     * price is a string, so totals or comparisons need parsing first; a non-numeric value only
     * fails at that point.
     */
    private String price;
    /**
     * Holds whatever string was set; this class builds no address from it.
     */
    private String photo;
    private String shop_id;
    private String shop_name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
