/*
 * Holds a device id, a count and a pairing code. Unlike AC201APairingCodeResponseBean and
 * AC201AQueryACStatusBean, pairingCode here is a String, so converting between them needs explicit
 * parsing or formatting.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

/**
 * 一键添加（一键配对）
 */
public class AC201AUpdateOneKeyPairingBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String pairingCode;
    private int devId;
    private int count;

    public int getCount() {
        return count;
    }

    public int getDevId() {
        return devId;
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }
}
