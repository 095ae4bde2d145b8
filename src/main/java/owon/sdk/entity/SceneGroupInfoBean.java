/*
 * Holds one group's id and name plus three arrays for shortcut numbers, names and numbers. The
 * getters return the stored arrays themselves, so a caller writing into one changes this bean.
 */
package owon.sdk.entity;

public class SceneGroupInfoBean extends BaseBean {

    private int gid;
    private String gname;
    private int[] shortcutnum;
    private String[] snames;
    private int[] snums;

    /**
     * Each array starts with four entries: the int entries start at 0 and the name entries at
     * null. The setters accept arrays of any length, so four is only the starting size.
     */
    public SceneGroupInfoBean() {
        shortcutnum = new int[4];
        snames = new String[4];
        snums = new int[4];
    }

    public int getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public int[] getShortcutnum() {
        return shortcutnum;
    }

    public String[] getSnames() {
        return snames;
    }

    public int[] getSnums() {
        return snums;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setShortcutnum(int[] shortcutnum) {
        this.shortcutnum = shortcutnum;
    }

    public void setSnames(String[] snames) {
        this.snames = snames;
    }

    public void setSnums(int[] snums) {
        this.snums = snums;
    }
}
