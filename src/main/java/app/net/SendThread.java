/*
 * Background sender that drains the static request map in TcpClient. The loop sleeps on this
 * object's monitor while the map is empty, then walks every entry. Each entry is sent over the TCP
 * client or the UDP sender according to its isUDP flag and then removed by key. Requests whose
 * session differs from the client's are dropped unsent.
 */
package app.net;

import android.util.Log;

import java.util.Map;

import owon.sdk.entity.RequestBean;

public class SendThread extends Thread{

    private TcpClient client;
    private UdpServer udpSender;
    private boolean running;

    /**
     * Construction clears every queued request and starts the thread immediately; no UDP sender is
     * set at that point.
     */
    public SendThread(TcpClient client) {
        reset();
        this.setClient(client);
        this.setRunning(true);
        this.start();
    }

    public void reset(){
        TcpClient.clearRequests();
    }

    public boolean isRunning() {
        return running;
    }

    public void removeRequest(String key){
        if(key!=null){
            TcpClient.removeRequest(key);
        }
    }

    public void sendTcp(RequestBean pg){
        if((client!=null) && (pg!=null)){
            client.sendBean(pg);
        }
    }

    /**
     * While no UDP sender is set, UDP requests are not sent, though the loop still removes them.
     */
    public void sendUdp(RequestBean pg){
        if((udpSender!=null) && (pg!=null )){
            udpSender.sendRequest(pg);
        }
    }

    public void setClient(TcpClient client) {
        this.client = client;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setUdpSender(UdpServer udpSender) {
        this.udpSender = udpSender;
    }

    @Override
    public void run() {
        // Setting running to false ends the loop only after the current pass, and only once any
        // pending wait has returned.
        while (isRunning()) {
            synchronized (this) {
                try {
                    Log.e("TCPSendThread", "Go to wait.");
                    // Waits for a notify on this object only when no request is pending, so
                    // requests added during the previous pass are still sent.
                    if (TcpClient.requests.isEmpty()) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop goes on and checks running again.
                    e.printStackTrace();
                }
            }

            Log.e("TCPSendThread", "Start find to send");
            for (Map.Entry<String, RequestBean> entry : TcpClient.requests.entrySet()) {
                String key = entry.getKey();
                RequestBean value = entry.getValue();

                if (value == null) {
                    this.removeRequest(key);
                }else
                if((value.getSession()!=null) && (client.getSession()!=null))
                {
                    // When both sessions are present, a request is sent only on a case-insensitive
                    // match and otherwise discarded; if either session is missing, it is sent with
                    // no session check.
                    if(value.getSession().equalsIgnoreCase(client.getSession())) {

                        Log.e("TCPSendThread", "Send key:" + key);

                        if (value.isUDP()){
                            Log.e("TCPSendThread", "UDP PG:" + key);
                            sendUdp(value);
                        } else {
                            Log.e("TCPSendThread", "TCP PG:" + key);
                            sendTcp(value);
                        }

                        Log.e("TCPSendThread", "Send remove key:" + key);

                        this.removeRequest(key);

                    } else {
                        this.removeRequest(key);
                    }
                } else {
                    Log.e("TCPSendThread", "Send key:" + key);

                    if (value.isUDP()){
                        Log.e("TCPSendThread", "UDP PG:" + key);
                        sendUdp(value);
                    } else {
                        Log.e("TCPSendThread", "TCP PG:" + key);
                        sendTcp(value);
                    }

                    Log.e("TCPSendThread", "Send remove key:" + key);

                    this.removeRequest(key);

                }
            }
        }
        Log.e("TCPSendThread", "Close send thread");
    }
}
