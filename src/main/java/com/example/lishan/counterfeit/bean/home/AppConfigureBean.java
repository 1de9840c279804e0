/*
 * App-wide settings from the configure reply: the share icon, title and text, plus period and
 * deposit_dissent, all kept as strings.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 全局配置
 */
public class AppConfigureBean {
    private String share_icon;
    private String share_title;
    private String share_content;
    /**
     * Kept as text, so any arithmetic with it needs a parse first.
     */
    private String period;
    private String deposit_dissent;

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getPeriod() {
        return period;
    }

    public String getDeposit_dissent() {
        return deposit_dissent;
    }
}
