/*
 * Opens the gateway's energy page, follows a plug's row to its real-time screen and on to its
 * history screen, and checks each chart against the CloudStandIn's EnergyServlet. servletEnergy
 * does not read what the app received; it replays the app's last request of a command against the
 * servlet, so the expected values come from the same query. The end of the test calls the history
 * screen's year parsers and its handler directly with hand-built replies, to pin down how few
 * years and a one-value month are drawn. tearDown destroys MainActivity and ends the gateway
 * session.
 */
package com.app.owon.energy;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static com.app.owon.energy.EnergyTestSupport.rowText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.ble.EnergyFragment;
import cn.w.song.widget.scroll.SlidePageView;
import standin.StandIns;
import standin.cloud.CloudStandIn;

/** A plug's real-time power and its history by hour and year, from the cloud's energy servlet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PlugEnergyTest {

    /**
     * Set at the start of the test; servletEnergy reads its received requests.
     */
    private CloudStandIn cloud;
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // main is null if the test failed before MainActivity was opened.
        if (main != null) main.pause().stop().destroy();
        EnergyTestSupport.disconnect();
    }

    /** The servlet's reply to the last request of one command the app sent. */
    private JSONArray servletEnergy(String command) {
        // Searches from the end so the newest request of the command wins when the screen asked
        // more than once.
        for (int i = cloud.received.size() - 1; i >= 0; i--) {
            JSONObject req = cloud.received.get(i);
            if (command.equals(req.getString("command"))) {
                // Replays the app's own request JSON against the servlet and returns
                // response.energy from the reply.
                return cloud.answer(null, "portal/EnergyServlet", req.toJSONString()).getJSONObject("response").getJSONArray("energy");
            }
        }
        throw new AssertionError("no " + command + " request");
    }

    @Test
    public void thePlugRowOpensItsPowerNowAndItsHistory() throws Exception {
        cloud = StandIns.cloud();
        // The plug's record on the gateway; its activePower is the reference for the real-time
        // reading.
        JSONObject plug = StandIns.gateway().device("00158D0000000101", 1);
        // the gateway's MainActivity opens on the energy page; the plug's row shows the power the gateway reported
        main = EnergyTestSupport.mainActivity(1, 0);
        EnergyFragment energy = EnergyTestSupport.page(main, EnergyFragment.class);
        // A reading that starts with 0.000 counts as not yet reported, so the wait needs a
        // non-zero power.
        idleUntil(() -> rowText(energy, "Living room plug", R.id.ha_plug_power) != null
                && !rowText(energy, "Living room plug", R.id.ha_plug_power).startsWith("0.000"), 30000);
        EnergyTestSupport.row(energy, "Living room plug").findViewById(R.id.zll_arrow).performClick();
        PlugRealTimeMainActivity realTime = StandIns.follow(main.get(), PlugRealTimeMainActivity.class).get();
        TextView now = realTime.findViewById(R.id.reallytime_instantaneous);
        // The screen shows kW and activePower is divided by 1000 to match, so 1234 W is expected
        // as 1.234 kW.
        idleUntil(() -> now.getText().toString().endsWith(" kW") && Math.abs(Double.parseDouble(now.getText().toString().replace(" kW", ""))
                - plug.getLongValue("activePower") / 1000.0) < 1e-9, 30000);

        LineChart chart = realTime.findViewById(R.id.history_detail_view);
        idleUntil(() -> chart.getData() != null, 30000);
        JSONArray log = servletEnergy("energyLog");
        DataSet line = chart.getData().getDataSetByIndex(0);
        // the chart keeps the latest 30 readings of the hour, oldest first (asked again here, the
        // log may have moved on by a minute since the screen asked)
        assertEquals(Math.min(30, log.size()), line.getEntryCount());
        boolean matched = false;
        // The log may have grown since the screen asked, so the entries are matched against the
        // log's tail shifted back by 0, 1 or 2. With 32 readings and 30 entries, shift 0 compares
        // log 2–31 and shift 2 compares log 0–29.
        for (int shift = 0; shift <= 2 && !matched; shift++) {
            int first = log.size() - line.getEntryCount() - shift;
            // A negative start means the shift runs past the log's beginning, so that shift cannot
            // match.
            matched = first >= 0;
            for (int i = 0; matched && i < line.getEntryCount(); i++) {
                matched = Math.abs(log.getJSONObject(first + i).getFloatValue("active") - line.getEntryForIndex(i).getY()) < 1e-4;
            }
        }
        assertTrue("the chart shows the last readings of the log in order", matched);

        // the history tab: energy by hour, then by year
        realTime.findViewById(R.id.second_tab_btn).performClick();
        PlugHistoryMainActivity history = StandIns.follow(realTime, PlugHistoryMainActivity.class).get();
        HorizontalBarChart hours = history.findViewById(R.id.history_detail_hour);
        idleUntil(() -> hours.getData() != null, 30000);
        JSONArray hourly = servletEnergy("hourEnergy");
        DataSet bars = hours.getData().getDataSetByIndex(0);
        // One bar for each hour entry in the servlet's reply.
        assertEquals(hourly.size(), bars.getEntryCount());
        for (int i = 0; i < hourly.size(); i++) {
            // hour i is the bar at x = i
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0);
            assertEquals(hourly.getJSONObject(i).getFloatValue("data"), bars.getEntryForIndex(i).getY(), 1e-4);
        }

        ((SlidePageView) history.findViewById(R.id.slidepageviewtest_ui_SlidePageView_test)).setCurrPagePosition(3);
        HorizontalBarChart years = history.findViewById(R.id.history_detail_year);
        idleUntil(() -> years.getData() != null, 30000);
        JSONArray yearly = servletEnergy("yearEnergy");
        DataSet yearBars = years.getData().getDataSetByIndex(0);
        // Fewer than three years are padded to three, so the bar count is never below 3.
        assertEquals(Math.max(3, yearly.size()), yearBars.getEntryCount());
        JSONObject last = yearly.getJSONObject(yearly.size() - 1);
        // each year's energy stands at its year
        assertEquals(last.getIntValue("year"), yearBars.getEntryForIndex(yearBars.getEntryCount() - 1).getX(), 0);
        assertEquals(last.getFloatValue("data"), yearBars.getEntryForIndex(yearBars.getEntryCount() - 1).getY(), 1e-4);

        // the rules the charts rest on: fewer than three years are padded with earlier years at zero
        String one = "{\"result\":true,\"response\":{\"energy\":[{\"year\":2025,\"data\":12.5}]}}";
        // A lone 2025 is padded with the two years before it, and their energy is zero.
        assertArrayEquals(new int[]{2023, 2024, 2025}, history.resolveYearBean(one));
        assertArrayEquals(new double[]{0, 0, 12.5}, history.resolveYearPowerBean(one), 0);
        // A failed reply yields no years at all rather than a padded three.
        assertEquals(0, history.resolveYearBean("{\"result\":false}").length);
        // a month with a single value leaves the month chart empty
        HorizontalBarChart months = history.findViewById(R.id.history_detail_month);
        android.os.Message msg = new android.os.Message();
        msg.what = 80002;
        android.os.Bundle data = new android.os.Bundle();
        // Built as a month reply arrives: the year under "title" and the servlet's reply text
        // under "data".
        data.putString("title", "2025");
        data.putString("data", "{\"result\":true,\"response\":{\"energy\":[{\"month\":1,\"data\":40}]}}");
        msg.setData(data);
        // Calling the handler directly skips the network and the looper, so its effect can be
        // checked right after.
        handler(history).handleMessage(msg);
        assertNull(months.getData());
        // Even with the chart left empty, the month label shows the year from the title.
        assertTrue(((TextView) history.findViewById(R.id.month)).getText().toString().contains("2025"));
    }

    private static android.os.Handler handler(PlugHistoryMainActivity screen) throws Exception {
        java.lang.reflect.Field f = PlugHistoryMainActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        return (android.os.Handler) f.get(screen);
    }
}
