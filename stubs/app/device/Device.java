// Stand-in for the BLE / Wi-Fi-config device SDK's device base (app.device.Device): one device
// reached over TCP or BLE, with its type, address and connection state; it tells its registered
// listeners of state changes and posts command results to them.
package app.device;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import callback.StateListener;
import listener.DeviceInfo2;

public abstract class Device implements DeviceInfo2 {

    /** Runs the blocking request sequences (configuration steps) off the caller's thread. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public enum ConnectType {
        TCP, BLE
    }

    protected String tag = getClass().getSimpleName();
    protected ConnectionState state = ConnectionState.DISCONNECT;
    protected ConnectType connectType = ConnectType.TCP;
    protected String deviceAddress;
    protected DeviceType deviceType;
    private final List<StateListener> stateListeners = new ArrayList<>();

    public ConnectionState getState() {
        return state;
    }

    public void setState(ConnectionState state) {
        this.state = state;
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /** The device this one reports as (itself, unless a subclass says otherwise). */
    public DeviceInfo2 getSource() {
        return this;
    }

    public DeviceInfo2 getDeviceInfo() {
        return getSource();
    }

    /** Bytes the device adds to its requests; none by default. */
    public byte[] getExtraData() {
        return null;
    }

    /** Keep-alive bytes the shared socket sends after 20 s without traffic; none by default. */
    public byte[] getHeartbeat() {
        return null;
    }

    public synchronized boolean registerListener(StateListener listener) {
        if (listener == null || stateListeners.contains(listener)) {
            return false;
        }
        return stateListeners.add(listener);
    }

    protected void notifyState(ConnectionState state) {
        setState(state);
        for (StateListener l : snapshot()) {
            l.onStateChanged(getSource(), state);
        }
    }

    protected void postResult(CallbackData callbackData) {
        for (StateListener l : snapshot()) {
            l.onResult(callbackData);
        }
    }

    private synchronized List<StateListener> snapshot() {
        return new ArrayList<>(stateListeners);
    }
}
