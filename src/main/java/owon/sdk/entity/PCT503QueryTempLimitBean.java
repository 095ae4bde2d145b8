/*
 * Holds queried temperature limits: minimum and maximum heating and cooling values plus a dead
 * band, all raw ints returned exactly as set.
 */
package owon.sdk.entity;

public class PCT503QueryTempLimitBean extends BaseBean {
    /**
     * deadBand 死区
     */
    private int deadBand;
    /**
     * maxCool 最高冷温度
     */
    private int maxCool;
    /**
     * maxHeat 最高热温度
     */
    private int maxHeat;
    /**
     * minCool 最低冷温度
     */
    private int minCool;
    /**
     * minHeat 最低热温度
     */
    private int minHeat;

    /**
     * Each setter stores its argument alone and no relation is kept between the five values, so
     * ordering such as minHeat not above maxHeat holds only if the source supplied it.
     */
    public int getDeadBand() {
        return deadBand;
    }

    public int getMaxCool() {
        return maxCool;
    }

    public int getMaxHeat() {
        return maxHeat;
    }

    public int getMinCool() {
        return minCool;
    }

    public int getMinHeat() {
        return minHeat;
    }

    public void setDeadBand(int deadBand) {
        this.deadBand = deadBand;
    }

    public void setMaxCool(int maxCool) {
        this.maxCool = maxCool;
    }

    public void setMaxHeat(int maxHeat) {
        this.maxHeat = maxHeat;
    }

    public void setMinCool(int minCool) {
        this.minCool = minCool;
    }

    public void setMinHeat(int minHeat) {
        this.minHeat = minHeat;
    }
}
