package app.ble;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static com.app.owon.setting.activity.AboutTest.settingsPage;
import static com.app.owon.setting.activity.AboutTest.storeGateway;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.scenes.activity.SceneBindActivity;
import com.app.owon.scenes.activity.SceneListActivity;
import com.app.owon.scenes.activity.UnknownDevicesActivity;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.BudgetSettingActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.TimezoneActivity;
import com.app.owon.setting.activity.WebViewActivity;
import com.app.owon.setting.activity.X3aAAboutActivity;
import com.app.owon.setting.activity.X5AboutActivity;
import com.app.owon.setting.generallinkage.GeneralLinkageListActivity;
import com.app.owon.setting.tariff.TariffRateSettingActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/**
 * Settings page, reached through the cloud login, the gateway and the side menu: its links open
 * their screens, help opens the code's help page, log out ends the gateway session; "add network" opens
 * the ZigBee network for 60 s and a device that joins is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SettingFragmentTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        gateway.received.clear();
    }

    @After
    public void tearDown() {
        JSONObjectRemover.remove(gateway, "00158D0000000401");
        HomeTestSupport.disconnect();
    }

    @Test
    public void addNetworkOpensTheNetworkAndTheJoinedDeviceIsStored() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, storeGateway("X3_3.2.0", "X3", 30200, 1)).setup().get();
        View addNetwork = settingsPage(main).findViewById(R.id.add_network);
        assertEquals(View.VISIBLE, addNetwork.getVisibility());
        addNetwork.performClick();
        idleUntil(() -> lastRequest(gateway, 1010) != null, 30000);
        assertEquals(60, lastRequest(gateway, 1010).getJSONObject("argument").getIntValue("duration"));
        DeviceManager db = DeviceManager.getInstance(main);
        idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                .anyMatch(d -> "00158D0000000401".equals(d.getIeee())), 30000);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void linksOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        // the version link opens the About screen of the gateway's kind (X5/X6, X3A, others)
        String[][] kinds = {{"X5_1.0.4", "X5"}, {"X3A_2.0.1", "X3A"}, {"X3_2.8.5", "X3"}};
        Class<?>[] abouts = {X5AboutActivity.class, X3aAAboutActivity.class, AboutActivity.class};
        MainActivity main = null;
        View page = null;
        for (int i = 0; i < kinds.length; i++) {
            // the last one's firmware (2.8.5) is too old for linkages
            main = Robolectric.buildActivity(MainActivity.class, storeGateway(kinds[i][0], kinds[i][1], 20805, 1)).setup().get();
            page = settingsPage(main);
            while (shadowOf(main).getNextStartedActivity() != null) ;
            page.findViewById(R.id.version_btn).performClick();
            Intent about = shadowOf(main).getNextStartedActivity();
            assertEquals(abouts[i].getName(), about.getComponent().getClassName());
            assertEquals(1, about.getIntExtra("mode", 0));
        }
        ShadowActivity shadow = shadowOf(main);
        // on the 720x1280 screen the page starts at the top, and its last row, Unknown devices, stands whole
        assertEquals(0, main.findViewById(R.id.fl_center).getTop());
        Rect seen = new Rect();
        assertTrue(page.findViewById(R.id.unknown_btn).getGlobalVisibleRect(seen)
                && seen.height() == page.findViewById(R.id.bind_btn).getHeight());

        int[] links = {R.id.scene_btn, R.id.linkage_btn, R.id.unknown_btn, R.id.bind_btn, R.id.settime_btn,
                R.id.tariff_rate_btn, R.id.budget_btn, R.id.modifypass_btn, R.id.help_btn};
        Class<?>[] opens = {SceneListActivity.class, GeneralLinkageListActivity.class, UnknownDevicesActivity.class,
                SceneBindActivity.class, TimezoneActivity.class, TariffRateSettingActivity.class,
                BudgetSettingActivity.class, ModifyPassActivity.class, WebViewActivity.class};
        Intent next = null;
        for (int i = 0; i < links.length; i++) {
            page.findViewById(links[i]).performClick();
            next = shadow.getNextStartedActivity();
            assertEquals(main.getResources().getResourceEntryName(links[i]), opens[i].getName(),
                    next.getComponent().getClassName());
        }
        // help: the page for the app and the phone's language, under the help title
        assertTrue(next.getStringExtra("ip"), next.getStringExtra("ip").endsWith("?Customer="
                + main.getString(R.string.app_name).replace(" ", "") + "&Language=en"));
        assertEquals(main.getString(R.string.text_help), next.getStringExtra("title"));

        // backup and transfer: not with a gateway whose firmware has no linkages (a newer one: BackupTransferTest)
        page.findViewById(R.id.copy_btn).performClick();
        assertEquals(main.getString(R.string.linkage_versionnotsupport), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        page.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> shadow.peekNextStartedActivity() != null, 30000);
        assertEquals(AutoLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(lastRequest(gateway, 1018) != null);
        // the logout leaves the side menu on its first page (7 is kept as 1) for the next login
        assertEquals(1, new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").getMenuMode());
    }

    /** Takes the joined device out of the shared device table again. */
    static final class JSONObjectRemover {
        static void remove(GatewayStandIn g, String ieee) {
            g.devices.remove(g.device(ieee, 1));

        }
    }
}
