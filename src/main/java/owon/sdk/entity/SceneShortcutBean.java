/*
 * Carries three int arrays (gids, idxs, sids) on top of BaseBean. The setters store the given
 * array references and the getters return them, with no copying or length checks.
 */
package owon.sdk.entity;

public class SceneShortcutBean extends BaseBean{
    private int[] gids;//场景组id
    private int[] idxs;//场景组索引
    private int[] sids;//场景id

    public int[] getGids() {
        return gids;
    }

    public void setGids(int[] gids) {
        this.gids = gids;
    }

    public int[] getIdxs() {
        return idxs;
    }

    public void setIdxs(int[] idxs) {
        this.idxs = idxs;
    }

    public int[] getSids() {
        return sids;
    }

    public void setSids(int[] sids) {
        this.sids = sids;
    }
}
