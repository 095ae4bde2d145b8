package com.app.owon.PartitionArming;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.gateway.AppConfig;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.P7Handlers;

/** Job 1: the zone pages opened from MainActivity's security button, against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)

public class SecurityZoneTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = SecurityTestSupport.connect();
        P7Handlers.register(gateway);
        AppConfig.modelType = 0;
        // the app starts on the BLE page; the tests open the zones with the security button
        controller = SecurityTestSupport.mainActivity(10);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    private <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void securityButtonListsZonesThenArmsAndDisarmsTheWholeHouse() throws Exception {
        SecurityTestSupport.menu(activity, R.id.security_btn);
        // the zone list is asked 1.5 s after the page opens; its zones become tabs
        idleUntil(() -> page(SecurityZoneAllFragment.class) != null
                && "Whole house".equals(text(page(SecurityZoneAllFragment.class), R.id.security_zone_name)), 8000);
        SecurityZoneAllFragment all = page(SecurityZoneAllFragment.class);
        assertEquals(activity.getString(R.string.text_disarmed), text(all, R.id.security_status_value));

        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_armed).equals(text(all, R.id.security_status_value)), 5000);
        assertTrue(P7Handlers.state.zones.get(255).arming);
        assertEquals(255, SecurityTestSupport.lastRequest(gateway, 1288).getJSONObject("argument").getIntValue("index"));

        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_disarmed).equals(text(all, R.id.security_status_value)), 5000);
        assertFalse(P7Handlers.state.zones.get(255).arming);

        // the siren sounding in the house stops from the page
        P7Handlers.state.sirenSeconds = 300;
        idleUntil(() -> all.getView().findViewById(R.id.security_close_arm).isShown(), 5000);
        all.getView().findViewById(R.id.security_close_arm_btn).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> P7Handlers.state.sirenSeconds == 0, 5000);
        assertEquals(0, SecurityTestSupport.lastRequest(gateway, 1281).getJSONObject("argument").getIntValue("warningMode"));

        // a zone page of its own exists for zone 1
        assertNotNull(page(SecurityZoneFragment.class));
    }

    @Test
    public void armingRefusedByTheGatewayLeavesTheZoneDisarmed() throws Exception {
        P7Handlers.state.zones.get(255).sensors.clear();
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneAllFragment.class) != null
                && "Whole house".equals(text(page(SecurityZoneAllFragment.class), R.id.security_zone_name)), 8000);
        SecurityZoneAllFragment all = page(SecurityZoneAllFragment.class);
        all.getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> SecurityTestSupport.lastRequest(gateway, 1288) != null, 3000);
        SecurityTestSupport.idleFor(1000);
        assertFalse(P7Handlers.state.zones.get(255).arming);
        assertEquals(activity.getString(R.string.text_disarmed), text(all, R.id.security_status_value));
    }

    @Test
    public void addsTheLowestFreeZoneThenDeletesItFromItsOwnPage() throws Exception {
        SecurityTestSupport.menu(activity, R.id.security_btn);
        idleUntil(() -> page(SecurityZoneAddFragment.class) != null && page(SecurityZoneFragment.class) != null, 8000);

        // zone 1 exists, so the add tab asks for zone 2 under the default name, and a page for it appears
        page(SecurityZoneAddFragment.class).getView().findViewById(R.id.add_btn).performClick();
        String name = activity.getString(R.string.security_zone_add_zone_default_name) + 2;
        idleUntil(() -> page(SecurityZoneFragment2.class) != null
                && name.equals(text(page(SecurityZoneFragment2.class), R.id.security_zone_name)), 8000);
        assertEquals(name, P7Handlers.state.zones.get(2).name);

        // deleting zone 2 on its page drops the zone and its page
        SecurityZoneFragment2 two = page(SecurityZoneFragment2.class);
        two.getView().findViewById(R.id.security_del_zone).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> !P7Handlers.state.zones.containsKey(2) && page(SecurityZoneFragment2.class) == null, 8000);
        assertNotNull(page(SecurityZoneFragment.class));
    }
}
