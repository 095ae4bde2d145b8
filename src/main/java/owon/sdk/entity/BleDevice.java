package owon.sdk.entity;

import android.bluetooth.BluetoothDevice;

/**
 * A gateway found by the BLE provisioning scan: its advertised name and the Bluetooth device to
 * connect to.
 */
public class BleDevice {

    private String name;
    private BluetoothDevice bluetoothDevice;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }
}
