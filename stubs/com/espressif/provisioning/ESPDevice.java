// Stand-in for the Wi-Fi provisioning library's device (com.espressif.provisioning.ESPDevice). The
// BLE link cannot be had here, so the device side is reached through a loopback TCP connection to
// the gateway it belongs to (settings: system properties esp.device.host, default 127.0.0.1, and
// esp.device.port, default AppConfig.DEFAULT_PORT; the gateway stand-in sets it to its provisioning
// endpoint). The connect outcome is posted on the default EventBus as a DeviceConnectionEvent; the
// first request sets up the secured session with the proof of possession; each custom-endpoint
// request is one 0x02..0x03 frame and its reply frame comes back without the markers.
package com.espressif.provisioning;

import android.bluetooth.BluetoothDevice;

import com.espressif.provisioning.listeners.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import app.gateway.AppConfig;

public class ESPDevice {

    private final ESPConstants.TransportType transportType;
    private final ESPConstants.SecurityType securityType;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile Socket socket;
    private String proofOfPossession;
    private volatile boolean secured;

    ESPDevice(ESPConstants.TransportType transportType, ESPConstants.SecurityType securityType) {
        this.transportType = transportType;
        this.securityType = securityType;
    }

    public void connectBLEDevice(BluetoothDevice device, String primaryServiceUuid) {
        worker.execute(() -> {
            closeSocket();
            secured = false;
            try {
                Socket s = new Socket();
                s.connect(new InetSocketAddress(System.getProperty("esp.device.host", "127.0.0.1"),
                        Integer.getInteger("esp.device.port", AppConfig.DEFAULT_PORT)), 3000);
                s.setSoTimeout(10000);
                socket = s;
                EventBus.getDefault().post(new DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_CONNECTED));
            } catch (IOException e) {
                EventBus.getDefault().post(new DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_CONNECTION_FAILED));
            }
        });
    }

    public void setProofOfPossession(String pop) {
        this.proofOfPossession = pop;
    }

    public void sendDataToCustomEndPoint(String path, byte[] data, ResponseListener listener) {
        worker.execute(() -> {
            Socket s = socket;
            if (s == null) {
                listener.onFailure(new IOException("device not connected"));
                return;
            }
            try {
                if (!secured) {
                    // the session is set up with the proof of possession before the first request
                    String hello = "{\"type\":\"security\",\"command\":\"session\",\"pop\":\""
                            + (proofOfPossession == null ? "" : proofOfPossession) + "\"}";
                    String answer = new String(exchange(s, hello.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
                    if (!answer.replace(" ", "").contains("\"result\":true")) {
                        throw new IOException("security session refused: " + answer);
                    }
                    secured = true;
                }
                listener.onSuccess(exchange(s, data));
            } catch (IOException e) {
                listener.onFailure(e);
            }
        });
    }

    /** Sends one frame (adding 0x02/0x03 when missing) and returns the reply frame's content. */
    private static byte[] exchange(Socket s, byte[] data) throws IOException {
        OutputStream out = s.getOutputStream();
        if (data.length == 0 || data[0] != 0x02) {
            out.write(0x02);
            out.write(data);
            out.write(0x03);
        } else {
            out.write(data);
        }
        out.flush();
        InputStream in = s.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != 0x03) {
            if (b < 0) {
                throw new IOException("device closed the link");
            }
            if (b != 0x02) {
                reply.write(b);
            }
        }
        return reply.toByteArray();
    }

    public void disconnectDevice() {
        worker.execute(this::closeSocket);
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
