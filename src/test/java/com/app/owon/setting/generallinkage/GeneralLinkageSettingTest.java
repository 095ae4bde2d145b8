package com.app.owon.setting.generallinkage;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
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
import org.robolectric.shadows.ShadowActivity;

import app.aircon.db.DeviceManager;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageScheduleBean;
import owon.sdk.entity.GeneralLinkageTrigger;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.P6Handlers;

/** General linkage rules: one made in the edit screen is saved (1339) and listed (1341); an edit is saved under its key (1342). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class GeneralLinkageSettingTest {

    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
        P6Handlers.rules.clear();
    }

    @After
    public void tearDown() {
        HomeTestSupport.disconnect();
    }

    @Test
    public void aNewRuleIsSavedAndListed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneralLinkageSettingActivity.class)
                .putExtra(GeneralLinkageSettingActivity.STATE, GeneralLinkageSettingActivity.SINGLESTATE);
        GeneralLinkageSettingActivity screen = Robolectric.buildActivity(GeneralLinkageSettingActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_schedule_name)).setText("Night");

        // the trigger screen hands back the rule with a motion sensor, a light and "meet all"
        screen.findViewById(R.id.btn_tri).performClick();
        ShadowActivity shadow = shadowOf(screen);
        Intent sent = shadow.getNextStartedActivityForResult().intent;
        GeneralLinkageScheduleBean bean = (GeneralLinkageScheduleBean) sent.getSerializableExtra("schedulebean");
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
        bean.setTrigOptr("and");
        shadow.receiveResult(sent, 100, new Intent().putExtra("schedulebean", bean));

        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(() -> P6Handlers.rules.size() == 1 && screen.isFinishing(), 30000);
        JSONObject rule = P6Handlers.rules.get(0);
        assertEquals("Night", rule.getString("name"));
        assertEquals("and", rule.getString("trigOptr"));
        assertEquals(86399, rule.getIntValue("duration"));
        assertEquals(HomeTestSupport.MOTION, rule.getJSONArray("triggers").getJSONObject(0).getString("ieee"));
        assertEquals("turn-on", rule.getJSONArray("actuators").getJSONObject(0).getString("act"));
        assertTrue(rule.getLongValue("key") > 0);

        GatewayInfoBean info = new GatewayInfoBean();
        info.setMac(gateway.mac);
        info.setDevmodel("X3");
        info.setVersionnum(30200);
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).saveGateway(info, "");
        GeneralLinkageListActivity list = Robolectric.buildActivity(GeneralLinkageListActivity.class).setup().get();
        idleUntil(() -> rows(list) == 1, 30000);
    }

    @Test
    public void anEditedRuleIsSavedUnderItsKey() throws Exception {
        JSONObject stored = new JSONObject(true);
        stored.put("key", 7);
        stored.put("name", "Old");
        P6Handlers.rules.add(stored);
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
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GeneralLinkageSettingActivity.class)
                .putExtra(GeneralLinkageSettingActivity.STATE, GeneralLinkageSettingActivity.EDITSTATE)
                .putExtra("schedulebean", bean);
        GeneralLinkageSettingActivity screen = Robolectric.buildActivity(GeneralLinkageSettingActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_schedule_name)).setText("Evening");

        screen.findViewById(R.id.actionbar_right_save).performClick();
        idleUntil(screen::isFinishing, 30000);
        assertEquals(1, P6Handlers.rules.size());
        assertEquals("Evening", P6Handlers.rules.get(0).getString("name"));
        assertEquals(7, P6Handlers.rules.get(0).getIntValue("key"));
    }

    private static int rows(GeneralLinkageListActivity screen) {
        ListAdapter a = screen.editListView.getAdapter();
        if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        return a == null ? 0 : a.getCount();
    }
}
