package com.example.lishan.counterfeit.bean.center;

/**
 * 钱包 (MyCommentActivity types its callback with it; no reply fills it)
 */
public class Wallet {
}
