/*
 * Mutable bean of five strings with no logic: each getter returns whatever its setter last stored,
 * and every field reads back as null until it is set.
 */
package com.galteria.waimaionly.entity;

/**
 * Stored login of the user: ids from user_token, account and pay password hash from user_info.
 */
public class UserInfo {
    private String uid;
    private String token;
    private String account;
    /**
     * Kept exactly as passed to setPaypwd; this class neither hashes nor compares it.
     */
    private String paypwd;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
