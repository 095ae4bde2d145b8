package com.app.owon.setting.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.app.owon.home.HomeTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.update.UpdateManager;
import owon.sdk.util.SharePreferenceUtil;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.cloud.parts.P9Cloud;

/** P9 job 2: the About screen shows the app version and asks the cloud (portal/api/json) for a newer one. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
        StandIns.cloud();
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    private AboutActivity about(int mode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class).putExtra("mode", mode);
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheAppVersionAndOffersOnlyANewerRelease() throws Exception {
        UpdateManager m = new UpdateManager(RuntimeEnvironment.getApplication(), null);
        int code = m.getVersionCode(RuntimeEnvironment.getApplication());

        P9Cloud.publish("sys6000", code, "same release", "http://127.0.0.1/same.apk");
        AboutActivity same = about(0);
        TextView sameNew = same.findViewById(R.id.about_appnewver);
        idleUntil(() -> same.getString(R.string.no_available_updates).equals(sameNew.getText().toString()), 5000);
        assertEquals(same.getString(R.string.text_app_version) + " : " + m.getVersionName(same),
                ((TextView) same.findViewById(R.id.about_appoldver)).getText().toString());

        P9Cloud.publish("sys6000", code + 1, "next release", "http://127.0.0.1/next.apk");
        AboutActivity next = about(0);
        TextView nextNew = next.findViewById(R.id.about_appnewver);
        idleUntil(() -> nextNew.getText().toString().endsWith("next release"), 5000);
        assertEquals(next.getString(R.string.about_updateto) + " : \nnext release", nextNew.getText().toString());
    }

    @Test
    public void gatewayPageShowsTheGatewayVersionAndMac() {
        new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "owon_info").setGatewayVersion("3.1.7");
        AboutActivity gw = about(1);
        assertEquals(gw.getString(R.string.text_x3_version) + " : \n3.1.7\n\n" + gw.getString(R.string.text_mac) + "\n"
                + gateway.mac, ((TextView) gw.findViewById(R.id.about_x3oldver)).getText().toString());
    }
}
