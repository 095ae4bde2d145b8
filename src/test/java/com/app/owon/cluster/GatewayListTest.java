package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.smartowon.R;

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

@RunWith(RobolectricTestRunner.class)
public class GatewayListTest {

    private CloudStandIn.Account account;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        CloudStandIn cloud = StandIns.cloud();
        account = cloud.accounts.get("list@example.com");
        if (account == null) {
            account = cloud.addAccount("list@example.com", "list1234");
        }
        account.gateways.clear();
        for (int i = 0; i < 21; i++) {
            JSONObject g = new JSONObject(true);
            g.put("gwModel", "X3");
            g.put("mac", String.format("00124B00000000%02X", i));
            g.put("version", "X3_3.2.0");
            g.put("name", "Gateway " + i);
            account.gateways.put(g.getString("mac"), g);
        }
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        app.gateway.AppConfig.session.refresh();
    }

    /** Job 6: the list loads page by page; rename, delete, opening refused during an upgrade, then opened. */
    @Test
    public void gatewayListPagesRenamesDeletesAndOpens() throws Exception {
        Intent tabs = cloudLogin("list@example.com", "list1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        // 21 gateways come as two pages of 20
        idleUntil(() -> macs(list).size() == 21, 8000);

        GatewayInfoBean first = shown(list).get(0);
        list.onRename(first, "Kitchen");
        idleUntil(() -> "Kitchen".equals(account.gateways.get(first.getMac()).getString("name")), 5000);
        list.onDelete(first);
        idleUntil(() -> macs(list).size() == 20 && !macs(list).contains(first.getMac()), 5000);

        GatewayInfoBean second = shown(list).get(0);
        account.gateways.get(second.getMac()).put("ustatus", 1);
        listView(list).performItemClick(null, 1, 1);
        idleUntil(() -> home.getString(R.string.text_upgrade).equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertNull(shadowOf(home).peekNextStartedActivity());

        account.gateways.get(second.getMac()).put("ustatus", 0);
        listView(list).performItemClick(null, 1, 1);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 5000);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The gateway MACs the list shows. */
    static java.util.Set<String> macs(GatewayListFragment list) {
        java.util.Set<String> macs = new java.util.HashSet<>();
        for (GatewayInfoBean g : shown(list)) {
            macs.add(g.getMac());
        }
        return macs;
    }

    /** The gateways behind the list's rows. */
    @SuppressWarnings("unchecked")
    static java.util.List<GatewayInfoBean> shown(GatewayListFragment list) {
        try {
            java.lang.reflect.Field f = GatewayListAdapter.class.getDeclaredField("mAllControlDevice");
            f.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<GatewayInfoBean>) f.get(((android.widget.HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListView listView(GatewayListFragment list) {
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
    }

    static Fragment fragment(TabMainActivity home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
