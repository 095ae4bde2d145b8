/*
 * One entry of a name query list: an int devId paired with a String name, both stored without
 * checks, so name can be null or empty.
 */
package owon.sdk.entity.ac201a;

import java.io.Serializable;

import owon.sdk.entity.BaseALLBean;

public class AC201AQueryACNameContentBean extends BaseALLBean implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    private int devId;
    private String name;

    public int getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
