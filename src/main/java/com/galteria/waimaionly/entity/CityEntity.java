/*
 * Pairs a head string with a list of SonCityEntity items. The setters keep the references they are
 * given, and the getters return them unchanged. toString prints the list through the list's own
 * toString.
 */
package com.galteria.waimaionly.entity;

import java.util.List;

public class CityEntity {
    private String head;
    private List<SonCityEntity> list;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public List<SonCityEntity> getList() {
        return list;
    }

    public void setList(List<SonCityEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "CityEntity{" +
                "head='" + head + '\'' +
                ", list=" + list +
                '}';
    }
}
