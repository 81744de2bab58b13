/*
 * Runs a single Alipay payment on its own thread, since pay returns only once it has a result
 * string; that string is then posted as a what=1 message to the owning activity's memberHandler.
 */
package com.cc.kg.ui;

import android.os.Message;

final class AlipayPayThread extends Thread {

    final HuiyuanActivityClickListener owner;

    private final String payInfo;

    AlipayPayThread(HuiyuanActivityClickListener owner, String payInfo) {
        super();
        this.owner = owner;
        this.payInfo = payInfo;
    }

    public final void run() {
        com.alipay.android.app.sdk.AliPay request = new com.alipay.android.app.sdk.AliPay(owner.activity, owner.activity.memberHandler);
        String result = request.pay(payInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        owner.activity.memberHandler.sendMessage(msg);
    }
}
