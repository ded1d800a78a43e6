/*
 * Mutable bean of five strings with no logic. Nothing here checks that type_id or link_url agrees
 * with type_dec, so the reader has to choose which field applies.
 */
package com.galteria.waimaionly.entity;

/**
 * A home screen ad; type_dec tells where a tap leads, type_id or link_url the target.
 */
public class adsEntity {
    private String photo;
    private String title;
    private String type_dec;
    /**
     * type_id and link_url are both kept even when only one applies, and either may be null.
     */
    private String type_id;
    private String link_url;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_dec() {
        return type_dec;
    }

    public void setType_dec(String type_dec) {
        this.type_dec = type_dec;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
