/*
 * Mutable bean holding a city id and name as strings; the accessors keep the underscore, so the
 * bean property is named city_id.
 */
package com.galteria.waimaionly.entity;

/**
 * One city under an initial letter.
 */
public class SonCityEntity {
    private String city_id;
    private String name;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
