/*
 * Pairs an isUpdate flag with a list of AirConditionFactoryBean entries. The list reference is
 * stored and returned as is, so the caller and the bean share it.
 */
package owon.sdk.entity;

import java.util.List;

public class AirConditionFactoryUpdateBean {
	/**
	 * The accessors are named isUpdate and setUpdate, so JavaBeans tools see a property called
	 * update.
	 */
	private boolean isUpdate;
	private List<AirConditionFactoryBean> updateContents;

	public List<AirConditionFactoryBean> getUpdateContents() {
		return updateContents;
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setUpdateContents(List<AirConditionFactoryBean> updateContents) {
		this.updateContents = updateContents;
	}
}
