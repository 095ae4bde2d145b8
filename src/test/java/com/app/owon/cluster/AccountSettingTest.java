/*
 * Logs in through the cloud, opens the account tab of TabMainActivity and checks that each entry
 * starts the expected activity. It also checks that logging out leads to AutoLoginActivity. setUp
 * fixes the default time zone and calls StandIns.start before each test. tearDown refreshes the
 * session so no gateway stays chosen.
 */
package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.owon.login.AutoLoginActivity;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.WebViewActivity;
import com.app.smartowon.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {

    @Before
    public void setUp() throws Exception {
        // The default time zone is JVM-wide, so it is fixed before every test to keep time-based
        // results independent of the machine.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        StandIns.start();
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    /** The account page opens help, change password, about, privacy and agreement, and logs out. */
    @Test
    public void accountPageOpensItsPagesAndLogsOut() throws Exception {
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class,
                cloudLogin("demo@example.com", "demo1234")).setup().get();
        home.findViewById(R.id.tab_btn_setting).performClick(); // the account tab
        // The tab switch is posted to the main looper, which must be run before the account
        // fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        AccountSettingFragment account = (AccountSettingFragment) GatewayListTest.fragment(home, AccountSettingFragment.class);
        View page = account.getView();
        // entries and opens are parallel arrays: the entry at index i must start the class at
        // index i, so an added entry goes into both at the same position.
        int[] entries = {R.id.help_btn, R.id.modifypass_btn, R.id.version_btn, R.id.privacy_ll, R.id.user_agreement_ll};
        Class<?>[] opens = {WebViewActivity.class, ModifyPassActivity.class, AboutActivity.class, WebViewActivity.class,
                WebViewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each pass of the loop
            // sees only the activity its own click started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull(home.getResources().getResourceEntryName(entries[i]), next);
            assertEquals(opens[i].getName(), next.getComponent().getClassName());
        }

        page.findViewById(R.id.logout_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_define).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm, the looper is run and then polled for up to 30 seconds until some
        // activity has been started. That activity must be AutoLoginActivity.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        assertEquals(AutoLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
