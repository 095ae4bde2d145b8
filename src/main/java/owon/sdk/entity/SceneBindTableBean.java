/*
 * Holds eight arrays: ieees, eps, addrModes, addrs, sids, deps, cids and gids. Each is set and
 * returned by reference, without copying. Nothing checks that the arrays share a length, so code
 * that reads the same index across them must first confirm that every array is non-null and long
 * enough.
 */
package owon.sdk.entity;

public class SceneBindTableBean extends BaseBean {

    /**
     * Null until setIeees runs, as is each of the other seven arrays until its own setter is
     * called.
     */
    private String[] ieees;

    private int[] eps;

    private int[] addrModes;

    private String[] addrs;

    private int[] sids;

    private int[] deps;

    private int[] cids;

    private int[] gids;

    public int[] getAddrModes() {
        return addrModes;
    }

    public String[] getAddrs() {
        return addrs;
    }

    public int[] getCids() {
        return cids;
    }

    public int[] getDeps() {
        return deps;
    }

    public int[] getEps() {
        return eps;
    }

    public int[] getGids() {
        return gids;
    }

    public String[] getIeees() {
        return ieees;
    }

    public int[] getSids() {
        return sids;
    }

    public void setAddrModes(int[] addrModes) {
        this.addrModes = addrModes;
    }

    public void setAddrs(String[] addrs) {
        this.addrs = addrs;
    }

    public void setCids(int[] cids) {
        this.cids = cids;
    }

    public void setDeps(int[] deps) {
        this.deps = deps;
    }

    public void setEps(int[] eps) {
        this.eps = eps;
    }

    public void setGids(int[] gids) {
        this.gids = gids;
    }

    public void setIeees(String[] ieees) {
        this.ieees = ieees;
    }

    public void setSids(int[] sids) {
        this.sids = sids;
    }

}
