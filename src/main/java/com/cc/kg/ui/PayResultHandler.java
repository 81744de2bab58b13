/*
 * Handles payment results. For what 1 it parses the status string in obj; a valid, paid result
 * passes its payload to applyPayment, or shows a delayed-effect toast when the payload is empty.
 * An unpaid result shows the parser's message, and an invalid one is ignored.
 */
package com.cc.kg.ui;

import android.os.Handler;
import android.os.Message;

import com.cc.card.manage.GameConfig;
import com.cc.kg.pay.PayResponseParser;

final class PayResultHandler extends Handler {
	final HuiyuanActivity activity;
	
	PayResultHandler(HuiyuanActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		final int scode=msg.what;
		String stateInfo= (String) msg.obj;
		final PayResponseParser parser=new PayResponseParser(stateInfo);
		
		switch(scode){
		case 1:
			parser.parse();
			if(parser.valid){
				if(parser.paid){
					String bpStr=parser.getPayload();
					if(bpStr.equals("")){
						activity.showToast("恭喜支付成功,但购买产品没有实时生效,将在24小时内生效!");
					}else{
					// The whole payload and its first "_" part are passed together, so "vip_30"
					// gives applyPayment("vip_30", "vip").
					String[] as=bpStr.split("_");
					GameConfig.loginManager.applyPayment(bpStr, as[0]);
					}
				} else{
					activity.showToast(parser.message);
					}
			}
			break;
		default:
			break;
		}
	}
}
