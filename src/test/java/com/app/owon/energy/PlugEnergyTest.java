package com.app.owon.energy;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.smartowon.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import cn.w.song.widget.scroll.SlidePageView;
import owon.sdk.entity.DeviceAllInfoBean;
import standin.StandIns;
import standin.cloud.CloudStandIn;

/** Job 2: a plug's real-time power and its history by hour and year, from the cloud's energy servlet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PlugEnergyTest {

    private static final String PLUG = "00158D0000000101";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        EnergyTestSupport.connect();
        cloud = StandIns.cloud();
        DeviceAllInfoBean plug = new DeviceAllInfoBean();
        plug.setIeee(PLUG);
        plug.setEp(1);
        plug.setPower("0.25");
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveDevice(plug, AppConfig.INSTANCE.getGatewayId());
    }

    @After
    public void tearDown() {
        EnergyTestSupport.disconnect();
    }

    private Intent plug(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ieee", PLUG).putExtra("ep", 1);
    }

    /** The servlet's reply to the last request of one command the app sent. */
    private JSONArray servletEnergy(String command) {
        for (int i = cloud.received.size() - 1; i >= 0; i--) {
            JSONObject req = cloud.received.get(i);
            if (command.equals(req.getString("command"))) {
                return cloud.answer(null, "portal/EnergyServlet", req.toJSONString()).getJSONObject("response").getJSONArray("energy");
            }
        }
        throw new AssertionError("no " + command + " request");
    }

    @Test
    public void realTimeShowsThePowerNowAndTheLastThirtyReadings() throws Exception {
        PlugRealTimeMainActivity screen = Robolectric.buildActivity(PlugRealTimeMainActivity.class, plug(PlugRealTimeMainActivity.class)).setup().get();
        assertEquals("0.25 kW", ((android.widget.TextView) screen.findViewById(R.id.reallytime_instantaneous)).getText().toString());

        LineChart chart = screen.findViewById(R.id.history_detail_view);
        idleUntil(() -> chart.getData() != null, 30000);
        JSONArray log = servletEnergy("energyLog");
        DataSet line = chart.getData().d(0);
        // the chart keeps the latest 30 readings of the hour, oldest first (asked again here, the
        // log may have moved on by a minute since the screen asked)
        assertEquals(Math.min(30, log.size()), line.getEntryCount());
        boolean matched = false;
        for (int shift = 0; shift <= 2 && !matched; shift++) {
            int first = log.size() - line.getEntryCount() - shift;
            matched = first >= 0;
            for (int i = 0; matched && i < line.getEntryCount(); i++) {
                matched = Math.abs(log.getJSONObject(first + i).getFloatValue("active") - line.getEntryForIndex(i).getY()) < 1e-4;
            }
        }
        assertTrue("the chart shows the last readings of the log in order", matched);
    }

    @Test
    public void historyChartsShowTheHoursAndTheYears() throws Exception {
        PlugHistoryMainActivity screen = Robolectric.buildActivity(PlugHistoryMainActivity.class, plug(PlugHistoryMainActivity.class)).setup().get();
        HorizontalBarChart hours = screen.findViewById(R.id.history_detail_hour);
        idleUntil(() -> hours.getData() != null, 30000);
        JSONArray hourly = servletEnergy("hourEnergy");
        DataSet bars = hours.getData().d(0);
        assertEquals(hourly.size(), bars.getEntryCount());
        for (int i = 0; i < hourly.size(); i++) {
            // hour i is the bar at x = i
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0);
            assertEquals(hourly.getJSONObject(i).getFloatValue("data"), bars.getEntryForIndex(i).getY(), 1e-4);
        }

        ((SlidePageView) screen.findViewById(R.id.slidepageviewtest_ui_SlidePageView_test)).setCurrPagePosition(3);
        HorizontalBarChart years = screen.findViewById(R.id.history_detail_year);
        idleUntil(() -> years.getData() != null, 30000);
        JSONArray yearly = servletEnergy("yearEnergy");
        DataSet yearBars = years.getData().d(0);
        assertEquals(Math.max(3, yearly.size()), yearBars.getEntryCount());
        JSONObject last = yearly.getJSONObject(yearly.size() - 1);
        // each year's energy stands at its year
        assertEquals(last.getIntValue("year"), yearBars.getEntryForIndex(yearBars.getEntryCount() - 1).getX(), 0);
        assertEquals(last.getFloatValue("data"), yearBars.getEntryForIndex(yearBars.getEntryCount() - 1).getY(), 1e-4);
    }

    @Test
    public void fewerThanThreeYearsArePaddedWithEarlierYearsAtZero() throws Exception {
        PlugHistoryMainActivity screen = Robolectric.buildActivity(PlugHistoryMainActivity.class, plug(PlugHistoryMainActivity.class)).get();
        String one = "{\"result\":true,\"response\":{\"energy\":[{\"year\":2025,\"data\":12.5}]}}";
        assertArrayEquals(new int[]{2023, 2024, 2025}, screen.resolveYearBean(one));
        assertArrayEquals(new double[]{0, 0, 12.5}, screen.resolveYearPowerBean(one), 0);
        String two = "{\"result\":true,\"response\":{\"energy\":[{\"year\":2024,\"data\":3},{\"year\":2025,\"data\":4}]}}";
        assertArrayEquals(new int[]{2023, 2024, 2025}, screen.resolveYearBean(two));
        assertArrayEquals(new double[]{0, 3, 4}, screen.resolveYearPowerBean(two), 0);
        String failed = "{\"result\":false}";
        assertEquals(0, screen.resolveYearBean(failed).length);
        assertEquals(0, screen.resolvePowerBean(failed).length);
    }

    @Test
    public void aMonthWithASingleValueLeavesTheMonthChartEmpty() throws Exception {
        PlugHistoryMainActivity screen = Robolectric.buildActivity(PlugHistoryMainActivity.class, plug(PlugHistoryMainActivity.class)).setup().get();
        HorizontalBarChart months = screen.findViewById(R.id.history_detail_month);
        android.os.Message msg = new android.os.Message();
        msg.what = 80002;
        android.os.Bundle data = new android.os.Bundle();
        data.putString("title", "2025");
        data.putString("data", "{\"result\":true,\"response\":{\"energy\":[{\"month\":1,\"data\":40},{\"month\":2,\"data\":35}]}}");
        msg.setData(data);
        handler(screen).handleMessage(msg);
        assertEquals(2, months.getData().d(0).getEntryCount());
        // months stand at x = 1..n
        assertEquals(1, months.getData().d(0).getEntryForIndex(0).getX(), 0);

        data.putString("data", "{\"result\":true,\"response\":{\"energy\":[{\"month\":1,\"data\":40}]}}");
        handler(screen).handleMessage(msg);
        assertNull(months.getData());
        assertTrue(((android.widget.TextView) screen.findViewById(R.id.month)).getText().toString().contains("2025"));
    }

    private static android.os.Handler handler(PlugHistoryMainActivity screen) throws Exception {
        java.lang.reflect.Field f = PlugHistoryMainActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        return (android.os.Handler) f.get(screen);
    }
}
