/*
 * Drives SceneListActivity under Robolectric against the gateway that HomeTestSupport.connect
 * returns, whose HomeControlHandlers tables are static and shared between tests. setUp reseeds the
 * scene table with one scene (group 1, scene 2, three items) and clears the legacy flag, and
 * tearDown clears the flag again and disconnects, so every test starts from the same gateway
 * contents. Each test waits until the screen has asked for the scenes (1323) before acting. It
 * then checks the requests the gateway logged, through lastRequest, and the latest toast.
 */
package com.app.owon.scenes.activity;

import static com.app.owon.home.HomeTestSupport.idleUntil;
import static com.app.owon.home.HomeTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.app.owon.home.HomeTestSupport;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.gateway.AppConfig;
import standin.gateway.GatewayStandIn;
import standin.gateway.parts.HomeControlHandlers;

/** Scenes: groups and scenes read from the gateway, a scene recalled, a group renamed; a legacy gateway offers no shortcuts and no renaming. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppManager.class)
public class SceneListTest {

    /**
     * Connection made anew in each setUp; lastRequest reads the requests logged on it, and the
     * third test clears that log part way through.
     */
    private GatewayStandIn gateway;

    @Before
    public void setUp() throws Exception {
        gateway = HomeTestSupport.connect();
        // scenes is a static list, so it is emptied before seeding; otherwise scenes added by
        // earlier tests would still be listed.
        HomeControlHandlers.scenes.clear();
        JSONObject evening = new JSONObject(true);
        evening.put("gid", 1);
        evening.put("sid", 2);
        evening.put("name", "Evening");
        evening.put("numOfItem", 3);
        HomeControlHandlers.scenes.add(evening);
        // AppConfig.legacyGateway is static; it is reset here and in tearDown so that a test
        // setting it true cannot carry it into the next test.
        AppConfig.legacyGateway = false;
    }

    @After
    public void tearDown() {
        AppConfig.legacyGateway = false;
        HomeTestSupport.disconnect();
    }

    @Test
    public void aSceneWithDevicesIsRecalledAndAnEmptyOneIsNot() throws Exception {
        SceneListActivity screen = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        // group names first (1325), then the scenes (1323)
        idleUntil(() -> lastRequest(gateway, 1323) != null, 30000);
        assertEquals(true, lastRequest(gateway, 1325) != null);

        // Scene 3 with a count of 0 items: the screen shows the no-devices toast and sends no
        // recall request (1322).
        screen.OnBtnClick(1, "Group 1", 3, "", false, 0);
        assertEquals(screen.getString(R.string.scene_hasnodevices), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest(gateway, 1322));

        // Scene 2 with 3 items is recalled; the test waits for the success toast and then checks
        // that the recall request named sceneId 2.
        screen.OnBtnClick(1, "Group 1", 2, "Evening", false, 3);
        idleUntil(() -> screen.getString(R.string.scenes_recall_success).equals(ShadowToast.getTextOfLatestToast()), 30000);
        assertEquals(2, lastRequest(gateway, 1322).getJSONObject("argument").getIntValue("sceneId"));
    }

    @Test
    public void aLegacyGatewayOffersNoSceneShortcuts() throws Exception {
        // Set before the activity is built, so the screen runs in legacy mode from creation.
        AppConfig.legacyGateway = true;
        SceneListActivity screen = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        idleUntil(() -> lastRequest(gateway, 1323) != null, 30000);
        screen.findViewById(R.id.scene_shortcut).performClick();
        assertEquals(screen.getString(R.string.updategatewayversion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupIsRenamedOnTheGatewayButIsReadOnlyOnALegacyOne() throws Exception {
        // groupNames is static; its first entry is saved here and put back in finally, so the
        // rename does not reach other tests even when an assertion fails.
        String before = HomeControlHandlers.groupNames[0];
        try {
            SceneListActivity screen = Robolectric.buildActivity(SceneListActivity.class).setup().get();
            idleUntil(() -> lastRequest(gateway, 1323) != null, 30000);
            screen.findViewById(R.id.scene_edit).performClick();
            groupName(screen).setText("Upstairs");
            screen.findViewById(R.id.scene_done).performClick();
            idleUntil(() -> "Upstairs".equals(HomeControlHandlers.groupNames[0]), 30000);
            // The rename request (1327) lists group id 1 in its values array.
            assertEquals("[1]", lastRequest(gateway, 1327).getJSONObject("argument").getJSONArray("values").toJSONString());

            // Clearing the log means the later assertNull on 1327 shows that the legacy screen
            // sent no rename, rather than finding the first screen's request.
            gateway.received.clear();
            AppConfig.legacyGateway = true;
            SceneListActivity legacy = Robolectric.buildActivity(SceneListActivity.class).setup().get();
            idleUntil(() -> lastRequest(gateway, 1323) != null, 30000);
            legacy.findViewById(R.id.scene_edit).performClick();
            EditText name = groupName(legacy);
            // A null key listener means the field cannot be typed into; tapping it shows the
            // update-gateway toast instead.
            assertNull(name.getKeyListener());
            name.performClick();
            assertEquals(legacy.getString(R.string.updategatewayversion), ShadowToast.getTextOfLatestToast());
            legacy.findViewById(R.id.scene_done).performClick();
            // Drains the main looper so that any request Done posts has been sent before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(lastRequest(gateway, 1327));
        } finally {
            HomeControlHandlers.groupNames[0] = before;
        }
    }

    /** The name field of the first group's row. */
    private static EditText groupName(SceneListActivity screen) throws Exception {
        // Reads the private sceneGrouplist field by reflection. getView with a null convertView
        // asks the adapter to build row 0 anew, so the returned field belongs to that new view
        // rather than to a child already on screen.
        java.lang.reflect.Field f = SceneListActivity.class.getDeclaredField("sceneGrouplist");
        f.setAccessible(true);
        ListView list = (ListView) f.get(screen);
        return list.getAdapter().getView(0, null, list).findViewById(R.id.group_name);
    }
}
