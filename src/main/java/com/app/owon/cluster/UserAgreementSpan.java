/*
 * Clickable span that opens WebViewActivity on the user agreement page when its words are tapped,
 * passing the page address, the title and a color flag as extras.
 */
package com.app.owon.cluster;

import android.content.Intent;
import android.view.View;

import com.app.owon.setting.activity.WebViewActivity;

class UserAgreementSpan extends HttpRegisterActivity.ClickableLinkSpan {
    final HttpRegisterActivity activity;

    UserAgreementSpan(HttpRegisterActivity val) {
        val.super();
        this.activity = val;
    }

    public void onClick(View view) {
        Intent startWeb = new Intent(this.activity.getContext(), WebViewActivity.class);
        startWeb.putExtra("ip", "https://cn.vendor.example/wap/user-agreement-cn.htm");
        startWeb.putExtra("title", "用户协议");
        startWeb.putExtra("color", true);
        this.activity.startActivity(startWeb);
    }
}
