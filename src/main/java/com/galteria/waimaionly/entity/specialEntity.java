/*
 * Mutable bean holding scid, title and photo as strings; each getter returns the value its setter
 * last stored, or null before that.
 */
package com.galteria.waimaionly.entity;

/**
 * A 精选 special on the home screen.
 */
public class specialEntity {
    private String scid;
    private String title;
    private String photo;

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
