package com.app.owon.threePhaseEnergy;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static com.app.owon.energy.EnergyTestSupport.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.ble.EnergyFragment;
import standin.StandIns;
import standin.cloud.CloudStandIn;
import standin.gateway.GatewayStandIn;

/** The three-phase meter's real time (total and lines) and the renaming of its lines, from its row on the energy page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class ThreePhaseTest {

    private static final String METER = "00158D0000000104";
    private GatewayStandIn gateway;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        if (main != null) main.pause().stop().destroy();
        EnergyTestSupport.disconnect();
    }

    @Test
    public void theMeterRowOpensItsRealTimeAndRenamesALine() throws Exception {
        gateway = StandIns.gateway();
        // the meter's lines are named in the gateway
        EnergyTestSupport.ask(gateway, 1241, "setSubName", "{\"ieee\":\"" + METER + "\",\"ep\":1,\"L1/A\":\"L1\",\"L2/B\":\"L2\",\"L3/C\":\"L3\"}");
        main = EnergyTestSupport.mainActivity(1, 0);
        EnergyFragment energy = EnergyTestSupport.page(main, EnergyFragment.class);
        idleUntil(() -> "L2".equals(rowText(energy, "PC321 meter", R.id.line2_name)), 30000);

        // the row's total opens the real time: the meter's energy as the row shows it, and the last hour of power
        EnergyTestSupport.row(energy, "PC321 meter").findViewById(R.id.powerdata_total).performClick();
        ActivityController<ThreePhaseRealtimeActivity> controller = StandIns.follow(main.get(), ThreePhaseRealtimeActivity.class);
        try {
            ThreePhaseRealtimeActivity screen = controller.get();
            assertEquals(rowText(energy, "PC321 meter", R.id.sumpower_totle), ((TextView) screen.findViewById(R.id.threephase_summation)).getText().toString());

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
            DataSet bars = lastHour.getData().getDataSetByIndex(0);
            assertEquals(served.size(), bars.getEntryCount());
            // the servlet sends the newest first; the bars run oldest first from x = 1 (asked again here,
            // the readings may have moved on by a step or two since the screen asked)
            assertEquals(1, bars.getEntryForIndex(0).getX(), 0);
            boolean matched = false;
            for (int shift = 0; shift <= 2 && !matched; shift++) {
                matched = true;
                for (int i = 0; matched && i < bars.getEntryCount() - shift; i++) {
                    float newestFirst = served.getJSONObject(i + shift).getFloatValue("power");
                    matched = Math.abs(newestFirst - bars.getEntryForIndex(bars.getEntryCount() - 1 - i).getY()) < 1e-3;
                }
            }
            assertTrue("the bars show the served readings, oldest first", matched);
        } finally {
            controller.pause().stop().destroy();
        }

        // Edit, then the row's rename: renaming line 2 sends all three line names
        energy.getView().findViewById(R.id.home_schedule_edit).performClick();
        EnergyTestSupport.row(energy, "PC321 meter").findViewById(R.id.pc321_rename).performClick();
        ThreePhaseRenameActivity rename = StandIns.follow(main.get(), ThreePhaseRenameActivity.class).get();
        assertEquals("L2", ((TextView) rename.findViewById(R.id.threephase_line2_name)).getText().toString());
        rename.findViewById(R.id.threephase_rename_line2).performClick();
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
