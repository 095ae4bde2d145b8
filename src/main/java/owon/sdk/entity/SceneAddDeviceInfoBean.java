/*
 * Wraps a DeviceAllInfoBean reference with an isSelect flag that starts false. The device bean is
 * held by reference, so changes made through getDeviceInfoBean reach the same object.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class SceneAddDeviceInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private DeviceAllInfoBean deviceInfoBean;
    private boolean isSelect;

    public DeviceAllInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDeviceInfoBean(DeviceAllInfoBean deviceInfoBean) {
        this.deviceInfoBean = deviceInfoBean;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
