/*
 * Exercises the gateway list fragment of TabMainActivity against an account whose 21 gateways
 * setUp puts into the cloud before each test. It covers paging, renaming, deleting, opening,
 * binding a scanned gateway, the old-account alert and the add wizard's tip box. The tests read
 * the list through shown(), which copies the adapter's gateway list by reflection, and through
 * macs(), that list's set of MACs. addByQr, scan and openGateway walk the same screens for reuse.
 * tearDown refreshes the session so no gateway stays chosen.
 */
package com.app.owon.cluster;

import static com.app.owon.login.AutoLoginTest.cloudLogin;
import static com.app.owon.login.AutoLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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
        StandIns.forgetEarlierScreens();
        CloudStandIn cloud = StandIns.cloud();
        account = cloud.accounts.get("list@example.com");
        // The account may be left over from an earlier test, so it is added only when missing. Its
        // gateways are cleared so that exactly 21 follow.
        if (account == null) {
            account = cloud.addAccount("list@example.com", "list1234");
        }
        account.gateways.clear();
        for (int i = 0; i < 21; i++) {
            JSONObject g = new JSONObject(true);
            g.put("gwModel", "X3");
            // Each MAC is a fixed prefix plus i as two uppercase hex digits, so i = 20 ends in 14,
            // and all 21 MACs differ.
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

    /** The list loads page by page; rename, delete, opening refused during an upgrade, then opened. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gatewayListPagesRenamesDeletesAndOpens() throws Exception {
        Intent tabs = cloudLogin("list@example.com", "list1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        // 21 gateways come as two pages of 20
        idleUntil(() -> macs(list).size() == 21, 30000);
        // the list gets the 720x1280 screen above the tabs: three gateways' rows stand whole in it
        ListView rows = listView(list);
        // Child 3 must exist and its bottom must lie inside the list's height, so those rows are
        // laid out whole on the screen.
        assertTrue(rows.getChildCount() > 3 && rows.getChildAt(3).getBottom() <= rows.getHeight());

        GatewayInfoBean first = shown(list).get(0);
        // onRename and onDelete are called directly, skipping their dialogs. Each wait checks
        // either the account's stored data or the list's contents, not a row's text.
        list.onRename(first, "Kitchen");
        idleUntil(() -> "Kitchen".equals(account.gateways.get(first.getMac()).getString("name")), 30000);
        list.onDelete(first);
        idleUntil(() -> macs(list).size() == 20 && !macs(list).contains(first.getMac()), 30000);

        GatewayInfoBean second = shown(list).get(0);
        // With ustatus 1 on the first shown gateway, a tap shows the upgrade toast and starts no
        // activity. After it is set back to 0, the same tap opens MainActivity.
        account.gateways.get(second.getMac()).put("ustatus", 1);
        // Position 1 is the first gateway because position 0 belongs to the list's header, as
        // openGateway's row arithmetic also assumes.
        listView(list).performItemClick(null, 1, 1);
        idleUntil(() -> home.getString(R.string.text_upgrade).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertNull(shadowOf(home).peekNextStartedActivity());

        account.gateways.get(second.getMac()).put("ustatus", 0);
        listView(list).performItemClick(null, 1, 1);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opening the list asks for page 1 as the screen is made and again as it shows: each gateway is listed once. */
    @Test
    public void eachOfMoreThanAPagesGatewaysIsListedOnce() throws Exception {
        Intent tabs = cloudLogin("list@example.com", "list1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        idleUntil(() -> macs(list).size() == 21, 30000);
        // any answer still on its way comes in
        long settled = System.currentTimeMillis() + 2000;
        idleUntil(() -> System.currentTimeMillis() > settled, 30000);
        assertEquals(21, shown(list).size());
    }

    /** "+" -> gateway type -> MAC from the QR scan -> bound (1356); an empty MAC is refused. */
    @Test
    public void plusBindsAScannedGatewayAndRefusesAnEmptyMac() throws Exception {
        Intent tabs = cloudLogin("list@example.com", "list1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        idleUntil(() -> macs(list).size() == 21, 30000);

        // Row 0 of the add popup leads to the QR dialog. OK with no MAC entered must toast the
        // empty-MAC message before any scan.
        Dialog qr = addByQr(home, list.getView(), 0);
        qr.findViewById(R.id.btn_define).performClick();
        assertEquals(home.getString(R.string.bindgateway_nullmac), ShadowToast.getTextOfLatestToast());
        // The scanned text carries the MAC among other fields. The bound gateway shows up under
        // that MAC and is stored with gwModel X3.
        scan(home, qr, "MAC: 00124B0000000ABC SN:7");
        qr.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> macs(list).contains("00124B0000000ABC"), 30000);
        assertEquals("X3", account.gateways.get("00124B0000000ABC").getString("gwModel"));
    }

    /** An account the cloud calls old gets the old-account alert after login, and "+" alerts instead of adding. */
    @Test
    public void anOldAccountIsAlertedAndCannotAdd() throws Exception {
        // newAccount lives on the account record reused by later tests, so finally restores it
        // even when an assertion fails.
        account.newAccount = false;
        try {
            Intent tabs = cloudLogin("list@example.com", "list1234");
            TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
            GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
            assertTrue(alertShown(home.getString(R.string.oldaccount_alert_2)));
            list.getView().findViewById(R.id.menu_btn).performClick();
            assertTrue(alertShown(home.getString(R.string.oldaccount_alert)));
            // No popup window means "+" showed the alert instead of the list of types to add.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        } finally {
            account.newAccount = true;
        }
    }

    /** Ticking the SEG-X6 wizard's tip box shows it ticked and enables OK (the first tick did neither). */
    @Test
    public void x6WizardTipTickShowsTickedAndEnablesOk() throws Exception {
        Intent tabs = cloudLogin("list@example.com", "list1234");
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        idleUntil(() -> macs(list).size() == 21, 30000);
        list.getView().findViewById(R.id.menu_btn).performClick();
        ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_adddevice);
        // Row 4 of the add popup opens the wizard whose tip box is checked here. One click must
        // both enable OK and show the selected checkbox drawable.
        types.performItemClick(null, 4, 4);
        Dialog wizard = ShadowDialog.getLatestDialog();
        View tip = wizard.findViewById(R.id.wizard_tip_cb);
        tip.performClick();
        assertTrue(wizard.findViewById(R.id.btn_ok).isEnabled());
        // Constant states are compared because each getDrawable call returns a new object.
        // Drawables loaded from the same resource share their constant state.
        assertEquals(home.getResources().getDrawable(R.drawable.checkbox_selected).getConstantState(), tip.getBackground().getConstantState());
    }

    static boolean alertShown(String text) {
        // Matches only dialogs still showing whose message_tv text equals the given text exactly.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.message_tv) != null
                && text.equals(((android.widget.TextView) d.findViewById(R.id.message_tv)).getText().toString()));
    }

    /** "+" on a list page -> the popup's row -> that type's dialog -> bind by MAC: the QR dialog. */
    static Dialog addByQr(TabMainActivity home, View page, int row) {
        // The popup's row picks the type, other_tv on that type's dialog opens the bind-by-MAC
        // dialog, and that latest dialog is returned.
        page.findViewById(R.id.menu_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.lv_adddevice);
        types.performItemClick(null, row, row);
        ShadowDialog.getLatestDialog().findViewById(R.id.other_tv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The QR dialog's scan button, and the scanner answering with the code. */
    static void scan(TabMainActivity home, Dialog qr, String code) {
        qr.findViewById(R.id.qr_code).performClick();
        Intent scanner = shadowOf(home).getNextStartedActivity();
        // The scanner is never run. Its started intent is taken off the queue and answered with
        // RESULT_OK and the code under the extra "result", as a finished scan would return it.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", code));
    }

    /**
     * Logs in to the cloud, waits for the gateway on the list and taps it: the intent of the
     * gateway's MainActivity, with the gateway opened as the list opens it.
     */
    public static Intent openGateway(String user, String password, String mac) throws Exception {
        Intent tabs = cloudLogin(user, password);
        TabMainActivity home = Robolectric.buildActivity(TabMainActivity.class, tabs).setup().get();
        GatewayListFragment list = (GatewayListFragment) fragment(home, GatewayListFragment.class);
        idleUntil(() -> macs(list).contains(mac), 30000);
        // Adapter position row maps to shown index row − 1 because of the header at position 0.
        // The loop ends because the wait above made sure the MAC is listed.
        int row = 1;
        while (!shown(list).get(row - 1).getMac().equals(mac)) row++;
        listView(list).performItemClick(null, row, row);
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 30000);
        return shadowOf(home).getNextStartedActivity();
    }

    /** The gateway MACs the list shows. */
    static java.util.Set<String> macs(GatewayListFragment list) {
        // A set collapses duplicates, so the duplicate check in
        // eachOfMoreThanAPagesGatewaysIsListedOnce counts shown() instead.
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
            // mAllControlDevice is the adapter's private gateway list. Returning a new ArrayList
            // means callers iterate a snapshot, and a reflection failure becomes an AssertionError
            // carrying its cause.
            java.lang.reflect.Field f = GatewayListAdapter.class.getDeclaredField("mAllControlDevice");
            f.setAccessible(true);
            // Because of the header, the ListView's adapter is a HeaderViewListAdapter, and the
            // GatewayListAdapter is the one it wraps.
            return new java.util.ArrayList<>((java.util.List<GatewayInfoBean>) f.get(((android.widget.HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static ListView listView(GatewayListFragment list) {
        // The gateway list's pull-to-refresh view has the id temperature_scrollView, and
        // getRefreshableView gives the ListView inside it.
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                list.getView().findViewById(R.id.temperature_scrollView)).getRefreshableView();
    }

    static Fragment fragment(TabMainActivity home, Class<?> type) {
        // Unlike page in SecurityZoneTest, this lookup does not require a created view. It throws
        // instead of returning null, so a missing fragment fails the test at once.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
