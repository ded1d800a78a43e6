/*
 * Describes one shop: its identity, its open and payment flags, discount settings, delivery fee,
 * sales counts and display fields. Each field has a getter and a setter, and a toString prints
 * them all. Most fields are String, but full_money, new_money and logistics are boxed Integer.
 * Those three may be null, and unboxing a null one into an int throws NullPointerException.
 */
package com.galteria.waimaionly.entity;

public class WaiMaiShangJiaEntity {
    private String shop_id; //": "4", 商家ID
    private String shop_name;// 商家标签名
    private String city_id;//": "0", 城市ID
    private String is_open;//": "1", 是否营业中 1 营业中
    private String is_pay;//": "0", 是否可支付 1 可以
    private String is_fan;//": "0",  订单返利  1有返利
    /**
     * This is a String, while full_money and new_money below are Integer. Combining these amounts
     * therefore needs a parse on one side and an intValue call on the other.
     */
    private String fan_money;//": "0.00", 返多少
    private String is_new;//": "0", 新单立减 1有新单立减
    /**
     * Integer stores whole numbers only, so any fractional part must be dropped or rounded before
     * setFull_money is called. A null value means unset; the same holds for new_money and
     * logistics below.
     */
    private Integer full_money;//": 0.00, 满多少
    private Integer new_money;//": 0.00, 减多少
    /**
     * OrdersListEntity keeps its logistics as a String, so copying this value into an order needs
     * String.valueOf or toString. String.valueOf on a null Integer gives the text "null".
     */
    private Integer logistics;//": "5.00",配送费
    /**
     * This is a String, unlike the Integer amounts above, so comparing a cart total against it
     * needs parsing first.
     */
    private String since_money;//": "30.00", 起送价格
    /**
     * Counts are strings too. sold_num and month_num are independent, and nothing here keeps
     * month_num at or below sold_num.
     */
    private String sold_num;//": "3", 总销售量
    private String month_num;//": "0", 月销量
    private String intro;// 商家标语
    /**
     * Sort key kept as text. Sorting by the raw string puts "10" before "2", so parse it before
     * comparing.
     */
    private String orderby;//": "2", 排序
    private String distribution;//": "0自主配送 1第三方配送",
    private String audit;//": "1", 审核状态 0 未审核 1 已审核 2 已拒绝',
    private String photo;// 商家图片
    private String rate;//": null, 暂不用
    private String score;
    private String cate;//": "蛋糕", 分类
    private String d;//星级

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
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

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_fan() {
        return is_fan;
    }

    public void setIs_fan(String is_fan) {
        this.is_fan = is_fan;
    }

    public String getFan_money() {
        return fan_money;
    }

    public void setFan_money(String fan_money) {
        this.fan_money = fan_money;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public Integer getFull_money() {
        return full_money;
    }

    public void setFull_money(Integer full_money) {
        this.full_money = full_money;
    }

    public Integer getNew_money() {
        return new_money;
    }

    public void setNew_money(Integer new_money) {
        this.new_money = new_money;
    }

    /**
     * Returns null until setLogistics is called, because the field has no default.
     */
    public Integer getLogistics() {
        return logistics;
    }

    public void setLogistics(Integer logistics) {
        this.logistics = logistics;
    }

    public String getSince_money() {
        return since_money;
    }

    public void setSince_money(String since_money) {
        this.since_money = since_money;
    }

    public String getSold_num() {
        return sold_num;
    }

    public void setSold_num(String sold_num) {
        this.sold_num = sold_num;
    }

    public String getMonth_num() {
        return month_num;
    }

    public void setMonth_num(String month_num) {
        this.month_num = month_num;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    /**
     * Prints the fields in declaration order, except that cate is moved up to follow is_new.
     * Integer fields appear without quotes, and nulls appear as null.
     */
    @Override
    public String toString() {
        return "WaiMaiShangJiaEntity{" +
                "shop_id='" + shop_id + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", city_id='" + city_id + '\'' +
                ", is_open='" + is_open + '\'' +
                ", is_pay='" + is_pay + '\'' +
                ", is_fan='" + is_fan + '\'' +
                ", fan_money='" + fan_money + '\'' +
                ", is_new='" + is_new + '\'' +
                ", cate='" + cate + '\'' +
                ", full_money=" + full_money +
                ", new_money=" + new_money +
                ", logistics=" + logistics +
                ", since_money='" + since_money + '\'' +
                ", sold_num='" + sold_num + '\'' +
                ", month_num='" + month_num + '\'' +
                ", intro='" + intro + '\'' +
                ", orderby='" + orderby + '\'' +
                ", distribution='" + distribution + '\'' +
                ", audit='" + audit + '\'' +
                ", photo='" + photo + '\'' +
                ", rate='" + rate + '\'' +
                ", score='" + score + '\'' +
                ", d='" + d + '\'' +
                '}';
    }
}
