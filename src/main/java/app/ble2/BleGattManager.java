/*
 * Owns the single Android GATT connection that BleChannel instances share. connectDevice records
 * the owning Device and closes any old GATT, then connectToAddress starts connectGatt with a
 * timeout. gattCallback then optionally negotiates the MTU, discovers services 200 ms later, looks
 * up the write and notify characteristics by UUID, enables notifications and reports CONNECTED.
 * Outgoing bytes go through sendData, which only the owner may call, and incoming notifications
 * reach only listeners whose device info is the owner. Fields such as gatt, connectionState and
 * writeCompleted are read and written both by Handler runnables and by GATT callbacks.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import listener.ConnectionListener;
import listener.ResultListener;
import listener.ScanListener;

import app.device.CallbackData;
import app.device.ConnectionState;
import app.device.Device;

import util.Logger;

/**
 * Singleton holding at most one GATT connection. Many listeners can be registered, but only the
 * one whose device info is the current manager gets data and state callbacks, so connecting for
 * another Device takes ownership.
 */
public class BleGattManager {
	private static final String logTag = "a" ;
	/**
	 * Used only for the double-checked locking in getInstance.
	 */
	private static final byte[] instanceLock = new byte[0] ;
	private static BleGattManager instance ;
	private boolean scanning ;
	/**
	 * Set by connectDevice and cleared by disconnectInternal; tryReconnect refuses to act while it
	 * is false.
	 */
	private boolean needRetry ;
	/**
	 * Counts reconnect attempts since the last connectDevice; tryReconnect stops at 3.
	 */
	private int retryCount ;
	/**
	 * Set by onCharacteristicWrite on success and polled by the retry loop in sendData.
	 */
	private boolean writeCompleted ;
	/**
	 * Holds BluetoothProfile state constants, not ConnectionState values.
	 */
	private int connectionState;
	/**
	 * Usable payload bytes per write, 20 by default. When it is larger than 20,
	 * onConnectionStateChange requests mtu + 3, and onMtuChanged stores the granted value minus
	 * the 3-byte ATT header.
	 */
	private int mtu = 20 ;
	/**
	 * In milliseconds. Any positive timeout passed to connectToAddress replaces it, and retries
	 * reuse it.
	 */
	private int connectTimeout = 10 *1000 ;
	/**
	 * Last address connected to; tryReconnect reuses it and BleChannel.isConnected compares
	 * against it.
	 */
	private String cachedAddress ;
	/**
	 * The owning Device. disconnectInternal, sendData and listener dispatch all compare against it
	 * by reference.
	 */
	private Device manager ;
	private Context context;
	private BluetoothAdapter bluetoothAdapter ;
	private BluetoothGatt gatt ;
	private BluetoothManager bluetoothManager ;
	private BluetoothDevice device ;
	/**
	 * These UUIDs are read in onServicesDiscovered and onCharacteristicChanged, so setUuids must
	 * run before discovery to affect a connection.
	 */
	private UUID notifyServiceUuid = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb") ; // 接受服务ID
	private UUID writeServiceUuid = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb") ; // 发送服务ID
	private UUID notifyCharUuid = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb") ; // 接受数据属性
	private UUID writeCharUuid = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb") ; // 发送数据属性
	/**
	 * Built on the Looper of the thread that first calls getInstance; the timeout, scan-stop and
	 * discovery runnables are all posted here.
	 */
	private final Handler handler = new Handler() ;
	private ScanListener scanListener ;
	private ResultListener resultListener ;
	private ArrayList listeners = new ArrayList() ;
	private BluetoothGattCharacteristic writeCharacteristic; // 发送数据描述对象
	private BluetoothGattCharacteristic notifyCharacteristic; // 接受数据描述对象
	/**
	 * The standard Client Characteristic Configuration descriptor, written to turn on
	 * notifications at the remote device.
	 */
	public static final UUID descriptorConfigUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb" );
	public static final UUID extraServiceUuid = UUID.fromString("00001105-0000-1000-8000-00805F9B34FB");
	
	// 蓝牙状态监听
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only STATE_OFF acts, tearing down the link and notifying the owner; the other states
            // only log.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            	final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
	                    case BluetoothAdapter.STATE_OFF:
	                    	Logger.log(logTag + " receiver bt adapter state changed:off");
		                    disconnect(getManager());
	                        break;
	                    case BluetoothAdapter.STATE_TURNING_OFF:
		                    Logger.log(logTag + " receiver bt adapter state changed:turning off");
	                        break;
	                    case BluetoothAdapter.STATE_ON:
		                    Logger.log(logTag + " receiver bt adapter state changed:on");
	                        break;
	                    case BluetoothAdapter.STATE_TURNING_ON:
		                    Logger.log(logTag + " receiver bt adapter state changed:turning on");
	                        break;
                }
            }
        }
    };
	
	/**
	 * Registers the adapter state receiver once, when the singleton is first built.
	 */
	private BleGattManager(Context context) {
		this.context = context ;
		
		// Initializes a Bluetooth adapter through BluetoothManager.
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        
        // 注册监听
        IntentFilter intent = new IntentFilter() ;
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED) ;
        this.context.registerReceiver(stateReceiver, intent) ;
	}
	
    /**
     * The context from the first call is kept, and later contexts are ignored.
     */
    public static BleGattManager getInstance(Context context) {
        if(instance == null) {
            synchronized(instanceLock) {
                if(instance == null)
                	instance = new BleGattManager(context) ;
            }
        }
        return instance ;
    }
    
    /**
     * Matches listeners by reference against the current manager, so a listener for another
     * Device never sees this connection's data.
     */
    private void dispatchData(byte [] data) {
    	ConnectionListener os = null ;
    	Iterator iterator = listeners.iterator() ;
    	while (iterator.hasNext()) {
    		os = (ConnectionListener) iterator.next() ;
    		if (os.getDeviceInfo() == getManager())
    			os.handleData(data) ;
    	}
    }
    
    /**
     * Uses the same reference filter as dispatchData, and each matching listener is passed the
     * manager as the device.
     */
    private void notifyStateChanged(ConnectionState state) {
    	Logger.log(logTag + " onStateChanged state:" + state + ",listener:" + listeners.size());
    	ConnectionListener os = null ;
    	Iterator iterator = listeners.iterator() ;
    	while (iterator.hasNext()) {
    		os = (ConnectionListener) iterator.next() ;
    		Logger.log(logTag + " callbackState state:" + state + ",listener:" + os);
    		if (os.getDeviceInfo() == getManager())
    			os.onStateChanged(getManager(), state) ;
    	}
    }
    
    /**
     * Walks each service and each of its characteristics, treating a null list as empty.
     */
    private void logServices(List services) {
    	int serviceCount = services == null ? 0 : services.size() ;
	    for (int i = 0;i < serviceCount;i ++) {
	    	BluetoothGattService service = (BluetoothGattService) services.get(i) ;
	    	String uuid = service.getUuid().toString() ;
	    	List characteristics = service.getCharacteristics() ;
	    	int charCount = characteristics == null ? 0 : characteristics.size() ;
	    	for (int j = 0;j < charCount;j ++) {
	    		BluetoothGattCharacteristic gc = (BluetoothGattCharacteristic) characteristics.get(j) ;
	    		String gcUuid = gc.getUuid().toString() ;
	    	}
	    }
    }
    
    /**
     * Posted by startScan to end the scan after its timeout and fire onScanStop.
     */
    private final Runnable stopScanRunnable = new Runnable() {
		@Override
		public void run() {
			stopScanInternal(true) ;
		}
	} ;
	
	private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
			if (null != scanListener)
				scanListener.onLeScan(device, rssi, scanRecord) ;
		}
	};
	
	/**
	 * Enables notifications in two steps: locally through setCharacteristicNotification, then on
	 * the remote device by writing the enable value to its configuration descriptor.
	 */
	private void setNotification(BluetoothGattCharacteristic gc, boolean enabled) {
		if (null == bluetoothAdapter || null == gatt)
			return ;
		gatt.setCharacteristicNotification(gc, enabled) ;
		
		BluetoothGattDescriptor descriptor = gc.getDescriptor(descriptorConfigUuid) ;
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) ;
		gatt.writeDescriptor(descriptor) ;
	}
	
	/**
	 * Called on a link drop. After the first drop retryCount goes from 0 to 1 and connectToAddress
	 * runs again; at the fourth drop retryCount is 3, so it returns false and the caller
	 * disconnects.
	 */
	private boolean tryReconnect() {
		Logger.log(logTag + " tryReconnect mNeedRetry:" + needRetry + ",mRetryTime:" + retryCount);
		if (retryCount < 3 && needRetry && isBluetoothEnabled()) {
			closeGatt() ;
			SystemClock.sleep(200) ;
			++ retryCount ;
			connectToAddress(cachedAddress, connectTimeout) ;
			return true ;
		}
		return false ;
	}
	
	/**
	 * Calling removeCallbacks before each post keeps at most one discovery pending.
	 */
	private Runnable discoverServicesRunnable = new Runnable() {
		@Override
		public void run() {
			boolean res = null != gatt ? gatt.discoverServices() : false ;
			Logger.log(logTag + " discoverServices res:" + res);
		}
	} ;
	
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt _gatt, int status, int newState) {
			// Callbacks from a GATT object that has since been closed or replaced are ignored, and
			// each callback below makes the same check.
			if (_gatt != gatt)
				return ;
			Logger.log(logTag + " onConnectionStateChange status:" + status + ",newState:" + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
				// An mtu above 20 can only come from an earlier onMtuChanged. Discovery then waits
				// for the next onMtuChanged instead of being posted here.
				if (mtu > 20) {
					boolean mtuRes = gatt.requestMtu(mtu + 3) ;
					Logger.log(logTag + " setMtu mtu:" + mtu + ",res:" + mtuRes);
				} else {
					handler.removeCallbacks(discoverServicesRunnable) ;
					handler.postDelayed(discoverServicesRunnable, 200) ;
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Repeated DISCONNECTED reports are ignored, so one drop leads to exactly one
				// retry or disconnect.
				if (connectionState == newState)
					return ;
				connectionState = newState ;
				if (!tryReconnect())
					disconnect(getManager());
			}
		}

		@Override
		public void onServicesDiscovered(final BluetoothGatt _gatt, int status) {
			if (_gatt != gatt || status != BluetoothGatt.GATT_SUCCESS) {
				Logger.log(logTag + " onServicesDiscovered status:" + status + ",gatt:" + (_gatt == gatt));
				return ;
			}
			
			List services = _gatt.getServices() ;
			logServices(services) ;
			final BluetoothGattService gcWriteService = _gatt.getService(writeServiceUuid) ;
			final BluetoothGattService gcNotifyService = _gatt.getService(notifyServiceUuid) ;
			
			// A device lacking either service, or either characteristic below, is disconnected
			// with a notification, ending the attempt.
			if (null == gcWriteService || null == gcNotifyService) {
				Logger.log(logTag + " onServicesDiscovered service fail writeService:" + (gcWriteService == null) + ",notifyService:" + (null == gcNotifyService));
				disconnect(getManager());
				
			} else {
				writeCharacteristic = gcWriteService.getCharacteristic(writeCharUuid) ;
				notifyCharacteristic = gcNotifyService.getCharacteristic(notifyCharUuid) ;
				if (null == writeCharacteristic || null == notifyCharacteristic) {
					Logger.log(logTag + " onServicesDiscovered characteristic fail gcWrite:" + (writeCharacteristic == null) + ",gcNotify:" + (notifyCharacteristic == null));
					disconnect(getManager());
					
				} else {
					// Successful discovery is what cancels the connect timeout.
					handler.removeCallbacks(connectTimeoutRunnable) ;
					
					Logger.log(logTag + " onServicesDiscovered connected----1-----gatt:" + gatt);
	        		
					// CONNECTED is reported after another 200 ms, and gatt is rechecked because it
					// may have been closed meanwhile.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.log(logTag + " onServicesDiscovered connected------2---gatt:" + gatt);
							if (null == gatt)
								return ;
							connectionState = BluetoothProfile.STATE_CONNECTED ;
							// device is stored so getConnectionState can check the link against
							// BluetoothManager.
							device = gatt.getDevice() ;
							int props = notifyCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_NOTIFY ;
							if (props > 0)
								setNotification(notifyCharacteristic, true) ;
							notifyStateChanged(ConnectionState.CONNECTED) ;
							Logger.log(logTag + " onServicesDiscovered connected------ok1");
						}
					}, 200) ;
				}
			}
		}
 
		@Override
		public void onCharacteristicRead(BluetoothGatt _gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (_gatt != gatt)
				return ;
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt _gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (_gatt != gatt)
				return ;
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Only success sets the flag, so on failure sendData keeps retrying.
				writeCompleted = true ;
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt _gatt, BluetoothGattCharacteristic characteristic) {
			if (_gatt != gatt)
				return ;
			// Only non-empty values from the notify characteristic are forwarded.
			if (notifyCharUuid.equals(characteristic.getUuid())) {
				byte [] data = characteristic.getValue() ;
				int dataLen = null == data ? 0 : data.length ;
				Logger.log(logTag + " onCharacteristicChanged:" + dataLen + ",data:" + Arrays.toString(data));
				if (dataLen > 0){
					dispatchData(data) ;
				}
			}
		}
		
		@Override
		public void onMtuChanged(BluetoothGatt _gatt, int mtu, int status) {
			super.onMtuChanged(_gatt, mtu, status);
			Logger.log(logTag + " onMtuChanged mtu:" + mtu + ",status:" + status + ",set:" + BleGattManager.this.mtu);
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// A granted MTU of 185 stores 182, which BleChannel.sendPacket then uses as its
				// chunk size. resultListener receives type 1012 with status 0 and that size, or
				// status -3 on failure.
				BleGattManager.this.mtu = mtu - 3 ;
				if (resultListener != null) {
					CallbackData cb = new CallbackData() ;
					cb.setStatus((short) 0) ;
					cb.setType((short) 1012) ;
					cb.setResult(mtu - 3) ;
					resultListener.onResult(cb) ;
				}
			} else {
				
				if (resultListener != null) {
					CallbackData cb = new CallbackData() ;
					cb.setStatus((short) -3) ;
					cb.setType((short) 1012) ;
					resultListener.onResult(cb) ;
				}
			}
			// Discovery is scheduled whether or not the MTU request succeeded.
			handler.removeCallbacks(discoverServicesRunnable) ;
			handler.postDelayed(discoverServicesRunnable, 200) ;
		}
	};
	
	/**
	 * Nulling gatt makes late callbacks from the closed object fail the identity check; exceptions
	 * from close are logged and swallowed.
	 */
	public void closeGatt() {
		try {
			if (null != gatt) {
				gatt.close();
				gatt = null ;
			}
		} catch (Exception e) {
			e.printStackTrace() ;
		}
	}
	
	/**
	 * Returns true once connectGatt has been requested, not when the link is up. CONNECTING is
	 * reported to the owner first, and the timeout is armed so that a link which never finishes
	 * discovery is torn down after connectTimeout ms.
	 */
	private boolean connectToAddress(String addr, int timeout) {
		cachedAddress = addr ;
		BluetoothDevice device = bluetoothAdapter.getRemoteDevice(addr) ;
		if (null != device) {
			connectionState = BluetoothProfile.STATE_CONNECTING ;
			notifyStateChanged(ConnectionState.CONNECTING) ;
			if (timeout > 0) 
				connectTimeout = timeout ;
			handler.postDelayed(connectTimeoutRunnable, connectTimeout) ;
			gatt = device.connectGatt(context, false, gattCallback) ;
			return true ;
		} else
			return false ;
	}
	
	private Runnable connectTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
			Logger.log(logTag + " connect timeout----------------");
			disconnect(getManager());
		}
	} ;
	
	/**
	 * Ownership moves to manager before anything else, even when the address matches the current
	 * link. For the same address while not disconnected, it reports CONNECTED again if connected,
	 * returns true if still connecting, and false otherwise. Any other case resets retries and
	 * starts a fresh attempt.
	 */
	public synchronized boolean connectDevice(String addr, int timeout, Device manager) {
		if (null == bluetoothAdapter || !BluetoothAdapter.checkBluetoothAddress(addr))
            return false;
		Logger.log(logTag + " connectDevice addr1:" + addr + ",cacheAddr:" + cachedAddress + ",connS:" + getConnectionState() + ",manager:" + manager);
		this.setManager(manager) ;
		if (addr.equals(cachedAddress) && getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
			if (isConnected()) {
				notifyStateChanged(ConnectionState.CONNECTED) ;
				return true ;
			}
			return getConnectionState() == BluetoothProfile.STATE_CONNECTING ;
		}
			
		retryCount = 0 ;
		needRetry = true ;
		closeGatt() ;
		SystemClock.sleep(200) ;
		return connectToAddress(addr, timeout) ;
	}
	
	/**
	 * Uses a 10000 ms connect timeout.
	 */
	public boolean connectDeviceDefault(String addr, Device manager) {
		return connectDevice(addr, 10 * 1000, manager) ;
	}
	
	public synchronized void disconnect(Device manager) {
		disconnectInternal(manager, true) ;
	}
	
	/**
	 * Calls from a Device that is not the current manager do nothing. notifyState false tears
	 * down silently, which BleChannel uses before handing the link to a new owner.
	 */
	public synchronized void disconnectInternal(Device manager, boolean notifyState) {
		Logger.log(logTag + " disconnect master:" + getManager() + ",manager:" + manager + ",needCallback:" + notifyState
				+ ",mBluetoothAdapter:" + (null == bluetoothAdapter) + ",mBluetoothGatt:" + gatt);
		if (getManager() != manager)
			return ;
		// Clearing needRetry makes tryReconnect refuse, and closeGatt nulls gatt so the resulting
		// disconnect callback is ignored.
		needRetry = false;
		retryCount = 0 ;
		handler.removeCallbacks(connectTimeoutRunnable) ;
		
		connectionState = BluetoothProfile.STATE_DISCONNECTED ;
		closeGatt() ;
		if (notifyState) 
			notifyStateChanged(ConnectionState.DISCONNECT) ;
	}
	
	public boolean isBluetoothEnabled() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}
	
	public boolean isConnected() {
		return getConnectionState() == BluetoothProfile.STATE_CONNECTED ;
	}
	
	public boolean addListener(ConnectionListener os) {
		// Rejects null and duplicates, and returns whether the listener was added.
		return null == os || listeners.contains(os) ? false : listeners.add(os) ;
	}
	
	/**
	 * Refuses while a scan is running or the adapter is off; otherwise stopScanRunnable ends the
	 * scan after timeout ms.
	 */
	public boolean startScan(int timeout, ScanListener os) {
		if (scanning || !isBluetoothEnabled())
			return false ;
		
		scanning = true ;
		scanListener = os ;
		if (null != os) 
			os.onScanStart() ;
        // Stops scanning after a pre-defined scan period.
        handler.postDelayed(stopScanRunnable, timeout);
        bluetoothAdapter.startLeScan(leScanCallback);
        return true ;
	}
	
	/**
	 * Scans for 6000 ms.
	 */
	public boolean startScanDefault(ScanListener os) {
		return startScan(6000, os) ;
	}
	
	/**
	 * Callers pass chunks no larger than getMtu, as sendPacket does. Returns the result of the
	 * last writeCharacteristic call, or false if none ran.
	 */
	public boolean sendData(byte [] data, Device manager) {
		if (getManager() != manager || !isConnected())
			return false ;
		Logger.log(logTag + " sendData len:" + data.length + ",data:" + Arrays.toString(data));
		boolean res = false ;
		if (null != gatt && writeCharacteristic != null) {
			writeCharacteristic.setValue(data);
			writeCompleted = false ;
			// Retries the write up to 10 times until the write callback reports success
			int retry = 10 ;
			// The pre-decrement allows 10 attempts, with retry going from 9 to 0, each 30 ms
			// apart. The loop stops early once writeCompleted is set, the link drops or gatt is
			// cleared.
			while (-- retry >= 0 && null != gatt && null != writeCharacteristic && !writeCompleted && isConnected()) {
				res = gatt.writeCharacteristic(writeCharacteristic) ;
				SystemClock.sleep(30) ;
			}
		}
		return res ;
	}
	
	public void setManager(Device manager) {
		this.manager = manager ;
	}

	public void stopScan() {
		stopScanInternal(true) ;
	}
	
	/**
	 * Does nothing unless a scan is running; needCallback false skips onScanStop.
	 */
	public void stopScanInternal(boolean needCallback) {
		if (!scanning)
			return ;
		scanning = false ;
		handler.removeCallbacks(stopScanRunnable) ;
        if (bluetoothAdapter != null && leScanCallback != null)
        	bluetoothAdapter.stopLeScan(leScanCallback) ;
        if (needCallback && scanListener != null)
        	scanListener.onScanStop() ;
	}
	
	public Device getManager() {
		return manager ;
	}
	
	/**
	 * A stored CONNECTED is downgraded to DISCONNECTED when BluetoothManager no longer reports a
	 * GATT connection to device, so isConnected follows the system's view. The downgrade does not
	 * notify listeners.
	 */
	public int getConnectionState() {
		if (connectionState == BluetoothProfile.STATE_CONNECTED) {
			if (null == device || bluetoothManager.getConnectionState(device, BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED)
				connectionState = BluetoothProfile.STATE_DISCONNECTED ;
		}
		return connectionState ;
	}
	
	public int getMtu() {
		return mtu ;
	}
	
	public String getCachedAddress() {
		return cachedAddress ;
	}
	
	/**
	 * UUID.fromString throws IllegalArgumentException on a malformed string, and fields assigned
	 * before the failing one keep their new values.
	 */
	public void setUuids(String notifyService, String notifyCharacters, String writeService, String writeCharacters){
		notifyServiceUuid = UUID.fromString(notifyService) ;
		notifyCharUuid = UUID.fromString(notifyCharacters) ;
		writeServiceUuid = UUID.fromString(writeService) ;
		writeCharUuid = UUID.fromString(writeCharacters) ;
	}
}
