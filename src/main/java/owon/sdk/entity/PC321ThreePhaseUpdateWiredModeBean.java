/*
 * Carries a wiring mode as one unmasked int, matching the field in
 * PC321ThreePhaseQueryWiredModeBean.
 */
package owon.sdk.entity;

import java.io.Serializable;

public class PC321ThreePhaseUpdateWiredModeBean extends BaseALLBean implements Serializable {


    public int getWiredMode() {
        return wiredMode;
    }

    public void setWiredMode(int wiredMode) {
        this.wiredMode = wiredMode;
    }

    private int wiredMode;//接线方式（低7位）/A相额定电流/A相校准电流

}
