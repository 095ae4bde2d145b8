package netconfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/**
 * Reads the UDP packets arriving on a socket on its own thread and hands each one, as text, to
 * onReceive, until stop or until the socket closes.
 */
public abstract class UdpReceiver {
    private volatile boolean running;
    private DatagramSocket socket;

    public abstract void onReceive(String packet);

    /** Starts reading the socket (a null socket reads nothing). */
    public void setSocket(final DatagramSocket socket) {
        this.socket = socket;
        if (socket == null) {
            return;
        }
        running = true;
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                while (running && !socket.isClosed()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (IOException e) {
                        return;
                    }
                    if (running) {
                        onReceive(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                    }
                }
            }
        }, "udp-receiver");
        reader.setDaemon(true);
        reader.start();
    }

    public void stop() {
        running = false;
        if (socket != null) {
            socket.close();
        }
    }
}
