package com.galteria.waimaionly.utils;

import java.math.BigDecimal;

public class MyTextUtils {
    public static Integer getSize(String string){
        int size = string.trim().length();
        return size;
    }
    public static String getS(String f){
        // Divides by 100, then rounds half-up to three places; "250" gives "2.5".
        float billion = Float.parseFloat(f)/100;
        float round = new BigDecimal(billion).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return round+"";
    }

}
