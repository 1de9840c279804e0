/*
 * One advert: getAdv_type chooses video or picture, and adv_pic holds the media path.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 广告: adv_type 1 视频, 其它 图片
 */
public class AdvsBean {
    private String adv_id;
    private int adv_type;
    private String adv_pic;

    public String getAdv_id() {
        return adv_id;
    }

    public int getAdv_type() {
        return adv_type;
    }

    public String getAdv_pic() {
        return adv_pic;
    }
}
