/*
 * Holds one category record with its child list of XianChengSonEntity. The getters and setters
 * store and return values unchanged, and toString prints each field and the child list in
 * declaration order.
 */
package com.galteria.waimaionly.entity;

import java.util.List;

public class XianChengEntity {
    private String cateid;//": "3", 公司ID
    private String catename;//": "模型",公司名称
    private String catedesc;//null,描述
    private String catelogo;//": "  填入文件名即可  ",  公司logo
    /**
     * Stored as text, so ordering records by it as strings works only while the values have equal
     * digit counts.
     */
    private String catetime;//": "1447461363",注册时间
    /**
     * Kept as a string; parse it before sorting, because "10" sorts before "9" in text order.
     */
    private String cateorder;//": "0",排序
    /**
     * Starts null until setSonEntityList runs. getSonEntityList returns the same list object, so
     * edits made through it change this record.
     */
    private List<XianChengSonEntity> sonEntityList;//分类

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

    public String getCatedesc() {
        return catedesc;
    }

    public void setCatedesc(String catedesc) {
        this.catedesc = catedesc;
    }

    public String getCatelogo() {
        return catelogo;
    }

    public void setCatelogo(String catelogo) {
        this.catelogo = catelogo;
    }

    public String getCatetime() {
        return catetime;
    }

    public void setCatetime(String catetime) {
        this.catetime = catetime;
    }

    public String getCateorder() {
        return cateorder;
    }

    public void setCateorder(String cateorder) {
        this.cateorder = cateorder;
    }

    public List<XianChengSonEntity> getSonEntityList() {
        return sonEntityList;
    }

    public void setSonEntityList(List<XianChengSonEntity> sonEntityList) {
        this.sonEntityList = sonEntityList;
    }

    @Override
    public String toString() {
        return "XianChengEntity{" +
                "cateid='" + cateid + '\'' +
                ", catename='" + catename + '\'' +
                ", catedesc='" + catedesc + '\'' +
                ", catelogo='" + catelogo + '\'' +
                ", catetime='" + catetime + '\'' +
                ", cateorder='" + cateorder + '\'' +
                ", sonEntityList=" + sonEntityList +
                '}';
    }
}
