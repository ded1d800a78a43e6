/*
 * Carries one order record as text fields plus a list of OrderSonListEtity entries, read and
 * written only through getters and setters. Every field, including ids, amounts, flags and times,
 * is a String, so callers convert values before doing arithmetic or ordering. The class implements
 * Serializable, so Java serialization can write an instance. toString dumps every field.
 */
package com.galteria.waimaionly.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Adding,
 * removing or retyping a field changes that id, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class OrdersListEntity implements Serializable {
    private String order_id;//":"2238010", 订单ID
    /**
     * Compared as text, so tests must call equals on the code string, such as "4".equals(status).
     * The == operator checks identity and can miss an equal value.
     */
    private String status; //":"0", 状态  审核状态 0 未审核 1 已发送 2 等待接单 3拒绝接单 4配送中 5已完成  6取消订单
    private String shop_id;//":"496",                                                商家ID
    private String user_id;//":"1507",                                             用户ID
    private String addr_id;//":"1272",                                               收货地址ID
    /**
     * No method in this class combines it with logistics or the discounts; need_pay is a separate
     * field that is set independently.
     */
    private String total_price;//":"40.5", 总价(未加上配送费，优惠等数据）
    private String logistics;//":"5.5",配送费
    /**
     * Can be null, as the sample shows; toString then prints the text null.
     */
    private String need_pay;//":null, 需支付
    private String num;//":"1", 产品数量
    private String new_money;//":"0", 新单立减
    private String fan_money;//":"0", 返利
    private String settlement_price;//":"35",店铺结算
    /**
     * The setter stores any string and does not enforce the listed 0/1 codes; the same holds for
     * closed below.
     */
    private String is_pay;//":"1", 是否支付 0 未支付 1已支付
    private String isping;
    /**
     * Text form of a time value, so comparing two of these as strings orders them correctly only
     * when they have the same number of digits.
     */
    private String create_time;//":"1490775254", 日期
    private String create_ip;// 创建IP
    private String audit_time;//":"1490775299", 审核时间
    private String closed;//": 0, 用户是否删除 0 正常 1 删除
    private String cooker;
    private String over_time;//完成日期
    /**
     * Kept separately from create_time; setting one does not update the other.
     */
    private String month;//":"2017-03", 月份
    private String delivery_name;
    private String delivery_mobile;
    /**
     * Starts as null, not an empty list, until setList runs, so callers iterating getList need a
     * null check. For serialization to succeed, the runtime list and its elements must also be
     * serializable.
     */
    private List<OrderSonListEtity> list;

    public String getOver_time() {
        return over_time;
    }

    public void setOver_time(String over_time) {
        this.over_time = over_time;
    }

    public String getCooker() {
        return cooker;
    }

    public void setCooker(String cooker) {
        this.cooker = cooker;
    }

    public String getIsping() {
        return isping;
    }

    public void setIsping(String isping) {
        this.isping = isping;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getDelivery_mobile() {
        return delivery_mobile;
    }

    public void setDelivery_mobile(String delivery_mobile) {
        this.delivery_mobile = delivery_mobile;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getLogistics() {
        return logistics;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public String getNeed_pay() {
        return need_pay;
    }

    public void setNeed_pay(String need_pay) {
        this.need_pay = need_pay;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNew_money() {
        return new_money;
    }

    public void setNew_money(String new_money) {
        this.new_money = new_money;
    }

    public String getFan_money() {
        return fan_money;
    }

    public void setFan_money(String fan_money) {
        this.fan_money = fan_money;
    }

    public String getSettlement_price() {
        return settlement_price;
    }

    public void setSettlement_price(String settlement_price) {
        this.settlement_price = settlement_price;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
    }

    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * order's list.
     */
    public List<OrderSonListEtity> getList() {
        return list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setList(List<OrderSonListEtity> list) {
        this.list = list;
    }

    /**
     * Concatenates every field in declaration order. Null fields print as null, and the list is
     * rendered through its own toString, so a long list yields a long string.
     */
    @Override
    public String toString() {
        return "OrdersListEntity{" +
                "order_id='" + order_id + '\'' +
                ", status='" + status + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", addr_id='" + addr_id + '\'' +
                ", total_price='" + total_price + '\'' +
                ", logistics='" + logistics + '\'' +
                ", need_pay='" + need_pay + '\'' +
                ", num='" + num + '\'' +
                ", new_money='" + new_money + '\'' +
                ", fan_money='" + fan_money + '\'' +
                ", settlement_price='" + settlement_price + '\'' +
                ", is_pay='" + is_pay + '\'' +
                ", isping='" + isping + '\'' +
                ", create_time='" + create_time + '\'' +
                ", create_ip='" + create_ip + '\'' +
                ", audit_time='" + audit_time + '\'' +
                ", closed='" + closed + '\'' +
                ", cooker='" + cooker + '\'' +
                ", over_time='" + over_time + '\'' +
                ", month='" + month + '\'' +
                ", delivery_name='" + delivery_name + '\'' +
                ", delivery_mobile='" + delivery_mobile + '\'' +
                ", list=" + list +
                '}';
    }
}
