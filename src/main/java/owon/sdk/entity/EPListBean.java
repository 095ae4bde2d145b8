/*
 * Wraps a list of DeviceAllInfoBean entries under BaseBean. The list starts empty rather than
 * null, though setEpList can replace it with null.
 */
package owon.sdk.entity;

import java.util.ArrayList;
import java.util.List;

public class EPListBean extends BaseBean {
	private List<DeviceAllInfoBean> epList = new ArrayList<>();

	public List<DeviceAllInfoBean> getEpList() {
		return epList;
	}

	public void setEpList(List<DeviceAllInfoBean> epList) {
		this.epList = epList;
	}

}
