/*
 * Stand-in for the camera SDK's native library "qysdk" and the camera media server behind it. The
 * C stand-in stubs/native/qysdk.c forwards every native method of com.evmevex.qysdk to call(...)
 * here. This keeps the state of the account's camera channels (quality, flip, recording switch,
 * record plan, card, time zone, recorded stretches) in memory, answers each request through the
 * calling object's _onJNICall(ret, callback, param) with the result keys the Java side reads, and
 * feeds connected views with frames through their _onVideo. Nothing leaves this process.
 */
package standin.video;

import com.evmevex.qysdk.implement.QYParam;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QYNative {

    /** One camera channel, by the id the app uses (device number plus channel number). */
    public static class Channel {
        public int quality = 1;
        public int horizontal;
        public int vertical;
        public int recordStatus;
        public int planEnable;
        /** Per week day (0 Sunday): "HH:mm:ss" start/end pairs. */
        public final List<List<String[]>> plan = new ArrayList<>();
        public int timeZone;
        public String cityName = "";
        public int dst;
        public final List<long[]> recordings = new ArrayList<>();

        Channel() {
            for (int i = 0; i < 7; i++) {
                plan.add(new ArrayList<>());
            }
            // Stretches recorded on the card (UTC seconds): morning and evening of the last three days.
            Calendar day = Calendar.getInstance();
            for (int d = 0; d < 3; d++) {
                for (int[] hm : new int[][]{{8, 0, 8, 20}, {19, 30, 19, 45}}) {
                    Calendar s = (Calendar) day.clone();
                    s.set(Calendar.HOUR_OF_DAY, hm[0]);
                    s.set(Calendar.MINUTE, hm[1]);
                    s.set(Calendar.SECOND, 0);
                    Calendar e = (Calendar) s.clone();
                    e.set(Calendar.HOUR_OF_DAY, hm[2]);
                    e.set(Calendar.MINUTE, hm[3]);
                    recordings.add(new long[]{s.getTimeInMillis() / 1000, e.getTimeInMillis() / 1000});
                }
                day.add(Calendar.DAY_OF_MONTH, -1);
            }
        }
    }

    public static final Map<Long, Channel> CHANNELS = new ConcurrentHashMap<>();
    /** Views streaming now, with their frame threads. */
    private static final Map<Object, Thread> STREAMS = new ConcurrentHashMap<>();
    /** Replay start (UTC seconds) per replay view. */
    private static final Map<Object, Long> REPLAY = new ConcurrentHashMap<>();
    /** Channel id per connected view. */
    private static final Map<Object, Long> VIEW_CHANNEL = new ConcurrentHashMap<>();
    public static volatile String server;
    public static volatile int serverPort;

    public static Channel channel(long id) {
        return CHANNELS.computeIfAbsent(id, k -> new Channel());
    }

    public static Object call(Object self, String cls, String name, Object[] args) {
        QYParam p = new QYParam();
        int ret = 0;
        Object cb = args.length > 0 ? args[args.length - 1] : null;
        switch (name) {
            case "_SetServer":
                server = (String) args[0];
                serverPort = (Integer) args[1];
                return 0;
            case "_ViewerLogin":
                ret = server == null ? -1 : 0;
                p.setString("stateInfo", ret == 0 ? "login ok" : "no server");
                p.setString("version", "1.0.0");
                p.setInt("versionCode", 1);
                break;
            case "_CreateView":
            case "_CreateRePlayHandle":
            case "_CreateTalkHandle": {
                long id = (Long) args[0];
                channel(id);
                String prefix = name.equals("_CreateRePlayHandle") ? "relay" : "view";
                p.setString(prefix + "Id", String.valueOf(id));
                p.setString(prefix + "Ip", server);
                p.setInt(prefix + "Port", serverPort);
                p.setString(prefix + "RoomId", "room-" + id);
                p.setString(prefix.equals("view") ? "viewViewKey" : "relayViewKey", "key-" + id);
                p.setString(prefix + "ChannelId", String.valueOf(id));
                p.setInt(prefix + "Type", name.equals("_CreateRePlayHandle") ? 3 : 1);
                break;
            }
            case "_StartConnect": {
                String viewId = ((QYParam) args[0]).getString("viewId");
                ret = viewId == null || viewId.isEmpty() ? -1 : 0;
                if (ret == 0) {
                    VIEW_CHANNEL.put(self, Long.parseLong(viewId));
                    startStream(self);
                }
                break;
            }
            case "_Close":
            case "_Release":
                stopStream(self);
                REPLAY.remove(self);
                VIEW_CHANNEL.remove(self);
                return null;
            case "_GetVideoQuality": {
                Channel c = channel((Long) args[0]);
                p.setInt("getQualityCurrent", c.quality);
                p.setInt("getQualityModuleCount", 3);
                for (int i = 0; i < 3; i++) {
                    p.setInt(i + "/getQualityModule", i);
                }
                break;
            }
            case "_SetVideoQuality":
                channel((Long) args[0]).quality = (Integer) args[1];
                break;
            case "_GetVideoOrientation": {
                Channel c = channel((Long) args[0]);
                p.setInt("orientHorizontal", c.horizontal);
                p.setInt("orientVertical", c.vertical);
                break;
            }
            case "_SetVideoOrientation":
                channel((Long) args[0]).horizontal = (Integer) args[1];
                break;
            case "_GetChanelAbility":
                channel((Long) args[0]);
                p.setInt("abilityVideo", 1);
                p.setInt("abilityAudio", 1);
                p.setInt("abilityFlip", 1);
                p.setInt("abilityTalk", 1);
                p.setInt("abilityPtz", 1);
                p.setInt("abilityReplay", 1);
                p.setInt("abilityRecPlan", 1);
                break;
            case "_GetDeviceDiskInfo":
                p.setInt("diskNum", 1);
                p.setLong("channelId", (Long) args[0]);
                p.setInt("0/available", 21000);
                p.setString("0/diskName", "sd");
                p.setInt("0/diskState", 1);
                p.setInt("0/distCapacity", 30000);
                p.setInt("0/fileType", 1);
                break;
            case "_SetRecordSwitchTime":
            case "_SetRecordSwitch": {
                Channel c = channel((Long) args[0]);
                c.recordStatus = (Integer) args[name.equals("_SetRecordSwitch") ? 2 : 1] == 0 ? 0 : 1;
                break;
            }
            case "_QueryRecordStatus":
                p.setInt("recordStatus", channel((Long) args[0]).recordStatus);
                break;
            case "_QueryChannelRecordPlan": {
                long id = (Long) args[0];
                Channel c = channel(id);
                p.setLong("recordChannelId", id);
                p.setInt("recordEnable", c.planEnable);
                p.setInt("recordRecStreamscnt", 1);
                for (int i = 0; i < 7; i++) {
                    List<String[]> day = c.plan.get(i);
                    p.setInt(i + "/recordDayTimes", day.size());
                    for (int j = 0; j < day.size(); j++) {
                        p.setString(i + "/" + j + "/recordStartTime", day.get(j)[0]);
                        p.setString(i + "/" + j + "/recordEndTime", day.get(j)[1]);
                    }
                }
                break;
            }
            case "_SetChannelRecordPlan":
            case "_SetCloudOrDevRecordPlan": {
                Channel c = channel((Long) args[0]);
                QYParam in = (QYParam) args[1];
                c.planEnable = in.getInt("setEnable");
                for (int i = 0; i < 7; i++) {
                    List<String[]> day = c.plan.get(i);
                    day.clear();
                    for (int j = 0; j < in.getInt(i + "/setTimeCound"); j++) {
                        day.add(new String[]{in.getString(i + "/" + j + "/setStart"), in.getString(i + "/" + j + "/setEnd")});
                    }
                }
                break;
            }
            case "_QueryDevRunStatusInfo": {
                long id = (Long) args[0];
                Channel c = channel(id);
                p.setLong("devChannelid", id);
                p.setString("devDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
                p.setString("devSeriesid", String.valueOf(id));
                p.setString("devHversion", "H1.0");
                p.setString("devSversion", "S1.0");
                p.setInt("devTimeZone", c.timeZone);
                p.setInt("devDst", c.dst);
                p.setString("devCityZone", c.cityName);
                break;
            }
            case "_SetAreraTiemInfo": {
                Channel c = channel((Long) args[0]);
                QYParam in = (QYParam) args[1];
                c.timeZone = in.getInt("areraTimeZone");
                c.cityName = in.getString("areraCityName");
                c.dst = in.getInt("areraTimeSwitch");
                break;
            }
            case "_GetStoreFileListDayIndex": {
                long id = (Long) args[0];
                int year = (Integer) args[2];
                int month = (Integer) args[3];
                List<Integer> days = new ArrayList<>();
                Calendar c = Calendar.getInstance();
                for (long[] r : channel(id).recordings) {
                    c.setTimeInMillis(r[0] * 1000);
                    int d = c.get(Calendar.DAY_OF_MONTH);
                    if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && !days.contains(d)) {
                        days.add(d);
                    }
                }
                p.setInt("indexDayNum", days.size());
                p.setInt("indexYear", year);
                p.setInt("indexMonth", month);
                for (int i = 0; i < days.size(); i++) {
                    p.setInt(i + "/indexsYear", year);
                    p.setInt(i + "/indexsMonth", month);
                    p.setInt(i + "/indexsDay", days.get(i));
                }
                break;
            }
            case "_GetStoreFileIndexV2": {
                QYParam in = (QYParam) args[0];
                long from = in.getLong("startTimeStamp");
                long to = in.getLong("endTimeStamp");
                int n = 0;
                Long id = VIEW_CHANNEL.get(self);
                for (long[] r : id == null ? new ArrayList<long[]>() : channel(id).recordings) {
                    if (r[0] >= from && r[0] < to) {
                        p.setLong(n + "/qyTimeIndexStartStamp", r[0]);
                        p.setLong(n + "/qyTimeIndexEndStamp", r[1]);
                        n++;
                    }
                }
                p.setInt("qyTimeIndexNum", n);
                break;
            }
            case "_CtrlReplayTime":
            case "_CtrlReplayTimeV2":
                REPLAY.put(self, (Long) args[0]);
                break;
            case "_StartRecord":
            case "_EndRecord":
            case "_SendAudio":
            case "_SetServerProxy":
            case "_SetLocalRePlayPath":
            case "_Init":
                return name.startsWith("_Set") || name.equals("_Init") ? null : 0;
            default:
                break;
        }
        if (cb != null && !(cb instanceof String) && !(cb instanceof QYParam) && !(cb instanceof Number)
                && !(cb instanceof byte[])) {
            reply(self, ret, cb, p);
        }
        return 0;
    }

    private static void reply(Object self, int ret, Object cb, QYParam p) {
        try {
            Method m = self.getClass().getMethod("_onJNICall", int.class, Object.class, QYParam.class);
            m.invoke(self, ret, cb, p);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Frames of 640x360 (15-byte header: stamp ms, key flag, size) every 200 ms until closed. */
    private static void startStream(final Object view) {
        if (STREAMS.containsKey(view)) {
            return;
        }
        Thread t = new Thread(() -> {
            try {
                Method onVideo = view.getClass().getDeclaredMethod("_onVideo", byte[].class);
                onVideo.setAccessible(true);
                long start = System.currentTimeMillis();
                int n = 0;
                while (STREAMS.get(view) == Thread.currentThread()) {
                    Long replayFrom = REPLAY.get(view);
                    long stamp = replayFrom != null ? replayFrom * 1000 + (System.currentTimeMillis() - start)
                            : System.currentTimeMillis();
                    byte[] frame = new byte[64];
                    for (int i = 0; i < 8; i++) {
                        frame[i] = (byte) (stamp >>> (56 - 8 * i));
                    }
                    frame[10] = (byte) (n++ % 10 == 0 ? 1 : 0);
                    frame[11] = (byte) (640 >> 8);
                    frame[12] = (byte) 640;
                    frame[13] = (byte) (360 >> 8);
                    frame[14] = (byte) 360;
                    onVideo.invoke(view, (Object) frame);
                    Thread.sleep(200);
                }
            } catch (InterruptedException | ReflectiveOperationException ignored) {
            }
        }, "qy-stream");
        t.setDaemon(true);
        STREAMS.put(view, t);
        t.start();
    }

    private static void stopStream(Object view) {
        Thread t = STREAMS.remove(view);
        if (t != null) {
            t.interrupt();
        }
    }
}
