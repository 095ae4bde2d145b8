/*
 * Clickable span that opens the activity's privacy dialog when the policy words are tapped.
 */
package com.app.owon.cluster;

import android.view.View;

class PrivacyPolicySpan extends HttpRegisterActivity.ClickableLinkSpan {
    final HttpRegisterActivity activity;

    PrivacyPolicySpan(HttpRegisterActivity val) {
        val.super();
        this.activity = val;
    }

    public void onClick(View view) {
        HttpRegisterActivity.invokePrivacyDialog(activity);
    }
}
