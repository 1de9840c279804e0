/*
 * A chosen place made of longitude, latitude and a snippet of text. It is Serializable so it can
 * travel in an Intent or Bundle.
 */
package com.example.lishan.counterfeit.bean.home;

import java.io.Serializable;

/**
 * 选择的地址
 */
public class LocationBean implements Serializable {
    /**
     * Both coordinates default to 0.0, so an unset bean reads as 0,0 rather than failing.
     */
    private double longitude;
    private double latitude;
    private String snippet;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
