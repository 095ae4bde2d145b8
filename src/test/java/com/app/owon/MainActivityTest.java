package com.app.owon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.ble.LeftMenuFragment;

import com.app.owon.cluster.GatewayListTest;
import com.app.owon.cluster.TabMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.app.smartowon.R;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String GATEWAY = "00124B0001A2B3C4";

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

    /** The side menu switches between the feature pages; back returns to the gateway list. */
    @Test
    public void sideMenuSwitchesPagesAndBackReturnsToGatewayList() throws Exception {
        // the sample account's X3 gateway, opened from the gateway list, opens on the energy page
        MainActivity main = StandIns.mainActivity().get();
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

    /**
     * The energy page shows the gateway's devices from the first list reply; back
     * to the gateway list (MainActivity destroyed as the system would, with replies of its start still
     * on their way) and the gateway opened again: the old pages get none of the replies.
     */
    @Test
    public void aGatewayOpenedAgainLeavesTheOldPagesWithoutReplies() throws Exception {
        standin.gateway.GatewayStandIn gateway = StandIns.gateway();
        Intent opened = GatewayListTest.openGateway("demo@example.com", "demo1234", GATEWAY);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, opened).setup();
        ListView devices = energyList(first.get());
        StandIns.idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 1, 30000);

        // a pull-down asks again; back is pressed while the reply is on its way to the main thread
        int asked = gateway.received.size();
        ((LeftMenuFragment) first.get().getSupportFragmentManager().findFragmentById(R.id.fl_left)).homeFragment.refreshDevices();
        long end = System.currentTimeMillis() + 30000;
        while (shadowOf(Looper.getMainLooper()).isIdle() || gateway.received.stream().skip(asked).noneMatch(r -> r.getIntValue("sequence") == 1009)) {
            assertTrue("no reply in 30 s", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        Thread.sleep(300);
        first.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(first.get()).getNextStartedActivity();
        first.pause().stop().destroy();

        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, back).setup().get();
        ListView gateways = (ListView) ((PullToRefreshListView) home.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
        StandIns.idleUntil(() -> gateways.getAdapter().getCount() > 1, 30000);
        gateways.performItemClick(null, 1, 1);
        StandIns.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView shown = energyList(again);
        StandIns.idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 1, 30000);
    }

    static ListView energyList(MainActivity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.temperature_scrollView)).getRefreshableView();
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
