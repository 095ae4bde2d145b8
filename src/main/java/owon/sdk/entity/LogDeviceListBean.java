package owon.sdk.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices that have security records (the record screens' device filter).
 */
public class LogDeviceListBean extends BaseBean {
    private List<LogDeviceInfoBean> logdevices = new ArrayList<LogDeviceInfoBean>();

    public List<LogDeviceInfoBean> getLogdevices() {
        return logdevices;
    }

    public void setLogdevices(List<LogDeviceInfoBean> logdevices) {
        this.logdevices = logdevices;
    }
}
