package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.GatewayInfoBean;
import standin.StandIns;
import standin.cloud.CloudStandIn;

/** Job 6: the health-device tab lists the account's devices (1355), renames (1358) and removes (1357) them. */
@RunWith(RobolectricTestRunner.class)
public class HealthListTest {

    private CloudStandIn.Account account;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        CloudStandIn cloud = StandIns.cloud();
        account = cloud.accounts.get("health@example.com");
        if (account == null) {
            account = cloud.addAccount("health@example.com", "health1234");
        }
        account.gateways.clear();
        for (int i = 0; i < 3; i++) {
            JSONObject g = new JSONObject(true);
            g.put("gwModel", "X3");
            g.put("mac", String.format("00124B00000001%02X", i));
            g.put("version", "X3_3.2.0");
            g.put("name", "Scale " + i);
            account.gateways.put(g.getString("mac"), g);
        }
    }

    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    @Test
    public void healthListLoadsRenamesAndRemoves() throws Exception {
        Intent tabs = cloudLogin("health@example.com", "health1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        home.findViewById(R.id.tab_btn_health).performClick();
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HealthListFragment), 5000);
        HealthListFragment list = (HealthListFragment) GatewayListTest.fragment(home, HealthListFragment.class);
        idleUntil(() -> shown(list).size() == 3, 8000);

        GatewayInfoBean first = shown(list).get(0);
        list.onRename(first, "Bathroom scale");
        idleUntil(() -> "Bathroom scale".equals(account.gateways.get(first.getMac()).getString("name")), 5000);
        list.onDelete(first);
        idleUntil(() -> shown(list).size() == 2, 5000);
        assertEquals(home.getString(R.string.remove_success), ShadowToast.getTextOfLatestToast());
    }

    /** The devices behind the list's rows. */
    @SuppressWarnings("unchecked")
    static List<GatewayInfoBean> shown(HealthListFragment list) {
        try {
            java.lang.reflect.Field f = HealthListFragment.class.getDeclaredField("mAllControlDevice");
            f.setAccessible(true);
            Object v = f.get(list);
            return v == null ? new ArrayList<>() : new ArrayList<>((List<GatewayInfoBean>) v);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
