/*
 * Waits for a camera that has joined Wi-Fi to announce itself over UDP with the token from step 3,
 * and answers it. It then polls the LAN until a device with the announced uid appears, connects to
 * it, replaces its password with the stored account password and reads its version. The device
 * type derived from that version decides the extras passed to step 5. A receive thread sets uid
 * and posts DEVICE_CONNECT_WIFI to the main-thread handler, which starts the timed LAN search. A
 * separate one-second timer moves the progress ring forward and ends the screen with a timeout
 * when it passes 100.
 */
package com.app.owon.DGVideo.configActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.owon.DGVideo.Bean.VideoConfigWifiScanRespBean;
import com.app.owon.DGVideo.Bean.VideoConfigWifiScanResultBean;
import com.app.owon.DGVideo.utils.CirclePercentView;
import com.app.owon.base.WizardActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.Device;
import com.dalterix.ResultListener;
import com.dalterix.gson.VersionInfo;
import com.tutk.IOTC.Camera;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import app.text.FontUtil;
import app.text.ToastUtil;

/**
 * 添加摄像头向导4
 *
 *
 */
public class VideoConfigStep4ConnectActivity extends WizardActionBarActivity implements View.OnClickListener, ResultListener {

    /**
     * These message codes are shared by the search timer and the receive thread and are handled in
     * handler.
     */
    private final static int SEARCH_SUCCEED = 1;
    private final static int SEARCH_FAILED = 2;
    private final static int DEVICE_CONNECT_WIFI = 3;

    /**
     * This flag stops startSearching from running twice, because every matching announcement posts
     * DEVICE_CONNECT_WIFI. stopSearching clears it so that search ticks still queued are ignored.
     */
    private boolean searching;
    private CirclePercentView mCirclePercentView;

    /**
     * Used both for binding the receive socket and as the destination port of the reply.
     */
    private static final int PORT = 47513;
    private String token;
    private DatagramSocket datagramSocket;
    private ReceiveThread receiveThread;
    /**
     * Written by the receive thread from an accepted announcement, then read on the main thread to
     * pick the device from the search results and to pass it to step 5.
     */
    private String uid;
    /**
     * One counter covers both found and empty search rounds. The check comes before the increment,
     * so the sixth result stops the search. With a 1000 ms delay and a 2100 ms period, that
     * happens about 11.5 s after the search starts.
     */
    private int searchtime = 0;
    private String mDeviceType;
    private Gson mGson;

    /**
     * mTask and mTimer drive the progress ring; timer, below, drives the LAN search.
     */
    private TimerTask mTask;
    private Timer mTimer;

    private int mPercentValue = 0;
    private Timer timer;

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontUtil
                .applyFont((ViewGroup) getWindow().getDecorView(), this,
                        "fonts/Kelson Sans Regular.ttf");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initView();
        initData();
        // Created here because onResult is its only user, and camera results only come after a
        // connection that initData cannot yet have made.
        mGson = new Gson();
    }

    @Override
    public View setMainContainer() {
        View mView = getLayoutInflater().inflate(R.layout.dg_video_config_setup4_connecting, null);
        setActionBarTitle(R.string.dg_video_config_wifi_title_setup4);
        setLeftImageButton(false, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
        return mView;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    private void initData() {
        // Listening starts as soon as the screen is created, so an announcement can be caught
        // before any LAN search runs.
        receiveThread = new ReceiveThread();
        receiveThread.start();

        token = getIntent().getStringExtra("mac");
    }

    private void initView() {
        mCirclePercentView = (CirclePercentView) findViewById(R.id.circleView);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_SUCCEED:
                    // Once the limit has passed, this round's devices are ignored and the timeout
                    // toast is shown.
                    if (searchtime > 4) {
                        stopSearching();

                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = null;

                        ToastUtil.showToast(getContext(), getString(R.string.dg_video_connect_timeout));
                    } else if (searching) {
                        searchtime++;
                        List<Device> devices = (List<Device>) msg.obj;
                        Device d = null;
                        for (Device dd : devices) {
                            // The comparison ignores case; while uid is still null, no device
                            // matches.
                            if (dd.getUid().equalsIgnoreCase(uid)) {
                                d = dd;
                                break;
                            }
                        }
                        if (d != null) {
                            stopSearching();

                            if (timer != null) {
                                timer.cancel();
                            }
                            timer = null;

                            Camera camera = new Camera();
                            camera.connect(d.getUid());
                            // The session is opened on channel 0 with the fixed admin credentials.
                            // The password is then replaced by the one stored under "owon_info",
                            // which is also the password step 5 receives.
                            camera.start(0, "admin", "123456");
                            CameraUtils.changePassword(camera, "123456", new SharePreferenceUtil(getContext(), "owon_info").getPassword());
                            CameraUtils.IOTCListener listener = new CameraUtils.IOTCListener(d.getUid());
                            // The listener sends IO-control results back to onResult, which
                            // handles SETPASSWORD and then VERSION in turn.
                            listener.registerIOCtrlListener(VideoConfigStep4ConnectActivity.this);
                            camera.registerIOTCListener(listener);

                        }
                    }
                    break;
                case SEARCH_FAILED:
                    // Because stopSearching clears searching, later failures past the limit show
                    // no further toast.
                    if (searchtime > 4) {
                        if (searching) {
                            stopSearching();
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_connect_timeout));
                        }
                    } else {
                        searchtime++;
                    }
                    break;
                case DEVICE_CONNECT_WIFI:
                    startSearching();
                    break;
            }
        }
    };

    /**
     * Polls the LAN for devices 1000 ms after starting and then every 2100 ms. Each result is
     * posted to handler, which counts the rounds and looks for uid.
     */
    private void startSearching() {
        if (searching) {
            return;
        }
        searching = true;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // SearchLAN runs on the Timer thread; only the handler touches views or the
                // connection.
                List<Device> deviceList = CameraUtils.SearchLAN();
                Message msg = handler.obtainMessage();
                if (deviceList != null && deviceList.size() > 0) {
                    msg.what = SEARCH_SUCCEED;
                    msg.obj = deviceList;
                } else {
                    msg.what = SEARCH_FAILED;
                }
                handler.sendMessage(msg);
            }
        }, 1000, 2100);
        // The extra receive loop finds datagramSocket already set and reads from that same socket.
        ReceiveThread thread = new ReceiveThread();
        thread.start();
    }

    private void stopSearching() {

        searching = false;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    class ReceiveThread extends Thread {
        @Override
        public void run() {
            super.run();

            try {
                // The socket is created unbound so that address reuse can be switched on before
                // bind; the option's effect is only defined if it is set before binding.
                if (datagramSocket == null) {
                    datagramSocket = new DatagramSocket(null);
                    datagramSocket.setReuseAddress(true);
                    datagramSocket.bind(new InetSocketAddress(PORT));
                }
                // A datagram longer than 1024 bytes is cut to the buffer size.
                byte[] buff = new byte[1024];
                while (!Thread.currentThread().isInterrupted()) {
                    DatagramPacket packet = new DatagramPacket(buff, buff.length);
                    datagramSocket.receive(packet);
                    // Only the received length is copied, so bytes left over from a longer earlier
                    // packet are not parsed.
                    byte[] data2 = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), 0, data2, 0, packet.getLength());
                    // The bytes are decoded with the platform default charset.
                    String jsonString = new String(data2);
                    Gson gson = new Gson();
                    VideoConfigWifiScanRespBean scanRespBean;
                    try {
                        scanRespBean = gson.fromJson(jsonString, VideoConfigWifiScanRespBean.class);
                    } catch (JsonParseException e) {
                        // Malformed JSON is skipped, and the loop waits for the next packet.
                        continue;
                    }
                    InetAddress address = packet.getAddress();
                    // An announcement is accepted only if its token equals the MAC from step 3 and
                    // its uid is non-empty.
                    if (scanRespBean != null && scanRespBean.getToken() != null && scanRespBean.getUid() != null && scanRespBean.getToken().equals(token) && !scanRespBean.getUid().equals("")) {
                        VideoConfigWifiScanResultBean resultBean = new VideoConfigWifiScanResultBean(0);
                        // uid is set before the message is posted, so the handler already sees it
                        // when the search starts.
                        uid = scanRespBean.getUid();
                        handler.sendEmptyMessage(DEVICE_CONNECT_WIFI);

                        String json = gson.toJson(resultBean);
                        byte[] byt = json.getBytes();
                        // The reply with result code 0 goes to the sender's address but always to
                        // port 47513, not to the sender's source port.
                        DatagramPacket packet1 = new DatagramPacket(byt, byt.length, address, 47513);
                        datagramSocket.send(packet1);
                    }
                }
            } catch (IOException e) {
                // Closing the socket in onDestroy makes a blocked receive throw a SocketException,
                // which is an IOException, so this is also the normal exit path.
                Log.e("receive", "IOException" + e);
                if (datagramSocket != null) {
                    datagramSocket.close();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An interrupt alone does not wake a DatagramSocket blocked in receive; closing the socket
        // below does.
        receiveThread.interrupt();
        stopSearching();
        if (datagramSocket != null) {

            datagramSocket.close();
        }
        cancelRecordTimer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResult(Camera camera, String uid, String result, Command command) {
        // These final copies let the anonymous Runnable use the callback arguments.
        final Camera camera1 = camera;
        final String uid1 = uid;
        final String result1 = result;
        final Command command1 = command;
        // Views, mGson and mHandler are used only on the UI thread, so the result is handled
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command1) {
                    case VERSION:

                        // Only the first VERSION result moves the flow on; later ones are ignored.
                        if (flag == true)
                            break;
                        flag = true;

                        VersionInfo versionInfo = mGson.fromJson(result1, VersionInfo.class);
                        String pid = versionInfo.pid;
                        // If pid is not exactly 8 characters, the flow stops here and the progress
                        // timer later ends the screen. For example, pid "abcd12ef" gives device
                        // type "12".
                        if (pid.isEmpty() || pid.length() != 8)
                            return;

                        mDeviceType = pid.substring(4, 6);

                        camera1.stop(0);
                        camera1.disconnect();

                        cancelRecordTimer();
                        // The ring is filled at once, and message 1000 opens step 5 one second
                        // later.
                        mCirclePercentView.setPercent(100);

                        mHandler.sendEmptyMessageDelayed(1000, 1000);
                        break;
                    case SETPASSWORD:
                        //密码设置成功后获取设备版本
                        CameraUtils.getVisionInfo(camera1);
                        break;
                }
            }
        });
    }

    private boolean flag = false;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    String pwd = new SharePreferenceUtil(getContext(), "owon_info").getPassword();
                    Intent intent = new Intent(getContext(), VideoConfigStep5AddSuccessActivity.class);
                    intent.putExtra("UID", uid);
                    intent.putExtra("password", pwd);
                    // "19" sets devtype 101 and "12" sets 100; every other type opens step 5
                    // without a devtype extra.
                    if (mDeviceType.equals("19")) {
                        intent.putExtra("devtype", 101);
                    } else if (mDeviceType.equals("12")) {
                        intent.putExtra("devtype", 100);
                    } else if (mDeviceType.equals("13") || mDeviceType.equals("14")) {
                    } else if (mDeviceType.equals("15")) {
                    }
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume restarts the ring from 0, and onStop cancels it, so coming back gives a
        // full new 100 s.
        updatePercentValue();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        cancelRecordTimer();
    }

    /**
     * Ticks every 1000 ms, with the first tick at once. Tick n shows n percent, and tick 101,
     * about 100 s in, shows the timeout toast and closes the screen.
     */
    private void updatePercentValue() {
        mPercentValue = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }

        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPercentValue += 1;
                        if (mPercentValue > 100) {
                            cancelRecordTimer();

                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_connect_timeout));
                            finish();

                        } else {
                            mCirclePercentView.setPercent(mPercentValue);
                        }
                    }
                });
            }
        };
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Safe to call repeatedly; both fields are nulled so that updatePercentValue can start a fresh
     * timer.
     */
    public void cancelRecordTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }
}
