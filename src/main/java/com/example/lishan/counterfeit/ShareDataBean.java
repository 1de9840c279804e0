/*
 * Wraps the share-configuration reply's data field; getData returns null until a JSON parser fills
 * it.
 */
package com.example.lishan.counterfeit;

import com.example.lishan.counterfeit.bean.home.AppConfigureBean;

/**
 * 分享配置的整个回复 (Overall/getAppConfigure)
 */
public class ShareDataBean {
    private AppConfigureBean data;

    public AppConfigureBean getData() {
        return data;
    }
}
