/*
 * Mutable bean for one comment: eight string fields and one list of strings, each with a getter
 * and setter that store and return the value unchanged. score and show_date are strings, so any
 * comparison, sorting or arithmetic on them has to parse them first.
 */
package com.galteria.waimaionly.entity;

import java.util.List;

/**
 * One comment on a shop; pic holds the picture file names.
 */
public class WaiMaiCommentsEntity {
    private String shop_id;
    private String contents;
    private String face;
    private String nickname;
    private String order_id;
    /**
     * An unset reply reads back as null, not as an empty string.
     */
    private String reply;
    private String score;
    private String show_date;
    /**
     * setPic keeps the given list reference and getPic returns that same reference, so a change
     * made through either side shows in the other; it is null until set.
     */
    private List<String> pic;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getShow_date() {
        return show_date;
    }

    public void setShow_date(String show_date) {
        this.show_date = show_date;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }
}
