/*
 * Opens MainActivity through EnergyTestSupport for a gateway whose home page is CadFragment and
 * checks its utility messages. One test checks the unread count on the page. The other follows a
 * message from the drop-down through MessageActivity into MessageDetailActivity. The gateway's own
 * answers are read with EnergyTestSupport.ask and compared with what the screens show, polling
 * with idleUntil since replies arrive later. tearDown takes any built controller through pause,
 * stop and destroy before disconnecting.
 */
package app.ble;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.owon.widget.AppManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.MainActivity;
import com.app.owon.cad.message.MessageActivity;
import com.app.owon.cad.message.MessageDetailActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.owon.setting.activity.AboutTest;
import com.app.smartowon.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import owon.sdk.entity.MessageInfoBean;
import standin.gateway.GatewayStandIn;

/** The in-home display page (the home page of a gateway of device type 0) shows the unread utility messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class CadFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EnergyTestSupport.disconnect();
    }

    /**
     * Builds MainActivity for the given device type and menu mode and keeps its controller for
     * tearDown. It returns the page of the requested fragment class.
     */
    private <T extends Fragment> T open(int deviceType, int menuMode, Class<T> page) throws Exception {
        controller = EnergyTestSupport.mainActivity(deviceType, menuMode);
        return EnergyTestSupport.page(controller, page);
    }

    @Test
    public void inHomeDisplayShowsTheUnreadMessageCount() throws Exception {
        CadFragment cad = open(0, 0, CadFragment.class);
        TextView count = cad.getView().findViewById(R.id.newMessage);
        // The expected count comes from the gateway's own 1055 reply rather than a constant. It
        // must be above 0, or a badge showing nothing could pass the check.
        int unread = EnergyTestSupport.ask(gateway, 1055, "cmd1055", "{}").getIntValue("number");
        assertTrue(unread > 0);
        idleUntil(() -> String.valueOf(unread).equals(count.getText().toString()), 30000);
        assertEquals(android.view.View.VISIBLE, count.getVisibility());
    }

    /** Drop-down -> Messages -> a message: the detail screen reads it from the gateway (1057), which marks it read. */
    @Test
    public void aMessageOpensReadFromTheGateway() throws Exception {
        // a gateway the cloud reports as an in-home display (device type 0), through the cloud login and the list
        controller = Robolectric.buildActivity(MainActivity.class,
                AboutTest.storeGateway("X3_3.2.0", "X3", 30200, 0)).setup();
        // Here the page comes from a controller built on the gateway stored by
        // AboutTest.storeGateway, not from open, and tearDown still takes it down.
        CadFragment cad = EnergyTestSupport.page(controller, CadFragment.class);
        // taps within 500 ms of the page's start are dropped: tap the drop-down until its list shows
        View dropDown = cad.getView().findViewById(R.id.drop_down_list);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The loop clicks only while no popup exists yet. A tap dropped in the page's first 500 ms
        // is tried again on the next poll, and once one tap is accepted, the loop stops clicking.
        idleUntil(() -> {
            if (app.getLatestPopupWindow() == null) dropDown.performClick();
            return app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing();
        }, 30000);
        PopupWindow popup = app.getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.message_btn).performClick();
        // The Intent the drop-down's message button started is replayed into a real
        // MessageActivity.
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 30000);
        // Walks the rows from 0 to the first message still marked new, so the detail screen opens
        // an unread one whose read mark can then change.
        int unread = 0;
        while (!((MessageInfoBean) rows.getAdapter().getItem(unread)).isNew()) unread++;
        // The click passes no row view and uses the row's position as both position and id.
        rows.performItemClick(null, unread, unread);
        Intent open = shadowOf(list).getNextStartedActivity();
        // The message the list handed on is kept, so its id and content can be compared with the
        // gateway's list.
        MessageInfoBean shown = (MessageInfoBean) open.getSerializableExtra("messageDetail");
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.messageContent);
        // the screen shows the message, and the gateway has marked it read on the screen's 1057
        idleUntil(() -> {
            // Each poll reads the gateway's message list (1056) again. The id and unread arrays
            // are parallel, so the shown message's index in id picks its unread flag.
            JSONObject m = EnergyTestSupport.ask(gateway, 1056, "energyMessageList", "{}");
            int i = m.getJSONArray("id").indexOf(shown.getId());
            return !m.getJSONArray("unread").getBooleanValue(i) && shown.getContent().equals(content.getText().toString());
        }, 30000);
    }

}
