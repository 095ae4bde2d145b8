package com.app.owon.hvac.PCT512;

import static com.app.owon.hvac.HvacTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** PCT512 main screen: the home page, the hot-water page when the boiler has hot water, the receiver overlay, home/away and hot water on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class PCT512HomeTest extends HvacTestBase {

    private JSONObject state;

    @Before
    public void startBoiler() {
        // the boiler as it starts (earlier tests changed it)
        gateway.device(HvacTestSupport.PCT512, 1).remove("hvac");
        state = HvacTestSupport.state(gateway, HvacTestSupport.PCT512);
    }

    /** The boiler's screen, from its row once the row shows that text of the boiler's polled or reported state. */
    private static ActivityController<PCT512MainActivity> open(String shown) throws Exception {
        return HvacTestSupport.reach(PCT512MainActivity.class, "PCT512 boiler", shown);
    }

    @Test
    public void hotWaterAddsASecondPageAndALostReceiverOpensTheOverlay() throws Exception {
        // heating only (bit 0x4 clear), receiver connected, 19.5° inside: one page, no overlay
        state.put("heatSystemType", 0x1);
        state.put("localTemp", 1950);
        ActivityController<PCT512MainActivity> first = open("INSIDE 19.5℃");
        Activity heatingOnly = first.get();
        assertEquals(1, ((ViewPager) heatingOnly.findViewById(R.id.image_viewpager2)).getAdapter().getCount());
        assertEquals(null, shadowOf(heatingOnly).getNextStartedActivity());
        first.pause().stop().destroy();

        // the boiler reports heating and hot water (0x4), wireless receiver (0x1) not connected: two pages and the overlay
        state.put("heatSystemType", 0x5);
        state.put("receiverConnectionStatus", 0);
        report(state);
        Activity withWater = open("ON").get();
        assertEquals(2, ((ViewPager) withWater.findViewById(R.id.image_viewpager2)).getAdapter().getCount());
        Intent overlay = shadowOf(withWater).getNextStartedActivity();
        assertEquals(PCT512ReceiverDisconnectActivity.class.getName(), overlay.getComponent().getClassName());
    }

    @Test
    public void theHomePageSetsAwayAndTheHotWaterPageSwitchesTheWater() throws Exception {
        state.put("hotWaterOnOff", 0);
        state.put("hotWaterSystemMode", 0);
        FragmentActivity main = open("OFF").get();
        View home = null;
        View water = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PCT512HomeFragment) home = f.getView();
            if (f instanceof HotWaterFragment) water = f.getView();
        }

        // the mode menu's second entry is AWAY (home mode 0)
        home.findViewById(R.id.mode_select).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView modes = menu.getContentView().findViewById(R.id.lv_adddevice);
        modes.performItemClick(null, 1, 1);
        idleUntil(() -> state.getIntValue("homeMode") == 0, 30000);
        assertEquals(1600, state.getIntValue("unoccupiedHeatingSetpoint"));

        // hot water shown off: the switch turns it on
        water.findViewById(R.id.hot_water_switch).performClick();
        idleUntil(() -> state.getIntValue("hotWaterSystemMode") == 1, 30000);
    }

    @Test
    public void aDragSetsTheHeatingSetPointAndHoldKeepsIt() throws Exception {
        FragmentActivity main = open("INSIDE 20.5℃").get();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PCT512HomeFragment) home = f.getView();
        }
        MySeekBar bar = home.findViewById(R.id.my_seekbar);
        TextView setPoint = home.findViewById(R.id.set_temp);
        // the boiler's 21° fills 60 % of the bar
        idleUntil(() -> "21.0°".equals(setPoint.getText().toString()), 30000);

        // dragged up by 10.5 % of its height: 70 % of 35°, 24.5°, sent a second after the drag
        // (the bar is given a phone-sized height: the pager's pages are not laid out here)
        bar.layout(0, 0, 320, 400);
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, y - bar.getHeight() * 0.105f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, y - bar.getHeight() * 0.105f, 0));
        idleUntil(() -> state.getIntValue("occupiedHeatingSetpoint") == 2450, 30000);
        idleUntil(() -> "24.5°".equals(setPoint.getText().toString()), 30000);

        // hold "until I change it" (duration code 0xfffe): the set point stays, the page says it holds
        home.findViewById(R.id.pct512_hold_mode_select).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView holds = menu.getContentView().findViewById(R.id.lv_adddevice);
        holds.performItemClick(null, 2, 2);
        TextView hold = home.findViewById(R.id.hold_content_text);
        idleUntil(() -> "24.5 and holding".equals(hold.getText().toString()), 30000);
        assertEquals(0xfffe, state.getIntValue("holdDuration"));
        assertEquals(2450, state.getIntValue("occupiedHeatingSetpoint"));
    }

    @Test
    public void aTimedHoldSendsItsLengthOnBothPages() throws Exception {
        FragmentActivity main = open("ON").get();
        View home = null;
        View water = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PCT512HomeFragment) home = f.getView();
            if (f instanceof HotWaterFragment) water = f.getView();
        }

        // late in the evening, 23:30
        Time now = new Time();
        now.setToNow();
        SystemClock.setCurrentTimeMillis(now.toMillis(false) - now.second * 1000L + (1410 - now.hour * 60 - now.minute + 1440) % 1440 * 60000L);

        // heating held for "a specific duration", the picker's 1:00 confirmed: the boiler gets 60 minutes, held until 00:30
        home.findViewById(R.id.pct512_hold_mode_select).performClick();
        ListView holds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_adddevice);
        holds.performItemClick(null, 0, 0);
        IrTestScreens.clickDialogButton(R.id.btn_define);
        idleUntil(() -> state.getIntValue("hold") == 1, 30000);
        assertEquals(60, state.getIntValue("holdDuration"));
        TextView hold = home.findViewById(R.id.hold_content_text);
        idleUntil(() -> "21.0 Until 00:30".equals(hold.getText().toString()), 30000);

        // the same on the hot water page
        water.findViewById(R.id.pct512_hold_mode_select).performClick();
        holds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_adddevice);
        holds.performItemClick(null, 0, 0);
        IrTestScreens.clickDialogButton(R.id.btn_define);
        idleUntil(() -> state.getIntValue("hotWaterSystemHold") == 1, 30000);
        assertEquals(60, state.getIntValue("hotWaterSystemHoldDuration"));
        TextView waterHold = water.findViewById(R.id.hold_content_text);
        idleUntil(() -> "ON Until 00:30".equals(waterHold.getText().toString()), 30000);
    }

    /** A status report as the boiler pushes it. */
    private void report(JSONObject state) {
        JSONObject report = (JSONObject) state.clone();
        report.put("ieee", HvacTestSupport.PCT512);
        report.put("ep", 1);
        gateway.push("pct512Status", report);
    }

    @Test
    public void afterAHeatSystemChangeThePageShownTakesTheBoilersReports() throws Exception {
        // opened while the boiler reports no heat system type yet (21.5° inside): one page
        state.put("heatSystemType", 0);
        state.put("localTemp", 2150);
        ViewPager pager = open("INSIDE 21.5℃").get().findViewById(R.id.image_viewpager2);
        TextView indoor = pager.findViewById(R.id.current_indoor);
        idleUntil(() -> "21.5°".equals(indoor.getText().toString()), 30000);

        // the boiler's report says heating and hot water (5): the pager is built again with two pages
        state.put("heatSystemType", 5);
        report(state);
        idleUntil(() -> pager.getAdapter().getCount() == 2, 30000);
        // then it reports 23.5°: the home page shown says so
        state.put("localTemp", 2350);
        report(state);
        idleUntil(() -> "23.5°".equals(((TextView) pager.findViewById(R.id.current_indoor)).getText().toString()), 30000);
    }
}
