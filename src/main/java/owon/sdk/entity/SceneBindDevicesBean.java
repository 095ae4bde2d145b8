/*
 * Extends DeviceAllInfoBean with two ids, bindgid and bindsid, two names, bindname and bindgname,
 * and an isbinded flag, all stored without checks; nothing ties the flag to whether the ids are
 * set.
 */
package owon.sdk.entity;

public class SceneBindDevicesBean extends DeviceAllInfoBean {

    private int bindgid;
    private int bindsid;
    private String bindname;
    private String bindgname;
    private boolean isbinded;

    /**
     * Uses a capitalized name instead of isIsbinded, so JavaBeans introspection will not see it as
     * the getter for setIsbinded.
     */
    public boolean Isbinded() {
        return isbinded;
    }

    public int getBindgid() {
        return bindgid;
    }

    public String getBindgname() {
        return bindgname;
    }

    public String getBindname() {
        return bindname;
    }

    public int getBindsid() {
        return bindsid;
    }

    public void setBindgid(int bindgid) {
        this.bindgid = bindgid;
    }

    public void setBindgname(String bindgname) {
        this.bindgname = bindgname;
    }

    public void setBindname(String bindname) {
        this.bindname = bindname;
    }

    public void setBindsid(int bindsid) {
        this.bindsid = bindsid;
    }

    public void setIsbinded(boolean isbinded) {
        this.isbinded = isbinded;
    }

}
