/*
 * Clickable span that opens the reset screen's privacy-policy dialog when its text is tapped,
 * drawn in link color without an underline.
 */
package com.app.owon.cluster;

import android.view.View;

class ResetPrivacyPolicySpan extends ResetPswActivity.UnderlinelessSpan {
    final ResetPswActivity resetPswActivity;

    ResetPrivacyPolicySpan(ResetPswActivity resetPswActivity) {
        resetPswActivity.super();
        this.resetPswActivity = resetPswActivity;
    }

    @Override
    public void onClick(View widget) {
        resetPswActivity.invokeShowPrivacyDialog();
    }
}
