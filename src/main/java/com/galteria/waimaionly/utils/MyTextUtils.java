/*
 * Text helpers that return a string's trimmed length, or a number string divided by 100 and
 * rounded half-up to three decimals.
 */
package com.galteria.waimaionly.utils;

import java.math.BigDecimal;

public class MyTextUtils {
    public static Integer getSize(String string){
        return string.trim().length();
    }
    public static String getS(String f){
        float value = Float.parseFloat(f)/100;
        float round = new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        return round+"";
    }

}
