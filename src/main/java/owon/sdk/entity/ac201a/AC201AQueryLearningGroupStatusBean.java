package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

/**
 * Reply to the AC201A learning group status query: status is the bit mask of groups in use.
 */
public class AC201AQueryLearningGroupStatusBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
