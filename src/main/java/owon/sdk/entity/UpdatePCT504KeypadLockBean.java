/*
 * Carries a keypad lock value for one device endpoint in private fields with plain accessors.
 * keypadLock is an int, so any value, not only 0 or 1, is stored as given.
 */
package owon.sdk.entity;

public class UpdatePCT504KeypadLockBean extends BaseBean {

    /**
     * ep : 10
     * keypadLock : 0
     */

    private int ep;
    private String ieee;
    private int keypadLock;

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getKeypadLock() {
        return keypadLock;
    }

    public void setKeypadLock(int keypadLock) {
        this.keypadLock = keypadLock;
    }
}
