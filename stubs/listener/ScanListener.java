// Stand-in for the BLE / Wi-Fi-config device SDK's BLE scan listener (listener.ScanListener).
package listener;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {

    void onScanStart();

    void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onScanStop();
}
