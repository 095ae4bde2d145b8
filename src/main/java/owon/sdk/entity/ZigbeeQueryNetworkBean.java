/*
 * Holds network query results: panID, radio channel and tx power ints, a status flag and an ePID
 * string.
 */
package owon.sdk.entity;

public class ZigbeeQueryNetworkBean extends BaseBean {
    /**
     * These fields have no access modifier, so other classes in owon.sdk.entity can change them
     * without going through the setters.
     */
    int panID;
    int radioChannel;
    boolean status;
    int txPower;

    public int getPanID() {
        return this.panID;
    }

    public int getRadioChannel() {
        return this.radioChannel;
    }

    public int getTxPower() {
        return this.txPower;
    }

    public String getePID() {
        return this.ePID;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setPanID(int panID) {
        this.panID = panID;
    }

    public void setRadioChannel(int radioChannel) {
        this.radioChannel = radioChannel;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTxPower(int txPower) {
        this.txPower = txPower;
    }

    public void setePID(String ePID) {
        this.ePID = ePID;
    }

    /**
     * Declared after the methods that use it, which Java allows for fields; reads null until set.
     */
    String ePID;
}
