/*
 * Carries an ieee string, an ep int, a count int and a pairing code string as one value object;
 * setters store each value unchanged, and matching getters return it with no checks.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class Wa211UpdateOneKeyPairingBean extends BaseBean implements Serializable {
    /**
     * Fixed at 1 so Java serialization still accepts earlier streams after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private int count;
    private int ep;
    private String ieee;
    private String pairingCode;

    public int getCount() {
        return this.count;
    }

    public int getEp() {
        return this.ep;
    }

    public String getIeee() {
        return this.ieee;
    }

    public String getPairingCode() {
        return this.pairingCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
    }
}
