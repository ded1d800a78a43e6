/*
 * Static helpers that store and read small pieces of app state in several private
 * SharedPreferences files, one file per concern: user_info, isFirst, city_id, weidian, address,
 * ptype, order_info, cookie and shop_info. Each setter opens its file, puts values through an
 * Editor and commits synchronously. Each getter reads the same file and key back and falls back to
 * a default (empty string, "0", 0 or true) when the key is absent. Setters and getters must agree
 * on both file and key names. For example, setShopInfo stores the new money value under
 * "since_money", and getShopInfo reads it back from that key.
 */
package com.galteria.waimaionly.utils;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.galteria.waimaionly.entity.OrderInfoEntity;
import com.galteria.waimaionly.entity.UserInfo;
import com.galteria.waimaionly.entity.WaiMaiShangJiaEntity;

public class SharedPreferenceUtils {
    private static SharedPreferences sharedPreferences;
    /**
     * 清空用户信息
     * @param context
     */
    public static void cleanUserInfo(Context context){
        // Writes empty strings instead of removing the keys; since the getters default to "", the
        // cleared values read the same as never-set ones, and isLogin then returns false. The
        // "name" key is left as it is.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("token","");
        editor.putString("uid", "");
        editor.putString("account", "");
        editor.putString("paypwd","");
        // commit blocks until the values are written and returns a success flag, which is not
        // checked here.
        editor.commit();
    }
    /**
     * 写入是否首次登入
     * @param isFirst
     * @param context
     */
    public static void setisFirst(boolean isFirst,Context context){
        // Writes the same file and key as setIsFirst, so either method can be used.
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }
    /**
     * 是否首次登入
     * @param context
     * @return
     */
    public static boolean isFirst(Context context){
        // Returns true until a value has been written, so a fresh install counts as a first login;
        // IsFirst reads the same key.
        return context.getSharedPreferences("isFirst", MODE_PRIVATE).getBoolean("isFirst", true);
    }
    /**
     * 写入用户信息
     * @param info
     * @param context
     */
    public static void setUserInfoINfo(UserInfo info,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Under the Android Editor contract, a null value removes the key, which the getters then
        // read back as "".
        editor.putString("token",info.getToken());
        editor.putString("uid", info.getUid());
        editor.putString("account", info.getAccount());
        editor.putString("paypwd", info.getPaypwd());
        editor.commit();
    }
    /**
     * 写入用户信息部分
     * @param name
     * @param context
     */
    public static void setUserInfoINfoName(String name,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only this method writes "name"; setUserInfoINfo does not touch it, so a full user write
        // keeps the earlier name.
        editor.putString("name",name);
        editor.commit();
    }

    /**
     * 取出用户信息
     * @param context
     * @return
     */
    public static UserInfo getUserInfoINfo(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",MODE_PRIVATE);
        // Every field is read with a "" default, so the returned object is never missing fields,
        // only empty ones.
        UserInfo info = new UserInfo();
        info.setUid(sharedPreferences.getString("uid",""));
        info.setToken(sharedPreferences.getString("token",""));
        info.setAccount(sharedPreferences.getString("account",""));
        info.setPaypwd(sharedPreferences.getString("paypwd",""));
        info.setName(sharedPreferences.getString("name",""));
        return info;
    }
    /**
     * 写入支付密码
     * @param context
     * @param pwd
     */
    public static void setUserInfoINfoPwd(Context context,String pwd){
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Changes only "paypwd" in user_info. This is the key that setUserInfoINfo writes and
        // getUserInfoINfoPwd reads.
        editor.putString("paypwd",pwd);
        editor.commit();
    }

    /**
     * 写入城市
     */
    public static void setCity_id(Context context,String city_id){
        SharedPreferences sharedPreferences = context.getSharedPreferences("city_id",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("city_id",city_id);
        editor.commit();
    }
    /**
     * 取出城市
     */
    public static String getCity_id(Context context){
        // Returns "" when no city has been stored.
        return context.getSharedPreferences("city_id",MODE_PRIVATE).getString("city_id","");
    }
    /**
     * 写入微店Id
     */
    public static void setWeiDian_id(Context context,String id){
        // The id is kept under key "id" inside the "weidian" file, not under a key named after the
        // file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("weidian",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id",id);
        editor.commit();
    }
    /**
     * 取出微店Id
     */
    public static String getWeidian_id(Context context){
        // Returns "" when no id has been stored.
        return context.getSharedPreferences("weidian",MODE_PRIVATE).getString("id","");
    }
    /**
     * 取出支付密码
     * @param context
     * @return
     */
    public static String getUserInfoINfoPwd(Context context){
        return context.getSharedPreferences("user_info", MODE_PRIVATE).getString("paypwd", "");
    }
    /**
     * 取出用户id
     * @param context
     * @return
     */
    public static String getUid(Context context){
        return context.getSharedPreferences("user_info", MODE_PRIVATE).getString("uid", "");
    }

    /**
     * 是否登陆
     * @param context
     * @return
     */
    public static boolean isLogin(Context context){
        SharedPreferences pref = context.getSharedPreferences("user_info", MODE_PRIVATE);
        // Logged in only when both uid and token are non-empty; e.g. uid "12" with token "" gives
        // false. The "" defaults mean getString cannot return null here.
        return !pref.getString("uid", "").equals("") && !pref.getString("token", "").equals("");
    }
    /**
     * 写入经纬度
     * @param lng
     * @param lat
     */
    public static void setLngLat(double lng,double lat,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("address",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Doubles are stored as text by string concatenation, e.g. 116.4 becomes "116.4"; callers
        // must parse them back.
        editor.putString("lat",""+lat);
        editor.putString("lng",""+lng);
        editor.commit();
    }
    /**
     * 取出经纬度
     */
    public static String[] getLngLat(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("address",MODE_PRIVATE);
        // Index 0 is latitude and index 1 is longitude, the reverse of setLngLat's parameter
        // order. Either entry is "" if nothing was stored.
        String[] strings = {sharedPreferences.getString("lat",""),sharedPreferences.getString("lng","")};
        return strings;
    }
    /**
     * 写入Ptype
     * @param ptype
     */
    public static void setptypet(String ptype,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("ptype",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The concatenation turns a null ptype into the text "null" rather than removing the key.
        editor.putString("ptype",""+ptype);
        editor.commit();
    }
    /**
     * 取出Ptype
     */
    public static String getPtype(Context context){
        // Returns "" when no type has been stored.
        return context.getSharedPreferences("ptype",MODE_PRIVATE).getString("ptype","");
    }


    /**
     * 写入订单信息
     * @param order_id
     * @param price
     * @param youfei
     */
    public static void setOrderInfo(String order_id,String price,Integer youfei,Integer statue,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("order_id", order_id);
        editor.putString("price", price);
        // putInt takes a primitive int, so a null youfei or statue throws a NullPointerException
        // on unboxing before anything is committed.
        editor.putInt("youfei", youfei);
        editor.putInt("statue", statue);
        editor.commit();
    }

    /**
     * 获取订单信息
     * @param context
     * @return
     */
    public static OrderInfoEntity getOrderInfo(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("order_info",MODE_PRIVATE);
        OrderInfoEntity entity = new OrderInfoEntity();
        entity.setOrder_id(sharedPreferences.getString("order_id", ""));
        // Price defaults to "0", not "", so a missing order still yields a numeric string;
        // order_id still defaults to "".
        entity.setPrice(sharedPreferences.getString("price", "0"));
        // youfei and statue default to 0 when no order has been stored.
        entity.setYoufei(sharedPreferences.getInt("youfei", 0));
        entity.setStatue(sharedPreferences.getInt("statue", 0));
        return entity;
    }

    /**
     * 写入cookie
     * @param cookie
     * @param context
     */
    public static void setCookie(String cookie,Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("cookie",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Replaces any previously stored cookie with the given value.
        editor.putString("cookie", cookie);
        editor.commit();
    }
    /**
     * 取出cookie
     */
    public static String getCookie(Context context){
        // Returns "" when no cookie has been stored.
        return context.getSharedPreferences("cookie", MODE_PRIVATE).getString("cookie", "");
    }

    /**
     * 写入是否首次登陆
     * @param isFirst
     * @param context
     */
    public static void setIsFirst(boolean isFirst,Context context){
        // Same file and key as setisFirst; the two methods are interchangeable.
        SharedPreferences sharedPreferences = context.getSharedPreferences("isFirst",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isFirst", isFirst);
        editor.commit();
    }
    /**
     * 是否首次登陆
     * @param context
     * @return
     */
    public static boolean IsFirst(Context context){
        // Same read as isFirst, defaulting to true until a value is written.
        return context.getSharedPreferences("isFirst", MODE_PRIVATE).getBoolean("isFirst", true);
    }
    /**
     * 写入商家信息
     * @param context
     */
    public static void setShopInfo(Context context, WaiMaiShangJiaEntity entity){
        SharedPreferences sharedPreferences = context.getSharedPreferences("shop_info",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("shop_name", entity.getShop_name());
        editor.putInt("full_money", entity.getFull_money());
        // The new money value is stored under "since_money". getShopInfo reads that key, so both
        // places must change together.
        editor.putInt("since_money", entity.getNew_money());
        editor.commit();
    }
    /**
     * 取出商家信息
     */
    public static WaiMaiShangJiaEntity getShopInfo(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("shop_info",MODE_PRIVATE);
        WaiMaiShangJiaEntity entity = new WaiMaiShangJiaEntity();
        // Only shop name, full money and new money are kept; every other field of the returned
        // entity is left as the no-argument constructor set it.
        entity.setShop_name(sharedPreferences.getString("shop_name", ""));
        entity.setFull_money(sharedPreferences.getInt("full_money",0));
        // Each money value defaults to 0 when no shop has been stored.
        entity.setNew_money(sharedPreferences.getInt("since_money",0));
        return entity;
    }


}
