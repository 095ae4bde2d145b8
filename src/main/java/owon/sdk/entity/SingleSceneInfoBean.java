package owon.sdk.entity;

/**
 * One scene of one group, as a row of the shortcut choice list: group and scene ids and names.
 */
public class SingleSceneInfoBean {

    private int gid;
    private int sid;
    private String gname;
    private String sname;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
