/*
 * Holds the keypad lock state reported for the device addressed by ieee and ep.
 */
package owon.sdk.entity;

public class PCT504GetKeypadLockBean extends BaseBean {
    //设备IEEE地址
    private String ieee;
    //终端服务编号
    private int ep;
    //锁状态：0未锁，1已锁
    private int keypadLock;

    public String getIeee() {
        return ieee;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public int getEp() {
        return ep;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    /**
     * An instance whose lock was never set reads 0, the code the field comment gives for unlocked.
     */
    public int getKeypadLock() {
        return keypadLock;
    }

    public void setKeypadLock(int keypadLock) {
        this.keypadLock = keypadLock;
    }
}
