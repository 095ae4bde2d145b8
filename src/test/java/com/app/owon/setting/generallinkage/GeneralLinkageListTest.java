/*
 * Checks the linkage rule list against the rules the gateway holds in HomeControlHandlers.rules, a
 * shared static list that setUp clears and refills with two enabled rules keyed 101 and 102.
 * linkageList opens the list through the settings page of a gateway whose firmware string and
 * number are chosen per test, which decides whether the list loads or a not-supported toast
 * appears. rows counts the adapter's data rows, unwrapping the list's header and footer wrapper.
 */
package com.app.owon.setting.generallinkage;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.setting.activity.AboutTest;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.gateway.parts.HomeControlHandlers;

/** General linkage rules: list, enable and delete; refused by an old gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class GeneralLinkageListTest {

    @Before
    public void setUp() throws Exception {
        // The rules list outlives each test, so it is cleared before the two rules are added.
        HomeControlHandlers.rules.clear();
        for (int i = 1; i <= 2; i++) {
            JSONObject rule = new JSONObject(true);
            // Keys 101 and 102 let the delete test tell which rule remains.
            rule.put("key", 100 + i);
            rule.put("name", "Rule " + i);
            rule.put("enable", true);
            rule.put("startTime", 0);
            rule.put("endTime", 1439);
            rule.put("weeks", 127);
            rule.put("trigOptr", "and");
            HomeControlHandlers.rules.add(rule);
        }
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    /** From the login, the cloud's list naming the gateway an X3 at the given firmware number: side menu, Settings, Linkage. */
    private GeneralLinkageListActivity linkageList(String version, int versionnum) throws Exception {
        // The intent from AboutTest.storeGateway carries the gateway model, firmware string and
        // firmware number that the list screen checks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AboutTest.storeGateway(version, "X3", versionnum, 1)).setup().get();
        AboutTest.settingsPage(main).findViewById(R.id.linkage_btn).performClick();
        return StandIns.follow(main, GeneralLinkageListActivity.class).get();
    }

    private static int rows(GeneralLinkageListActivity screen) {
        ListAdapter a = screen.editListView.getAdapter();
        // The list's adapter can be a wrapper that adds its own rows, so the wrapped adapter is
        // counted to get only the rules.
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        // A null adapter counts as 0, since idleUntil polls before the list has loaded.
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void rulesAreListedEnabledAndDeleted() throws Exception {
        GeneralLinkageListActivity screen = linkageList("X3_3.2.0", 30200);
        idleUntil(() -> rows(screen) == 2, 30000);

        // Disabling row 0 must switch off the first stored rule on the gateway, which is polled
        // until its enable flag is false.
        screen.onEnable(0, false);
        idleUntil(() -> !HomeControlHandlers.rules.get(0).getBooleanValue("enable"), 30000);
        screen.onDelete(1);
        // Both the gateway's list and the screen's rows must drop to one, so the screen reloads
        // after the delete.
        idleUntil(() -> HomeControlHandlers.rules.size() == 1 && rows(screen) == 1, 30000);
        // Deleting row 1 removed key 102, leaving key 101.
        assertEquals(101, HomeControlHandlers.rules.get(0).getIntValue("key"));
    }

    @Test
    public void anOldGatewayFirmwareIsToldLinkageIsNotSupported() throws Exception {
        GeneralLinkageListActivity screen = linkageList("X3_2.9.0", 20900);
        // The toast is already there once the screen has started, so no idle wait is needed for
        // the 2.9.0 firmware.
        assertEquals(screen.getString(R.string.linkage_versionnotsupport), ShadowToast.getTextOfLatestToast());
    }
}
