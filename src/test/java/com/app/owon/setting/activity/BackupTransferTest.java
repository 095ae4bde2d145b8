package com.app.owon.setting.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;

import com.app.owon.MainActivity;
import com.app.owon.cluster.GatewayListTest;
import com.app.owon.home.HomeTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.aircon.db.DeviceManager;
import app.ble.LeftMenuFragment;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.P9Handlers;

/** P9 job 3: the gateway configuration is backed up to the cloud, and another gateway's backup is transferred onto this one. */
@RunWith(RobolectricTestRunner.class)
public class BackupTransferTest {

    private static final String OLD_GATEWAY = "00124B0009990001";

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        StandIns.forgetEarlierScreens();
        gateway = HomeTestSupport.connect();
        P9Handlers.backups.clear();
        P9Handlers.restored = null;
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    @Test
    public void backupUploadsWithProgressAndReportsSuccess() throws Exception {
        BackupTransferActivity screen = Robolectric.buildActivity(BackupTransferActivity.class).setup().get();
        screen.findViewById(R.id.backup).performClick();
        idleUntil(() -> screen.getString(R.string.setting_backup_seccuss).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(gateway.mac, lastRequest(gateway, 1311).getJSONObject("argument").getString("url"));
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(gateway.mac, P9Handlers.backups.get(gateway.mac).getString("mac"));

        // the transfer entry opens the transfer screen
        screen.findViewById(R.id.transfer).performClick();
        assertEquals(TransferActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Through the cloud: the sample gateway from the list, Settings, its backup link, backup with the gateway's progress relayed. */
    @Test
    public void backupOverTheCloudFromTheSettingsPage() throws Exception {
        HomeTestSupport.disconnect();
        Intent opened = GatewayListTest.openGateway("demo@example.com", "demo1234", gateway.mac);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        LeftMenuFragment menu = (LeftMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_left);
        if (!main.getMenuShow()) main.onBackMenu();
        menu.getView().findViewById(R.id.setting_btn).performClick();
        idleUntil(() -> menu.settingFragment != null && menu.settingFragment.getView() != null, 30000);
        menu.settingFragment.getView().findViewById(R.id.copy_btn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !BackupTransferActivity.class.getName().equals(next.getComponent().getClassName())) next = shadowOf(main).getNextStartedActivity();
        BackupTransferActivity screen = Robolectric.buildActivity(BackupTransferActivity.class, next).setup().get();
        screen.findViewById(R.id.backup).performClick();
        idleUntil(() -> screen.getString(R.string.setting_backup_seccuss).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(gateway.mac, P9Handlers.backups.get(gateway.mac).getString("mac"));
    }

    @Test
    public void anotherGatewaysBackupIsRestoredOntoThisOneAndNoBackupIsRefused() throws Exception {
        JSONObject backup = new JSONObject(true);
        backup.put("gwModel", "X3");
        backup.put("mac", OLD_GATEWAY);
        backup.put("version", "X3_3.1.7");
        P9Handlers.backups.put(OLD_GATEWAY, backup);
        String account = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").getAccount();
        for (String mac : new String[]{OLD_GATEWAY, "00124B0009990002"}) {
            GatewayInfoBean gw = new GatewayInfoBean();
            gw.setMac(mac);
            gw.setDevmodel("X3_GW");
            DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveGateway(gw, account);
        }
        TransferActivity screen = Robolectric.buildActivity(TransferActivity.class).setup().get();
        ListView gateways = screen.findViewById(R.id.gw_list_view);
        assertEquals(2, gateways.getAdapter().getCount());

        // a gateway with no backup: nothing to transfer
        gateways.performItemClick(null, 1, 1);
        screen.findViewById(R.id.transfer).performClick();
        idleUntil(() -> screen.getString(R.string.transfer_no_data).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(null, lastRequest(gateway, 1312));

        gateways.performItemClick(null, 0, 0);
        screen.findViewById(R.id.transfer).performClick();
        idleUntil(() -> P9Handlers.restored != null, 30000);
        JSONObject restore = lastRequest(gateway, 1312).getJSONObject("argument");
        assertEquals(OLD_GATEWAY, restore.getString("backupMac"));
        assertEquals(gateway.mac, restore.getString("mac"));
        assertEquals("X3_3.1.7", restore.getString("version"));
        // the gateway took the backup: the transfer progress is shown
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(), 30000);
    }
}
