package app.ble;

import static com.app.owon.energy.EnergyTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.owon.widget.AppManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.owon.energy.EnergyTestSupport;
import com.app.smartowon.R;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.gateway.GatewayStandIn;

/** Job 4: the in-home display page (the home page of a gateway of device type 0) shows the unread utility messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class CadFragmentTest {

    private GatewayStandIn gateway;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        gateway = EnergyTestSupport.connect();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EnergyTestSupport.disconnect();
    }

    private <T extends Fragment> T open(int deviceType, int menuMode, Class<T> page) throws Exception {
        controller = EnergyTestSupport.mainActivity(deviceType, menuMode);
        return EnergyTestSupport.page(controller, page);
    }

    @Test
    public void inHomeDisplayShowsTheUnreadMessageCount() throws Exception {
        CadFragment cad = open(0, 0, CadFragment.class);
        TextView count = cad.getView().findViewById(R.id.newMessage);
        int unread = EnergyTestSupport.ask(gateway, 1055, "cmd1055", "{}").getIntValue("number");
        assertTrue(unread > 0);
        idleUntil(() -> String.valueOf(unread).equals(count.getText().toString()), 5000);
        assertEquals(android.view.View.VISIBLE, count.getVisibility());
    }

    /** Messages -> a message: the detail screen reads it from the gateway (1057), which marks it read. */
    @Test
    public void aMessageOpensReadFromTheGateway() throws Exception {
        open(0, 0, CadFragment.class);
        com.app.owon.cad.message.MessageActivity list = org.robolectric.Robolectric.buildActivity(
                com.app.owon.cad.message.MessageActivity.class).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0, 30000);
        int unread = 0;
        while (!((owon.sdk.entity.MessageInfoBean) rows.getAdapter().getItem(unread)).isNew()) unread++;
        rows.performItemClick(null, unread, unread);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(list).getNextStartedActivity();
        owon.sdk.entity.MessageInfoBean shown = (owon.sdk.entity.MessageInfoBean) open.getSerializableExtra("messageDetail");
        com.app.owon.cad.message.MessageDetailActivity detail = org.robolectric.Robolectric.buildActivity(
                com.app.owon.cad.message.MessageDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.messageContent);
        idleUntil(() -> {
            com.alibaba.fastjson.JSONObject m = EnergyTestSupport.ask(gateway, 1056, "energyMessageList", "{}");
            int i = m.getJSONArray("id").indexOf(shown.getId());
            return !m.getJSONArray("unread").getBooleanValue(i);
        }, 30000);
        // the reply (sent after the stand-in marked the message read) is handed to the screen
        long handed = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > handed, 30000);
        assertEquals(shown.getContent(), content.getText().toString());
    }

}
