/*
 * Holds one backup upgrade status report: chip type, content, mac and verify strings, plus file
 * size, length, offset and status ints. Each sits behind a plain getter and setter with no checks.
 */
package owon.sdk.entity;

/**
 * 网关备份升级状态更新
 */
public class UpgradeBackupStatusBean extends BaseBean {

	private String chiptype, content, mac, verify;
	/**
	 * These are plain ints that default to 0, and each is set on its own, so offset, length and
	 * filesize are not tied to one another in this class.
	 */
	private int filesize, length, offset,status;

	public String getChiptype() {
		return chiptype;
	}

	public String getContent() {
		return content;
	}

	public int getFilesize() {
		return filesize;
	}

	public int getLength() {
		return length;
	}

	public String getMac() {
		return mac;
	}

	public int getOffset() {
		return offset;
	}

	public int getStatus() {
		return status;
	}

	public String getVerify() {
		return verify;
	}

	public void setChiptype(String chiptype) {
		this.chiptype = chiptype;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFilesize(int filesize) {
		this.filesize = filesize;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVerify(String verify) {
		this.verify = verify;
	}


}
