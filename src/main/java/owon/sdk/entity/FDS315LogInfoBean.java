/*
 * Holds one log record: a time string, a record int, a target x and y position as ints and a utc
 * long, with plain accessors.
 */
package owon.sdk.entity;

public class FDS315LogInfoBean extends BaseBean {
    private String ctime;
    private int record;
    private int targetLocationX;
    private int targetLocationY;
    /**
     * Held as a long while the target coordinates are ints. ctime and utc are set independently,
     * so nothing here keeps them describing the same moment.
     */
    private long utc;

    public String getCtime() {
        return ctime;
    }

    public int getRecord() {
        return record;
    }

    public int getTargetLocationX() {
        return targetLocationX;
    }

    public int getTargetLocationY() {
        return targetLocationY;
    }

    public long getUtc() {
        return utc;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public void setTargetLocationX(int targetLocationX) {
        this.targetLocationX = targetLocationX;
    }

    public void setTargetLocationY(int targetLocationY) {
        this.targetLocationY = targetLocationY;
    }

    public void setUtc(long utc) {
        this.utc = utc;
    }
}
