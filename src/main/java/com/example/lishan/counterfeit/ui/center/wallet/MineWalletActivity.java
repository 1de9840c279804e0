/*
 * Plain page showing only the title 钱包 through PlainAct.
 */
package com.example.lishan.counterfeit.ui.center.wallet;

import com.example.lishan.counterfeit.ui.PlainAct;

public class MineWalletActivity extends PlainAct {

    public MineWalletActivity() {
        super("钱包");
    }
}
