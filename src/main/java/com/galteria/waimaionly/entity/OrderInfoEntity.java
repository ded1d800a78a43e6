/*
 * Holds an order's id and price as text, and youfei and statue as boxed Integers that stay null
 * until they are set.
 */
package com.galteria.waimaionly.entity;

/**
 * The order waiting for payment, as stored in the order_info preferences.
 */
public class OrderInfoEntity {
    private String order_id;
    private String price;
    /**
     * Integer rather than int, so a missing value reads back as null; unboxing that null into an
     * int throws NullPointerException.
     */
    private Integer youfei;
    /**
     * Also boxed, so an unset status is null rather than 0.
     */
    private Integer statue;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getYoufei() {
        return youfei;
    }

    public void setYoufei(Integer youfei) {
        this.youfei = youfei;
    }

    public Integer getStatue() {
        return statue;
    }

    public void setStatue(Integer statue) {
        this.statue = statue;
    }
}
