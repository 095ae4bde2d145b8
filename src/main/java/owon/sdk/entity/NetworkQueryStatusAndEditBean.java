/*
 * Carries a configuration mode and three editability flags as ints, each set and read through
 * plain accessors. It is Serializable with a fixed serialVersionUID, so stored or sent instances
 * stay compatible while the fields are unchanged.
 */
package owon.sdk.entity;

import java.io.Serializable;

//查询设备可编辑状态与配置模式
public class NetworkQueryStatusAndEditBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The mode is stored as a raw int, and this class defines and checks no values for it.
     */
    private int mode;//配置模式

    /**
     * The three Edit flags are plain ints, so any value is accepted and none is checked against
     * the 0 and 1 noted on each field.
     */
    private int cloudEdit;//所连云服务器的 ip/域名和端口的设置与显示是否可修改：0x00：不可编辑  0x01：可编辑
    private int directLinkEdit;//网关直连设备的 ip/域名和端口的设置与显示是否可修改：0x00：不可编辑  0x01：可编辑
    private int wlanEdit;//网关所连局域网 ip 的显示是否可修改：0x00：不可编辑  0x01：可编辑

    public int getMode() {
        return mode;
    }

    public int getCloudEdit() {
        return cloudEdit;
    }

    public int getDirectLinkEdit() {
        return directLinkEdit;
    }

    public int getWlanEdit() {
        return wlanEdit;
    }

    public void setCloudEdit(int cloudEdit) {
        this.cloudEdit = cloudEdit;
    }

    public void setDirectLinkEdit(int directLinkEdit) {
        this.directLinkEdit = directLinkEdit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWlanEdit(int wlanEdit) {
        this.wlanEdit = wlanEdit;
    }
}
