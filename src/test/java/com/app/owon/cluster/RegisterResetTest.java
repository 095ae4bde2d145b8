/*
 * Registers an account and resets a password through the login screen against the CloudStandIn.
 * Its captchas and codes maps give the test the values a user would read from the screen and from
 * mail. Both flows take the same path: the captcha helper opens the send-code dialog, a correct
 * captcha makes the cloud issue a verification code, and that code with the new password completes
 * the form. Each test then checks the account the cloud has stored.
 */
package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.app.owon.login.AutoLoginActivity;
import com.app.owon.login.AutoLoginTest;
import com.app.smartowon.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.cloud.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterResetTest {

    /**
     * Fetched in every setUp; its accounts, captchas and codes outlive a single test, so each test
     * removes or reuses its account first.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        cloud = StandIns.cloud();
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    /** A new account is registered with the captcha and the mailed verification code; a wrong captcha gets no code. */
    @Test
    public void registersAnAccountWithAVerificationCode() throws Exception {
        // Removing the address first lets registration succeed even if an earlier run left the
        // account behind.
        cloud.accounts.remove("new@example.com");
        AutoLoginActivity login = AutoLoginTest.loginScreen();
        login.findViewById(R.id.login_x3wizard).performClick();
        HttpRegisterActivity register = StandIns.follow(login, HttpRegisterActivity.class).get();
        text(register, R.id.config_user, "new@example.com");
        // captcha clears the cloud's captchas and waits for exactly one, so the captcha read later
        // belongs to this dialog.
        Dialog captcha = captcha(register);
        ((EditText) captcha.findViewById(R.id.pic_content_et)).setText("wrong");
        captcha.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> register.getString(R.string.cluster_sendvercode_failed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // Beyond the failure toast, no code was stored for the address after the wrong captcha.
        assertFalse(cloud.codes.containsKey("new@example.com"));

        captcha = captcha(register);
        ((EditText) captcha.findViewById(R.id.pic_content_et)).setText(cloud.captchas.values().iterator().next());
        captcha.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> cloud.codes.containsKey("new@example.com"), 30000);

        text(register, R.id.config_pass, "secret12");
        text(register, R.id.config_confirm_pass, "secret12");
        text(register, R.id.config_vercode, cloud.codes.get("new@example.com"));
        register.findViewById(R.id.config_login_btn).performClick();
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 30000);
        assertEquals(AutoLoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        // The cloud keeps the md5 digest of what was typed, so the new account's password is
        // compared with GatewayStandIn.md5 of it.
        assertEquals(standin.gateway.GatewayStandIn.md5("secret12"), cloud.accounts.get("new@example.com").password);
    }

    /** A forgotten password is reset with a verification code, and the new one logs in. */
    @Test
    public void resetsAForgottenPassword() throws Exception {
        // Reused when present, so the reset may start from a password an earlier run already
        // changed; only the new password is checked.
        CloudStandIn.Account a = cloud.accounts.get("reset@example.com");
        if (a == null) {
            a = cloud.addAccount("reset@example.com", "oldpass1");
        }
        AutoLoginActivity login = AutoLoginTest.loginScreen();
        login.findViewById(R.id.login_forget).performClick();
        ResetPswActivity reset = StandIns.follow(login, ResetPswActivity.class).get();
        text(reset, R.id.config_user, "reset@example.com");
        Dialog captcha = captcha(reset);
        ((EditText) captcha.findViewById(R.id.pic_content_et)).setText(cloud.captchas.values().iterator().next());
        captcha.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> cloud.codes.containsKey("reset@example.com"), 30000);

        text(reset, R.id.config_pass, "newpass1");
        text(reset, R.id.config_confirm_pass, "newpass1");
        text(reset, R.id.config_vercode, cloud.codes.get("reset@example.com"));
        reset.findViewById(R.id.config_login_btn).performClick();
        // An effectively final copy the lambda below can capture, since a is reassigned above.
        CloudStandIn.Account account = a;
        // the app sends the password as its md5 digest
        idleUntil(() -> standin.gateway.GatewayStandIn.md5("newpass1").equalsIgnoreCase(account.password), 30000);
        // Waits for the reset screen to finish; its result intent then carries the address under
        // "account".
        idleUntil(reset::isFinishing, 30000);
        assertEquals("reset@example.com", shadowOf(reset).getResultIntent().getStringExtra("account"));
    }

    /** The send-code button's captcha dialog, once it shows the captcha the cloud issued. */
    private Dialog captcha(android.app.Activity screen) throws Exception {
        // Clearing first makes the size check below count only the captcha issued for this click.
        cloud.captchas.clear();
        screen.findViewById(R.id.btn_config_vercode).performClick();
        Dialog captcha = ShadowDialog.getLatestDialog();
        android.widget.ImageView picture = captcha.findViewById(R.id.pic_iv);
        // A drawable on the picture shows the dialog has loaded the captcha image, not merely that
        // the cloud made one.
        idleUntil(() -> cloud.captchas.size() == 1 && picture.getDrawable() != null, 30000);
        return captcha;
    }

    /**
     * Sets an EditText's text by id on any activity; a ClassCastException follows if the id names
     * another kind of view.
     */
    static void text(android.app.Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }
}
