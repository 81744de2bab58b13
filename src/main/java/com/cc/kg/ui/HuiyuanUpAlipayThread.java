/*
 * Performs an Alipay payment off the UI thread for the membership-upgrade screen, then posts the
 * returned result string as a what=1 message to that activity's handler.
 */
package com.cc.kg.ui;

import android.os.Message;

final class HuiyuanUpAlipayThread extends Thread {

    final HuiyuanUpClickListener owner;

    private final String payInfo;

    HuiyuanUpAlipayThread(HuiyuanUpClickListener owner, String payInfo) {
        super();
        this.owner = owner;
        this.payInfo = payInfo;
    }

    public final void run() {
        com.alipay.android.app.sdk.AliPay request = new com.alipay.android.app.sdk.AliPay(owner.activity, owner.activity.handler);
        String result = request.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.activity.handler.sendMessage(msg);
    }
}
