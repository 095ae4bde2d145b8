/*
 * Describes one air-conditioner catalogue entry: an id, an int code, a factory name, and the
 * aircon and remote model strings. Unlike most beans here it does not extend BaseBean, so it
 * carries no result, sequence or gmac fields. AirConditionFactoryUpdateBean groups a list of these
 * entries.
 */
package owon.sdk.entity;

public class AirConditionFactoryBean {
	private String airconModel;
	private int code;
	private String factoryName;
	private int id;
	private String remoteModel;

	public String getAirconModel() {
		return airconModel;
	}

	public int getCode() {
		return code;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public int getId() {
		return id;
	}

	public String getRemoteModel() {
		return remoteModel;
	}

	public void setAirconModel(String airconModel) {
		this.airconModel = airconModel;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setRemoteModel(String remoteModel) {
		this.remoteModel = remoteModel;
	}
}
