package com.example.lishan.counterfeit.bean;

import com.example.lishan.counterfeit.bean.home.HonestDetailsBean;

/**
 * 评论详情 (Honest/getHonestCommentDetails)
 */
public class HonestCommentDetailsBean extends HonestDetailsBean {
}
