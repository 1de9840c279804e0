package com.example.lishan.counterfeit.bean.thusiastic;

import com.example.lishan.counterfeit.bean.home.CheckUserPoweredBean;

/**
 * 用户权限 (same reply as CheckUserPoweredBean)
 */
public class CheckUserPoweredBeam extends CheckUserPoweredBean {
}
