/*
 * Robolectric tests that drive the tariff screens and check both what the screens show and what
 * the gateway object then holds, read back with ask. Most tests reach their screen the way a user
 * would, through MainActivity's Settings page (fromSettings, then fromTariff) and StandIns.follow.
 * A few build the activity directly from an Intent instead. setUp gives every test the same
 * starting gateway state, a sysType of 0 and a flat price of 0.15, which several assertions
 * compare against. Some tests swap or reach into a screen's private lists by reflection, so that
 * its checkData and checkAddData can be fed rows without typing them.
 */
package com.app.owon.setting.tariff;

import static com.app.owon.energy.EnergyTestSupport.ask;
import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.setting.activity.AboutTest;
import com.app.smartowon.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import owon.sdk.entity.BlockBean;
import owon.sdk.entity.TouPriceBean;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** The pricing mode, the flat rate, the blocks and the TOU prices against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class TariffTest {

    /**
     * A fresh gateway for each test, taken from StandIns.gateway() in setUp and read by every
     * assertion that asks it what was saved.
     */
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        // These seeded values are the starting point the tests rely on: flat is expected to be
        // selected first, and 0.15 is the price the flat-rate screen loads and keeps after a
        // refused save.
        ask(gateway, 1059, "currentSys", "{\"sysType\":0}");
        ask(gateway, 1061, "flatPrice", "{\"price\":0.15}");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed, so each test starts from
        // its own login.
        HomeTestSupport.disconnect();
    }

    /**
     * Through the cloud login and the gateway list, an energy display's (device type 0) MainActivity, its Settings
     * page and that button there: the screen it starts.
     */
    public static <T extends Activity> T fromSettings(int button, Class<T> screen) throws Exception {
        // The final 0 passed to storeGateway is the device type the doc comment names; setup()
        // runs the activity through its create, start and resume steps.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AboutTest.storeGateway("X3_3.2.0", "X3", 30200, 0)).setup().get();
        AboutTest.settingsPage(main).findViewById(button).performClick();
        // The click only asks for a new activity; follow builds the one it started, and the
        // generic T hands it back already typed as the requested screen.
        return StandIns.follow(main, screen).get();
    }

    /** Settings, Tariff rate, then that button there: the screen it starts. */
    private static <T extends Activity> T fromTariff(int button, Class<T> screen) throws Exception {
        TariffRateSettingActivity tariff = fromSettings(R.id.tariff_rate_btn, TariffRateSettingActivity.class);
        tariff.findViewById(button).performClick();
        // The Tariff rate screen is a second hop, so this follows the activity started from it
        // rather than from MainActivity.
        return StandIns.follow(tariff, screen).get();
    }

    @Test
    public void choosesBlockPricingAfterConfirming() throws Exception {
        TariffRateSettingActivity screen = fromSettings(R.id.tariff_rate_btn, TariffRateSettingActivity.class);
        TextView flat = screen.findViewById(R.id.radio_tv_1);
        TextView block = screen.findViewById(R.id.radio_tv_2);
        // Flat must be selected before block is clicked; otherwise the later check that flat was
        // deselected would prove nothing.
        idleUntil(flat::isSelected, 30000);

        block.performClick();
        // Clicking block only opens a confirmation dialog; the pricing mode changes once its
        // btn_define button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_define).performClick();
        idleUntil(block::isSelected, 30000);

        assertFalse(flat.isSelected());
        // After confirming, the gateway's price table reports currentSys as "block", not only the
        // screen's radio state.
        assertEquals("block", ask(gateway, 1058, "getPriceTable", "{}").getString("currentSys"));
    }

    @Test
    public void flatRateIsShownEditedAndSaved() throws Exception {
        SetFlatRateActivity screen = fromTariff(R.id.flat_rate, SetFlatRateActivity.class);
        EditText price = screen.findViewById(R.id.flat_rate_price);
        TextView save = screen.findViewById(R.id.right_tv);
        // The field starts empty until the screen loads the 0.15 seeded in setUp, so the edits
        // below wait for that value.
        idleUntil(() -> price.getText().toString().equals("0.15"), 30000);

        // an emptied price cannot be saved
        price.setText("");
        // Save's clickability follows the text as it changes, with no click needed to re-check it.
        assertFalse(save.isClickable());

        price.setText("0.27");
        assertTrue(save.isClickable());
        save.performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // failing on a null before the save answer arrives.
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        // The flat price reads back as a double, hence the 1e-9 tolerance; 0.27 shows the typed
        // text reached the gateway.
        assertEquals(0.27, ask(gateway, 1060, "flatPriceTable", "{}").getJSONObject("flat").getDoubleValue("price"), 1e-9);
    }

    @Test
    public void aFlatRateOfOnlyADecimalPointIsNotSaved() throws Exception {
        SetFlatRateActivity screen = fromTariff(R.id.flat_rate, SetFlatRateActivity.class);
        EditText price = screen.findViewById(R.id.flat_rate_price);
        idleUntil(() -> price.getText().toString().equals("0.15"), 30000);

        // A lone "." is not caught by the clickability rule, so the click happens and the screen's
        // own check answers with the enter_the_flat_rate toast.
        price.setText(".");
        screen.findViewById(R.id.right_tv).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_the_flat_rate), String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The refused save leaves the seeded 0.15 in place on the gateway.
        assertEquals(0.15, ask(gateway, 1060, "flatPriceTable", "{}").getJSONObject("flat").getDoubleValue("price"), 1e-9);
    }

    @Test
    public void blocksWhoseEndIsNotAboveTheirStartAreRefused() throws Exception {
        SetBlockActivity screen = fromTariff(R.id.block, SetBlockActivity.class);
        // The list is handed to the screen by reference, so the later setters on first, second and
        // third change what checkData sees without calling setBlocks again.
        ArrayList<BlockBean> rows = new ArrayList<>();
        BlockBean first = new BlockBean();
        first.setStartPower(0);
        first.setEndPower(0);
        first.setTariffRate(0.1);
        rows.add(first);
        BlockBean second = new BlockBean();
        second.setStartPower(0);
        second.setTariffRate(0.2);
        rows.add(second);
        setBlocks(screen, rows);
        // Refused because first runs from 0 to 0, an end that is not above its start.
        assertFalse(screen.checkData());

        first.setEndPower(200);
        second.setStartPower(200);
        // Now first runs 0 to 200 and second opens at 200 with no end, which passes.
        assertTrue(screen.checkData());
        // the last block has no end, so only the blocks before it are compared
        BlockBean third = new BlockBean();
        third.setStartPower(500);
        rows.add(third);
        second.setEndPower(500);
        // Second now runs 200 to 500 and third opens at 500, so both closed blocks rise.
        assertTrue(screen.checkData());
        second.setEndPower(150);
        // An end of 150 is below second's start of 200, so the rows are refused again.
        assertFalse(screen.checkData());
    }

    @Test
    public void validBlocksAreSavedAsRateAndStartRows() throws Exception {
        SetBlockActivity screen = fromTariff(R.id.block, SetBlockActivity.class);
        // the two blocks the screen starts with: the first ends at 250 (where the second starts), their rates
        android.view.View first = screen.mListView.getAdapter().getView(0, null, screen.mListView);
        EditText end = first.findViewById(R.id.end_power);
        // A touch-up event goes to the end field before its text is set, as a user's tap would.
        end.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        end.setText("250");
        ((EditText) first.findViewById(R.id.tariff_rate)).setText("0.11");
        ((EditText) screen.mListView.getAdapter().getView(1, null, screen.mListView).findViewById(R.id.tariff_rate)).setText("0.19");

        screen.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        // The saved rows come back as blocks; the second's startElect of 250 is the end typed into
        // the first.
        com.alibaba.fastjson.JSONArray blocks = ask(gateway, 1062, "priceTableBlock", "{}").getJSONArray("blocks");
        assertEquals(2, blocks.size());
        assertEquals(0.19, blocks.getJSONObject(1).getDoubleValue("price"), 1e-9);
        assertEquals(250, blocks.getJSONObject(1).getIntValue("startElect"));
    }

    @Test
    public void aDayProfileAppliesToEveryCheckedMonthAndWeekday() throws Exception {
        // The Intent carries no extras, so the screen opens with nothing checked.
        SetTouApplyDayProfileActivity screen = Robolectric.buildActivity(SetTouApplyDayProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetTouApplyDayProfileActivity.class)).setup().get();
        android.widget.CheckBox jan = screen.findViewById(R.id.jan);
        android.widget.CheckBox mar = screen.findViewById(R.id.mar);
        android.widget.CheckBox mon = screen.findViewById(R.id.mon);
        TextView next = screen.findViewById(R.id.right_tv);

        jan.setChecked(true);
        next.performClick();
        // With January checked but no weekday, Next leaves the screen open.
        assertFalse("a month without a weekday is not enough", screen.isFinishing());

        mar.setChecked(true);
        mon.setChecked(true);
        next.performClick();
        // The result Intent holds two extras: the profile under DATA and a month-by-weekday grid
        // under TEMP.
        Intent result = org.robolectric.Shadows.shadowOf(screen).getResultIntent();
        owon.sdk.entity.TouDayProfileBean profile = (owon.sdk.entity.TouDayProfileBean) result.getSerializableExtra(SetTouApplyDayProfileActivity.DATA);
        owon.sdk.entity.MonthAndDay grid = (owon.sdk.entity.MonthAndDay) result.getSerializableExtra(SetTouApplyDayProfileActivity.TEMP);
        // Month flags are indexed from January, so 0 is January and 2 is March; February, never
        // checked, stays false.
        assertTrue(profile.getMonth()[0] && profile.getMonth()[2] && !profile.getMonth()[1]);
        assertTrue(profile.getDay()[0] && !profile.getDay()[1]);
        // The grid is indexed [month][weekday]: January-Monday and March-Monday are set, while
        // February-Monday and January's second weekday stay unset.
        assertTrue(grid.getTemps()[0][0] && grid.getTemps()[2][0]);
        assertFalse(grid.getTemps()[1][0] || grid.getTemps()[0][1]);
    }

    @Test
    public void aLaterDayProfileIsEditedAfterAnEarlierOneIsDeleted() throws Exception {
        // Weekdays is given first, so it is the row deleted below and Weekend is the one edited.
        dayProfiles("{\"title\":\"Weekdays\",\"month\":[1,2,3,4,5,6,7,8,9,10,11,12],\"week\":[1,2,3,4,5],\"day\":[{\"labelID\":1,\"startMin\":0},{\"labelID\":2,\"startMin\":420}]}",
                WEEKEND);
        DayProfileListActivity list = dayProfileList();
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        android.widget.ListAdapter profiles = profiles(list);
        // The list fills after asking the gateway, so the test waits for both profiles.
        idleUntil(() -> profiles.getCount() == 2, 30000);

        // delete Weekdays, the first profile, then leave delete mode
        list.deleteBtn.performClick();
        // The ListView wraps its adapter in a HeaderViewListAdapter; unwrapping it gives positions
        // that count data rows only.
        android.widget.ListAdapter shown = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        // In delete mode a row's delete_left and then delete_right are clicked to remove it.
        shown.getView(0, null, rows).findViewById(R.id.delete_left).performClick();
        shown.getView(0, null, rows).findViewById(R.id.delete_right).performClick();
        idleUntil(() -> shown.getCount() == 1, 30000);
        list.deleteBtn.performClick();

        // edit Weekend: it no longer applies in January
        rows.performItemClick(shown.getView(0, null, rows), 0, 0);
        // Clicking the one remaining row, Weekend, opens its editor, whose right button leads on
        // to the apply screen.
        SetTouDayProfileActivity editor = StandIns.follow(list, SetTouDayProfileActivity.class).get();
        editor.findViewById(R.id.right_tv).performClick();
        SetTouApplyDayProfileActivity apply = StandIns.follow(editor, SetTouApplyDayProfileActivity.class).get();
        ((android.widget.CheckBox) apply.findViewById(R.id.jan)).setChecked(false);
        apply.findViewById(R.id.right_tv).performClick();
        // The results are handed back by hand, the apply screen's to the editor with RESULT_OK and
        // the editor's to the list with RESULT_CODE, so each screen gets the result the user's
        // choices produced.
        org.robolectric.Shadows.shadowOf(editor).receiveResult(apply.getIntent(), Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(apply).getResultIntent());
        org.robolectric.Shadows.shadowOf(list).receiveResult(editor.getIntent(), DayProfileListActivity.RESULT_CODE, org.robolectric.Shadows.shadowOf(editor).getResultIntent());
        // The edit replaces Weekend in place, so the list still has one row.
        assertEquals(1, shown.getCount());

        list.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        // After saving, the gateway holds Weekend for months 2 to 12, January having been
        // unchecked.
        assertEquals("[2,3,4,5,6,7,8,9,10,11,12]", ask(gateway, 1066, "cmd1066", "{\"name\":\"Weekend\"}").getJSONArray("month").toJSONString());
    }

    @Test
    public void aDayProfileForSpecialDaysOnlyIsListedWithTheOthers() throws Exception {
        // as the day profile screens save a profile applied to a special day only: no month, no weekday
        dayProfiles("{\"name\":\"Holidays\",\"startTime\":[0],\"endTime\":[1440],\"week\":[],"
                + "\"labels\":[\"12-25 Christmas\"],\"prices\":[1],\"flags\":[0]}", WEEKEND);
        DayProfileListActivity list = dayProfileList();
        android.widget.ListAdapter profiles = profiles(list);
        idleUntil(() -> profiles.getCount() == 2, 30000);

        // Holidays lists first, and its label yields a special day named Christmas, with neither
        // January nor the first weekday set.
        owon.sdk.entity.TouDayProfileBean holidays = (owon.sdk.entity.TouDayProfileBean) profiles.getItem(0);
        assertEquals("Christmas", holidays.getSpecialDayBeans().get(0).getName());
        assertFalse(holidays.getMonth()[0] || holidays.getDay()[0]);
        assertEquals("Weekend", ((owon.sdk.entity.TouDayProfileBean) profiles.getItem(1)).getName());
    }

    /**
     * Weekend covers all twelve months on weekdays 6 and 7, with one segment from minute 0 under
     * label 1.
     */
    private static final String WEEKEND = "{\"title\":\"Weekend\",\"month\":[1,2,3,4,5,6,7,8,9,10,11,12],\"week\":[6,7],\"day\":[{\"labelID\":1,\"startMin\":0}]}";

    /** The gateway holds these day profiles only, each saved as given. */
    private void dayProfiles(String... profiles) {
        // Every profile the gateway already has is removed by its title first, so only the given
        // ones remain.
        for (Object title : ask(gateway, 1064, "cmd1064", "{}").getJSONArray("titles")) {
            ask(gateway, 1065, "cmd1065", "{\"name\":\"" + title + "\"}");
        }
        for (String profile : profiles) {
            ask(gateway, 1067, "priceTable", profile);
        }
    }

    /** Settings, Tariff rate, Time of use, then its day profiles: the list, asking the gateway for them. */
    private static DayProfileListActivity dayProfileList() throws Exception {
        TOUSettingActivity tou = fromTariff(R.id.time_of_use, TOUSettingActivity.class);
        // The day-profile button is clicked only once it is enabled.
        idleUntil(() -> tou.findViewById(R.id.set_time_period_block).isEnabled(), 30000);
        tou.findViewById(R.id.set_time_period_block).performClick();
        return StandIns.follow(tou, DayProfileListActivity.class).get();
    }

    /**
     * The same unwrapping as above, so item 0 is the first profile, not a header.
     */
    private static android.widget.ListAdapter profiles(DayProfileListActivity list) {
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        return ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void touPricesNeedALabelAndAPriceAndAtMostTen() throws Exception {
        // Built directly, so only the price list read through prices(screen) matters to the
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetTouPriceActivity.class);
        SetTouPriceActivity screen = Robolectric.buildActivity(SetTouPriceActivity.class, intent).setup().get();
        ArrayList<TouPriceBean> prices = prices(screen);
        // Cleared first so each case below starts from a known list.
        prices.clear();
        assertFalse("an empty list is not saved", screen.checkData());

        TouPriceBean peak = new TouPriceBean();
        peak.setId(1);
        prices.add(peak);
        assertFalse("a price without a label", screen.checkData());
        // Neither a save nor a new row is allowed while any label is still empty.
        assertFalse("no new row while a label is empty", screen.checkAddData());
        peak.setLable("Peak");
        // A label alone is not enough; a price left at 0 is also refused.
        assertFalse("a price left at 0", screen.checkData());
        peak.setPrice(0.3);
        assertTrue(screen.checkData());
        assertTrue(screen.checkAddData());

        // Starting from one row, this adds P1 through P9 until there are ten, each with a label
        // and a price.
        while (prices.size() < 10) {
            TouPriceBean more = new TouPriceBean();
            more.setLable("P" + prices.size());
            more.setPrice(0.1);
            prices.add(more);
        }
        assertFalse("no eleventh price", screen.checkAddData());
    }

    @Test
    public void aPriceAddedAfterDeletingAnEarlierOneKeepsTheOthers() throws Exception {
        // Three price labels are seeded so that deleting the middle one, Peak, can be told apart
        // from deleting the last.
        ask(gateway, 1069, "cmd1069", "{\"values\":[1,2,3],\"names\":[\"Off-peak\",\"Peak\",\"Night\"],\"amounts\":[0.08,0.22,0.05],\"options\":[840,840,840]}");
        TOUSettingActivity tou = fromTariff(R.id.time_of_use, TOUSettingActivity.class);
        idleUntil(() -> tou.findViewById(R.id.set_time_period_block).isEnabled(), 30000);
        tou.findViewById(R.id.set_price_block).performClick();
        SetTouPriceActivity screen = StandIns.follow(tou, SetTouPriceActivity.class).get();
        android.view.ViewGroup rows = screen.findViewById(R.id.scrollContent);

        // delete Peak, the second of three
        screen.deleteBtn.performClick();
        // Child 1 is Peak; delete_left and then delete_right remove it, and the delete_success
        // toast marks the gateway's answer.
        rows.getChildAt(1).findViewById(R.id.delete_left).performClick();
        rows.getChildAt(1).findViewById(R.id.delete_right).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.delete_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        assertEquals("[Off-peak, Night]", labelNames());

        // then the plus row adds Shoulder, and save
        rows.getChildAt(2).performClick();
        ((EditText) rows.getChildAt(2).findViewById(R.id.lable)).setText("Shoulder");
        ((EditText) rows.getChildAt(2).findViewById(R.id.price)).setText("0.15");
        screen.findViewById(R.id.save_btn).performClick();
        idleUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.save_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        // The new label is saved at the end, and the two kept labels are neither lost nor
        // reordered.
        assertEquals("[Off-peak, Night, Shoulder]", labelNames());
    }

    /**
     * Gives the gateway's label names in its order, in List.toString form, such as "[Off-peak,
     * Night]".
     */
    private String labelNames() {
        ArrayList<String> names = new ArrayList<>();
        for (Object l : ask(gateway, 1068, "cmd1068", "{}").getJSONArray("priceLabels")) {
            names.add(((com.alibaba.fastjson.JSONObject) l).getString("name"));
        }
        return names.toString();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<TouPriceBean> prices(SetTouPriceActivity screen) throws Exception {
        // The field name must match the screen's private field exactly, or getDeclaredField throws
        // NoSuchFieldException and the test fails there.
        java.lang.reflect.Field f = SetTouPriceActivity.class.getDeclaredField("mTouPriceBeans");
        f.setAccessible(true);
        return (ArrayList<TouPriceBean>) f.get(screen);
    }

    private static void setBlocks(SetBlockActivity screen, ArrayList<BlockBean> rows) throws Exception {
        // Replaces the screen's own list with the given one, so checkData then reads the test's
        // rows.
        java.lang.reflect.Field f = SetBlockActivity.class.getDeclaredField("mSetBlockBeans");
        f.setAccessible(true);
        f.set(screen, rows);
    }
}
