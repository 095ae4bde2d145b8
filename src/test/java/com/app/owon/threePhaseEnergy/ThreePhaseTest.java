package com.app.owon.threePhaseEnergy;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import com.app.owon.widget.AppManager;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.energy.EnergyTestSupport;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/** Job 3: the three-phase meter's real time (total and lines) and the renaming of its lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class ThreePhaseTest {

    private static final String METER = "00158D0000000105";
    private GatewayStandIn gateway;
    private DeviceAllInfoBean meter;

    @Before
    public void setUp() throws Exception {
        gateway = EnergyTestSupport.connect();
        meter = new DeviceAllInfoBean();
        meter.setIeee(METER);
        meter.setEp(1);
        meter.setGmac(AppConfig.current.getGmac());
        meter.setName("Three-phase meter");
        meter.setPower("1.2");
        meter.setSumPower("345.6");
        meter.setActualCurrent("5.2");
        meter.setLine1Name("L1");
        meter.setLine2Name("L2");
        meter.setLine3Name("L3");
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(meter, AppConfig.current.getGmac());
    }

    @After
    public void tearDown() {
        EnergyTestSupport.disconnect();
    }

    @Test
    public void realTimeShowsTheTotalAndTheLastHourOfPower() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreePhaseRealtimeActivity.class)
                .putExtra("deviceInfo", meter).putExtra("flag", 0);
        ActivityController<ThreePhaseRealtimeActivity> controller = Robolectric.buildActivity(ThreePhaseRealtimeActivity.class, intent).setup();
        try {
            ThreePhaseRealtimeActivity screen = controller.get();
            assertEquals("345.6 kWh", ((TextView) screen.findViewById(R.id.threephase_summation)).getText().toString());
            assertEquals("5.2 A", ((TextView) screen.findViewById(R.id.threephase_current)).getText().toString());

            // the once-a-second feed of pushed readings would shift the bars while they are compared
            screen.cancleTimer();
            BarChart lastHour = screen.findViewById(R.id.last_60_min_detail);
            idleUntil(() -> lastHour.getData() != null, 30000);
            CloudStandIn cloud = StandIns.cloud();
            JSONObject request = null;
            for (JSONObject r : cloud.received) {
                if ("insPower".equals(r.getString("command"))) request = r;
            }
            JSONArray served = cloud.answer(null, "portal/api/json", request.toJSONString()).getJSONArray("response");
            DataSet bars = lastHour.getData().d(0);
            assertEquals(served.size(), bars.getEntryCount());
            // the servlet sends the newest first; the bars run oldest first from x = 1
            assertEquals(1, bars.getEntryForIndex(0).getX(), 0);
            assertEquals(served.getJSONObject(served.size() - 1).getFloatValue("power"), bars.getEntryForIndex(0).getY(), 1e-3);
            assertEquals(served.getJSONObject(0).getFloatValue("power"), bars.getEntryForIndex(bars.getEntryCount() - 1).getY(), 1e-3);
        } finally {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void renamingALineSendsAllThreeLineNames() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreePhaseRenameActivity.class).putExtra("energyListAdapter", meter);
        ThreePhaseRenameActivity screen = Robolectric.buildActivity(ThreePhaseRenameActivity.class, intent).setup().get();
        assertEquals("L2", ((TextView) screen.findViewById(R.id.threephase_line2_name)).getText().toString());

        screen.findViewById(R.id.threephase_rename_line2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.wifi_input_password)).setText("Kitchen");
        dialog.findViewById(R.id.btn_define).performClick();
        idleUntil(() -> "Kitchen".equals(subName("L2/B")), 30000);
        assertEquals("L1", subName("L1/A"));
        assertEquals("L3", subName("L3/C"));
    }

    private String subName(String line) {
        JSONObject res = EnergyTestSupport.ask(gateway, 1240, "cmd3PhaseEnergyInfo", "{\"ieee\":\"" + METER + "\",\"ep\":1,\"action\":0}");
        return res.getJSONObject("SubName").getString(line);
    }
}
