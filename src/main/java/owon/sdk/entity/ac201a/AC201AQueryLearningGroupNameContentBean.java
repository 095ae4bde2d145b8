package owon.sdk.entity.ac201a;

import java.io.Serializable;

/**
 * One AC201A learning group: its group id and name.
 */
public class AC201AQueryLearningGroupNameContentBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int groupId;
    private String name;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
