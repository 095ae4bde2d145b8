package app.bean;

/**
 * A Wi-Fi network a camera reported around it: name, encryption type and signal strength (0-255).
 */
public class WifiNetwork {
	private String ssid;
	private int encryptType;
	private int signal;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public int getSignal() {
		return signal;
	}

	public void setSignal(int signal) {
		this.signal = signal;
	}
}
