package owon.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.gateway.AppConfig;

/**
 * Wraps one private SharedPreferences file. Every setter puts and commits at once, so each write
 * blocks the calling thread until it reaches disk, and the result of commit is not returned.
 */
public class SharePreferenceUtil {
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	public SharePreferenceUtil(Context c, String fileName) {
		preferences = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static SharePreferenceUtil open(Context c, String fileName) {
		return new SharePreferenceUtil(c, fileName);
	}

	public int getLoginServerTcpSSLPort() {
		return preferences.getInt("LoginServerTcpSSLPort", 255);
	}

	/**
	 * Stored under "LoginHttpToken", a separate entry from the "token" key written by setToken.
	 */
	public void setLoginHttpToken(String token) {
		editor.putString("LoginHttpToken", token);
		editor.commit();
	}

	public String getLoginUser() {
		return preferences.getString("loginuser", "");
	}

	/**
	 * Removing and committing before the put makes the new value count as a change even when it is
	 * the same Set instance that getLoginInfo handed out and addLoginInfo then altered. A put of
	 * an equal value alone could be treated as unchanged and never written to disk.
	 */
	public void setLoginInfo(Set<String> value) {
		editor.remove("loginInfo");
		editor.commit();
		editor.putStringSet("loginInfo", value);
		editor.commit();
	}

	public String getMac() {
		return preferences.getString("mac", "");
	}

	public void setLoginMode(int mode) {
		editor.putInt("loginMode", mode);
		editor.commit();
	}

	public String getPasswd() {
		return preferences.getString("passwd", "");
	}

	public void setLoginPass(String pass) {
		editor.putString("loginpass", pass);
		editor.commit();
	}

	/**
	 * The key is the account followed by "phone", so account "bob" uses "bobphone" and a null
	 * account gives "nullphone".
	 */
	public String getPhone(String account) {
		return preferences.getString(account + "phone", "");
	}

	public void setLoginServerHttpIp(String loginServerHttpIp) {
		editor.putString("LoginServerHttpIp", loginServerHttpIp);
		editor.commit();
	}

	public int getPriceType() {
		return preferences.getInt("priceType", 1);
	}

	public void setLoginServerHttpPort(int loginServerHttpPort) {
		editor.putInt("LoginServerHttpPort", loginServerHttpPort);
		editor.commit();
	}

	/**
	 * Never null, because getBoolean returns a primitive that is boxed here.
	 */
	public Boolean getPrivacyFlag() {
		Boolean flag = preferences.getBoolean("privacyflag", false);
		return flag;
	}

	public void setLoginServerHttpsPort(int loginServerHttpsPort) {
		editor.putInt("LoginServerHttpsPort", loginServerHttpsPort);
		editor.commit();
	}

	public boolean isPushLogin() {
		return preferences.getBoolean("pushLogin", false);
	}

	public void setLoginServerPushIp(String loginServerPushIP) {
		editor.putString("LoginServerPushIP", loginServerPushIP);
		editor.commit();
	}

	public long getAeUtc() {
		return preferences.getLong("aeutc", 0);
	}

	public void setLoginServerPushPort(int loginServerPushPort) {
		editor.putInt("LoginServerPushPort", loginServerPushPort);
		editor.commit();
	}

	public long getAsUtc() {
		return preferences.getLong("asutc", 0);
	}

	public void setLoginServerTcpIp(String loginServerTcpIp) {
		editor.putString("LoginServerTcpIp", loginServerTcpIp);
		editor.commit();
	}

	public int getActionStatus() {
		return preferences.getInt("actionstatus", 1);
	}

	public void setLoginServerTcpPort(int loginServerTcpPort) {
		editor.putInt("LoginServerTcpPort", loginServerTcpPort);
		editor.commit();
	}

	public int getActionTimeFlag() {
		return preferences.getInt("actiontimeflag", 0);
	}

	public void setLoginServerTcpSSLPort(int loginServerTcpSSLPort) {
		editor.putInt("LoginServerTcpSSLPort", loginServerTcpSSLPort);
		editor.commit();
	}

	public long getLeUtc() {
		return preferences.getLong("leutc", 0);
	}

	public void setLoginUser(String user) {
		editor.putString("loginuser", user);
		editor.commit();
	}

	public long getLsUtc() {
		return preferences.getLong("lsutc", 0);
	}

	public void setLoginWifi(String loginWifi) {
		editor.putString("loginwifi", loginWifi);
		editor.commit();
	}

	public int getLogStatus() {
		return preferences.getInt("logstatus", 1);
	}

	public void setMac(String mac) {
		editor.putString("mac", mac);
		editor.commit();
	}

	public int getLogTimeFlag() {
		return preferences.getInt("logtimeflag", 0);
	}

	/**
	 * Stored under the key "mutiplier"; any reader must use that exact spelling.
	 */
	public void setMultiplier(String multiplier) {
		editor.putString("mutiplier", multiplier);
		editor.commit();
	}

	/**
	 * Unlike the other string getters, this returns null rather than "" when nothing was stored.
	 */
	public String getSession() {
		return preferences.getString("session", null);
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	public boolean isShortcutFlag(String ep) {
		return preferences.getBoolean(ep + "shortcutflag", false);
	}

	public void setPhone(String account, String phone) {
		editor.putString(account + "phone", phone);
		editor.commit();
	}

	public int getSirenEP() {
		return preferences.getInt("sirenEP", 0);
	}

	public void setPriceType(int priceType) {
		editor.putInt("priceType", priceType);
		editor.commit();
	}

	public String getSirenIeee() {
		return preferences.getString("sirenIEEE", "");
	}

	public void setPrivacyFlag(boolean privacyFlag) {
		editor.putBoolean("privacyflag", privacyFlag);
		editor.commit();
	}

	public int getSirenOptionFlag() {
		return preferences.getInt("sirenOptionFlag", 0);
	}

	public void setPushLogin(boolean pushLogin) {
		editor.putBoolean("pushLogin", pushLogin);
		editor.commit();
	}

	public String getTcpServerIp() {
		return preferences.getString("tcpserverip", "");
	}

	public void setAeUtc(long aeutc) {
		editor.putLong("aeutc", aeutc);
		editor.commit();
	}

	public boolean isTempUnit() {
		return preferences.getBoolean("tempUnit", true);
	}

	public void setAsUtc(long asutc) {
		editor.putLong("asutc", asutc);
		editor.commit();
	}

	public float getTimezone() {
		return preferences.getFloat("timezone", 0);
	}

	public void setActionStatus(int actionstatus) {
		editor.putInt("actionstatus", actionstatus);
		editor.commit();
	}

	public long getUpdateTime() {
		return preferences.getLong("updatetime", 0);
	}

	public void setActionTimeFlag(int actiontimeflag) {
		editor.putInt("actiontimeflag", actiontimeflag);
		editor.commit();
	}

	public String getUserName() {
		return preferences.getString("userName", "");
	}

	public void setLeUtc(long leutc) {
		editor.putLong("leutc", leutc);
		editor.commit();
	}

	// Entries are stored as "loginMode,account,mac"; an existing entry with the same mode and account is kept
	public void addLoginInfo(String account, String mac, String loginMode) {
		// May be null when the key was never written. When it is not null, it is the stored
		// instance; it is altered in place below and then written back through setLoginInfo.
		Set<String> infoSet = getLoginInfo();
		String info = loginMode + "," + account + "," + mac;
		if (infoSet == null || infoSet.size() == 0) {
			infoSet = new HashSet<String>();
			infoSet.add(info);
		} else {
			String info_ = null;
			String[] infoStrings = infoSet.toArray(new String[infoSet.size()]);
			for (int i = 0; i < infoStrings.length; i++) {
				info_ = infoStrings[i].trim();
				// An account or mac containing a comma yields more than three fields, so such
				// entries are never matched and are skipped here and in findLoginInfo.
				String[] infos_ = info_.split(",");
				if (infos_ == null || infos_.length != 3) {
					continue;
				}
				// Mode and account compare case-insensitively. With "1,bob,AA" stored, adding
				// account "Bob" in mode "1" adds nothing and the old mac "AA" stays. Adding
				// account "bob", mac "BB", mode "2" stores "2,bob,BB" beside it.
				if (loginMode.equalsIgnoreCase(infos_[0])
						&& account.equalsIgnoreCase(infos_[1])) {
					info = null;
					break;
				} else {
					continue;
				}
			}
			if (info != null) {
				infoSet.add(info);
			}
		}
		setLoginInfo(infoSet);
	}

	public String getVersion() {
		return preferences.getString("version", "");
	}

	public void setLsUtc(long lsutc) {
		editor.putLong("lsutc", lsutc);
		editor.commit();
	}

	/**
	 * Reads any int key by name, with 1 when absent. Keys are shared with the named accessors, so
	 * getIntValue("priceType") sees the same entry as getPriceType.
	 */
	public int getIntValue(String name) {
		return preferences.getInt(name, 1);
	}

	public String getEvmeVexAuth() {
		String auth = preferences.getString("evmevexAuth", "");
		return auth;
	}

	public void setLogStatus(int logstatus) {
		editor.putInt("logstatus", logstatus);
		editor.commit();
	}

	public String getGatewayList(String gateway) {
		return preferences.getString(gateway + "gatewaylist", "");
	}

	public boolean isAccountFlag() {
		return preferences.getBoolean("accountFlag", false);
	}

	public void setLogTimeFlag(int logtimeflag) {
		editor.putInt("logtimeflag", logtimeflag);
		editor.commit();
	}

	/**
	 * Same lookup as getIntValue, but gives 3 when absent.
	 */
	public int getIntValueWithDefault(String name) {
		return preferences.getInt(name, 3);
	}

	public int getWindow() {
		int sWindow = preferences.getInt("window", 0);
		return sWindow;
	}

	public void setSendTime(long sentTimeMillis) {
		editor.putLong("sendtime", sentTimeMillis);
		editor.commit();
	}

	public String getArea() {
		return preferences.getString("area", "");
	}

	public void setIntValue(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}

	public void setSession(String session) {
		editor.putString("session", session);
		editor.commit();
	}

	public String getArmingFlag() {
		return preferences.getString("armingFlag", "Disarmed");
	}

	public void setGatewayList(String ep, String data) {
		editor.putString(ep + "gatewaylist", data);
		editor.commit();
	}

	public void setShortcutFlag(String ep, boolean flag) {
		editor.putBoolean(ep + "shortcutflag", flag);
		editor.commit();
	}

	public int getDgUdpToken() {
		return preferences.getInt("dgudptoken", 101);
	}

	/**
	 * Writes the same entry as setIntValue; ep is used as the whole key.
	 */
	public void setIntSetting(String ep, int flag) {
		editor.putInt(ep, flag);
		editor.commit();
	}

	public void setSirenEP(int ep) {
		editor.putInt("sirenEP", ep);
		editor.commit();
	}

	public String getStringValue(String name) {
		return preferences.getString(name, "");
	}

	public void setArea(String area) {
		editor.putString("area", area);
		editor.commit();
	}

	public void setSirenIeee(String ieee) {
		editor.putString("sirenIEEE", ieee);
		editor.commit();
	}

	public boolean isDst() {
		return preferences.getBoolean("dst", false);
	}

	public void setArmingFlag(String armingFlag) {
		editor.putString("armingFlag", armingFlag);
		editor.commit();
	}

	public void setSirenOptionFlag(int flag) {
		editor.putInt("sirenOptionFlag", flag);
		editor.commit();
	}

	public int getDeviceType() {
		return preferences.getInt("deviceType", 0);
	}

	public void setDgUdpToken(int udptoken) {
		editor.putInt("dgudptoken", udptoken);
		editor.commit();
	}

	public void setSummationFormatting(String summationFormatting) {
		editor.putString("summationFormatting", summationFormatting);
		editor.commit();
	}

	public int getEnergyYear() {

		int yearLivedIn = preferences.getInt("energyyear", 0xffff);
		return yearLivedIn;
	}

	public void setStringValue(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}

	public void setTcpServerIp(String serverIp) {

		editor.putString("tcpserverip", serverIp);
		editor.commit();
	}

	/**
	 * Null when never set. The returned set must not be changed in place; store a new set through
	 * setEnergyYearMonth instead.
	 */
	public Set<String> getEnergyYearMonth() {
		return preferences.getStringSet("energyyearmonth", null);
	}

	public void setDst(boolean dst) {
		editor.putBoolean("dst", dst);
		editor.commit();
	}

	public void setTimezone(float timezone) {

		editor.putFloat("timezone", timezone);
		editor.commit();
	}

	/**
	 * Same rules as getEnergyYearMonth, for its own key.
	 */
	public Set<String> getEnergyYearMonthDay() {
		return preferences.getStringSet("energyyearmonthday", null);
	}

	public void setDemandFormatting(String demandFormatting) {
		editor.putString("demandFormatting", demandFormatting);
		editor.commit();
	}

	public void setUpdateTime(long updateTime) {
		editor.putLong("updatetime", updateTime);
		editor.commit();
	}

	public int getFirstOpen() {
		return preferences.getInt("firstopen", -1);
	}

	public void setDevModel(String devModel) {

		editor.putString("devModel", devModel);
		editor.commit();
	}

	public void setUserName(String userName) {

		editor.putString("userName", userName);
		editor.commit();
	}

	public int getFragmentSelect() {
		int num = preferences.getInt("fragmentSelect", 1);
		return num;
	}

	public void setDeviceType(int deviceType) {
		editor.putInt("deviceType", deviceType);
		editor.commit();
	}

	public void setVersion(String version) {
		editor.putString("version", version);
		editor.commit();
	}

	public int getH265Support() {
		return preferences.getInt("h265support", 0xff);
	}

	public void setDivisor(String divisor) {
		editor.putString("divisor", divisor);
		editor.commit();
	}

	/**
	 * Stored with putLong, so the key must be read with getLong; getInt on it throws
	 * ClassCastException.
	 */
	public void setVersionCode(int versionCode) {
		editor.putLong("versioncode", versionCode);
		editor.commit();
	}

	public void setEnergyYear(int energyYear) {
		editor.putInt("energyyear", energyYear);
		editor.commit();
	}

	public void setEvmeVexAuth(String evmevexAuth) {
		editor.putString("evmevexAuth", evmevexAuth);
		editor.commit();
	}

	public boolean isTimeSend() {
		return preferences.getBoolean("isTimeSend", false);
	}

	public void setEnergyYearMonth(Set<String> energyyearmonth) {
		editor.putStringSet("energyyearmonth", energyyearmonth);
		editor.commit();
	}

	public void setAccountFlag(boolean flag) {
		editor.putBoolean("accountFlag", flag);
		editor.commit();
	}

	public boolean isLoginFlag() {
		return preferences.getBoolean("loginFlag", false);
	}

	public void setEnergyYearMonthDay(Set<String> energyyearmonthday) {
		editor.putStringSet("energyyearmonthday", energyyearmonthday);
		editor.commit();
	}

	public void setChannelNum(long channelNum) {
		editor.putLong("channelNum", channelNum);
		editor.commit();
	}

	public Set<String> getLoginInfo() {
		return preferences.getStringSet("loginInfo", null);
	}

	public void setFirstOpen(int open) {
		editor.putInt("firstopen", open);
		editor.commit();
	}

	public void setWindow(int sWindow) {
		editor.putInt("window", sWindow);
		editor.commit();
	}

	/**
	 * Returns the fields [mode, account, mac] of the first stored entry whose account matches
	 * case-insensitively, whatever its mode. With one account stored under several modes, the pick
	 * follows the set's iteration order, which is not defined. Returns null when nothing is stored
	 * or nothing matches.
	 */
	public String[] findLoginInfo(String account) {
		Set<String> infoSet = getLoginInfo();
		String info = null;
		if (infoSet == null || infoSet.size() == 0) {
			return null;
		} else {
			String[] infoStrings = infoSet.toArray(new String[infoSet.size()]);
			for (int i = 0; i < infoStrings.length; i++) {
				info = infoStrings[i].trim();
				String[] infos = info.split(",");
				if (infos == null || infos.length != 3) {
					continue;
				}
				if (account.equalsIgnoreCase(infos[1])) {
					return infos;
				} else {
					continue;
				}
			}
			return null;
		}
	}

	/**
	 * Same 7-to-1 rule as setFragmentSelect, under its own key.
	 */
	public void setFragmentBufSelect(int num) {
		if (num == 7) {
			num = 1;
		}
		editor.putInt("fragmentBufSelect", num);
		editor.commit();
	}

	public int getLoginMode() {
		return preferences.getInt("loginMode", 0);
	}

	/**
	 * A value of 7 is stored as 1; every other value is stored unchanged.
	 */
	public void setFragmentSelect(int num) {
		if (num == 7) {
			num = 1;
		}
		editor.putInt("fragmentSelect", num);
		editor.commit();
	}

	public String getLoginPass() {
		return preferences.getString("loginpass", "");
	}

	public void setToken(String token) {
		editor.putString("token", token);
		editor.commit();
	}

	public String getLoginServer() {
		return preferences.getString("loginserver", AppConfig.defaultLoginServer);
	}

	public void setH265Support(int h265Support) {
		editor.putInt("h265support", h265Support);
		editor.commit();
	}

	public String getLoginServerTcpIp() {
		return preferences.getString("LoginServerTcpIp", "");
	}

	public void setTimeSend(boolean isTimeSend) {
		editor.putBoolean("isTimeSend", isTimeSend);
		editor.commit();
	}

	public int getLoginServerTcpPort() {
		return preferences.getInt("LoginServerTcpPort", 255);
	}

	public void setLoginFlag(boolean flag) {
		editor.putBoolean("loginFlag", flag);
		editor.commit();
	}

}
