/*
 * Stores a device's scene and group membership on top of the inherited device state and turns that
 * state into `params`, a table of three-int rows. `initparams` picks the row layout from
 * `getDeviceType()` and fills each row's value from the switch, brightness, temperature, system or
 * mode fields. `clone` copies that table into a new array, or builds one through `initparams` when
 * it is still null. The other members are plain accessors.
 */
package owon.sdk.entity;

import java.lang.reflect.Array;

public class SceneDeviceInfoBean extends DeviceAllInfoBean implements Cloneable {

    /**
     * Each row holds two fixed identifier values followed by a value. A value of 0xffff is the
     * placeholder left when no device state overwrites it. The field is null until `initparams` or
     * `setParams` assigns it.
     */
    private int[][] params;
    private int groupID, sceneID;
    private String groupname, scenename;
    private boolean isingroup, isinscene;
    private boolean commandSuccess;

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public int[][] getParams() {
        return params;
    }

    public void setParams(int[][] params) {
        this.params = params;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    /**
     * Device types not listed in the switch leave `params` unchanged, possibly null. Any exception
     * is caught and dropped, for example a null switch string or a temperature that
     * `Double.valueOf` cannot parse. Because `params` is assigned before its rows are filled, it
     * can end up partly filled.
     */
    public void initparams() {
        try {
            switch (this.getDeviceType()) {
                case 2:
                case 256:
                case 257:
                case 258:
                case 268:
                case 269:
                case 528:
                case 544:
                case 49246:
                case 65278:
                    // In this branch, rows 2 and 3 are never given a value and keep 0xffff.
                    params = (int[][]) Array.newInstance(int.class, 4, 3);
                    params[0][0] = 0x0006;
                    params[0][1] = 0;
                    params[0][2] = 0xffff;
                    params[1][0] = 0x0008;
                    params[1][1] = 0;
                    params[1][2] = 0xffff;
                    params[2][0] = 0x0300;
                    params[2][1] = 0x0003;
                    params[2][2] = 0xffff;
                    params[3][0] = 0x0300;
                    params[3][1] = 0x0004;
                    params[3][2] = 0xffff;
                    // Only the exact, case-sensitive string "on" gives 1; "off" or any other
                    // string gives 0. A null string throws here, so the row keeps 0xffff.
                    if (getSwitchgear().equals("on")) {
                        params[0][2] = 0x0001;
                    } else {
                        params[0][2] = 0x0000;
                    }
                    // A brightness of 0 counts as unset, so the row keeps 0xffff instead of 0.
                    if (getBrightness() != 0) {
                        params[1][2] = getBrightness();
                    }
                    break;
                case 9:
                case 81:
                case 512:
                case 50194:
                    params = (int[][]) Array.newInstance(int.class, 1, 3);
                    params[0][0] = 0x0006;
                    params[0][1] = 0;
                    params[0][2] = 0xffff;
                    if (getSwitchgear().equals("on")) {
                        params[0][2] = 0x0001;
                    } else {
                        params[0][2] = 0x0000;
                    }
                    break;
                case 769:
                    params = (int[][]) Array.newInstance(int.class, 3, 3);
                    params[0][0] = 0x0201;
                    params[0][1] = 0x0011;
                    params[0][2] = 0xffff;
                    params[1][0] = 0x0201;
                    params[1][1] = 0x0012;
                    params[1][2] = 0xffff;
                    params[2][0] = 0x0201;
                    params[2][1] = 0x001C;
                    params[2][2] = 0xffff;
                    // Temperatures are scaled by 100 and truncated, so "22.5" becomes 2250.
                    params[0][2] = (int) (Double.valueOf(getCoolTemper()) * 100);
                    params[1][2] = (int) (Double.valueOf(getHeatTemper()) * 100);
                    // "heat" maps to 4, "cool" to 3, and any other string to 0.
                    if (getSystem().equals("heat")) {
                        params[2][2] = 0x0004;
                    } else if (getSystem().equals("cool")) {
                        params[2][2] = 0x0003;
                    } else {
                        params[2][2] = 0x0000;
                    }
                    break;
                case 49665:
                case 49666:
                case 49667:
                case 49681:
                case 49682:
                    params = (int[][]) Array.newInstance(int.class, 3, 3);
                    params[0][0] = 0x0201;
                    params[0][1] = 0x0011;
                    params[0][2] = 0xffff;
                    params[1][0] = 0x0201;
                    params[1][1] = 0x0012;
                    params[1][2] = 0xffff;
                    params[2][0] = 0x0201;
                    params[2][1] = 0x001C;
                    params[2][2] = 0xffff;
                    // Unlike type 769, there is no scaling here: "22.5" becomes 22, dropping the
                    // fraction.
                    params[0][2] = Double.valueOf(getCoolTemper()).intValue();
                    params[1][2] = Double.valueOf(getHeatTemper()).intValue();

                    if (getSystem().equals("heat")) {//制热
                        params[2][2] = 0x0004;
                    } else if (getSystem().equals("cool")) {//制冷
                        params[2][2] = 0x0003;
                    } else if (getSystem().equals("off")) {//停止
                        params[2][2] = 0x0000;
                    } else {
                        // Here only "off" gives 0; an unrecognised mode keeps the 0xffff
                        // placeholder.
                        params[2][2] = 0xffff;
                    }
                    break;
                case 49921:
                case 49922:
                case 54017:
                    params = (int[][]) Array.newInstance(int.class, 3, 3);
                    params[0][0] = 0x0201;
                    params[0][1] = 0x0011;
                    params[0][2] = 0xffff;
                    params[1][0] = 0x0201;
                    params[1][1] = 0x0012;
                    params[1][2] = 0xffff;
                    params[2][0] = 0x0201;
                    params[2][1] = 0x001C;
                    params[2][2] = 0xffff;
                    params[0][2] = Double.valueOf(getCoolTemper()).intValue();
                    params[1][2] = Double.valueOf(getHeatTemper()).intValue();
                    // The mode is taken as a number through `Integer.valueOf` rather than mapped
                    // from a name. If the conversion throws, the exception is swallowed and the
                    // row keeps 0xffff.
                    params[2][2] = Integer.valueOf(getMode());
                    break;
                case 65535:
                    // This is a fixed single row with value 1, and no device state is read.
                    params = (int[][]) Array.newInstance(int.class, 1, 3);
                    params[0][0] = 0x0501;
                    params[0][1] = 0xf001;
                    params[0][2] = 1;
                    break;
                default:
                    break;
            }

        } catch (Exception ex) {

        }
    }


    public boolean isCommandSuccess() {
        return commandSuccess;
    }

    public void setCommandSuccess(boolean commandSuccess) {
        this.commandSuccess = commandSuccess;
    }

    public boolean isIsingroup() {
        return isingroup;
    }

    public void setIsingroup(boolean isingroup) {
        this.isingroup = isingroup;
    }

    public boolean isIsinscene() {
        return isinscene;
    }

    public void setIsinscene(boolean isinscene) {
        this.isinscene = isinscene;
    }

    /**
     * Gives the clone its own `params` array; all other fields are as `super.clone()` copies them.
     * If `params` is null, the clone builds a table from its copied device fields. So a clone can
     * hold a table while the original holds none.
     */
    @Override
    public SceneDeviceInfoBean clone() {
        SceneDeviceInfoBean ptemp = null;
        try {
            // Object中的clone()识别出你要复制的是哪一个对象。
            ptemp = (SceneDeviceInfoBean) super.clone();
            // 这是浅复制，如果想实现深度复制还要将其引用的对象复制过去
            int[][] p = ptemp.getParams();
            if (p != null) {
                int m = p.length;
                // The column count comes from the first row, so a non-null `params` needs at least
                // one row. Each row needs at least three columns, because columns 0 to 2 are
                // copied.
                int mi = p[0].length;
                int[][] tmp = (int[][]) Array.newInstance(int.class, m, mi);
                // `params` and `p` refer to the same array here, since `super.clone()` copies the
                // reference.
                for (int i = 0; i < params.length; i++) {
                    tmp[i][0] = params[i][0];
                    tmp[i][1] = params[i][1];
                    tmp[i][2] = params[i][2];
                }
                ptemp.setParams(tmp);
                return ptemp;
            } else {
                ptemp.initparams();
                return ptemp;
            }

        } catch (CloneNotSupportedException e) {
            // When this catch runs, `ptemp` was never assigned, so the method returns null.
            e.printStackTrace();
        }

        return ptemp;
    }
}
