/*
 * Clickable span for the user-agreement text on the reset screen. Tapping it opens WebViewActivity
 * with a fixed agreement address, a title and a color flag, using the activity as the context and
 * starter.
 */
package com.app.owon.cluster;

import android.content.Intent;
import android.view.View;

import com.app.owon.setting.activity.WebViewActivity;

class ResetUserAgreementSpan extends ResetPswActivity.UnderlinelessSpan {
    final ResetPswActivity resetPswActivity;

    ResetUserAgreementSpan(ResetPswActivity resetPswActivity) {
        resetPswActivity.super();
        this.resetPswActivity = resetPswActivity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(resetPswActivity.getContext(), WebViewActivity.class);
        intent.putExtra("ip","https://cn.vendor.example/wap/app-user-agreement-cn.htm");
        intent.putExtra("title", "用户协议");
        intent.putExtra("color", true);
        resetPswActivity.startActivity(intent);
    }
}
