package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$33 implements Beldelin.GetOrderListener {
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$gid;
    private final /* synthetic */ int val$price;
    private final /* synthetic */ String val$sid;
    private final /* synthetic */ String val$sname;

    BeldelinSdkMarket$33(Context context, int i, String str, String str2, String str3) {
        this.val$context = context;
        this.val$price = i;
        this.val$gid = str;
        this.val$sid = str2;
        this.val$sname = str3;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // gid, sid and sname pass through in that order, ahead of the parsed order id. A
            // response without order_id gives the failure toast and no payment. context must be an
            // Activity.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$33$1(this, this.val$context,
                        this.val$price, this.val$gid,
                        this.val$sid, this.val$sname,
                        BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
