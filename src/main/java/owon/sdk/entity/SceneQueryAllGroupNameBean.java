/*
 * Holds group ids and group names as two arrays, stored and returned as given with no length
 * check.
 */
package owon.sdk.entity;

public class SceneQueryAllGroupNameBean extends BaseBean {

    private int[] gids;
    private String[] names;

    public int[] getGids() {
        return gids;
    }

    public String[] getNames() {
        return names;
    }

    public void setGids(int[] gids) {
        this.gids = gids;
    }

    public void setNames(String[] names) {
        this.names = names;
    }
}
