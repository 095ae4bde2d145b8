package com.app.owon;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ble.LeftMenuFragment;
import app.gateway.AppConfig;

import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        StandIns.start();
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    /** Job 8: the side menu switches between the feature pages; back returns to the gateway list. */
    @Test
    public void sideMenuSwitchesPagesAndBackReturnsToGatewayList() throws Exception {
        cloudLogin("demo@example.com", "demo1234");
        AppConfig.session.setGatewayMac("00124B0001A2B3C4");
        // an X3 gateway (device type 1) opens on the energy page
        new owon.sdk.util.SharePreferenceUtil(org.robolectric.RuntimeEnvironment.getApplication(), "owon_info").setDeviceType(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        assertNotNull(menu);
        int[] buttons = {R.id.energy_btn, R.id.temperture_btn, R.id.control_btn, R.id.security_btn,
                R.id.setting_btn, R.id.ble_btn};
        for (int id : buttons) {
            // the user opens the side menu, then picks a page (which closes the menu)
            if (!main.getMenuShow()) {
                main.onBackMenu();
                shadowOf(Looper.getMainLooper()).idle();
            }
            menu.getView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = visiblePage(main);
            assertNotNull("no page for " + main.getResources().getResourceEntryName(id), shown);
            assertTrue(!main.getMenuShow());
        }
        assertTrue(menu.homeFragment != null && menu.temperatureFragment != null && menu.controlFragment != null
                && menu.alarmFragment != null && menu.settingFragment != null && menu.bleFragment != null);

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(TabMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The one page of the centre frame that is shown. */
    static Fragment visiblePage(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LeftMenuFragment) && f.isAdded() && !f.isHidden()) {
                assertEquals("two pages shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
