/*
 * Stand-in for a P2P camera in set-up: it reads the wizard's QR code (Wi-Fi name, password and
 * the token), "joins" the network, and announces itself by UDP to the phone on port 47513 with
 * {"token","Uid"}, from 127.0.0.2:47513 so that the phone's answer {"result":0} comes back to it.
 * The camera then appears on the simulated P2P LAN (com.tutk.IOTC stand-in) under its UID.
 */
package standin.video;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tutk.IOTC.Camera;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class CameraSetupStandIn {
    public static final int PORT = 47513;

    /** The JSON text of a QR code picture. */
    public static JSONObject readQr(Bitmap qr) throws Exception {
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        return JSON.parseObject(new QRCodeReader().decode(image).getText());
    }

    /** Announces the camera with the token it read; returns the phone's answer, or null after timeoutMs. */
    public static String announce(String token, String uid, int timeoutMs) throws Exception {
        new Camera().connect(uid);
        JSONObject hello = new JSONObject(true);
        hello.put("token", token);
        hello.put("Uid", uid);
        byte[] data = hello.toJSONString().getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.2"), PORT));
            socket.setSoTimeout(timeoutMs);
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), PORT));
            byte[] buf = new byte[1024];
            DatagramPacket answer = new DatagramPacket(buf, buf.length);
            try {
                socket.receive(answer);
            } catch (java.net.SocketTimeoutException e) {
                return null;
            }
            return new String(answer.getData(), 0, answer.getLength(), StandardCharsets.UTF_8);
        }
    }
}
