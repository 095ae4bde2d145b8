// Stand-in for the BLE / Wi-Fi-config device SDK's base bean (ble.nox.base.BaseBean): the
// serializable parent of its setting and status beans.
package ble.nox.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
