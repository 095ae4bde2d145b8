package app.ble;

import static com.app.owon.PartitionArming.SecurityTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.MainActivity;
import com.app.owon.PartitionArming.SecurityTestSupport;
import com.app.smartowon.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.GatewayStandIn;
import standin.gateway.parts.SecurityHandlers;

/** The legacy security page (menu index 4, opened as LeftMenuFragment opens it), against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityFragmentTest {

    private GatewayStandIn gateway;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        gateway = standin.StandIns.gateway();
        // Handlers are registered before the activity starts, so the page's first query finds
        // them.
        SecurityHandlers.register(gateway);
        activity = SecurityTestSupport.mainActivity(10).get();
        // If no LeftMenuFragment is attached, menu stays null and showFragment throws, which fails
        // setUp.
        LeftMenuFragment menu = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeftMenuFragment) menu = (LeftMenuFragment) f;
        }
        menu.showFragment(4);
    }

    @After
    public void tearDown() {
        SecurityTestSupport.disconnect();
    }

    /**
     * Returns null until a SecurityFragment has a view, which lets the first wait poll it safely;
     * instances without a view are skipped.
     */
    private SecurityFragment page() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityFragment && f.getView() != null) return (SecurityFragment) f;
        }
        return null;
    }

    /**
     * Throws if the page is not shown yet, so call it only after page() returns non-null.
     */
    private String status() {
        return ((TextView) page().getView().findViewById(R.id.security_status_value)).getText().toString();
    }

    @Test
    public void armsAndDisarmsTheHouseAndKeepsItDisarmedWhenTheGatewayRefuses() throws Exception {
        // the page knows the house's state once the gateway answered its query (1287)
        idleUntil(() -> page() != null && "Disarmed".equals(new owon.sdk.util.SharePreferenceUtil(activity, "owon_info").getArmState()), 30000);
        assertEquals(activity.getString(R.string.text_disarmed), status());

        page().getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_armed).equals(status()), 30000);
        assertTrue(SecurityHandlers.state.zones.get(255).arming);

        page().getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> activity.getString(R.string.text_disarmed).equals(status()), 30000);
        assertFalse(SecurityHandlers.state.zones.get(255).arming);

        // a house with no sensor cannot be armed: the gateway refuses and the page stays disarmed
        SecurityHandlers.state.zones.get(255).sensors.clear();
        // Counting requests first makes the wait accept only a request sent after this click.
        int before = gateway.received.size();
        page().getView().findViewById(R.id.security_setup_arming).performClick();
        idleUntil(() -> gateway.received.size() > before && SecurityTestSupport.lastRequest(gateway, 1288) != null, 30000);
        // Gives the refusal's reply time to be handled, so the checks below see the page after the
        // answer and not before it.
        SecurityTestSupport.idleFor(500);
        assertFalse(SecurityHandlers.state.zones.get(255).arming);
        assertEquals(activity.getString(R.string.text_disarmed), status());
    }
}
