/*
 * Describes one device in a selectable list by devId, deviceType, name and pairingCode. It
 * implements Serializable directly instead of extending BaseALLBean, and its setters store values
 * without checks, so name may be null.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

/**
 * AC201A选择要控制列表的设备
 */
public class AC201ASelectControlListDeviceBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int devId;
    private int deviceType;
    private String name;
    private int pairingCode;

    public int getDevId() {
        return devId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getName() {
        return name;
    }

    public int getPairingCode() {
        return pairingCode;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPairingCode(int pairingCode) {
        this.pairingCode = pairingCode;
    }
}
