/*
 * Mutable bean pairing a sub category id with its display name, both strings; the property names
 * are exactly cateid and catename.
 */
package com.galteria.waimaionly.entity;

/**
 * A sub entry of an XianChengEntity category.
 */
public class XianChengSonEntity {
    private String cateid;
    private String catename;

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }
}
