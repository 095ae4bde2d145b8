/*
 * Sends single UDP datagrams through a socket the caller supplies, after taking a Wi-Fi multicast
 * lock from the WifiManager obtained at construction.
 */
package netconfig;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class MulticastSender {

    WifiManager wm;
    WifiManager.MulticastLock multicastLock;

    public MulticastSender(Activity activity) {
        wm = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
   private void acquireMulticastLock() {     //获取组播锁
        try {
            // A new lock is created and acquired on every send, and it replaces the reference held
            // in the field.
            multicastLock = wm.createMulticastLock("multicast.test");
            multicastLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void sendPacket(DatagramSocket dgSocket, String host,
                             int port, String message) {
        acquireMulticastLock();
        try {
            // The text is encoded with the platform default charset. The empty catch swallows
            // lookup and send failures, so the caller gets no sign that nothing was sent.
            DatagramPacket dgPacket = new DatagramPacket(message.getBytes(), message.getBytes().length, InetAddress.getByName(host), port);
            dgSocket.send(dgPacket);
        } catch (Exception e) {

        }
    }
}
