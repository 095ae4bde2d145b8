// Stand-in for the BLE / Wi-Fi-config device SDK's aroma speed setting (ble.nox.enums.AromaSpeed).
package ble.nox.enums;

public enum AromaSpeed {
    COMMON
}
