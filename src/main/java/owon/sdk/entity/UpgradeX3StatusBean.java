/*
 * Holds an upgrade status report as four file-related int fields and a status int, each with a
 * plain getter and setter and defaulting to 0.
 */
package owon.sdk.entity;

/**
 * 网关X3升级状态更新
 */
public class UpgradeX3StatusBean extends BaseBean {
	/**
	 * Each setter changes only its own field, so status is never derived from the four file
	 * values.
	 */
	private int fileble, filerootfs, filex3, filezb, status;

	public int getFileble() {
		return fileble;
	}

	public int getFilerootfs() {
		return filerootfs;
	}

	public int getFilex3() {
		return filex3;
	}

	public int getFilezb() {
		return filezb;
	}

	public int getStatus() {
		return status;
	}

	public void setFileble(int fileble) {
		this.fileble = fileble;
	}

	public void setFilerootfs(int filerootfs) {
		this.filerootfs = filerootfs;
	}

	public void setFilex3(int filex3) {
		this.filex3 = filex3;
	}

	public void setFilezb(int filezb) {
		this.filezb = filezb;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
