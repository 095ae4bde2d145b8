/*
 * Holds a single int `shortcutflag` with a getter and setter.
 */
package owon.sdk.entity;

public class SceneQueryShortCutFlagBean extends BaseBean {
    private int shortcutflag;

    public int getShortcutflag() {
        return shortcutflag;
    }

    public void setShortcutflag(int shortcutflag) {
        this.shortcutflag = shortcutflag;
    }
}
