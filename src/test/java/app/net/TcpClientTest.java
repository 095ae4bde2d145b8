package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.gateway.AppConfig;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.EventBus;
import owon.sdk.util.LoginEventListener;
import owon.sdk.util.StringCodec;
import standin.StandIns;
import standin.gateway.GatewayStandIn;

/** The gateway link: TcpClient's netty pipeline against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TcpClientTest {

    private final BlockingQueue<ResponseBean> responses = new LinkedBlockingQueue<>();
    private final BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
    private final LoginEventListener listener = new LoginEventListener() {
        @Override
        public void onFailure(int code) {
            codes.add(code);
        }

        @Override
        public void onResponse(ResponseBean bean) {
            responses.add(bean);
        }
    };
    private GatewayStandIn gateway;
    private TcpClient client;

    @Before
    public void setUp() throws Exception {
        gateway = StandIns.gateway();
        gateway.offline = false;
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        EventBus.getInstance().register(listener);
        client = new TcpClient();
        client.setContext(app);
    }

    @After
    public void tearDown() {
        try {
            client.handleError(0);
        } catch (NullPointerException closedMeanwhile) {
            // an error reply makes the client close itself on its netty thread at the same time
        }
        EventBus.getInstance().removeListener(listener);
    }

    private final List<ResponseBean> seen = new ArrayList<>();

    private ResponseBean next(int sequence) throws InterruptedException {
        for (ResponseBean r : seen) {
            if (r.getSequence() == sequence) {
                seen.remove(r);
                return r;
            }
        }
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // replies are handed on on the main thread
            shadowOf(Looper.getMainLooper()).idle();
            ResponseBean r = responses.poll(10, TimeUnit.MILLISECONDS);
            if (r == null) continue;
            if (r.getSequence() == sequence) return r;
            seen.add(r);
        }
        throw new AssertionError("no reply " + sequence);
    }

    private Integer nextCode() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        Integer code = null;
        while (code == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            code = codes.poll(10, TimeUnit.MILLISECONDS);
        }
        return code;
    }

    private void login(String user, String password) {
        client.configureAndReconnect("127.0.0.1", "", user, password, false, false);
    }

    private void send(int sequence, String command, String argument) {
        String session = client.getSession();
        client.sendRequest(sequence, "\u0002{\"type\":\"device\",\"command\":\"" + command + "\",\"session\":\"" + session
                + "\",\"sequence\":" + sequence + ",\"argument\":" + argument + "}\u0003", session);
    }

    @Test
    public void logsInThenListsAndSwitchesDevicesThroughFramedReplies() throws Exception {
        login("gwadmin", "123456");
        ResponseBean loginReply = next(1017);
        // the reply arrives as one frame, 0x02 ... 0x03, and StringCodec leaves the JSON
        assertEquals('\u0002', loginReply.getContent().charAt(0));
        JSONObject login = JSON.parseObject(StringCodec.decode(loginReply.getContent()));
        assertTrue(login.getBooleanValue("result"));
        assertEquals(login.getJSONObject("response").getString("session"), client.getSession());
        assertEquals(gateway.mac, client.getMac2());

        send(1009, "epList", "{}");
        JSONObject list = JSON.parseObject(StringCodec.decode(next(1009).getContent()));
        assertEquals(gateway.devices.size(), list.getJSONObject("response").getJSONArray("epList").size());

        send(1230, "switchgear", "{\"ieee\":\"00158D0000000102\",\"ep\":1,\"switchgear\":1}");
        next(1230);
        assertEquals(1, gateway.device("00158D0000000102", 1).getIntValue("switchgear"));
        next(50005);
        send(1229, "getSwitchgear", "{\"ieee\":\"00158D0000000102\",\"ep\":1}");
        JSONObject state = JSON.parseObject(StringCodec.decode(next(1229).getContent()));
        assertEquals(1, state.getJSONObject("response").getIntValue("switchgear"));
    }

    @Test
    public void errorRepliesBecomeAppCodes() throws Exception {
        login("gwadmin", "wrong");
        assertEquals(Integer.valueOf(40014), nextCode());

        login("gwadmin", "123456");
        assertNotNull(next(1017));
        send(1018, "logout", "{}");
        next(1018);
        send(1009, "epList", "{}");
        assertEquals(Integer.valueOf(40018), nextCode());

        // the client closes itself after an error reply; the next login uses a new one
        client = new TcpClient();
        client.setContext(RuntimeEnvironment.getApplication());
        login("gwadmin", "123456");
        next(1017);
        gateway.offline = true;
        send(1009, "epList", "{}");
        assertEquals(Integer.valueOf(40005), nextCode());
    }

    @Test
    public void cloudLoginPagesBoundGatewaysAndRelaysToThem() throws Exception {
        StandIns.start();
        client.configureAndReconnect(AppConfig.serverAddress, "", "demo@example.com", "demo1234", true, false);
        next(1353);
        assertTrue(client.getSession().length() > 0);

        send(1354, "gatewayPage", "{\"pageno\":1,\"pagesize\":10}");
        JSONObject page = JSON.parseObject(StringCodec.decode(next(1354).getContent()));
        assertEquals(100, page.getIntValue("code"));
        assertEquals(gateway.mac, page.getJSONObject("response").getJSONArray("rows").getJSONObject(0).getString("mac"));

        send(1009, "epList", "{}");
        JSONObject list = JSON.parseObject(StringCodec.decode(next(1009).getContent()));
        assertEquals(gateway.devices.size(), list.getJSONObject("response").getJSONArray("epList").size());
    }
}
