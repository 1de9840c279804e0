/*
 * Envelope around each API reply: callers read code and des, then data typed as T, such as
 * ResultBean<UserData>.
 */
package com.example.lishan.counterfeit.bean;

/**
 * 接口返回的外层: {"code": int, "des": String, "data": T}
 */
public class ResultBean<T> {
    /**
     * 0 when the reply has no code key.
     */
    private int code;
    private String des;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
