/*
 * Holds one video record tied to a shop by shopid, with videourl, a description and vpic. All
 * values are stored as strings through getters and setters and printed by toString.
 */
package com.galteria.waimaionly.entity;

public class ZhiBoEntity {
    private String svId;//": "1", 视频ID
    /**
     * Named shopid here but shop_id in WaiMaiShangJiaEntity. Matching a video to a shop compares
     * these two string values with equals.
     */
    private String shopid;//": "39", 商家ID
    private String videourl;//": " 填入文件名即可 "
    private String videodesc;//": "",视频介绍
    private String vpic;

    public String getVpic() {
        return vpic;
    }

    public void setVpic(String vpic) {
        this.vpic = vpic;
    }

    public String getSvId() {
        return svId;
    }

    public void setSvId(String svId) {
        this.svId = svId;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getVideodesc() {
        return videodesc;
    }

    public void setVideodesc(String videodesc) {
        this.videodesc = videodesc;
    }

    @Override
    public String toString() {
        return "ZhiBoEntity{" +
                "svId='" + svId + '\'' +
                ", shopid='" + shopid + '\'' +
                ", videourl='" + videourl + '\'' +
                ", videodesc='" + videodesc + '\'' +
                ", vpic='" + vpic + '\'' +
                '}';
    }
}
