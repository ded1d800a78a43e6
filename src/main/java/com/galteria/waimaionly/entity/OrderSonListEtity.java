/*
 * A product line of an order with every field as text. WaiMaiOrderSonListAdapter shows num and
 * price as stored. No serialVersionUID is declared, so the JVM derives one from the class shape,
 * and changing the fields changes it.
 */
package com.galteria.waimaionly.entity;

import java.io.Serializable;

/**
 * One product line of an order; Serializable because it rides in OrdersListEntity.
 */
public class OrderSonListEtity implements Serializable {
    private String product_id;
    private String product_name;
    /**
     * Text, not a number, so any arithmetic needs parsing first.
     */
    private String price;
    /**
     * A count held as text and shown after an x.
     */
    private String num;
    private String photo;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
