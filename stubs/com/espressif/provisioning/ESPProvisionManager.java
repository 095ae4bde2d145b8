// Stand-in for the Wi-Fi provisioning library's entry point (com.espressif.provisioning
// .ESPProvisionManager): scans BLE for provisioning devices whose advertised name starts with a
// prefix (the platform LE scanner, 5 s) and holds the one device being provisioned.
package com.espressif.provisioning;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.espressif.provisioning.listeners.BleScanListener;

public class ESPProvisionManager {

    private static final long SCAN_TIME_MS = 5000;
    private static ESPProvisionManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ESPDevice espDevice;
    private BluetoothLeScanner scanner;
    private ScanCallback scanCallback;
    private BleScanListener scanListener;

    private ESPProvisionManager(Context context) {
        this.context = context;
    }

    public static synchronized ESPProvisionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ESPProvisionManager(context.getApplicationContext());
        }
        return instance;
    }

    public ESPDevice createESPDevice(ESPConstants.TransportType transportType, ESPConstants.SecurityType securityType) {
        if (espDevice != null) {
            espDevice.disconnectDevice();
        }
        espDevice = new ESPDevice(transportType, securityType);
        return espDevice;
    }

    public ESPDevice getEspDevice() {
        return espDevice;
    }

    public void searchBleEspDevices(final String prefix, final BleScanListener listener) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            listener.scanStartFailed();
            return;
        }
        stopBleScan();
        scanner = adapter.getBluetoothLeScanner();
        scanListener = listener;
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                String name = result.getScanRecord() == null ? null : result.getScanRecord().getDeviceName();
                if (name != null && name.startsWith(prefix)) {
                    listener.onPeripheralFound(result.getDevice(), result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                listener.onFailure(new RuntimeException("BLE scan failed: " + errorCode));
            }
        };
        scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, SCAN_TIME_MS);
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            BleScanListener listener = scanListener;
            stopBleScan();
            if (listener != null) {
                listener.scanCompleted();
            }
        }
    };

    public void stopBleScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanner = null;
        scanCallback = null;
        scanListener = null;
    }
}
