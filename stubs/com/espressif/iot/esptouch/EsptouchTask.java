// Stand-in for the SmartConfig (EspTouch) library's task (com.espressif.iot.esptouch.EsptouchTask).
// Real SmartConfig broadcasts the network name and password encoded in packet lengths; here the
// same data goes as one datagram to the device side on loopback (settings: system properties
// esptouch.device.port, default 7001, and esptouch.timeout.ms, default 58000), resent every second
// until devices answer with their BSSID (6 bytes) and IPv4 address (4 bytes) or the time is up.
// Datagram: ssid length, ssid, bssid (6), password length, password.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    private final byte[] ssid;
    private final byte[] bssid;
    private final byte[] password;
    private IEsptouchListener listener;
    private volatile boolean cancelled;
    private volatile DatagramSocket socket;

    public EsptouchTask(byte[] ssid, byte[] bssid, byte[] password, Context context) {
        this.ssid = ssid == null ? new byte[0] : ssid;
        this.bssid = bssid == null ? new byte[6] : bssid;
        this.password = password == null ? new byte[0] : password;
    }

    @Override
    public void setPackageBroadcast(boolean broadcast) {
        // only the loopback device side is reached, by unicast, either way
    }

    @Override
    public void setEsptouchListener(IEsptouchListener listener) {
        this.listener = listener;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        long deadline = System.currentTimeMillis() + Long.getLong("esptouch.timeout.ms", 58000L);
        try (DatagramSocket s = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            socket = s;
            byte[] request = request();
            DatagramPacket out = new DatagramPacket(request, request.length, InetAddress.getLoopbackAddress(),
                    Integer.getInteger("esptouch.device.port", 7001));
            byte[] buf = new byte[64];
            long nextSend = 0;
            while (!cancelled && System.currentTimeMillis() < deadline && (expectCount <= 0 || results.size() < expectCount)) {
                long now = System.currentTimeMillis();
                if (now >= nextSend) {
                    s.send(out);
                    nextSend = now + 1000;
                }
                s.setSoTimeout((int) Math.max(1, Math.min(nextSend, deadline) - now));
                DatagramPacket in = new DatagramPacket(buf, buf.length);
                try {
                    s.receive(in);
                } catch (SocketTimeoutException e) {
                    continue;
                }
                if (in.getLength() < 10) {
                    continue;
                }
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    b.append(String.format("%02x", in.getData()[i] & 0xFF));
                }
                byte[] ip = new byte[4];
                System.arraycopy(in.getData(), 6, ip, 0, 4);
                EsptouchResult r = new EsptouchResult(true, false, b.toString(), InetAddress.getByAddress(ip));
                boolean seen = false;
                for (IEsptouchResult old : results) {
                    seen |= old.toString().equals(r.toString());
                }
                if (!seen) {
                    results.add(r);
                    if (listener != null) {
                        listener.onEsptouchResultAdded(r);
                    }
                }
            }
        } catch (IOException e) {
            if (!cancelled) {
                e.printStackTrace();
            }
        } finally {
            socket = null;
        }
        if (results.isEmpty()) {
            results.add(new EsptouchResult(false, cancelled, null, null));
        }
        return results;
    }

    private byte[] request() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(ssid.length);
        b.write(ssid, 0, ssid.length);
        b.write(bssid, 0, Math.min(6, bssid.length));
        for (int i = bssid.length; i < 6; i++) {
            b.write(0);
        }
        b.write(password.length);
        b.write(password, 0, password.length);
        return b.toByteArray();
    }

    @Override
    public void interrupt() {
        cancelled = true;
        DatagramSocket s = socket;
        if (s != null) {
            s.close();
        }
    }
}
