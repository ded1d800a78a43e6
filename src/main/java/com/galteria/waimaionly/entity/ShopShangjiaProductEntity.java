/*
 * Describes one dish of a shop. All fields are strings except cart_num, an int that defaults to 0,
 * so a dish not yet in the cart reads as zero.
 */
package com.galteria.waimaionly.entity;

/**
 * A shop's dish; cart_num is how many of it the cart holds.
 */
public class ShopShangjiaProductEntity {
    private String product_id;
    private String product_name;
    private String photo;
    /**
     * Text, shown after a ￥ sign in the cart.
     */
    private String price;
    /**
     * Kept as text, so it needs parsing before any arithmetic.
     */
    private String sold_num;
    /**
     * The count WaiMaiCartAdapter shows for the row; the adapter only reads it and never changes
     * it.
     */
    private int cart_num;
    private String desc;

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

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
