package app.ble;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.login.AutoLoginActivity;
import com.app.owon.scenes.activity.SceneBindActivity;
import com.app.owon.scenes.activity.SceneListActivity;
import com.app.owon.scenes.activity.UnknownDevicesActivity;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.BackupTransferActivity;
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

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.util.SharePreferenceUtil;
import standin.gateway.GatewayStandIn;

/**
 * Settings page (job 1): its links open their screens, help opens the code's help page, log out
 * ends the gateway session; "add network" opens the ZigBee network for 60 s and a device that
 * joins is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SettingFragmentTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
    }

    @After
    public void tearDown() {
        JSONObjectRemover.remove(gateway, "00158D0000000401");
        HomeTestSupport.disconnect();
    }

    @Test
    public void addNetworkOpensTheNetworkAndTheJoinedDeviceIsStored() throws Exception {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").setDeviceType(1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingFragment page = new SettingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.getView().findViewById(R.id.add_network).performClick();
        idleUntil(() -> lastRequest(gateway, 1010) != null, 5000);
        assertEquals(60, lastRequest(gateway, 1010).getJSONObject("argument").getIntValue("duration"));
        DeviceManager db = DeviceManager.getInstance(host);
        idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                .anyMatch(d -> "00158D0000000401".equals(d.getIeee())), 5000);
    }

    @Test
    public void linksOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info");
        prefs.setDeviceType(1);
        prefs.setMenuMode(5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        idleUntil(() -> menu.settingFragment != null && menu.settingFragment.getView() != null, 5000);
        View page = menu.settingFragment.getView();
        ShadowActivity shadow = shadowOf(main);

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

        // the version link opens the About screen of the gateway's kind (X5/X6, X3A, others)
        String[] versions = {"X5_1.0.4", "X3A_2.0.1", "X3_3.2.0"};
        Class<?>[] abouts = {X5AboutActivity.class, X3aAAboutActivity.class, AboutActivity.class};
        for (int i = 0; i < versions.length; i++) {
            GatewayInfoBean gw = new GatewayInfoBean();
            gw.setMac(gateway.mac);
            gw.setGversion(versions[i]);
            DeviceManager.getInstance(main).saveGateway(gw, "");
            page.findViewById(R.id.version_btn).performClick();
            next = shadow.getNextStartedActivity();
            assertEquals(abouts[i].getName(), next.getComponent().getClassName());
            assertEquals(1, next.getIntExtra("mode", 0));
        }
        // backup and transfer: only with a gateway that has linkages
        AppConfig.linkageVersion = 1;
        page.findViewById(R.id.copy_btn).performClick();
        AppConfig.linkageVersion = 0;
        assertEquals(BackupTransferActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.logout_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_define).performClick();
        idleUntil(() -> shadow.peekNextStartedActivity() != null, 5000);
        assertEquals(AutoLoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(lastRequest(gateway, 1018) != null);
        // the logout leaves the side menu on its first page (7 is kept as 1) for the next login
        assertEquals(1, prefs.getMenuMode());
    }

    /** Takes the joined device out of the shared device table again. */
    static final class JSONObjectRemover {
        static void remove(GatewayStandIn g, String ieee) {
            g.devices.remove(g.device(ieee, 1));

        }
    }
}
