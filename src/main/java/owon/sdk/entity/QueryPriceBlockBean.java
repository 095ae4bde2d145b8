/*
 * Carries a priceFlag plus two double arrays, blockPrice and startElect; each setter stores the
 * caller's array reference and each getter returns that same array, with no copy.
 */
package owon.sdk.entity;

public class QueryPriceBlockBean extends BaseBean {

    private int priceFlag;
    /**
     * No check ties the length of this array to startElect, so a reader indexing both together
     * must compare their lengths first.
     */
    private double[] blockPrice;
    private double[] startElect;

    public double[] getBlockPrice() {
        return blockPrice;
    }

    public int getPriceFlag() {
        return priceFlag;
    }

    public double[] getStartElect() {
        return startElect;
    }

    public void setBlockPrice(double[] blockPrice) {
        this.blockPrice = blockPrice;
    }

    public void setPriceFlag(int priceFlag) {
        this.priceFlag = priceFlag;
    }

    public void setStartElect(double[] startElect) {
        this.startElect = startElect;
    }

}
