/*
 * Holds upgrade information for two targets, zb and x3, each with a file name, a URL and a verify
 * string, plus one shared version number. All fields are private with plain accessors.
 */
package owon.sdk.entity;

/**
 * 网关X3 升级信息
 */
public class UpgradeX3Bean extends BaseBean {
	/**
	 * The zb verify field and its accessors are spelled verivyzb, unlike verifyx3, so the bean
	 * property names of the pair differ.
	 */
	private String filezb, filex3, urlzb, urlx3, verivyzb, verifyx3;
	private int version;

	public String getFilex3() {
		return filex3;
	}

	public String getFilezb() {
		return filezb;
	}

	public String getUrlx3() {
		return urlx3;
	}

	public String getUrlzb() {
		return urlzb;
	}

	public String getVerifyx3() {
		return verifyx3;
	}

	public String getVerivyzb() {
		return verivyzb;
	}

	public int getVersion() {
		return version;
	}

	public void setFilex3(String filex3) {
		this.filex3 = filex3;
	}

	public void setFilezb(String filezb) {
		this.filezb = filezb;
	}

	public void setUrlx3(String urlx3) {
		this.urlx3 = urlx3;
	}

	public void setUrlzb(String urlzb) {
		this.urlzb = urlzb;
	}

	public void setVerifyx3(String verifyx3) {
		this.verifyx3 = verifyx3;
	}

	public void setVerivyzb(String verivyzb) {
		this.verivyzb = verivyzb;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
