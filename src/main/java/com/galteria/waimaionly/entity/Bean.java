/*
 * Holds display text, a path and an id in public mutable fields, with no methods.
 */
package com.galteria.waimaionly.entity;

public class Bean {
    public String text;// 显示的文本，如“西2门”，“200米”

    public String  path;//"/gardenPark/facility_detail/57","/gardenPark/entrance/25"

    public String id; //"3"
}
