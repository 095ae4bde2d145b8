package owon.sdk.entity;

import java.io.Serializable;

/**
 * Reply to the WA201 query of a learned key: its group number and name.
 */
public class WA201QueryStudyPairNameBean extends BaseALLBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private int group;
    private String name;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
