/*
 * Shows the device's current address from a one-off AMap location request started in initData.
 * When the user taps that address text, it returns the address to the calling screen as a
 * LocationBean and closes. The location callback stores the fix in a field that the click handler
 * reads.
 */
package com.example.lishan.counterfeit.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.example.lishan.counterfeit.R;
import com.example.lishan.counterfeit.bean.home.LocationBean;
import com.example.lishan.counterfeit.common.BaseAct;
import com.example.lishan.counterfeit.common.ComantUtils;
import com.example.lishan.counterfeit.utils.LocationAddr;

/**
 * 选择地址：定位当前地址，点击后返回
 */
public class Act_AddressSelection extends BaseAct implements LocationAddr.OnBackAddr {

    private TextView addrTv;
    /**
     * Null until addr() runs, so it also marks whether a fix has arrived yet.
     */
    private AMapLocation location;

    @Override
    public int initLayoutId() {
        return R.layout.act_addressselection;
    }

    @Override
    public void initView() {
        setTitle1("选择地址");
        addrTv = getViewAndClick(R.id.addressselection_addr);
    }

    @Override
    public void initData() {
        new LocationAddr(this).startLocation(this);
    }

    @Override
    public void addr(AMapLocation amap) {
        // Called at most once per LocationAddr, which drops its callback after the first good fix.
        location = amap;
        addrTv.setText(amap.getDescription());
    }

    @Override
    public void onViewClick(View v) {
        // The null check makes a tap before the first fix do nothing, so the result always carries
        // real coordinates.
        if (v.getId() == R.id.addressselection_addr && location != null) {
            LocationBean bean = new LocationBean();
            bean.setLongitude(location.getLongitude());
            bean.setLatitude(location.getLatitude());
            bean.setSnippet(location.getDescription());
            Intent intent = new Intent();
            intent.putExtra("item", bean);
            // The caller must match on ComantUtils.Addr_Result and read the bean under the "item"
            // key.
            setResult(ComantUtils.Addr_Result, intent);
            finish();
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public void updateUI() {
    }
}
