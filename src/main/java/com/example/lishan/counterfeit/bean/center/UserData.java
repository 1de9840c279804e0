/*
 * Holds the signed-in user's fields. GlobalUser parses them from JSON and stores that JSON for
 * later restores.
 */
package com.example.lishan.counterfeit.bean.center;

/**
 * 登录用户
 */
public class UserData {
    private String user_id;
    private String token;
    private String telno;
    private String nickname;
    private String headimgurl;
    /**
     * An int flag from the server that reads 0 when the field is missing.
     */
    private int is_complete_register;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getTelno() {
        return telno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getIs_complete_register() {
        return is_complete_register;
    }
}
