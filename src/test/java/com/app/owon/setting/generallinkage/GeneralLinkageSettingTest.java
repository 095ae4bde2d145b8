/*
 * Drives the general linkage screens under Robolectric and checks the rules that reach the
 * gateway's rule store, HomeControlHandlers.rules. A test either logs in on a gateway page and
 * walks from Settings to the list and its "+" row, or calls storedRule to open the edit screen
 * directly in EDITSTATE with a bean for a rule of key 7. The Triggers and Actuators screens are
 * opened for result, filled in, and their result is handed back with receiveResult before the rule
 * screen's Save is pressed. The static gatewayPages list is shared between gatewayPage, the
 * Fahrenheit test and tearDown, and setUp empties the rule store so rules.get(0) is always the
 * current test's rule.
 */
package com.app.owon.setting.generallinkage;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.setting.activity.AboutTest;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.adapter.LinkageActuatorAdapter;
import app.adapter.TriggerListAdapter;
import app.ble.HvacDeviceFragment;
import app.aircon.db.DeviceManager;
import app.gateway.AppConfig;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import standin.StandIns;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.HomeControlHandlers;

/** General linkage rules: one made in the edit screen is saved (1339) and listed (1341); an edit is saved under its key (1342). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class GeneralLinkageSettingTest {

    /**
     * Obtained again in setUp; tests read a thermostat's state from it, add a device to its list
     * and swap its 1240 handler, each undone in a finally block.
     */
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        // no direct gateway login here: the first test logs in on the login screen
        gateway = standin.StandIns.gateway();
        // storedRule and the edit test add a rule of key 7 here, so each save must update that
        // entry; the size assertions show whether it was updated or added.
        HomeControlHandlers.rules.clear();
    }

    /**
     * Pages are destroyed before the disconnect, while their controllers are still in
     * gatewayPages.
     */
    @After
    public void tearDown() {
        // the gateway's pages are closed, so no polling timer of theirs posts into the next test
        for (ActivityController<MainActivity> page : gatewayPages) page.pause().stop().destroy();
        // The list is static and outlives the test, so without this the next test's
        // gatewayPages.get(size - 1) could still reach a destroyed page.
        gatewayPages.clear();
        HomeTestSupport.disconnect();
    }

    /**
     * Static so the static helpers gatewayPage and storedRule can add to it; filled by gatewayPage
     * and emptied only by tearDown.
     */
    private static final java.util.List<ActivityController<MainActivity>> gatewayPages = new ArrayList<>();

    /** The gateway's page after the login, kept so that tearDown closes it. */
    private static MainActivity gatewayPage() throws Exception {
        // setup() takes the activity through create, start and resume with the intent
        // AboutTest.storeGateway builds, so the login happens here.
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class, AboutTest.storeGateway("X3_3.2.0", "X3", 30200, 1)).setup();
        // Added before returning, so tearDown closes the page even when a later step of the test
        // fails.
        gatewayPages.add(page);
        return page.get();
    }

    @Test
    public void aNewRuleIsSavedAndListed() throws Exception {
        // from the login: the gateway's side menu, Settings, Linkage, the list's "+"
        MainActivity main = gatewayPage();
        View settings = AboutTest.settingsPage(main);
        // Polled below until the login has stored the gateway's devices, since the trigger and
        // actuator screens list what is stored.
        DeviceManager db = DeviceManager.getInstance(main);
        // the gateway's device list is stored (the motion sensor and the light are in it)
        idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                .anyMatch(d -> HomeTestSupport.MOTION.equals(d.getIeee())), 30000);
        // Robolectric only records a started activity, so the list screen is built by hand from
        // the intent the main page started.
        settings.findViewById(R.id.linkage_btn).performClick();
        ActivityController<GeneralLinkageListActivity> listScreen = Robolectric.buildActivity(GeneralLinkageListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        GeneralLinkageListActivity list = listScreen.get();
        // The list's adapter wraps the rule rows; its last position is the "+" row, clicked
        // through the view it builds.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.editListView.getAdapter();
        rows.getView(rows.getCount() - 1, null, list.editListView).performClick();
        // The rule screen is started for a result, so its intent comes from the for-result record,
        // not getNextStartedActivity.
        GeneralLinkageSettingActivity screen = Robolectric.buildActivity(GeneralLinkageSettingActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        View page = screen.findViewById(R.id.main_container);
        ((EditText) page.findViewById(R.id.et_schedule_name)).setText("Night");

        // the page's Triggers button: the motion sensor is ticked; Actuators: the hall light
        Triggers triggers = triggers(screen);
        // The checkbox is ticked on a view fetched straight from the adapter; for the save below
        // to carry the motion sensor, the tick must reach the adapter's own trigger list.
        ListView lv = triggers.list();
        ((CheckBox) lv.getAdapter().getView(triggers.row(HomeTestSupport.MOTION), null, lv).findViewById(R.id.schdevice_chechbox)).setChecked(true);
        // Done sets the triggers screen's result; returnTo then delivers it as the rule screen's
        // onActivityResult.
        triggers.screen().findViewById(R.id.actionbar_right_save).performClick();
        triggers.returnTo(screen);
        page.findViewById(R.id.btn_act).performClick();
        // Kept because receiveResult is given this same intent, as the Actuators record does with
        // its own.
        Intent toActuators = shadowOf(screen).getNextStartedActivityForResult().intent;
        GeneralLinkageAddActuatorsActivity actuators = Robolectric.buildActivity(GeneralLinkageAddActuatorsActivity.class, toActuators).setup().get();
        ListView la = actuators.findViewById(R.id.main_container).findViewById(R.id.lv_addact);
        // Linear search by ieee; if the hall light is not listed, get(at) runs past the end and
        // throws, failing the test.
        int at = 0;
        while (!HomeTestSupport.HALL_LIGHT.equals(((LinkageActuatorAdapter) la.getAdapter()).getActuators().get(at).getIeee())) at++;
        ((CheckBox) la.getAdapter().getView(at, null, la).findViewById(R.id.schdevice_chechbox_light)).setChecked(true);
        actuators.findViewById(R.id.actionbar_right_save).performClick();
        // The same hand-back that Actuators.returnTo does, written out because this screen is not
        // built through actuators().
        shadowOf(screen).receiveResult(toActuators, shadowOf(actuators).getResultCode(), shadowOf(actuators).getResultIntent());
        // Heights above zero mean both lists have been laid out with rows; counting them before
        // that could see an empty list.
        idleUntil(() -> page.findViewById(R.id.lv_linkagetri).getHeight() > 0 && page.findViewById(R.id.lv_linkageact).getHeight() > 0, 30000);
        assertEquals(1, ((ListView) page.findViewById(R.id.lv_linkagetri)).getAdapter().getCount());

        // Save sends the new rule; the wait needs both the stored rule and the closing screen,
        // since the screen finishes only after the gateway's reply.
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(() -> HomeControlHandlers.rules.size() == 1 && screen.isFinishing(), 30000);
        // setUp emptied the store, so the only entry is the rule just saved.
        JSONObject rule = HomeControlHandlers.rules.get(0);
        assertEquals("Night", rule.getString("name"));
        assertEquals(HomeTestSupport.MOTION, rule.getJSONArray("triggers").getJSONObject(0).getString("ieee"));
        assertEquals(HomeTestSupport.HALL_LIGHT, rule.getJSONArray("actuators").getJSONObject(0).getString("ieee"));
        // The light was ticked with its defaults and no action chosen, so its saved action is
        // turn-on.
        assertEquals("turn-on", rule.getJSONArray("actuators").getJSONObject(0).getString("act"));

        // back on the list, it is listed
        listScreen.pause().resume();
        idleUntil(() -> rows(list) == 1, 30000);
    }

    @Test
    public void anEditedRuleIsSavedUnderItsKey() throws Exception {
        // This test opens the rule screen without gatewayPage, so it connects directly.
        HomeTestSupport.connect();
        // The store must already hold key 7, so that saving the edit replaces it; a size of 2
        // afterwards would mean a new rule was added.
        JSONObject stored = new JSONObject(true);
        stored.put("key", 7);
        stored.put("name", "Old");
        HomeControlHandlers.rules.add(stored);
        // The bean mirrors the stored rule and reaches the screen as the "schedulebean" extra.
        GeneralLinkageScheduleBean bean = new GeneralLinkageScheduleBean();
        bean.setKey(7);
        bean.setName("Old");
        bean.setTrigOptr("or");
        GeneralLinkageTrigger trigger = new GeneralLinkageTrigger();
        trigger.setIeee(HomeTestSupport.MOTION);
        trigger.setEp(1);
        trigger.setTrig("alarm-on");
        bean.setTriggers(new ArrayList<>(java.util.List.of(trigger)));
        GeneralLinkageActuator actuator = new GeneralLinkageActuator();
        actuator.setIeee(HomeTestSupport.HALL_LIGHT);
        actuator.setEp(1);
        actuator.setAct("turn-on");
        actuator.setActArg("");
        bean.setActuators(new ArrayList<>(java.util.List.of(actuator)));
        // EDITSTATE under STATE makes the screen edit the given bean rather than start a new rule.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneralLinkageSettingActivity.class)
                .putExtra(GeneralLinkageSettingActivity.STATE, GeneralLinkageSettingActivity.EDITSTATE)
                .putExtra("schedulebean", bean);
        GeneralLinkageSettingActivity screen = Robolectric.buildActivity(GeneralLinkageSettingActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_schedule_name)).setText("Evening");

        // After Save the screen finishes only once the gateway has answered, which the wait below
        // relies on.
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        assertEquals(1, HomeControlHandlers.rules.size());
        assertEquals("Evening", HomeControlHandlers.rules.get(0).getString("name"));
        // The key is unchanged, so the edit went to the rule it came from.
        assertEquals(7, HomeControlHandlers.rules.get(0).getIntValue("key"));
    }

    @Test
    public void aThermostatsModeSurvivesItsRowBeingReusedForAnotherThermostat() throws Exception {
        // A trigger but no actuator, so the first and only actuator saved is the thermostat chosen
        // below.
        GeneralLinkageSettingActivity screen = storedRule(motionAlarm(), null);

        // Actuators: the PCT501 ticked and set to cool; scrolling on, its row is reused for the PCT503 (heat)
        Actuators actuators = actuators(screen);
        ListView la = actuators.list();
        LinkageActuatorAdapter rows = (LinkageActuatorAdapter) la.getAdapter();
        int pct501 = actuators.row(HvacTestSupport.PCT501);
        int pct503 = actuators.row(HvacTestSupport.PCT503);
        // Fetched with no view to reuse, then ticked and set to cool on that view.
        View row = rows.getView(pct501, null, la);
        ((CheckBox) row.findViewById(R.id.schdevice_chechbox_ther)).setChecked(true);
        row.findViewById(R.id.addact_radio_cool).performClick();
        // Passing the PCT501's view as convertView is what a scrolling ListView does; binding it
        // to the PCT503, whose mode is heat, must not write heat back into the PCT501's entry.
        rows.getView(pct503, row, la);
        actuators.screen().findViewById(R.id.actionbar_right_save).performClick();
        actuators.returnTo(screen);

        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        // The rule had no actuator before, so index 0 is the PCT501.
        JSONObject act = HomeControlHandlers.rules.get(0).getJSONArray("actuators").getJSONObject(0);
        assertEquals(HvacTestSupport.PCT501, act.getString("ieee"));
        assertEquals("cool", act.getString("act"));
    }

    @Test
    public void aFahrenheitThermostatsSteppedSetPointIsSavedAsShown() throws Exception {
        // the PCT501's own panel shows Fahrenheit
        JSONObject pct501State = HvacTestSupport.state(gateway, HvacTestSupport.PCT501);
        // The state object belongs to the gateway and lives past this test, so the finally block
        // below sets the mode back to 0.
        pct501State.put("displayMode", 1);
        try {
            GeneralLinkageSettingActivity screen = storedRule(motionAlarm(), null);
            // the HVAC page polls the thermostats and stores the unit each shows
            MainActivity main = gatewayPages.get(gatewayPages.size() - 1).get();
            // Starting the HVAC page's refresh makes it poll the thermostats, which stores each
            // one's display mode in the database.
            StandIns.sideMenuPage(main, R.id.temperture_btn, HvacDeviceFragment.class).startRefreshTimeout();
            DeviceManager db = DeviceManager.getInstance(main);
            // The longer wait allows for the polling round that reports the new mode.
            idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                    .anyMatch(d -> HvacTestSupport.PCT501.equals(d.getIeee()) && d.getDisplayMode() == 1), 60000);

            // Actuators: the PCT501 ticked at heat 77℉ (25℃) and stepped up once, to 78℉
            Actuators actuators = actuators(screen);
            ListView la = actuators.list();
            int pct501 = actuators.row(HvacTestSupport.PCT501);
            View row = la.getAdapter().getView(pct501, null, la);
            ((CheckBox) row.findViewById(R.id.schdevice_chechbox_ther)).setChecked(true);
            // 25℃ shown in Fahrenheit is 25 × 9 / 5 + 32 = 77.
            assertEquals("77℉", ((TextView) row.findViewById(R.id.tv_temp)).getText().toString());
            // One step up from 77 gives the 78 asserted next.
            row.findViewById(R.id.btn_temp_up).performClick();
            // drawn again, the row and then the rule's page show what was set
            assertEquals("78℉", ((TextView) la.getAdapter().getView(pct501, row, la).findViewById(R.id.tv_temp)).getText().toString());
            actuators.screen().findViewById(R.id.actionbar_right_save).performClick();
            actuators.returnTo(screen);
            ListView chosen = screen.findViewById(R.id.lv_linkageact);
            // The rule page's actuator row must show the heat label and 78℉ on two lines.
            assertTrue(HvacTestSupport.shows(chosen.getAdapter().getView(0, null, chosen), screen.getString(R.string.text_heat) + "\n78℉"));

            screen.findViewById(R.id.actionbar_right_save).performClick();
            idleUntil(screen::isFinishing, 30000);
            JSONObject act = HomeControlHandlers.rules.get(0).getJSONArray("actuators").getJSONObject(0);
            assertEquals(HvacTestSupport.PCT501, act.getString("ieee"));
            // 78℉ is 25.5℃
            assertEquals(2550, act.getIntValue("actArg"));
        } finally {
            // Runs even when an assertion fails, so later tests read the thermostat in Celsius
            // again.
            pct501State.put("displayMode", 0);
        }
    }

    @Test
    public void actuatorsOverTheLimitSavedThenCancelledLeaveTheRulesOwn() throws Exception {
        // The rule starts with the hall light as its one actuator, which the helper counts as the
        // first of six.
        GeneralLinkageSettingActivity screen = storedRule(motionAlarm(), hallLight());
        // Returns with the actuators screen still open after the limit warning.
        Actuators actuators = sixSavedOverTheLimit(screen);

        // back again and Cancel: the screen closes, the rule keeps its one actuator
        actuators.screen().findViewById(R.id.left_iv).performClick();
        IrTestScreens.shownDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel closes the screen; whatever result it set is still handed back below, and the
        // rule must keep its own actuator.
        assertTrue(actuators.screen().isFinishing());
        actuators.returnTo(screen);
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv_linkageact)).getAdapter().getCount());
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        // Saving shows the gateway received only the original hall light.
        JSONArray saved = HomeControlHandlers.rules.get(0).getJSONArray("actuators");
        assertEquals(1, saved.size());
        assertEquals(HomeTestSupport.HALL_LIGHT, saved.getJSONObject(0).getString("ieee"));
    }

    @Test
    public void afterTheLimitWarningUntickingOneSavesTheOtherFive() throws Exception {
        GeneralLinkageSettingActivity screen = storedRule(motionAlarm(), hallLight());
        // Six are ticked and the screen stays open, so the rows can be changed again.
        Actuators actuators = sixSavedOverTheLimit(screen);

        // the hall light's row unticked, Done: the other five are the rule's actuators
        ListView la = actuators.list();
        // The search starts at position 1, as the helper's scan does, and finds the hall light by
        // the name its row shows.
        int at = 1;
        while (!HvacTestSupport.shows(la.getAdapter().getView(at, null, la), "Hall light")) at++;
        ((CheckBox) la.getAdapter().getView(at, null, la).findViewById(R.id.schdevice_chechbox_light)).setChecked(false);
        // Five ticked is within the limit, so Done returns without the warning.
        actuators.screen().findViewById(R.id.actionbar_right_save).performClick();
        actuators.returnTo(screen);
        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        JSONArray saved = HomeControlHandlers.rules.get(0).getJSONArray("actuators");
        // The five on/off actuators ticked by the helper are saved, and none of them is the hall
        // light.
        assertEquals(5, saved.size());
        for (int i = 0; i < saved.size(); i++) {
            assertNotEquals(HomeTestSupport.HALL_LIGHT, saved.getJSONObject(i).getString("ieee"));
        }
    }

    @Test
    public void aMotionSensorsStateSurvivesItsRowBeingReusedForTheDoorSensor() throws Exception {
        // An actuator but no trigger, so the only trigger saved is the one chosen below.
        GeneralLinkageSettingActivity screen = storedRule(null, hallLight());

        // Triggers: the motion sensor ticked and set to static; scrolling on, its row is reused for the door sensor (open)
        Triggers triggers = triggers(screen);
        ListView lv = triggers.list();
        View row = lv.getAdapter().getView(triggers.row(HomeTestSupport.MOTION), null, lv);
        ((CheckBox) row.findViewById(R.id.schdevice_chechbox)).setChecked(true);
        // The static choice, saved below as alarm-off.
        row.findViewById(R.id.addtri_radio_close).performClick();
        // The motion sensor's view is rebound to the door sensor, whose state is open; that must
        // not replace the motion sensor's choice.
        lv.getAdapter().getView(triggers.row("00158D000000010C"), row, lv);
        triggers.screen().findViewById(R.id.actionbar_right_save).performClick();
        triggers.returnTo(screen);

        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        JSONObject trig = HomeControlHandlers.rules.get(0).getJSONArray("triggers").getJSONObject(0);
        assertEquals(HomeTestSupport.MOTION, trig.getString("ieee"));
        // Static on a motion sensor is saved as alarm-off, and the rebinding left it in place.
        assertEquals("alarm-off", trig.getString("trig"));
    }

    @Test
    public void aMeterThatHasNotReportedItsWiringIsShownByLineAndSaved() throws Exception {
        // a PC321 meter has just joined the gateway and not reported yet: there is no reading of it, so its wiring is not known
        String meter = "00158D00000001F0";
        // Cloned so the existing meter entry in the gateway's device list is not changed by the
        // puts below.
        JSONObject joined = (JSONObject) gateway.device("00158D0000000104", 1).clone();
        joined.put("ieee", meter);
        joined.put("name", "New meter");
        gateway.devices.add(joined);
        // The original 1240 handler is kept, both to answer for every other device and to be put
        // back in the finally block.
        GatewayStandIn.Handler reading = gateway.handlers.get(1240);
        // Only requests for the new meter, matched regardless of case, get a failed reply; every
        // other device is answered as before.
        gateway.handlers.put(1240, (c, req) -> meter.equalsIgnoreCase(GatewayStandIn.arg(req).getString("ieee"))
                ? gateway.reply(req, false, "no reading yet", null) : reading.handle(c, req));
        // The device list and handler table outlive this test, so the finally block undoes both
        // changes.
        try {
            GeneralLinkageSettingActivity screen = storedRule(null, hallLight());
            DeviceManager db = DeviceManager.getInstance(screen);
            // The meter's row appears on the triggers screen only once the login has stored it.
            idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream().anyMatch(d -> meter.equals(d.getIeee())), 30000);

            // Triggers: the meter's row shows its three lines; L1 above 500 ticked
            Triggers triggers = triggers(screen);
            ListView lv = triggers.list();
            View row = lv.getAdapter().getView(triggers.row(meter), null, lv);
            // With no reading, the row still shows all three lines instead of hiding them.
            assertEquals(View.VISIBLE, row.findViewById(R.id.linkage_tri_power_threelines).getVisibility());
            ((EditText) row.findViewById(R.id.et_linkage_tri_power_L1value)).setText("500");
            ((CheckBox) row.findViewById(R.id.cb_linkage_tri_power_L1)).setChecked(true);
            triggers.screen().findViewById(R.id.actionbar_right_save).performClick();
            triggers.returnTo(screen);

            screen.findViewById(R.id.actionbar_right_save).performClick();
            idleUntil(screen::isFinishing, 30000);
            JSONObject trig = HomeControlHandlers.rules.get(0).getJSONArray("triggers").getJSONObject(0);
            assertEquals(meter, trig.getString("ieee"));
            // L1 above the typed value becomes ins-L1-above with 500 as its argument.
            assertEquals("ins-L1-above", trig.getString("trig"));
            assertEquals(500, trig.getIntValue("trigArg"));
        } finally {
            // Restored in this order so the device and its handler leave together.
            gateway.handlers.put(1240, reading);
            gateway.devices.remove(joined);
        }
    }

    /** The motion sensor's alarm as a rule's trigger. */
    private static GeneralLinkageTrigger motionAlarm() {
        // A new object on every call, so no two rules share a mutable trigger.
        GeneralLinkageTrigger trigger = new GeneralLinkageTrigger();
        trigger.setIeee(HomeTestSupport.MOTION);
        trigger.setEp(1);
        trigger.setTrig("alarm-on");
        return trigger;
    }

    /** The hall light turned on as a rule's actuator. */
    private static GeneralLinkageActuator hallLight() {
        // A new object on every call; its empty argument is what an on/off actuator carries.
        GeneralLinkageActuator actuator = new GeneralLinkageActuator();
        actuator.setIeee(HomeTestSupport.HALL_LIGHT);
        actuator.setEp(1);
        actuator.setAct("turn-on");
        actuator.setActArg("");
        return actuator;
    }

    /** The triggers screen a rule screen opened, with the intent that opened it. */
    private record Triggers(Intent intent, GeneralLinkageAddTriggersActivity screen) {
        ListView list() {
            return screen.findViewById(R.id.main_container).findViewById(R.id.lv_addtri);
        }

        /** The row of the device of that ieee. */
        int row(String ieee) {
            // The search reads the adapter's own list, so positions match what getView is asked
            // for; an ieee not listed makes get(at) run past the end and throw.
            List<GeneralLinkageTrigger> rows = ((TriggerListAdapter) list().getAdapter()).getTriggers();
            int at = 0;
            while (!ieee.equals(rows.get(at).getIeee())) at++;
            return at;
        }

        /** Hands the rule screen what this screen returned. */
        void returnTo(GeneralLinkageSettingActivity rule) {
            // Delivers the result code and intent the screen set when Done was pressed; a screen
            // that set none hands back its default.
            shadowOf(rule).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /** The rule screen's Triggers button: the screen it opens. */
    private static Triggers triggers(GeneralLinkageSettingActivity screen) {
        // Unlike actuators(), the recorded intent is given to the triggers screen as it is, with
        // no parcel round trip.
        screen.findViewById(R.id.btn_tri).performClick();
        Intent toTriggers = shadowOf(screen).getNextStartedActivityForResult().intent;
        return new Triggers(toTriggers, Robolectric.buildActivity(GeneralLinkageAddTriggersActivity.class, toTriggers).setup().get());
    }

    /** The actuators screen a rule screen opened, with the intent that opened it. */
    private record Actuators(Intent intent, GeneralLinkageAddActuatorsActivity screen) {
        ListView list() {
            return screen.findViewById(R.id.main_container).findViewById(R.id.lv_addact);
        }

        /** The row of the device of that ieee. */
        int row(String ieee) {
            List<GeneralLinkageActuator> rows = ((LinkageActuatorAdapter) list().getAdapter()).getActuators();
            int at = 0;
            while (!ieee.equals(rows.get(at).getIeee())) at++;
            return at;
        }

        /** Hands the rule screen what this screen returned. */
        void returnTo(GeneralLinkageSettingActivity rule) {
            shadowOf(rule).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
    }

    /**
     * The rule screen's Actuators button: the screen it opens, given the intent as the platform hands it over
     * (parcelled, so the rule's bean in it is a copy, not the rule screen's own).
     */
    private static Actuators actuators(GeneralLinkageSettingActivity screen) {
        screen.findViewById(R.id.btn_act).performClick();
        Intent toActuators = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writing the intent to a parcel and reading it back gives the screen its own copy of the
        // extras, as it would get across processes.
        Parcel parcel = Parcel.obtain();
        toActuators.writeToParcel(parcel, 0);
        // The read must start at the beginning; after the write the position is at the end.
        parcel.setDataPosition(0);
        Intent handedOver = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy is made.
        parcel.recycle();
        // The record keeps the recorded intent for returnTo, while the screen is built from the
        // copy.
        return new Actuators(toActuators, Robolectric.buildActivity(GeneralLinkageAddActuatorsActivity.class, handedOver).setup().get());
    }

    /**
     * The rule screen's Actuators: on/off rows ticked beside its own until six are, back, and Save on the prompt,
     * which warns of the limit of five and keeps the screen open.
     */
    private static Actuators sixSavedOverTheLimit(GeneralLinkageSettingActivity screen) {
        // The rule's own actuator is the first counted, so five more rows are ticked: 1 + 5 = 6,
        // one over the limit of five.
        Actuators actuators = actuators(screen);
        ListView la = actuators.list();
        LinkageActuatorAdapter rows = (LinkageActuatorAdapter) la.getAdapter();
        int chosen = 1;
        // Rows are scanned from position 1 until six are ticked; with too few on/off rows, getView
        // runs past the end and the test fails.
        for (int at = 1; chosen < 6; at++) {
            View row = rows.getView(at, null, la);
            CheckBox tick = row.findViewById(R.id.schdevice_chechbox_light);
            // A visible light block marks an on/off row, and an already ticked one, such as the
            // hall light's, is not counted twice.
            if (row.findViewById(R.id.addact_light).getVisibility() == View.VISIBLE && !tick.isChecked()) {
                tick.setChecked(true);
                chosen++;
            }
        }
        // Back with changes brings the prompt; its define button is Save.
        actuators.screen().findViewById(R.id.left_iv).performClick();
        IrTestScreens.shownDialog().findViewById(R.id.btn_define).performClick();
        assertTrue(ShadowToast.showedToast(actuators.screen().getString(R.string.linkage_waring_actuator_full)));
        // The warning keeps the screen open, which the callers rely on to go back again or untick
        // a row.
        assertFalse(actuators.screen().isFinishing());
        return actuators;
    }

    /** After a login on the gateway's page (its devices stored), the edit screen of a stored rule with that trigger or actuator. */
    private static GeneralLinkageSettingActivity storedRule(GeneralLinkageTrigger trigger, GeneralLinkageActuator actuator) throws Exception {
        MainActivity main = gatewayPage();
        DeviceManager db = DeviceManager.getInstance(main);
        // Waits for the PCT503, so the thermostats are stored before the actuator list is read.
        idleUntil(() -> db.queryDevices(AppConfig.session.getAccount()).stream()
                .anyMatch(d -> HvacTestSupport.PCT503.equals(d.getIeee())), 30000);
        // A stored rule of key 7, so that the rule screen's save updates it.
        JSONObject stored = new JSONObject(true);
        stored.put("key", 7);
        stored.put("name", "Warm");
        HomeControlHandlers.rules.add(stored);
        GeneralLinkageScheduleBean bean = new GeneralLinkageScheduleBean();
        bean.setKey(7);
        bean.setName("Warm");
        bean.setTrigOptr("or");
        // A missing trigger or actuator becomes an empty list, never null.
        bean.setTriggers(trigger == null ? new ArrayList<>() : new ArrayList<>(java.util.List.of(trigger)));
        bean.setActuators(actuator == null ? new ArrayList<>() : new ArrayList<>(java.util.List.of(actuator)));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneralLinkageSettingActivity.class)
                .putExtra(GeneralLinkageSettingActivity.STATE, GeneralLinkageSettingActivity.EDITSTATE)
                .putExtra("schedulebean", bean);
        return Robolectric.buildActivity(GeneralLinkageSettingActivity.class, start).setup().get();
    }

    /**
     * Counts only the rule rows: the header wrapper is unwrapped so the "+" row is not counted,
     * and no adapter counts as 0.
     */
    private static int rows(GeneralLinkageListActivity screen) {
        ListAdapter a = screen.editListView.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }
}
