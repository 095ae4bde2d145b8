/*
 * Plain mutable holder for one scene-shortcut list entry: devnum, idx, and a bound group and
 * scene, each held as a name and an int id. Every method is a direct getter or setter with no
 * checks, so ids read 0 and names null until set.
 */
package owon.sdk.entity;

public class SceneShortCutListItemBean {
    private int devnum;
    private int idx;
    private String bindGname;
    private String bindSname;
    private int bindgid;
    private int bindsid;


    public String getBindGname() {
        return bindGname;
    }

    public void setBindGname(String bindGname) {
        this.bindGname = bindGname;
    }

    public String getBindSname() {
        return bindSname;
    }

    public void setBindSname(String bindSname) {
        this.bindSname = bindSname;
    }

    public int getBindgid() {
        return bindgid;
    }

    public void setBindgid(int bindgid) {
        this.bindgid = bindgid;
    }

    public int getBindsid() {
        return bindsid;
    }

    public void setBindsid(int bindsid) {
        this.bindsid = bindsid;
    }

    public int getDevnum() {
        return devnum;
    }

    public void setDevnum(int devnum) {
        this.devnum = devnum;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
}
