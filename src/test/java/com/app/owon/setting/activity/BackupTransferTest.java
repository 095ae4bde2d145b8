package com.app.owon.setting.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gateway.AppConfig;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.AdministrationHandlers;

/** From the cloud login through Settings and its backup link: the gateway configuration is backed up to the cloud, and another gateway's backup is transferred onto this one. */
@RunWith(RobolectricTestRunner.class)
public class BackupTransferTest {

    private static final String OLD_GATEWAY = "00124B0009990001";
    private static final String NO_BACKUP = "00124B0009990002";

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // requests of earlier tests (the stand-ins live for the whole run) are forgotten
        gateway.received.clear();
        AdministrationHandlers.backups.clear();
        AdministrationHandlers.restored = null;
    }

    /** The next test starts with no gateway chosen. */
    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
        AppConfig.session.refresh();
    }

    /** Through the cloud: the account's gateway from the list, Settings, its backup link: the backup screen. */
    private BackupTransferActivity backupScreen(String user, String password) throws Exception {
        MainActivity main = StandIns.mainActivity(user, password, gateway.mac).get();
        AboutTest.settingsPage(main).findViewById(R.id.copy_btn).performClick();
        return StandIns.follow(main, BackupTransferActivity.class).get();
    }

    /** Through the cloud: the sample gateway from the list, Settings, its backup link, backup with the gateway's progress relayed. */
    @Test
    public void backupUploadsWithProgressAndReportsSuccess() throws Exception {
        BackupTransferActivity screen = backupScreen("demo@example.com", "demo1234");
        screen.findViewById(R.id.backup).performClick();
        idleUntil(() -> screen.getString(R.string.setting_backup_seccuss).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(gateway.mac, lastRequest(gateway, 1311).getJSONObject("argument").getString("url"));
        ProgressDialog progress = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) progress = (ProgressDialog) d;
        }
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertEquals(gateway.mac, AdministrationHandlers.backups.get(gateway.mac).getString("mac"));
    }

    /** An account with this gateway and two others; the backup screen's transfer entry lists the account's gateways. */
    @Test
    public void anotherGatewaysBackupIsRestoredOntoThisOneAndNoBackupIsRefused() throws Exception {
        JSONObject backup = new JSONObject(true);
        backup.put("gwModel", "X3");
        backup.put("mac", OLD_GATEWAY);
        backup.put("version", "X3_3.1.7");
        AdministrationHandlers.backups.put(OLD_GATEWAY, backup);
        CloudStandIn cloud = StandIns.cloud();
        CloudStandIn.Account account = cloud.accounts.get("transfer@example.com");
        if (account == null) account = cloud.addAccount("transfer@example.com", "transfer1");
        account.gateways.clear();
        account.gateways.put(gateway.mac, cloud.accounts.get("demo@example.com").gateways.get(gateway.mac));
        for (String mac : new String[]{OLD_GATEWAY, NO_BACKUP}) {
            JSONObject gw = new JSONObject(true);
            gw.put("gwModel", "X3");
            gw.put("mac", mac);
            gw.put("version", "X3_3.1.7");
            gw.put("name", mac);
            account.gateways.put(mac, gw);
        }
        BackupTransferActivity backupScreen = backupScreen("transfer@example.com", "transfer1");
        backupScreen.findViewById(R.id.transfer).performClick();
        TransferActivity screen = StandIns.follow(backupScreen, TransferActivity.class).get();
        ListView gateways = screen.findViewById(R.id.gw_list_view);
        assertEquals(3, gateways.getAdapter().getCount());

        // a gateway with no backup: nothing to transfer
        int none = row(gateways, NO_BACKUP);
        gateways.performItemClick(null, none, none);
        screen.findViewById(R.id.transfer).performClick();
        idleUntil(() -> screen.getString(R.string.transfer_no_data).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(null, lastRequest(gateway, 1312));

        int old = row(gateways, OLD_GATEWAY);
        gateways.performItemClick(null, old, old);
        screen.findViewById(R.id.transfer).performClick();
        idleUntil(() -> AdministrationHandlers.restored != null, 30000);
        JSONObject restore = lastRequest(gateway, 1312).getJSONObject("argument");
        assertEquals(OLD_GATEWAY, restore.getString("backupMac"));
        assertEquals(gateway.mac, restore.getString("mac"));
        assertEquals("X3_3.1.7", restore.getString("version"));
        // the gateway took the backup: the transfer progress is shown
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing(), 30000);
    }

    /** The position of the list's row that shows that gateway MAC. */
    private static int row(ListView list, String mac) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (mac.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.gateway_name)).getText().toString())) return i;
        }
        throw new AssertionError("no row for " + mac);
    }
}
