/*
 * Maintains one process-wide TCP socket and two worker threads over it. The reader thread passes
 * each received chunk to all registered ConnectionListeners. The writer thread drains a bounded
 * queue of byte buffers and sends a heartbeat after 20 seconds with nothing queued. connect
 * retries up to six times, caches connected sockets under "host_port" and starts both threads;
 * disconnect clears the flags, interrupts the threads, closes streams and socket, removes the
 * cache entry and can notify listeners. lastActiveTime, updated by reads, lets the writer drop a
 * connection that has received nothing for over 60 seconds.
 */
package app.protocol;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import listener.ConnectionListener;

import app.device.ConnectionState;
import app.device.Device;
import app.device.DeviceType;
import util.Logger;
import util.StringUtils;

public class TcpConnection {

    private static final String TAG = "b";

    private ConnectionState state = ConnectionState.DISCONNECT;                                     //连接状态
    /**
     * The current Device, which supplies the device type and heartbeat bytes and is passed to
     * listeners on state changes.
     */
    private Device listener;                                                                       //当前设备

    /**
     * Keys are host plus "_" plus port exactly as passed to connect; disconnect rebuilds a key
     * from the resolved address and then also removes the socket by value.
     */
    private static HashMap socketCache = new HashMap();                                             //按 host_port 缓存已连接的socket

    private String host;                                                                            //服务器host
    private int port;                                                                               //服务器端口号
    private Socket socket;                                                                          //连接之后的socket实例
    private InputStream inputStream;                                                                //读取输入流
    private OutputStream outputStream;                                                              //写入数据输出流

    /**
     * Cleared by disconnect to end the worker loops; both threads are also interrupted so blocking
     * calls return.
     */
    private boolean reading;                                                                     //是否正在读取数据(用于控制工作线程)
    private boolean writing;                                                                     //是否正在写入数据(用于控制工作线程)
    private Thread readThread;                                                                     //读取数据线程
    private Thread writeThread;                                                                   //写入数据线程

    /**
     * Set on connect and after every completed read, including one that reports end of stream.
     */
    private long lastActiveTime;                                                                 //最后一次读取数据的时间，用来检测心跳
    /**
     * Capacity 20; send uses offer, so buffers arriving while 20 are already waiting are dropped
     * without an error.
     */
    private BlockingQueue writeQueue;                                            //保存等待发送的协议对象，使用BlockingQueue控制阻塞

    private Runnable writeTask = new Runnable() {
        public void run() {
            while (writing && isConnected()) {
                try {
                    // Waits up to 20 s for the next buffer; null means the queue stayed empty that
                    // whole time.
                    ByteBuffer byteBuffer = (ByteBuffer) writeQueue.poll(20000, TimeUnit.MILLISECONDS);
                    if (byteBuffer == null) {   //超过20s没有发送数据，发送心跳包以免服务器踢出连接
                        DeviceType type;
                        if (getListener() == null) {
                            type = null;
                        } else {
                            type = getListener().getDeviceType();
                        }
                        // Milliseconds since the last read or connect. For example, a last read 75
                        // s ago gives 75000, which is over 60000, so the connection is closed with
                        // a callback and the writer stops.
                        long delay = System.currentTimeMillis() - lastActiveTime;
                        Logger.log(TAG + " mWriteRunnable heartbeat dType:" + type + ",delay:" + delay);
                        if (isConnected()) {
                            if (delay <= 60000) {   //超过1分钟没有收到数据，说明有问题
                                // Nox1 and Ew202w devices get a heartbeat written by
                                // ProtocolFrame.writeTo; other devices send their own getHeartbeat
                                // bytes, which are skipped when null or empty.
                                if (DeviceType.isNox1(type) || DeviceType.isEw202w(type)) {
                                    ProtocolFrame.writeTo(TcpConnection.this);
                                } else if (getListener() != null) {
                                    byte[] heartbeat = getListener().getHeartbeat();
                                    if (heartbeat != null && heartbeat.length > 0) {
                                        writeBytes(heartbeat);
                                    }
                                }
                            } else {
                                disconnect(true);
                                break;
                            }
                        }
                        continue;
                    }

                    // Copies from array index 0 up to the limit, so the buffer must be
                    // array-backed with content starting at index 0, as ByteBuffer.wrap produces.
                    byte[] sendData = new byte[byteBuffer.limit()];
                    System.arraycopy(byteBuffer.array(), 0, sendData, 0, byteBuffer.limit());
                    Logger.log(TAG + " mWriteRunnable sendData:" + Arrays.toString(sendData));
                    writeBytes(sendData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.log(TAG + " mWriteRunnable task over isWriting:" + writing + ",connS:" + isConnected());
        }
    };


    //处理读到的数据
    private boolean readErrorReported = false;
    private Runnable readTask = new Runnable() {
        // Reused for every read; each chunk is copied into a new array of exactly readBytes length
        // before listeners see it.
        byte[] buffer = new byte[1024];

        public void run() {
            while (reading && isConnected()) {
                if (inputStream == null) {
                    Logger.log(TAG + " mReadRunnable inputStream null");
                    disconnectAndNotify();
                    break;
                }
                try {
                    int readBytes = inputStream.read(buffer);
                    // Counts any completed read, even one that returns end of stream, as activity
                    // for the writer's 60-second check.
                    lastActiveTime = System.currentTimeMillis();
                    if (readBytes > 0) {    //读取到数据
                        byte[] readData = new byte[readBytes];
                        System.arraycopy(buffer, 0, readData, 0, readBytes);
                        notifyData(readData);
                    } else {    //读取结束，没有数据了，关闭
                        disconnectAndNotify();
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // An interrupted thread was stopped by disconnect, which already handled the
                    // teardown and callback.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    // Only the first read error per connection calls disconnectAndNotify; connect
                    // resets the flag.
                    if (!readErrorReported) {
                        readErrorReported = true;
                        Logger.log(TAG + " mReadRunnable err:" + e.getMessage());
                        disconnectAndNotify();
                    }
                }
            }
            Logger.log(TAG + " mReadRunnable task over isReading:" + reading + ",mInputStream:" + inputStream);
        }
    };

    //数据接收回调api
    private List listeners = new ArrayList();                                       //设备协议监听器


    private static TcpConnection instance;

    /**
     * Creates the single instance lazily; synchronization makes concurrent first calls share one
     * object.
     */
    public static synchronized TcpConnection getInstance() {
        if (instance == null) {
            instance = new TcpConnection();
        }
        return instance;
    }

    private TcpConnection() {
        // Both queues are bounded at 20 entries.
        writeQueue = new ArrayBlockingQueue(20);
        pendingQueue = new ArrayBlockingQueue(20);
    }

    //通知所有监听器有数据到来
    private void notifyData(byte[] data) {
        // Runs on the caller's thread, which for received data is the reader thread, so a slow
        // listener delays the next read.
        for (ConnectionListener listener : (List<ConnectionListener>) this.listeners) {
            listener.handleData(data);
        }
    }

    //--------------------------------------对外接口-------------------------------------------------

    //连接状态发生变化, 通知所有监听器
    private void notifyState(ConnectionState state) {
        for (ConnectionListener listener : (List<ConnectionListener>) this.listeners) {
            // Each listener receives the current Device as the device info.
            listener.onStateChanged(getListener(), state);
        }
    }

    //连接
    public void connectDefault(final Device listener, final String hostStr, final int portInt) {
        // Each attempt may wait 6 s. Six attempts with 1 s pauses can block the caller, while it
        // holds connect's lock, for about 42 s.
        int timeout = 6000;
        connect(listener, hostStr, portInt, timeout);
    }

    //重新连接
    public void reconnect(final Device listener) {
        // Does nothing until a connect call has stored a valid host.
        if (StringUtils.isValidHost(host)) {
            connectDefault(listener, host, port);
        }
    }

    //发起socket连接
    public synchronized void connect(final Device listener, final String hostStr, final int portInt, final int timeout) {
        try {
            // The device is stored first, even when an invalid host means the call only
            // disconnects.
            setListener(listener);
            if (!StringUtils.isValidHost(hostStr)) {
                disconnect(true);
            } else {
                String key = hostStr + "_" + portInt;
                if (!socketCache.containsKey(key)) {
                    // An existing socket is closed without a callback before a socket for the new
                    // key is opened.
                    if (socket != null) {
                        disconnect(false);
                    }
                    setState(ConnectionState.CONNECTING);
                    this.host = hostStr;
                    this.port = portInt;
                    socket = new Socket();
                    InetSocketAddress address = new InetSocketAddress(hostStr, portInt);
                    int count;
                    // Up to six attempts. After a failed attempt a new Socket replaces the old
                    // one, because a Socket whose connect threw is closed, and the loop waits 1 s.
                    for (count = 0; count < 6; count++) {
                        try {
                            socket.connect(address, timeout);
                            if (socket.isConnected()) {
                                break;
                            }
                            SystemClock.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            socket = new Socket();
                            SystemClock.sleep(1000);
                        }
                    }
                    Logger.log(TAG + " start connect ip:" + hostStr + ",port:" + portInt + ",count:" + count + ",timeout:" + timeout + ",state:" + socket.isConnected());
                    if (socket.isConnected()) {
                        socketCache.put(key, socket);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();

                        reading = true;
                        writing = true;
                        readErrorReported = false;

                        // The threads start only after the streams are obtained and the flags are
                        // set, because each loop exits at once while its flag is false.
                        writeThread = new Thread(writeTask);
                        writeThread.start();

                        readThread = new Thread(readTask);
                        readThread.start();

                        // Reset so the writer's 60-second check counts from this connect, not from
                        // an earlier session.
                        lastActiveTime = System.currentTimeMillis();
                        setState(ConnectionState.CONNECTED);

                        notifyState(ConnectionState.CONNECTED);
                    } else {
                        disconnect(true);
                    }
                } else {
                    socket = (Socket) socketCache.get(key);
                    Logger.log(TAG + " start connect cache key:" + key + ",state:" + socket.isConnected());
                    // In this cached branch the same Socket object is used for every attempt, and
                    // an exception skips the 1 s pause.
                    if (!socket.isConnected()) {
                        setState(ConnectionState.CONNECTING);
                        this.host = hostStr;
                        this.port = portInt;
                        InetSocketAddress address = new InetSocketAddress(hostStr, portInt);
                        int count;
                        for (count = 0; count < 6; count++) {
                            try {
                                socket.connect(address, timeout);
                                if (socket.isConnected()) {
                                    break;
                                }
                                SystemClock.sleep(1000);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.log(TAG + " start connect cache ip:" + hostStr + ",port:" + portInt + ",count:" + count + ",timeout:" + timeout + ",state:" + socket.isConnected());
                        if (socket.isConnected()) {
                            inputStream = socket.getInputStream();
                            outputStream = socket.getOutputStream();

                            reading = true;
                            writing = true;
                            readErrorReported = false;

                            writeThread = new Thread(writeTask);
                            writeThread.start();

                            readThread = new Thread(readTask);
                            readThread.start();

                            lastActiveTime = System.currentTimeMillis();
                            setState(ConnectionState.CONNECTED);

                            notifyState(ConnectionState.CONNECTED);
                        } else {
                            disconnect(true);
                        }
                    } else {
                        // A cached socket that is still connected only reports CONNECTED; no
                        // streams or threads are created here, so those from its earlier connect
                        // keep serving it.
                        setState(ConnectionState.CONNECTED);
                        notifyState(ConnectionState.CONNECTED);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(TAG + " connect fail err:" + e.getMessage());
            disconnect(true);
        }
    }

    //断开连接并通知
    public void disconnectAndNotify() {
        disconnect(true);
    }

    //断开连接
    public synchronized void disconnect(boolean needCallback) {
        Logger.log(TAG + " disConnect needCallback:" + needCallback + ",caller:" + Logger.getCaller());
        // The flags are cleared before the interrupts, so woken workers see false and leave their
        // loops.
        writing = false;
        reading = false;
        pendingQueue.clear();
        writeQueue.clear();
        if (readThread != null && readThread.isAlive()) {
            readThread.interrupt();
        }
        if (writeThread != null && writeThread.isAlive()) {
            writeThread.interrupt();
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outputStream = null;
        }

        if (socket != null) {
            // The remote address is read before closing. Its key uses the resolved IP, so a socket
            // cached under a hostname is removed by the values().remove call below instead.
            InetSocketAddress address = (InetSocketAddress) socket.getRemoteSocketAddress();
            Logger.log(TAG + " disConnect getRemoteSocketAddress address:" + address + ",isConnected:" + socket.isConnected());
            if (address != null) {
                InetAddress inetAddress = address.getAddress();
                if (inetAddress != null) {
                    String host = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(host)) {
                        int port = socket.getPort();
                        String key = host + "_" + port;
                        Logger.log(TAG + " disConnect key:" + key);
                        socketCache.remove(key);
                    }
                }
            }
            socketCache.values().remove(socket);
            if (socket.isConnected()) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            socket = null;
        } else {
            Logger.log(TAG + " disConnect socket null needCallback:" + needCallback);
        }

        // The state becomes DISCONNECT in every case; listeners are told only when needCallback is
        // true.
        setState(ConnectionState.DISCONNECT);
        if (needCallback) {
            notifyState(ConnectionState.DISCONNECT);
        }
    }

    //返回当前连接状态
    public ConnectionState getState() {
        return this.state;
    }

    //获取设备对象
    public Device getListener() {
        return this.listener;
    }

    //判断是否连接
    public boolean isConnected() {
        // Socket.isConnected stays true after close once a connect has succeeded, so this reflects
        // whether the current socket ever connected.
        if (socket != null) {
            return socket.isConnected();
        } else {
            return false;
        }
    }

    //添加监听器
    public boolean addListener(ConnectionListener listener) {
        // Rejects null and duplicates; returns true only when the list changed.
        if ((listener != null) && (!this.listeners.contains(listener))) {
            return this.listeners.add(listener);
        }
        return false;
    }

    /**
     * 加入发送队列
     */
    public synchronized void send(ByteBuffer byteBuffer) {
        // Returns immediately and drops the buffer if 20 are already queued.
        writeQueue.offer(byteBuffer);
    }

    /**
     * 设置连接状态
     */
    public void setState(ConnectionState state) {
        this.state = state;
    }

    /**
     * 设置当前连接的socket对应的Device对象
     */
    public void setListener(final Device listener) {
        this.listener = listener;
    }

    private BlockingQueue pendingQueue;

    /**
     * 发送
     */
    public void writeBytes(byte[] bytes) throws IOException {
        // Runs on the writer thread; with no output stream it disconnects and notifies listeners
        // instead of throwing.
        if (outputStream != null) {
            outputStream.write(bytes);
            outputStream.flush();
        } else {
            Logger.log(TAG + " writeBytes mOutputStream null-------");
            disconnectAndNotify();
        }
    }
}
