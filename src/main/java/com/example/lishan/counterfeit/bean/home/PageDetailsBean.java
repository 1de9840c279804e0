/*
 * Holds one page's details string, which is null when absent.
 */
package com.example.lishan.counterfeit.bean.home;

/**
 * 单页内容 (html)
 */
public class PageDetailsBean {
    private String details;

    public String getDetails() {
        return details;
    }
}
