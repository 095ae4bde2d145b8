/*
 * Holds a queried wiring mode as one int, kept whole with the low 7 bits left unmasked.
 */
package owon.sdk.entity;

import java.io.Serializable;

//查询接线方式
public class PC321ThreePhaseQueryWiredModeBean extends BaseALLBean implements Serializable {

    public int getWiredMode() {
        return wiredMode;
    }

    public void setWiredMode(int wiredMode) {
        this.wiredMode = wiredMode;
    }

    private int wiredMode;//接线方式（低7位）/A相额定电流/A相校准电流
}
