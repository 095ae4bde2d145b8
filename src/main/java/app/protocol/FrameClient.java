/*
 * Splits outgoing payloads into protocol frames with ProtocolFrame and queues them on the shared
 * TcpConnection. Incoming bytes are rebuilt into frames by scanning for a four-byte delimiter and
 * checking the CRC32 stored just before it. Parts of a multi-part message are merged in
 * pendingFrame until the frame number reaches count minus one. The finished message is then routed
 * by frame type: pushes go to onPush or get an empty reply, streams go to onStream and postResult,
 * and anything else goes to responseMap. sendAndWait marks the first frame's serial number pending
 * before writing, then polls responseMap every 10 ms for up to 5 seconds for the matching reply.
 */
package app.protocol;

import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.CRC32;

import listener.ConnectionListener;
import listener.DeviceInfo2;

import app.device.CallbackData;
import app.device.ConnectionState;
import app.device.Device;
import app.device.PendingCallbackMap;
import util.ByteUtils;
import util.Logger;

/**
 * 处理协议打包和解包逻辑
 */
public abstract class FrameClient extends Device implements ConnectionListener {
    /**
     * Every received frame ends with these bytes; handleData compares the newest buffered bytes
     * against them from the end backwards.
     */
    private static final byte[] DELIMITER = "$_@-".getBytes();//协议分割用
    private TcpConnection connection;
    /**
     * Shared between the connection's reader thread, which calls handleData, and callers waiting
     * in sendAndWait; entries are keyed by frame serial number.
     */
    private PendingCallbackMap responseMap;//回调,作为同步变量
    /**
     * Collects bytes across handleData calls until a delimiter closes a frame; it is created
     * lazily and replaced by a fresh 1024-byte buffer after each frame, failed CRC check or
     * overflow.
     */
    private ByteBuffer buffer;//默认1024
    /**
     * Holds the merged message while later parts arrive; its FNum tracks the last part merged into
     * it.
     */
    private ProtocolFrame pendingFrame = null;//等待处理的包
    private boolean ready = true;

    /**
     * Registers the inner connectionListener adapter, not this object, so socket data and state
     * changes reach this instance through it.
     */
    protected FrameClient() {
        connection = TcpConnection.getInstance();
        connection.addListener(connectionListener);
        responseMap = new PendingCallbackMap();
    }

    /**
     * Frames are serialized in list order and only queued; the actual socket write happens later
     * on the connection's writer thread.
     */
    protected void writeFrames(List frames) {
        Iterator iterator = frames.iterator();
        while (iterator.hasNext()) {
            ProtocolFrame frame = (ProtocolFrame) iterator.next();
            byte[] serialize = ProtocolFrame.serialize(frame);
            connection.send(ByteBuffer.wrap(serialize));
        }
    }

    /**
     * Left empty; state changes arrive through the inner listener's onStateChanged, which calls
     * notifyState.
     */
    @Override
    public void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state) {

    }

    @Override
    public void handleData(byte[] data) {
        // Null data counts as zero length, so the loop below does nothing.
        int len = data == null ? 0 : data.length;
        Logger.log(tag + " handleData len:" + len + ",buf:" + (buffer == null) + ",data:" + Arrays.toString(data));

        if (buffer == null) {
            buffer = ByteBuffer.allocate(1024);
        }

        byte lastByte;
        ProtocolFrame frame;

        for (int i = 0; i < len; i++) {
            lastByte = data[i];
            // When 1024 bytes fill up with no delimiter, they are discarded and collection
            // restarts, so a frame longer than 1024 bytes including its delimiter cannot be
            // completed.
            if (!buffer.hasRemaining()) {//超出缓冲区仍未遇到分隔符，丢弃已缓存的数据
                buffer = ByteBuffer.allocate(1024);
            }
            buffer.put(lastByte);

            //判断是否有连续出现的 delimiter 分隔, 如果有, 分割
            if (lastByte == DELIMITER[DELIMITER.length - 1] && buffer.position() >= DELIMITER.length) { //delimiter match in last char

                int j;
                // Walks backwards from the second-to-last byte. With position 10, j=1 compares
                // index 8 with '@', j=2 compares index 7 with '_', and j=3 compares index 6 with
                // '$'.
                for (j = 1; j < DELIMITER.length; j++) {

                    if (buffer.array()[buffer.position() - 1 - j] != DELIMITER[DELIMITER.length - 1 - j]) {
                        break; //not match
                    }
                }

                // j reaches the delimiter length only if no compared byte differed.
                if (j == DELIMITER.length) {//最后一段是连续出现的delimiter
                    //提取出数据体，末尾8个byte为CRC校验码和分隔符
                    int length = buffer.position();
                    // The copy keeps the CRC and delimiter bytes, and ProtocolFrame.parse receives
                    // this whole array.
                    byte[] dataArr = new byte[length];
                    System.arraycopy(buffer.array(), 0, dataArr, 0, length);
                    CRC32 crc = new CRC32();

                    // The last 8 bytes are the 4 CRC bytes followed by the 4 delimiter bytes. A
                    // 20-byte frame therefore has its CRC computed over bytes 0 to 11 and read
                    // from offset 12.
                    if (length > 8) {
                        length = length - 8;
                    } else {//至少8位才是一个包最小值
                        // A frame of 8 bytes or fewer drops the buffer and returns, so any bytes
                        // left in data after it are not processed; the next call allocates a new
                        // buffer.
                        buffer = null;
                        return;
                    }

                    crc.update(dataArr, 0, length);
                    // The stored value is masked to an unsigned 32-bit long so it can equal
                    // CRC32.getValue, which is never negative. On a mismatch the frame is dropped
                    // and scanning resumes with the next byte.
                    if (crc.getValue() != (ByteUtils.readInt(dataArr, length) & 0xFFFFFFFFL)) {//校验码不对
                        buffer = ByteBuffer.allocate(1024);
                        continue;
                    }

                    buffer = ByteBuffer.allocate(1024);
                    frame = ProtocolFrame.parse(dataArr);

                    // With no pending message, or with a frame numbered 0, a new message starts
                    // and replaces any unfinished one.
                    if (pendingFrame == null || frame.getFNum() == 0) {//没有上个等待的，直接取;第一个包
                        pendingFrame = frame;
                    } else if (pendingFrame != null && pendingFrame.getFNum() < pendingFrame.getFCount() - 1) {
                        byte[] msgContent = new byte[pendingFrame.getMsgContent().length + frame.getMsgContent().length];
                        System.arraycopy(pendingFrame.getMsgContent(), 0, msgContent, 0, pendingFrame.getMsgContent().length);
                        System.arraycopy(frame.getMsgContent(), 0, msgContent, pendingFrame.getMsgContent().length, frame.getMsgContent().length);
                        pendingFrame.setFNum(frame.getFNum());
                        pendingFrame.setMsgContent(msgContent);
                    } else {
                        // A non-zero frame arriving after the pending message is already complete
                        // starts over with that frame alone.
                        pendingFrame = frame;
                    }

                    Logger.log(tag + " handleData frameNum:" + pendingFrame.getFNum() + ",count:" + pendingFrame.getFCount() +
                            ",type:" + pendingFrame.getType() + ",serailNo:" + pendingFrame.getFXuHao() + ",msgType:" + pendingFrame.getMsgType());
                    //最后一个包，需要处理；否则继续拼接后续的包
                    if ((pendingFrame.getFNum() + 1) == pendingFrame.getFCount()) {
                        if (pendingFrame.getType() == 1) {    // 推送

                            // msgType为0时回复空包
                            if (pendingFrame.getMsgType() == 0) {
                                // A push with message type 0 is answered with an empty frame
                                // carrying the same serial number and is not passed to onPush.
                                List replyFrames = ProtocolFrame.buildEmpty(pendingFrame.getFXuHao());
                                writeFrames(replyFrames);
                            } else {
                                onPush(pendingFrame);
                            }

                        } else if (pendingFrame.getType() == 2) {
                            // A stream frame produces a status-0 result that onStream can fill in
                            // before postResult receives it.
                            CallbackData callbackData = new CallbackData();
                            callbackData.setStatus((short) 0);
                            callbackData.setType(pendingFrame.getMsgType());
                            onStream(callbackData, pendingFrame);
                            postResult(callbackData);
                        } else {    //其他用户操作, 放入map, 由等待结果的发送方取出
                            // The frame is offered to responseMap under its serial number, where
                            // sendAndWait polls for it.
                            responseMap.putIfPending(pendingFrame, pendingFrame.getFXuHao());
                        }
                    }
                }
            }
        }
    }

    //-----------------------------观察者模式，socket有数据传过来-----------------------------
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void handleData(byte[] data) {
            // Runs on the connection's reader thread.
            FrameClient.this.handleData(data);
        }

        @Override
        public DeviceInfo2 getDeviceInfo() {
            return FrameClient.this;
        }

        @Override
        public void onStateChanged(DeviceInfo2 deviceInfo, ConnectionState state) {
            // Forwards connection state changes to this device's notifyState.
            FrameClient.this.notifyState(state);
        }
    };

    @Override
    public ConnectionState getState() {
        // A connected socket reports CONNECTED regardless of the connection's stored state; the
        // result is also kept in the inherited state field.
        if (connection.isConnected()) {
            state = ConnectionState.CONNECTED;
        } else {
            state = connection.getState();
        }
        return state;
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    public void close() {
        disconnect(true);
    }

    public void disconnect(boolean needCallback) {
        // Resets ProtocolFrame's static packet counter before tearing down the shared connection.
        ProtocolFrame.packetCount = 0;
        connection.disconnect(needCallback);
    }


    //-----------------------------与server交互成功后回到抽象方法-----------------------------

    protected abstract void onFailure(CallbackData callbackData, ProtocolFrame data);

    //stream传输结果回调
    protected void onStream(CallbackData callbackData, ProtocolFrame frame) {
    }

    /**
     * Does nothing by default; sendAndWait calls it for a successful reply of frame type 0.
     */
    protected void onReply(CallbackData callbackData, ProtocolFrame data) {

    }

    //接收推送信息的回调
    protected void onPush(ProtocolFrame data) {
    }

    //-----------------------------发送数据类-----------------------------
    public CallbackData sendCommand(short msgType) {
        // Passes subtype 0, then an empty uid and empty payload, down the chain to sendAndWait.
        return sendCommandSub(msgType, (short) 0);
    }

    public CallbackData sendCommandSub(short nMsgType, short nSubType) {
        return sendCommandText(nMsgType, nSubType, "");
    }

    public CallbackData sendCommandText(short nMsgType, short nSubType, String uid) {
        return sendPayloadText(new byte[0], nMsgType, nSubType, uid);
    }

    public CallbackData sendPayload(byte[] data, short nMsgType) {
        return sendPayloadSub(data, nMsgType, (short) 0);
    }

    public CallbackData sendPayloadSub(byte[] data, short nMsgType, short nSubType) {
        return sendPayloadText(data, nMsgType, nSubType, "");
    }

    /**
     * 将实际想要发送的数据拆分成frame
     */
    public CallbackData sendPayloadText(byte[] data, short nMsgType, short nSubType, String uid) {
        // Every public send helper ends here with frame type 2.
        return sendAndWait(data, (byte) 2, nMsgType, nSubType, uid);
    }


    /**
     * 发送给服务器，并等待响应（最多5秒）
     *
     * @param data     单次请求时发送的数据
     * @param type     帧类型
     * @param nMsgType 消息类型
     * @param nSubType 子类型
     * @param uid      设备uid
     */
    public CallbackData sendAndWait(byte[] data, byte type, short nMsgType, short nSubType, String uid) {

        // The result carries the requested message type. Its status is set below to 0 or the
        // reply's status, -1 when not connected, or -2 after 5 seconds with no reply; an exception
        // leaves it at CallbackData's initial value.
        CallbackData result = new CallbackData();
        result.setType(nMsgType);
        Logger.log(tag + " putMsg2Server type:" + type + ",msgType:" + nMsgType + ",deviceType:" + nSubType + ",connS:" + isConnected());
        try {

            if (isConnected()) {
                // sendFrames returns 0 when nothing was encoded or sent, and the loop then waits
                // on serial number 0.
                int serialNum = sendFrames(data, type, nMsgType, nSubType, uid);
                long start = System.currentTimeMillis();

                while (true) {
                    // Each empty poll sleeps 10 ms, so about 500 polls happen before the 5000 ms
                    // limit.
                    ProtocolFrame frame = (ProtocolFrame) responseMap.take(serialNum);
                    if (frame != null) {
                        // The first two bytes of the reply content hold the status. On 0 the frame
                        // is routed by its type; any other value is copied into the result
                        // unchanged.
                        short status = ByteUtils.readShort(frame.getMsgContent(), 0);
                        if (status == 0) {
                            result.setStatus((short) 0);
                            // Frame type 3 goes to onFailure. Types other than 0, 1 and 3 only set
                            // status 0.
                            switch (frame.getType()) {
                                case 0: {
                                    onReply(result, frame);
                                    break;
                                }
                                case 1: {
                                    onPush(frame);
                                    break;
                                }
                                case 3: {
                                    onFailure(result, frame);
                                    break;
                                }
                            }
                        } else {
                            result.setStatus(status);
                        }
                        return result;
                    } else if (System.currentTimeMillis() - start >= 5000) {
                        result.setStatus((short) -2);
                        return result;
                    } else {
                        SystemClock.sleep(10);
                    }
                }
            } else {
                result.setStatus((short) -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    //注意，这里会自动生成固定报头，有效数据等，序号也会在此处赋值
    private int sendFrames(byte[] data, byte frameType, short msgType, short subType, String uid) {

        //先判断连接正常，发送不会失败
        if (!isConnected() && connectType == ConnectType.TCP) {
            connection.reconnect(this);
        }
        // Stays 0 when still not connected or when encodeAll produces no frames.
        short serialNum = 0;
        try {
            if (isConnected()) {
                //generate serial number, send
                byte[] futureContent = data;
                List futureFrames = ProtocolFrame.encodeAll(futureContent, frameType, msgType, subType, uid);

                if (futureFrames.size() > 0) {
                    // The first frame's serial number identifies the whole message. It is marked
                    // pending before any frame is written, so responseMap already expects it when
                    // the reply arrives.
                    serialNum = ((ProtocolFrame) futureFrames.get(0)).getFXuHao();
                    responseMap.markPending(serialNum);
                }

                writeFrames(futureFrames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serialNum;
    }

}
