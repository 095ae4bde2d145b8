/*
 * Turns request packets into blocking request/response calls over the shared BLE link. sendAndWait
 * marks the request id pending in responseCache, queues the packet, then polls every 10 ms until a
 * reply for that id appears or the timeout passes. A worker thread, started on each CONNECTED
 * notice, drains the queue, and sendPacket splits each packet into MTU-sized writes to
 * BleGattManager. Incoming bytes reach the subclass's handleData through a listener registered
 * with the manager. sendAndWait only returns data if something stores a reply in responseCache
 * under the same request id.
 */
package app.ble2;

import android.content.Context;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import listener.ConnectionListener;
import listener.DeviceInfo2;

import app.device.CallbackData;
import app.device.ConnectionState;
import app.device.Device;
import app.device.DeviceType;
import app.device.PendingCallbackMap;

import util.Logger;

/**
 * A Device that sends through the shared BleGattManager. Packets go through a bounded queue to a
 * worker thread, and replies are matched by request id in responseCache.
 */
public abstract class BleChannel extends Device implements ConnectionListener {

	/**
	 * Shared between the waiting caller and whatever stores replies, keyed by each BlePacket's
	 * request id.
	 */
	protected final PendingCallbackMap responseCache = new PendingCallbackMap() ;
	/**
	 * Created in startWorker, so it is null until the first CONNECTED state; disconnect clears it
	 * but does not replace it.
	 */
	private BlockingQueue sendQueue ;
	private Thread workerThread ;
	private boolean timeoutEnabled = true ;
	private Runnable enableTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			timeoutEnabled = true ;
		}
	} ;
	
	private Context context ;
	private BleGattManager bleManager ;
	
	/**
	 * Registered with the singleton manager in place of this, and forwards each callback back to
	 * this object. getDeviceInfo returns this so that the manager's reference check against its
	 * current owner matches this channel.
	 */
	private final ConnectionListener channelListener = new ConnectionListener() {
		@Override
		public void handleData(byte[] data) {
			BleChannel.this.handleData(data) ;
		}
		@Override
		public DeviceInfo2 getDeviceInfo() {
			return BleChannel.this ;
		}
		@Override
		public void onStateChanged(DeviceInfo2 device, ConnectionState state) {
			BleChannel.this.onStateChanged(device, state) ;
		}
	} ;
	
	protected BleChannel(Context context) {
		this.context = context ;
		bleManager = BleGattManager.getInstance(this.context) ;
		bleManager.addListener(channelListener) ;
	}
	
	@Override
	public void onStateChanged(DeviceInfo2 device, ConnectionState state) {
		// A new queue and worker are created on every CONNECTED notice, before the state is
		// published.
		if (state == ConnectionState.CONNECTED)
			startWorker() ;
		setState(state) ;
	}
	
	@Override
	public boolean isConnected() {
		// Forces the local state to DISCONNECT when the manager's link is down or belongs to
		// another address, so a channel whose link was taken by another Device reports itself
		// disconnected.
		if (!bleManager.isConnected() || !bleManager.getCachedAddress().equals(getDeviceAddress()))
			state = ConnectionState.DISCONNECT ;
		return super.isConnected() ;
	}
	
	public void connectDevice(String address, DeviceType type, int timeout) {
		Logger.log(tag + " connectDevice connS:" + getState() + ",address:" + address);
			if (!isBluetoothEnabled()) {
				setState(ConnectionState.DISCONNECT);
				return ;
			}
			connectType = ConnectType.BLE ;
			this.deviceAddress = address ;
			setDeviceType(type);
			// An existing link to the same address is reused without reconnecting.
			if (isConnected()) {
				setState(ConnectionState.CONNECTED);
			} else {
				// Passes the manager's current owner so the ownership check in disconnectInternal
				// passes, tearing that link down silently before connecting with this as the new
				// owner.
				disconnect(bleManager.getManager(), false);
				boolean res = bleManager.connectDevice(address, timeout, this) ;
				Logger.log(tag + " connectDevice res:" + res);
				if (!res)
					setState(ConnectionState.DISCONNECT);
			}
	}
	
	/**
	 * The manager call does nothing unless manager is the current owner; the local worker
	 * reference and queued packets are dropped either way.
	 */
	public void disconnect(Device manager, boolean needCallback) {
		bleManager.disconnectInternal(manager, needCallback);

		workerThread = null ;
		if (null != sendQueue)
			sendQueue.clear();
	}
	
	public void disconnect(boolean needCallback) {
		disconnect(this, needCallback);
	}
	
	public boolean isBluetoothEnabled() {
		return bleManager.isBluetoothEnabled() ;
	}
	
	/**
	 * 默认5秒超时
	 */
	protected CallbackData sendCommand(byte cls, byte member, BlePacket.Header header, int timeout) {
		return sendAndWait(buildPacket(cls, member, header), timeout) ;
	}
	
	/**
	 * Status is -1 when not connected, -2 on timeout, -3 when the reply has no Response header or
	 * a nonzero status, and 0 on success.
	 */
	public CallbackData sendAndWait(BlePacket purePack, int timeout) {
		CallbackData cb = new CallbackData() ;
		cb.setType(purePack.message.code) ;
		cb.setId(purePack.message.code) ;
		if (!isConnected()) {
			cb.setStatus((short) -1) ;
			return cb ;
		}
		// A zero timeout means 5000 ms, so sendAndWait(p, 0) polls about 500 times at 10 ms
		// intervals before giving up.
		if (timeout == 0)
			timeout = 5000 ;
		timeoutEnabled = true ;
		responseCache.markPending(purePack.request.id) ;
		// offer does not block: with 100 packets already queued this packet is not added, and the
		// loop below runs until the timeout.
		sendQueue.offer(purePack) ;
		
		long millis = System.currentTimeMillis() ;
		while (true) {
			BlePacket hintPack = (BlePacket) responseCache.take(purePack.request.id) ;
			if (null != hintPack) {
				cb.setData(hintPack.message.payload()) ;
				BlePacket.Response _header = hintPack.message.header instanceof BlePacket.Response ? (BlePacket.Response) hintPack.message.header : null ;
				if (_header != null && _header.status == 0)
					cb.setStatus((short) 0) ;
				else {
					cb.setStatus((short) -3) ;
				}
				cb.setResult(_header) ;
				break ;
			}
			long elapsed = System.currentTimeMillis() - millis ;
			if (elapsed >= timeout && timeoutEnabled) {
				cb.setStatus((short) -2) ;
				break ;
			}
			SystemClock.sleep(10) ;
		}
		return cb ;
	}
	/**
	 * Synchronized on this channel, so all of one packet's chunks reach the manager before another
	 * call starts.
	 */
	protected synchronized void sendPacket(BlePacket purePack) {
		if (null == purePack || null == purePack.buffer)
			return ;
		// array() is the whole backing array, but only the first limit() bytes are sent, starting
		// at index 0.
		byte [] data = purePack.buffer.array() ;
		int remain = purePack.buffer.limit() ;
		Logger.log(tag + " sendPurePack len:" + remain + ",data:" + Arrays.toString(data)
				+ ",thread:" + Thread.currentThread().getId() + "_" + Thread.currentThread().getName());
		// Sends the packet in chunks no larger than the negotiated MTU
		int index = 0 ;
		byte [] sub = null ;
		do {
			// With an MTU of 20 and a 45-byte packet, the writes are 20, 20 and 5 bytes.
			int curLen = remain < bleManager.getMtu() ? remain : bleManager.getMtu() ;
			sub = new byte[curLen] ;
			System.arraycopy(data, index, sub, 0, curLen) ;
			bleManager.sendData(sub, this) ;
			index += curLen ;
			remain -= curLen ;
		} while (remain > 0) ;
	}
	
	public void startWorker() {
		Logger.log(tag + " start----------");
		// Holds at most 100 packets.
		sendQueue = new ArrayBlockingQueue(100) ;
		workerThread = new Thread(sendLoopRunnable) ;
		workerThread.start() ;
	}
	
	private Runnable sendLoopRunnable = new Runnable() {
		@Override
		public void run() {
			// The worker runs only if the channel is connected when it starts, and the 10 ms poll
			// keeps it from blocking on an empty queue.
			boolean loop = isConnected() ;
			while (loop) {
				try {
					BlePacket pack = (BlePacket) sendQueue.poll(10L, TimeUnit.MILLISECONDS) ;
					if (null != pack)
						sendPacket(pack) ;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	} ;
	
	@Override
	public abstract void handleData(byte [] data) ;
	public abstract BlePacket buildPacket(byte cls, byte member, BlePacket.Header header) ;
}
