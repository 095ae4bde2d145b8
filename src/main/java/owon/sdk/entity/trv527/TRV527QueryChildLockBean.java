/*
 * Holds a TRV527 child lock state: ieee and ep to tell it apart, plus lock and autoLock kept as
 * independent ints.
 */
package owon.sdk.entity.trv527;

import java.io.Serializable;

import owon.sdk.entity.BaseBean;

public class TRV527QueryChildLockBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The fields are package-private, so classes in owon.sdk.entity.trv527 can set them without
     * the setters.
     */
    String                    ieee;

    int                       ep;

    /**
     * lock and autoLock both start at 0 and accept any int. No code here ties autoLock to lock.
     */
    int                       lock;

    int                       autoLock;

    public int getAutoLock() {
        return autoLock;
    }

    public int getEp() {
        return ep;
    }

    public String getIeee() {
        return ieee;
    }

    public int getLock() {
        return lock;
    }

    public void setAutoLock(int autoLock) {
        this.autoLock = autoLock;
    }

    public void setEp(int ep) {
        this.ep = ep;
    }

    public void setIeee(String ieee) {
        this.ieee = ieee;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

}
