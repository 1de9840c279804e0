/*
 * Plain page showing only the title 关键词设置 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.member;

import com.example.lishan.counterfeit.ui.PlainAct;

public class KeyWordAct extends PlainAct {

    public KeyWordAct() {
        super("关键词设置");
    }
}
