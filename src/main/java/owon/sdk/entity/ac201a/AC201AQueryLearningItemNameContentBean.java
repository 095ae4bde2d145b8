package owon.sdk.entity.ac201a;

import java.io.Serializable;

/**
 * One learned button of an AC201A learning group: its item id and name, plus the start time,
 * set point and status the study screens keep with it.
 */
public class AC201AQueryLearningItemNameContentBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int itemId;
    private String name;
    private int startTime;
    private int setPoint;
    private int status;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
