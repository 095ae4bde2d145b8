// Stand-in for the P2P camera SDK's camera client (com.tutk.IOTC.Camera). There is no P2P network
// here: connect/start reach the simulated camera of that UID (CameraDevice), IO-control requests
// are answered by it in the reply layouts the app's parsers read, and live view gives plain
// frames. Results are delivered on the main looper, as the app's listeners expect them from the
// SDK's threads.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Camera {
    private static final int FRAME_INTERVAL_MS = 500;
    private static boolean initialized;

    public boolean mEnableDither = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IRegisterIOTCListener> listeners = new ArrayList<>();
    private final List<IRegisterVideoDataListener> videoListeners = new ArrayList<>();
    private final List<Runnable> pending = new ArrayList<>();
    private String uid;
    private CameraDevice device;
    private boolean connected;
    private boolean showing;
    private boolean listening;
    private boolean speaking;
    private boolean playback;
    private long playbackTime;
    private Bitmap lastFrame;
    private FileOutputStream recording;
    private int frameNumber;

    /**
     * Only sets a flag here, where the SDK's init starts its IOTC and AV modules before any camera
     * can connect.
     */
    public static void init(Context context) {
        initialized = true;
    }

    public static void uninit() {
        initialized = false;
    }

    /** The simulated cameras that have been seen, all on this machine. */
    public static st_LanSearchInfo[] SearchLAN() {
        synchronized (CameraDevice.class) {
            st_LanSearchInfo[] infos = new st_LanSearchInfo[CameraDevice.ALL.size()];
            int i = 0;
            for (String id : CameraDevice.ALL.keySet()) {
                infos[i++] = new st_LanSearchInfo(id.getBytes(), "127.0.0.1".getBytes(), 0);
            }
            return infos;
        }
    }

    /**
     * Only records the UID and looks up the simulated camera, creating one if that UID is new, so
     * any UID reaches a camera. It happens at once and raises no callback, where the SDK opens the
     * P2P session on a thread of its own and reports the session state to its listeners.
     */
    public void connect(String uid) {
        this.uid = uid;
        this.device = CameraDevice.get(uid);
    }

    /**
     * The account is ignored and only the password is compared: a match gives state 2 and sets
     * connected, anything else gives 5, which is posted to the main looper with no earlier state.
     * The SDK instead checks account and password with the device. If connect was never called,
     * device is null and no state is ever reported.
     */
    public void start(final int channel, String account, final String password) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (device == null) {
                    return;
                }
                int state = device.password.equals(password) ? 2 : 5;
                connected = state == 2;
                for (IRegisterIOTCListener l : new ArrayList<>(listeners)) {
                    l.receiveChannelInfo(Camera.this, channel, state);
                }
                if (connected) {
                    List<Runnable> queued = new ArrayList<>(pending);
                    pending.clear();
                    for (Runnable r : queued) {
                        r.run();
                    }
                }
            }
        });
    }

    public void stop(int channel) {
        stopShow(channel);
        connected = false;
    }

    public void disconnect() {
        connected = false;
        showing = false;
        pending.clear();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The channel argument is ignored: one flag stands for every channel, where the SDK tracks the
     * connection of each channel it started.
     */
    public boolean isChannelConnected(int channel) {
        return connected;
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void registerVideoDataListeners(IRegisterVideoDataListener listener) {
        if (!videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
    }

    public void unregisterVideoDataListeners(IRegisterVideoDataListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * The three flags are ignored and nothing is decoded: frames are blank 640x360 bitmaps, blue
     * at quality 2 or less and grey above, sent every 500 ms with every tenth one a key frame. The
     * SDK instead decodes the camera's video stream.
     */
    public void startShow(int channel, boolean hardware, boolean software, boolean something) {
        if (showing) {
            return;
        }
        showing = true;
        handler.post(frameTask(channel));
    }

    public void stopShow(int channel) {
        showing = false;
    }

    /**
     * Only sets a flag: no audio is received or played, where the SDK starts receiving and playing
     * the camera's audio.
     */
    public void startListening(int channel, boolean replay) {
        listening = true;
    }

    public void stopListening(int channel) {
        listening = false;
    }

    /**
     * Only sets a flag: nothing is captured or sent, where the SDK starts sending the phone's
     * microphone audio to the camera.
     */
    public void startSpeaking(int channel) {
        speaking = true;
    }

    public void stopSpeaking(int channel) {
        speaking = false;
    }

    /** The last frame shown, or null before any frame arrived. */
    public Bitmap Snapshot(int channel) {
        return lastFrame == null ? null : lastFrame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Writes the raw frames of the live view to the file until stopRecording. */
    public boolean startRecording(String path) {
        try {
            File f = new File(path);
            f.getParentFile().mkdirs();
            recording = new FileOutputStream(f);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean stopRecording() {
        if (recording == null) {
            return false;
        }
        try {
            recording.close();
        } catch (IOException ignored) {
        }
        recording = null;
        return true;
    }

    public void sendIOCtrl(final int channel, final int type, final byte[] data) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                answer(channel, type, data);
            }
        };
        handler.post(connected ? r : new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    r.run();
                } else {
                    pending.add(r);
                }
            }
        });
    }

    private Runnable frameTask(final int channel) {
        return new Runnable() {
            @Override
            public void run() {
                if (!showing || !connected) {
                    return;
                }
                boolean key = frameNumber++ % 10 == 0;
                Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
                frame.eraseColor(device.quality <= 2 ? Color.rgb(40, 90, 160) : Color.rgb(60, 60, 60));
                lastFrame = frame;
                long stamp = playback ? playbackTime : System.currentTimeMillis();
                byte[] raw = new byte[64];
                if (recording != null) {
                    try {
                        recording.write(raw);
                    } catch (IOException ignored) {
                    }
                }
                for (IRegisterIOTCListener l : new ArrayList<>(listeners)) {
                    l.receiveFrameData(Camera.this, channel, frame, key);
                    l.receiveFrameInfo(Camera.this, channel, 64 * 8 * 1000 / FRAME_INTERVAL_MS,
                            1000 / FRAME_INTERVAL_MS, 1, frameNumber, 0);
                }
                for (IRegisterVideoDataListener l : new ArrayList<>(videoListeners)) {
                    l.onReceiveVideoData(Camera.this, raw, new byte[16], stamp, key);
                }
                if (playback) {
                    playbackTime += FRAME_INTERVAL_MS;
                }
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        };
    }

    private void reply(int channel, int type, byte[] data) {
        for (IRegisterIOTCListener l : new ArrayList<>(listeners)) {
            l.receiveIOCtrlData(this, channel, type, data);
        }
    }

    private static void put(byte[] dst, int at, String text) {
        byte[] b = text.getBytes();
        System.arraycopy(b, 0, dst, at, b.length);
    }

    private static byte[] ints(int size, int... offsetAndValue) {
        byte[] data = new byte[size];
        for (int i = 0; i + 1 < offsetAndValue.length; i += 2) {
            System.arraycopy(Packet.intToByteArray_Little(offsetAndValue[i + 1]), 0, data, offsetAndValue[i], 4);
        }
        return data;
    }

    private void answer(int channel, int type, byte[] req) {
        CameraDevice d = device;
        switch (type) {
            case 800: // set stream quality
                d.quality = req[4];
                reply(channel, 801, ints(8, 0, 0));
                break;
            case 802: {
                byte[] r = ints(8, 0, 0);
                r[4] = (byte) d.quality;
                reply(channel, 803, r);
                break;
            }
            case 816: // device info: total and free card space in MB
                reply(channel, 817, ints(52, 40, d.sdTotalMb, 44, d.sdFreeMb));
                break;
            case 818: { // password
                String oldPwd = new String(req, 0, 32).trim();
                boolean ok = oldPwd.equals(d.password);
                if (ok) {
                    d.password = new String(req, 32, 32).trim();
                }
                reply(channel, 819, ints(4, 0, ok ? 0 : -1));
                break;
            }
            case 832: { // Wi-Fi networks the camera sees: the one it is on
                byte[] r = new byte[4 + 36];
                System.arraycopy(Packet.intToByteArray_Little(1), 0, r, 0, 4);
                byte[] name = d.wifiSsid.getBytes();
                System.arraycopy(name, 0, r, 4, Math.min(32, name.length));
                r[36] = 1;
                r[37] = 4;
                r[38] = 80;
                r[39] = 1;
                reply(channel, 833, r);
                break;
            }
            case 834:
                d.wifiSsid = new String(req, 0, 32).trim();
                d.wifiKey = new String(req, 32, 32).trim();
                reply(channel, 835, ints(8, 4, 0));
                break;
            case 880:
                d.videoMode = req[4];
                reply(channel, 881, ints(8, 4, 0));
                break;
            case 882: {
                byte[] r = ints(8, 0, 0);
                r[4] = (byte) d.videoMode;
                reply(channel, 883, r);
                break;
            }
            case 896: // format the card
                d.sdFreeMb = d.sdTotalMb;
                d.recordings.clear();
                reply(channel, 897, ints(8, 0, 0));
                break;
            case 794: { // playback control: command, seek, start time
                int command = Packet.byteArrayToInt_Little(req, 4);
                AVIOCTRLDEFs.STimeDay t = new AVIOCTRLDEFs.STimeDay(java.util.Arrays.copyOfRange(req, 12, 20));
                int result = 0;
                if (command == 16) {
                    if (d.playingClient != null && !d.playingClient.equals(toString())) {
                        result = -2;
                    } else {
                        d.playingClient = toString();
                        playback = true;
                        playbackTime = t.getTimeInMillis3();
                    }
                } else if (command == 0 || command == 1) {
                    if (command == 0) {
                        d.playingClient = null;
                        playback = false;
                    }
                }
                reply(channel, 795, ints(8, 0, command, 4, result));
                break;
            }
            case 24608: { // recordings between two local times
                long from = new AVIOCTRLDEFs.STimeDay(java.util.Arrays.copyOfRange(req, 4, 12)).getTimeInMillis3();
                long to = new AVIOCTRLDEFs.STimeDay(java.util.Arrays.copyOfRange(req, 12, 20)).getTimeInMillis3();
                List<long[]> found = new ArrayList<>();
                for (long[] rec : d.recordings) {
                    if (rec[0] >= from && rec[0] <= to) {
                        found.add(rec);
                    }
                }
                reply(channel, 24609, ints(4, 0, found.size()));
                byte[] r = new byte[8 + 28 * found.size()];
                System.arraycopy(Packet.intToByteArray_Little(found.size()), 0, r, 0, 4);
                System.arraycopy(Packet.intToByteArray_Little(found.size()), 0, r, 4, 4);
                for (int i = 0; i < found.size(); i++) {
                    int o = 8 + 28 * i;
                    System.arraycopy(AVIOCTRLDEFs.STimeDay.fromMillis(found.get(i)[0], java.util.TimeZone.getDefault()), 0, r, o, 8);
                    System.arraycopy(AVIOCTRLDEFs.STimeDay.fromMillis(found.get(i)[1], java.util.TimeZone.getDefault()), 0, r, o + 8, 8);
                    System.arraycopy(Packet.intToByteArray_Little(1), 0, r, o + 16, 4);
                    System.arraycopy(Packet.intToByteArray_Little((int) ((found.get(i)[1] - found.get(i)[0]) / 1000)), 0, r, o + 20, 4);
                    System.arraycopy(Packet.intToByteArray_Little(i), 0, r, o + 24, 4);
                }
                reply(channel, 24610, r);
                break;
            }
            case 24632: { // version: product id, firmware, kernel, hardware, platform, lens angle, key
                byte[] r = new byte[112];
                put(r, 0, d.pid);
                put(r, 32, "1.0.4");
                put(r, 44, "3.10");
                put(r, 56, "HW1");
                put(r, 80, "3.1.10");
                System.arraycopy(Packet.intToByteArray_Little(90), 0, r, 92, 4);
                reply(channel, 24633, r);
                break;
            }
            case 24640:
                d.recordType = Packet.byteArrayToInt_Little(req, 4);
                reply(channel, 24641, ints(4, 0, 0));
                break;
            case 24642:
                reply(channel, 24643, ints(8, 0, 0, 4, d.recordType));
                break;
            case 24654:
                d.armed = Packet.byteArrayToInt_Little(req, 4);
                reply(channel, 24655, ints(4, 0, 0));
                break;
            case 24656:
                reply(channel, 24657, ints(8, 0, 0, 4, d.armed));
                break;
            case 24714: { // set the camera clock
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(Packet.byteArrayToInt_Little(req, 0), Packet.byteArrayToInt_Little(req, 4) - 1,
                        Packet.byteArrayToInt_Little(req, 8), Packet.byteArrayToInt_Little(req, 12),
                        Packet.byteArrayToInt_Little(req, 16), Packet.byteArrayToInt_Little(req, 20));
                d.clockOffsetMillis = c.getTimeInMillis() - System.currentTimeMillis();
                reply(channel, 24715, ints(4, 0, 0));
                break;
            }
            case 24716:
                d.timeZone = Packet.byteArrayToInt_Little(req, 0);
                reply(channel, 24717, ints(4, 0, 0));
                break;
            case 24718:
                reply(channel, 24719, ints(4, 0, d.timeZone));
                break;
            default:
                // Commands without an answer (pan/tilt, audio format, key frame ...) are taken silently.
                break;
        }
    }

    String uid() {
        return uid;
    }
}
