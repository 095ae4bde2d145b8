/*
 * Pairs an int device id with an int pairing code; it extends no base class and is not
 * Serializable, unlike most beans in this package.
 */
package owon.sdk.entity.ac201a;

/**
 * AC201A配对码响应
 *
 */
public class AC201APairingCodeResponseBean {
    private int devId;
    private int pairingCode;

    public int getDevId() {
        return devId;
    }

    public int getPairingCode() {
        return pairingCode;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setPairingCode(int pairingCode) {
        this.pairingCode = pairingCode;
    }
}
