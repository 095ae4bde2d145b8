/*
 * Extends DeviceAllInfoBean with cid, devname, addrmode, addr, dep and an isbinded flag, each
 * stored and returned as given.
 */
package owon.sdk.entity;

public class RemoteDevicesBean extends DeviceAllInfoBean {
    private int cid;
    private String devname;
    /**
     * Starts at 3 rather than 0, so an instance reads 3 until setAddrmode is called.
     */
    private int addrmode = 3;
    private String addr;
    private int dep;

    private boolean isbinded;

    /**
     * Named Isbinded rather than isIsbinded, so JavaBeans introspection does not treat it as the
     * read method paired with setIsbinded; callers must use this exact name.
     */
    public boolean Isbinded() {
        return isbinded;
    }

    public String getAddr() {
        return addr;
    }

    public int getAddrmode() {
        return addrmode;
    }

    public int getCid() {
        return cid;
    }

    public int getDep() {
        return dep;
    }

    public String getDevname() {
        return devname;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAddrmode(int addrmode) {
        this.addrmode = addrmode;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDep(int dep) {
        this.dep = dep;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public void setIsbinded(boolean isbinded) {
        this.isbinded = isbinded;
    }

}
