/*
 * Walks the AC201A controller's add dialog into its two flows. One pairs a new air conditioner by
 * one key, then verifies and names it; the other creates a remote group that learns one key. Each
 * test opens the unit list, waits for its one paired unit and taps the footer to show the dialog.
 * Each later screen is built by hand from the intent the previous one started, and checks are made
 * on the controller's state in the gateway.
 */
package com.app.owon.hvac.AC201A;

import static com.app.owon.hvac.IrTestScreens.clickDialogButton;
import static com.app.owon.hvac.IrTestScreens.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.hvac.AC201A.activity.AC201AOneKeyPairCodeActivity;
import com.app.owon.hvac.AC201A.activity.AC201ASelectControlListActivity;
import com.app.owon.hvac.AC201A.activity.AC201AStudyPairActivity;
import com.app.owon.hvac.AC201A.activity.AC201AVerifyingActivity;
import com.app.owon.hvac.HvacTestBase;
import com.app.owon.hvac.HvacTestSupport;
import com.app.owon.hvac.IrTestScreens;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;


/** AC201A: from the unit list's add dialog, a new air conditioner is paired by one key and verified; a new remote group learns a key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class AC201APairingAndLearningTest extends HvacTestBase {

    @After
    public void tearDown() {
        // Dialogs are closed after each test, so none opened here is still showing when the next
        // test looks for its dialog.
        IrTestScreens.closeDialogs();
    }

    /** Opens the unit list, waits for it and taps its "plus" footer; returns the list screen. */
    private Activity openAddDialog() throws Exception {
        Activity units = HvacTestSupport.reach(AC201ASelectControlListActivity.class, "AC201A AC controller").get();
        ListView list = ((PullToRefreshListView) units.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // A wrapped count of 1 is the one paired unit. The wait also needs the 1208 request, so
        // the list already holds the controller's data when the footer is tapped.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1208) != null && list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1, 30000);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Views are scanned from the last position backwards, and the first one with a click
        // listener, the plus footer, is clicked once; the break stops any further clicks.
        for (int i = rows.getCount() - 1; i >= 0; i--) {
            View v = rows.getView(i, null, list);
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        return units;
    }

    @Test
    public void aNewUnitIsPairedByOneKeyVerifiedAndNamed() throws Exception {
        Activity units = openAddDialog();
        // the verify screen's title pulses with no end: frames run only when the clock is moved
        ShadowChoreographer.setPaused(true);
        // The dialog's add-AC button starts the one-key pairing screen for the first free slot.
        IrTestScreens.shownDialog().findViewById(R.id.ac201a_add_ac_btn).performClick();
        Intent next = shadowOf(units).getNextStartedActivity();
        assertEquals(AC201AOneKeyPairCodeActivity.class.getName(), next.getComponent().getClassName());
        // slot 1 holds the paired unit: the first free one is 2
        assertEquals(2, next.getIntExtra("unuseDevId", 0));

        AC201AOneKeyPairCodeActivity pairing = Robolectric.buildActivity(AC201AOneKeyPairCodeActivity.class, next).setup().get();
        IrTestScreens.settle();
        pairing.findViewById(R.id.start).performClick();
        ListView codes = pairing.findViewById(R.id.ac201a_onekey_pair_code_list);
        // Three candidate codes are expected, and the verify button of the first one is pressed.
        idleUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 3, 30000);
        codes.getAdapter().getView(0, null, codes).findViewById(R.id.ac211_onekey_pair_verify).performClick();
        // The pairing screen ends by starting the verify screen, so a started intent marks that
        // the code was written. Slot index 1 is unit 2, and it now holds code 100.
        idleUntil(() -> shadowOf(pairing).peekNextStartedActivity() != null, 30000);
        JSONObject slot2 = HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONArray("slots").getJSONObject(1);
        assertEquals(100, slot2.getIntValue("pairingCode"));

        next = shadowOf(pairing).getNextStartedActivity();
        assertEquals(AC201AVerifyingActivity.class.getName(), next.getComponent().getClassName());
        AC201AVerifyingActivity verify = Robolectric.buildActivity(AC201AVerifyingActivity.class, next).setup().get();
        IrTestScreens.settle();
        clickDialogButton(R.id.btn_ok);
        // The wait needs both the 1201 request and no waiting indicator left, so the screen can
        // take the next taps.
        idleUntil(() -> HvacTestSupport.lastRequest(gateway, 1201) != null && !IrTestScreens.waiting(), 30000);
        // keeping the code names the new unit after its slot
        verify.findViewById(R.id.left_iv).performClick();
        clickDialogButton(R.id.btn_define);
        idleUntil(verify::isFinishing, 30000);
        // The new name is the text_ac string, a space and the slot number, here 2.
        assertEquals(verify.getString(R.string.text_ac) + " 2", slot2.getString("name"));
    }

    @Test
    public void aNewRemoteGroupLearnsAKeyAndSavesItsNames() throws Exception {
        Activity units = openAddDialog();
        // The add-remote button starts the learning screen for group 1, since the controller has
        // no groups at this point.
        IrTestScreens.shownDialog().findViewById(R.id.ac201a_add_remote_btn).performClick();
        Intent next = shadowOf(units).getNextStartedActivity();
        assertEquals(AC201AStudyPairActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("groupId", 0));

        AC201AStudyPairActivity study = Robolectric.buildActivity(AC201AStudyPairActivity.class, next).setup().get();
        ListView keys = ((PullToRefreshListView) study.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // The first key's view is taken from the wrapped adapter, which skips the pull list's
        // header.
        View key = ((HeaderViewListAdapter) keys.getAdapter()).getWrappedAdapter().getView(0, null, keys);
        // saving is offered once every listed key is learned
        assertTrue(!study.findViewById(R.id.right_tv).isEnabled());
        // Learning the one listed key is what enables right_tv, and the wait below depends on
        // that.
        key.findViewById(R.id.ac201a_study_pair_bt).performClick();
        idleUntil(() -> study.findViewById(R.id.right_tv).isEnabled(), 30000);

        ((EditText) study.findViewById(R.id.ac201a_study_pair_groupname_et)).setText("TV");
        ((EditText) key.findViewById(R.id.ac201a_study_pair_et)).setText("Power");
        study.findViewById(R.id.right_tv).performClick();
        // The screen finishes once the save is done, so the group is read from the gateway only
        // after that.
        idleUntil(study::isFinishing, 30000);
        JSONObject group = HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONObject("groups").getJSONObject("1");
        assertEquals("TV", group.getString("name"));
        assertEquals("Power", group.getJSONObject("items").getString("1"));
        // the next test finds the controller with its one unit and no group, as this one did
        HvacTestSupport.state(gateway, HvacTestSupport.AC201A).getJSONObject("groups").remove("1");
    }
}
