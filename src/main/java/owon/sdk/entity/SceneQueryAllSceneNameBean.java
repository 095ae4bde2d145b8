/*
 * Holds group ids, scene ids and names as three arrays, stored and returned as given. `names` uses
 * the C-style `String names[]` declaration, which is the same type as `String[]`.
 */
package owon.sdk.entity;

public class SceneQueryAllSceneNameBean extends BaseBean {

    private int[] gids;
    private int[] sids;
    private String names[];

    public int[] getGids() {
        return gids;
    }

    public String[] getNames() {
        return names;
    }

    public int[] getSids() {
        return sids;
    }

    public void setGids(int[] gids) {
        this.gids = gids;
    }

    public void setNames(String[] names) {
        this.names = names;
    }

    public void setSids(int[] sids) {
        this.sids = sids;
    }
}
