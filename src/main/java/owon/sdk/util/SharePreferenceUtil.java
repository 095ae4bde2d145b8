/*
 * Keeps app, account and device settings in one private SharedPreferences file chosen by name at
 * construction, one key per value. Setters put through the single editor made in the constructor
 * and commit right away, while getters pass a default for keys never written. Many methods are
 * further names for the same keys, and some keys join a fixed word with an account, endpoint, uid
 * or ieee string. Login history is a string set of "mode,account,mac" entries that addLoginInfo
 * appends to and findLoginInfo searches. applySettings and the restore methods copy stored values
 * into AppConfig's static fields.
 */
package owon.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import app.gateway.AppConfig;

public class SharePreferenceUtil {
	/**
	 * Created once and reused by every setter. commit writes synchronously, so each setter blocks
	 * its thread until the file is written, and the success flag commit returns is ignored.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences;

	/**
	 * Context.getSharedPreferences returns the same object for the same file name within a
	 * process, so several wrappers over one file see each other's commits.
	 */
	public SharePreferenceUtil(Context c, String fileName) {
		preferences = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Builds a new wrapper on each call, as getInstance does; nothing is cached.
	 */
	public static SharePreferenceUtil open(Context c, String fileName) {
		return new SharePreferenceUtil(c, fileName);
	}

	public int getLoginServerTcpSSLPort() {
		// 255 is the not-yet-saved marker that applySettings tests for, so a port actually saved
		// as 255 reads as unset.
		return preferences.getInt("LoginServerTcpSSLPort", 255);
	}

	public void setLoginHttpToken(String token) {
		editor.putString("LoginHttpToken", token);
		editor.commit();
	}

	public String getLoginUser() {
		// Gives "" when no account has been saved; many alias getters further down read this same
		// key.
		return preferences.getString("loginuser", "");
	}

	public String getUsername() {
		return getLoginUser();
	}

	public String getPassword() {
		return getLoginPass();
	}

	/**
	 * The key is removed and committed before the put, so the new set lands on an absent key. Each
	 * call therefore makes two writes, and a reader between them sees no entry.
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
	 * The key is the account followed by "phone", so "alice" uses "alicephone", and a null account
	 * gives the key "nullphone".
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

	public Boolean getPrivacyFlag() {
		// getBoolean returns a primitive that is boxed here, so the result is never null.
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
		// aeutc, asutc, leutc and lsutc read 0 until set, and each also has longer-named aliases
		// further down.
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
		// actionstatus and logstatus default to 1, and their time flags default to 0.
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

	public void setMultiplier(String multiplier) {
		// Stored under the key spelled "mutiplier"; setMutiplier writes the same key, and any
		// reader must use that spelling.
		editor.putString("mutiplier", multiplier);
		editor.commit();
	}

	public String getSession() {
		// Unlike most string getters here, returns null rather than "" when no session was saved.
		return preferences.getString("session", null);
	}

	public void setPasswd(String passwd) {
		editor.putString("passwd", passwd);
		editor.commit();
	}

	public boolean isShortcutFlag(String ep) {
		// One flag per endpoint, under ep followed by "shortcutflag", default false.
		// isShortcutShown, hasSceneShortcut, isSceneSupported and isOwnerAccount read this same
		// key.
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
		// An offset in hours as a float, for example 5.5, and 0 when never set; checkTimezone
		// derives it from the stored area.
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
		return getLoginUser();
	}

	public void setLeUtc(long leutc) {
		editor.putLong("leutc", leutc);
		editor.commit();
	}

	// Entries are stored as "loginMode,account,mac"; an existing entry with the same mode and account is kept
	public void addLoginInfo(String account, String mac, String loginMode) {
		// Starts from the stored history, or from a new set holding only this entry when there is
		// none. Otherwise each stored entry is trimmed and split at commas, entries without
		// exactly three fields are passed over, and a match on both mode and account (ignoring
		// case) clears info so nothing is added. With "1,alice,AA" stored, adding ("ALICE", "BB",
		// "1") adds nothing and the mac stays AA, while ("alice", "BB", "2") adds "2,alice,BB".
		Set<String> infoSet = getLoginInfo();
		// An account or mac that contains a comma makes an entry that later splits into more than
		// three fields, so both the duplicate check here and findLoginInfo skip it.
		String info = loginMode + "," + account + "," + mac;
		if (infoSet == null || infoSet.size() == 0) {
			infoSet = new HashSet<String>();
			infoSet.add(info);
		} else {
			String info_ = null;
			String[] infoStrings = infoSet.toArray(new String[infoSet.size()]);
			for (int i = 0; i < infoStrings.length; i++) {
				info_ = infoStrings[i].trim();
				String[] infos_ = info_.split(",");
				if (infos_ == null || infos_.length != 3) {
					continue;
				}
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
		// Written back on every call, even when nothing was added.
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
	 * An unset key reads as 1 here, as 3 through getIntValueWithDefault and as 0 through
	 * getInt(String), so the value depends on which getter is chosen.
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
		// Gives the string "Disarmed" when no state was saved.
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

	public Set<String> getEnergyYearMonth() {
		// The string-set getters here return null rather than an empty set when the key was never
		// written, so callers must check for null.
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
		// Reads -1 until setFirstOpen stores a value.
		return preferences.getInt("firstopen", -1);
	}

	public void setDevModel(String devModel) {

		editor.putString("devModel", devModel);
		editor.commit();
	}

	public void setUserName(String userName) {

		// Writes the key "userName"; getUserName and getUsername read "loginuser", so they do not
		// see this value.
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

	public void setVersionCode(int versionCode) {
		// The int is widened and stored with putLong, so this key must be read with getLong;
		// getInt on it throws ClassCastException.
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
	 * Returns the first history entry whose account field equals the argument (ignoring case),
	 * split into {mode, account, mac}; the mode is not checked. With "1,alice,AA" stored, "Alice"
	 * gives {"1","alice","AA"}. The set has no fixed order, so an account stored under two modes
	 * may come back with either one. Returns null when there is no history or no match, and a null
	 * account throws NullPointerException once a three-field entry is reached.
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

	public void setFragmentBufSelect(int num) {
		// 7 is stored as 1, and every other value is stored as given.
		if (num == 7) {
			num = 1;
		}
		editor.putInt("fragmentBufSelect", num);
		editor.commit();
	}

	public int getLoginMode() {
		return preferences.getInt("loginMode", 0);
	}

	public void setFragmentSelect(int num) {
		// Same 7-to-1 rule; this is the key that getFragmentSelect and its many aliases read.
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
		// Falls back to AppConfig.defaultLoginServer when no server was saved.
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

	// ---- members the screens call ----

	public String GetAuthCode() {
		return preferences.getString("authCode", "");
	}
	public void saveAuthCode(String v) {
		editor.putString("authCode", v);
		editor.commit();
	}
	// Points AppConfig at the cloud servers a login saved; without saved ones the defaults stay.
	public void applySettings() {
		// An empty stored ip and the 255 port marker are the getters' defaults, and either one
		// leaves the AppConfig value as it was, so each of the three fields is replaced on its
		// own.
		if (!getLoginServerTcpIp().equals("")) {
			AppConfig.tcpServer = getLoginServerTcpIp();
		}
		if (getLoginServerTcpPort() != 255) {
			AppConfig.tcpPort = getLoginServerTcpPort();
		}
		if (getLoginServerTcpSSLPort() != 255) {
			AppConfig.tcpSslPort = getLoginServerTcpSSLPort();
		}
	}
	// Brings the stored offset (hours) and daylight flag in line with the stored area at this moment.
	public void checkTimezone() {
		// getArea defaults to "", and TimeZone.getTimeZone gives GMT for an ID it does not know,
		// so an unset area stores offset 0 and no daylight time. getOffset includes daylight
		// saving at that instant: "Asia/Kolkata" gives 19800000 ms, and dividing by 3600000 gives
		// 5.5 hours.
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone(getArea());
		long now = System.currentTimeMillis();
		setTimezone(zone.getOffset(now) / 3600000f);
		setDst(zone.inDaylightTime(new java.util.Date(now)));
	}
	public int getAStatus() {
		return getActionStatus();
	}
	public void setAStatus(int v) {
		setActionStatus(v);
	}
	public String getAccount() {
		// The getters from here through getUserId all return the loginuser value, as getLoginUser
		// does.
		return getLoginUser();
	}
	public String getLoginAccount() {
		return getLoginUser();
	}
	public String getSavedAccount() {
		return getLoginUser();
	}
	public String getUser() {
		return getLoginUser();
	}
	public String getAccountName() {
		return getLoginUser();
	}
	public String getUserId() {
		return getLoginUser();
	}
	public void saveAccount(String account) {
		setLoginUser(account);
	}
	public void setUsername(String account) {
		setLoginUser(account);
	}
	/**
	 * These are three separate writes, so a reader in between can see the new account with the old
	 * password or mac.
	 */
	public void saveAccount(String account, String password, String mac) {
		setLoginUser(account);
		setLoginPass(password);
		setMac(mac);
	}
	public void saveAccountWithCode(String account, String code) {
		// The country code is kept per account under "countryCode" followed by the account.
		// getAccountCountryCode and its aliases read the same key, and getCountryCode() uses the
		// current loginuser.
		setLoginUser(account);
		setStringValue("countryCode" + account, code);
	}
	public String getAccountCountryCode(String account) {
		return preferences.getString("countryCode" + account, "");
	}
	public String getCountryCodeFor(String account) {
		return getAccountCountryCode(account);
	}
	public String getCountryCode(String account) {
		return getAccountCountryCode(account);
	}
	public String getCountryCode() {
		return getAccountCountryCode(getLoginUser());
	}
	/**
	 * getSavedPassword, getPass and getPassword return loginpass, while getPasswd reads a
	 * different key, passwd.
	 */
	public String getSavedPassword() {
		return getLoginPass();
	}
	public String getPass() {
		return getLoginPass();
	}
	public void savePassword(String v) {
		setLoginPass(v);
	}
	public void setPassword(String v) {
		setLoginPass(v);
	}
	public String[] getAccountInfo(String account) {
		return findLoginInfo(account);
	}
	/**
	 * getAccountKey, getGatewayId, getCurrentUserId and getGmac all return the stored mac, or ""
	 * when it is unset.
	 */
	public String getAccountKey() {
		return getMac();
	}
	public String getGatewayId() {
		return getMac();
	}
	public String getCurrentUserId() {
		return getMac();
	}
	public String getGmac() {
		return getMac();
	}
	public String getGatewayMac() {
		// Unlike getMac, returns null rather than "" when no mac was saved.
		return preferences.getString("mac", null);
	}
	public void setGatewayMac(String v) {
		setMac(v);
	}
	public String getGatewayMac(String account) {
		// Takes the mac from this account's login history entry (its third field), or null when
		// findLoginInfo finds none, so it can differ from the single mac key.
		String[] info = findLoginInfo(account);
		return info == null ? null : info[2];
	}
	public String getGatewayVersion() {
		// Uses the same version key as getVersion, but returns null rather than "" when it is
		// unset.
		return preferences.getString("version", null);
	}
	public void setGatewayVersion(String v) {
		setVersion(v);
	}
	/**
	 * This getter, the others through getUserType, and getLoginType and getGatewayType all return
	 * the one loginMode value, which is 0 when unset.
	 */
	public int getAccountLevel() {
		return getLoginMode();
	}
	public int getAccountType() {
		return getLoginMode();
	}
	public int getConnectMode() {
		return getLoginMode();
	}
	public int getConnectType() {
		return getLoginMode();
	}
	public int getInt() {
		// The no-argument getInt reads loginMode, not a named key; getInt(String) below reads the
		// named key with a default of 0.
		return getLoginMode();
	}
	public int getPlatformType() {
		return getLoginMode();
	}
	public int getUserLevel() {
		return getLoginMode();
	}
	public int getUserType() {
		return getLoginMode();
	}
	// The page chosen in the side menu, as getMenuMode (so are getLoginStatus and getConnectState).
	public int getLoginState() {
		return getFragmentSelect();
	}
	public int getLoginStatus() {
		return getFragmentSelect();
	}
	public int getLoginType() {
		return getLoginMode();
	}
	public void setLoginType(int v) {
		setLoginMode(v);
	}
	public void setLoginState(int v) {
		// The int overload writes fragmentSelect (7 is stored as 1), while the boolean
		// setLoginState further down writes a separate loginState key.
		setFragmentSelect(v);
	}
	public void setLoginStatus(int v) {
		setFragmentSelect(v);
	}
	public int getInt(String key) {
		// Shares keys with getIntValue and setIntValue; only the default for an unset key differs,
		// and it is 0 here.
		return preferences.getInt(key, 0);
	}
	public void putInt(String key, int v) {
		editor.putInt(key, v);
		editor.commit();
	}
	public long getActionEndUtc() {
		return getAeUtc();
	}
	public long getEUTC() {
		return getAeUtc();
	}
	public void setActionEndUtc(long v) {
		setAeUtc(v);
	}
	public void setEUTC(long v) {
		setAeUtc(v);
	}
	public long getActionStartUtc() {
		return getAsUtc();
	}
	public long getSUTC() {
		return getAsUtc();
	}
	public void setActionStartUtc(long v) {
		setAsUtc(v);
	}
	public void setSUTC(long v) {
		setAsUtc(v);
	}
	public long getLogEndUtc() {
		return getLeUtc();
	}
	public void setLogEndUtc(long v) {
		setLeUtc(v);
	}
	public long getLogStartUtc() {
		return getLsUtc();
	}
	public void setLogStartUtc(long v) {
		setLsUtc(v);
	}
	public int getQueryActionTimeFlag() {
		return getActionTimeFlag();
	}
	public void setQueryActionTimeFlag(int v) {
		setActionTimeFlag(v);
	}
	public int getQueryLogTimeFlag() {
		return getLogTimeFlag();
	}
	public void setQueryLogTimeFlag(int v) {
		setLogTimeFlag(v);
	}
	public int getSirenEp() {
		return getSirenEP();
	}
	public void setSirenEp(int v) {
		setSirenEP(v);
	}
	public int getSirenOption() {
		return getSirenOptionFlag();
	}
	public void setSirenOption(int v) {
		setSirenOptionFlag(v);
	}
	// tempUnit true (the default) is Celsius. The list adapters read the same flag as
	// isFahrenheit and show Celsius when it is true.
	public boolean isCelsius() {
		return isTempUnit();
	}
	public boolean isFahrenheit() {
		return isTempUnit();
	}
	public boolean isShortcutShown(String ep) {
		return isShortcutFlag(ep);
	}
	public void setShortcutShown(String ep, boolean v) {
		setShortcutFlag(ep, v);
	}
	public boolean hasSceneShortcut(String ep) {
		return isShortcutFlag(ep);
	}
	public boolean isSceneSupported(String ep) {
		return isShortcutFlag(ep);
	}
	// The gateway's time-zone area (a zone ID), as the login stores it.
	public String getTimeZone() {
		return getArea();
	}
	public String getTimeZoneId() {
		return getTimeZone();
	}
	public float getTimeZoneOffset() {
		// Hours as a float, the same key that getTimezone reads and the three offset setters below
		// write.
		return getTimezone();
	}
	public void setTimeZoneOffset(float v) {
		setTimezone(v);
	}

	public void setTimezoneOffset(float v) {
		setTimezone(v);
	}
	public void setUtcOffset(float v) {
		setTimezone(v);
	}
	public String getTimezoneArea() {
		return getArea();
	}
	public void setTimezoneArea(String v) {
		setArea(v);
	}
	/**
	 * getDaylightSaving and the two setters that follow share the dst key that checkTimezone
	 * writes.
	 */
	public boolean getDaylightSaving() {
		return isDst();
	}
	public void setDaylightTime(boolean v) {
		setDst(v);
	}
	public void setInDaylightTime(boolean v) {
		setDst(v);
	}
	public String getServerAddress() {
		// These server getters read the stored LoginServerTcp values, not the AppConfig fields
		// that applySettings sets, and an unset port reads as 255.
		return getLoginServerTcpIp();
	}
	public String getServerHost() {
		return getLoginServerTcpIp();
	}
	public int getServerPort() {
		return getLoginServerTcpPort();
	}
	public void setServerIp(String v) {
		setLoginServerTcpIp(v);
	}
	public String getToken() {
		// Gives "" when unset. getSessionToken reads this same key, which is separate from
		// getSession's session key.
		return preferences.getString("token", "");
	}
	public String getSessionToken() {
		return getToken();
	}
	public void setMutiplier(String v) {
		setMultiplier(v);
	}
	public void setLastDeviceId(long v) {
		// Both overloads write the one lastDeviceId key as a long, so it must be read with
		// getLong.
		editor.putLong("lastDeviceId", v);
		editor.commit();
	}
	public void setLastDeviceId(int v) {
		setLastDeviceId((long) v);
	}
	public int getDaylightOffset() {
		return preferences.getInt("daylightOffset", 0);
	}
	// The login server's host, port and SSL port as the login keeps them (domain, port and mode of 1303).
	public String getDeviceId() {
		return AppConfig.tcpServer;
	}
	public int getRetryCount() {
		// Reads AppConfig at the time of the call, so it shows stored settings only after
		// applySettings or restoreSettings has run.
		return AppConfig.tcpSslPort;
	}
	public int getTimeoutSeconds() {
		return AppConfig.tcpPort;
	}
	public int getLastChannel() {
		return preferences.getInt("lastChannel", 0);
	}
	public void setLastChannel(int v) {
		editor.putInt("lastChannel", v);
		editor.commit();
	}
	public int getQueryState() {
		return preferences.getInt("queryState", 0);
	}
	public int getTokenCount() {
		return preferences.getInt("tokenCount", 0);
	}
	public void setTokenCount(int v) {
		editor.putInt("tokenCount", v);
		editor.commit();
	}
	public int getMode() {
		return preferences.getInt("mode", 0);
	}
	public void setMode(int v) {
		editor.putInt("mode", v);
		editor.commit();
	}
	// The page chosen in the side menu is the first commit's fragmentSelect (7 is stored as 1).
	public int getMenuMode() {
		return getFragmentSelect();
	}
	public void setMenuMode(int v) {
		setFragmentSelect(v);
	}
	public int getCurrentMenu() {
		return preferences.getInt("currentMenu", 0);
	}
	public void setCurrentMenu(int v) {
		editor.putInt("currentMenu", v);
		editor.commit();
	}
	public int getGatewayType() {
		return getLoginMode();
	}
	public void setGatewayType(int v) {
		setLoginMode(v);
	}
	public int getConfigState() {
		return preferences.getInt("configState", 0);
	}
	public void setConfigState(int v) {
		editor.putInt("configState", v);
		editor.commit();
	}
	public int getConnectState() {
		return getFragmentSelect();
	}
	public void setConnectState(int v) {
		setFragmentSelect(v);
	}
	public String getArmState() {
		return preferences.getString("armState", "");
	}
	public void setArmState(String v) {
		editor.putString("armState", v);
		editor.commit();
	}
	// The page chosen in the side menu, as getMenuMode.
	public int getSyncMode() {
		return getFragmentSelect();
	}
	public void setSyncMode(int v) {
		setFragmentSelect(v);
	}
	public int getStateCode() {
		return preferences.getInt("stateCode", 0);
	}
	public void setStateCode(int v) {
		editor.putInt("stateCode", v);
		editor.commit();
	}
	public long getLastPromptTime() {
		// Returns -1 until a time has been saved.
		return preferences.getLong("lastPromptTime", -1);
	}
	public void setLastPromptTime(long v) {
		editor.putLong("lastPromptTime", v);
		editor.commit();
	}
	public long getStartUtc() {
		return preferences.getLong("startUtc", 0);
	}
	public void setStartUtc(long v) {
		editor.putLong("startUtc", v);
		editor.commit();
	}
	public long getEndUtc() {
		return preferences.getLong("endUtc", 0);
	}
	public void setEndUtc(long v) {
		editor.putLong("endUtc", v);
		editor.commit();
	}
	public int getTimeFlag() {
		return preferences.getInt("timeFlag", 0);
	}
	public void setTimeFlag(int v) {
		editor.putInt("timeFlag", v);
		editor.commit();
	}
	public int getLogAlarm() {
		// logAlarm and alarm both read -1 until they are set.
		return preferences.getInt("logAlarm", -1);
	}
	public void setLogAlarm(int v) {
		editor.putInt("logAlarm", v);
		editor.commit();
	}
	public int getAlarm() {
		return preferences.getInt("alarm", -1);
	}
	public void setAlarm(int v) {
		editor.putInt("alarm", v);
		editor.commit();
	}
	public String getDomain() {
		// Two levels of fallback: the domain key, then the saved loginserver, and then
		// AppConfig.defaultLoginServer.
		return preferences.getString("domain", getLoginServer());
	}
	public String getLocalIp() {
		return preferences.getString("localIp", "");
	}
	public String getUserDirName() {
		return preferences.getString("userDirName", "");
	}
	public boolean isFirstLaunch() {
		return preferences.getBoolean("firstLaunch", false);
	}
	public void setFirstLaunch(boolean v) {
		editor.putBoolean("firstLaunch", v);
		editor.commit();
	}
	public boolean isPrivacyAccepted() {
		// privacyflag, privacyAccepted and privacyAgreed are three separate keys, and setting one
		// does not change the others.
		return preferences.getBoolean("privacyAccepted", false);
	}
	public void setPrivacyAccepted(boolean v) {
		editor.putBoolean("privacyAccepted", v);
		editor.commit();
	}
	public boolean isPrivacyAgreed() {
		return preferences.getBoolean("privacyAgreed", false);
	}
	public void setPrivacyAgreed(boolean v) {
		editor.putBoolean("privacyAgreed", v);
		editor.commit();
	}
	public boolean isThumbnailReset() {
		return preferences.getBoolean("thumbnailReset", false);
	}
	public void setThumbnailReset(boolean v) {
		editor.putBoolean("thumbnailReset", v);
		editor.commit();
	}
	public int getMonthChartYear() {
		return preferences.getInt("monthChartYear", 0);
	}
	public void setMonthChartYear(int v) {
		editor.putInt("monthChartYear", v);
		editor.commit();
	}
	public int getMonthQueryYear() {
		return preferences.getInt("monthQueryYear", 0);
	}
	public void setMonthQueryYear(int v) {
		editor.putInt("monthQueryYear", v);
		editor.commit();
	}
	public int getMonthYear() {
		return preferences.getInt("monthYear", 0);
	}
	public void setMonthYear(int v) {
		editor.putInt("monthYear", v);
		editor.commit();
	}
	public Set<String> getDayChartDate() {
		return preferences.getStringSet("dayChartDate", null);
	}
	/**
	 * Like setLoginInfo, each set-valued setter from here on removes and commits the key before
	 * putting the new set, so one call makes two writes.
	 */
	public void setDayChartDate(Set<String> v) {
		editor.remove("dayChartDate");
		editor.commit();
		editor.putStringSet("dayChartDate", v);
		editor.commit();
	}
	public Set<String> getDayQueryDate() {
		return preferences.getStringSet("dayQueryDate", null);
	}
	public void setDayQueryDate(Set<String> v) {
		editor.remove("dayQueryDate");
		editor.commit();
		editor.putStringSet("dayQueryDate", v);
		editor.commit();
	}
	public Set<String> getDaySet() {
		return preferences.getStringSet("daySet", null);
	}
	public void setDaySet(Set<String> v) {
		editor.remove("daySet");
		editor.commit();
		editor.putStringSet("daySet", v);
		editor.commit();
	}
	public Set<String> getHourChartDate() {
		return preferences.getStringSet("hourChartDate", null);
	}
	public void setHourChartDate(Set<String> v) {
		editor.remove("hourChartDate");
		editor.commit();
		editor.putStringSet("hourChartDate", v);
		editor.commit();
	}
	public Set<String> getHourQueryDate() {
		return preferences.getStringSet("hourQueryDate", null);
	}
	public void setHourQueryDate(Set<String> v) {
		editor.remove("hourQueryDate");
		editor.commit();
		editor.putStringSet("hourQueryDate", v);
		editor.commit();
	}
	public Set<String> getHourSet() {
		return preferences.getStringSet("hourSet", null);
	}
	public void setHourSet(Set<String> v) {
		editor.remove("hourSet");
		editor.commit();
		editor.putStringSet("hourSet", v);
		editor.commit();
	}
	public void setAppVersion(int v) {
		editor.putInt("appVersion", v);
		editor.commit();
	}
	public void setAutoLogin(boolean v) {
		editor.putBoolean("autoLogin", v);
		editor.commit();
	}
	public void setBssid(String v) {
		editor.putString("bssid", v);
		editor.commit();
	}
	public void setWifiBssid(String v) {
		editor.putString("wifiBssid", v);
		editor.commit();
	}
	public void setCacheLevel(int v) {
		editor.putInt("cacheLevel", v);
		editor.commit();
	}
	public void setCacheMask(int v) {
		editor.putInt("cacheMask", v);
		editor.commit();
	}
	public void setCacheTime(int v) {
		editor.putInt("cacheTime", v);
		editor.commit();
	}
	public void setCadActive(boolean v) {
		editor.putBoolean("cadActive", v);
		editor.commit();
	}
	public void setConfigFlag(boolean v) {
		editor.putBoolean("configFlag", v);
		editor.commit();
	}
	public void setDetailPageOpen(boolean v) {
		editor.putBoolean("detailPageOpen", v);
		editor.commit();
	}
	public void setDetailPageVisible(boolean v) {
		editor.putBoolean("detailPageVisible", v);
		editor.commit();
	}
	public void setDeviceIdle(long v) {
		editor.putLong("deviceIdle", v);
		editor.commit();
	}
	public void setDeviceLocation(int v) {
		editor.putInt("deviceLocation", v);
		editor.commit();
	}
	public void setDeviceMatrix(long v) {
		editor.putLong("deviceMatrix", v);
		editor.commit();
	}
	public void setDeviceModel(String v) {
		editor.putString("deviceModel", v);
		editor.commit();
	}
	public void setEnabled(boolean v) {
		editor.putBoolean("enabled", v);
		editor.commit();
	}
	public void setFlag(boolean v) {
		editor.putBoolean("flag", v);
		editor.commit();
	}
	public void saveFlag(boolean v) {
		// Writes the same flag key as setFlag.
		editor.putBoolean("flag", v);
		editor.commit();
	}
	public void setGatewayPassword(String v) {
		editor.putString("gatewayPassword", v);
		editor.commit();
	}
	public void setGatewayUser(String v) {
		editor.putString("gatewayUser", v);
		editor.commit();
	}
	public void setLastDeviceType(int v) {
		editor.putInt("lastDeviceType", v);
		editor.commit();
	}
	public void setLastMode(int v) {
		editor.putInt("lastMode", v);
		editor.commit();
	}
	public void setLastRefreshTime(int v) {
		editor.putInt("lastRefreshTime", v);
		editor.commit();
	}
	public void setLastSsid(String v) {
		editor.putString("lastSsid", v);
		editor.commit();
	}
	public void setLastState(int v) {
		editor.putInt("lastState", v);
		editor.commit();
	}
	public void setLastSyncTime(long v) {
		editor.putLong("lastSyncTime", v);
		editor.commit();
	}
	public void setLoggedIn(boolean v) {
		editor.putBoolean("loggedIn", v);
		editor.commit();
	}
	public void setLoginState(boolean v) {
		editor.putBoolean("loginState", v);
		editor.commit();
	}
	public void setNeedRefresh(boolean v) {
		editor.putBoolean("needRefresh", v);
		editor.commit();
	}
	public void setNeedResync(boolean v) {
		editor.putBoolean("needResync", v);
		editor.commit();
	}
	public void setOnlineState(boolean v) {
		editor.putBoolean("onlineState", v);
		editor.commit();
	}
	public void setPollingEnabled(boolean v) {
		editor.putBoolean("pollingEnabled", v);
		editor.commit();
	}
	public void setPrivacyPolicyVersion(int v) {
		editor.putInt("privacyPolicyVersion", v);
		editor.commit();
	}
	public void setPrivacyPromptState(int v) {
		editor.putInt("privacyPromptState", v);
		editor.commit();
	}
	public void setPrivacyState(int v) {
		editor.putInt("privacyState", v);
		editor.commit();
	}
	public void setPushToken(String v) {
		editor.putString("pushToken", v);
		editor.commit();
	}
	public void setQueryEnabled(boolean v) {
		editor.putBoolean("queryEnabled", v);
		editor.commit();
	}
	public void setQueryStartTime(long v) {
		editor.putLong("queryStartTime", v);
		editor.commit();
	}
	public void setRegistered(boolean v) {
		editor.putBoolean("registered", v);
		editor.commit();
	}
	public void setResetFlag(boolean v) {
		editor.putBoolean("resetFlag", v);
		editor.commit();
	}
	public void setSavedValue(String v) {
		editor.putString("savedValue", v);
		editor.commit();
	}
	public void setSyncEnabled(boolean v) {
		editor.putBoolean("syncEnabled", v);
		editor.commit();
	}
	public void setSyncFlag(int v) {
		editor.putInt("syncFlag", v);
		editor.commit();
	}
	public void setTempAccount(String v) {
		editor.putString("tempAccount", v);
		editor.commit();
	}
	public void setUseKindsFlag(int v) {
		editor.putInt("useKindsFlag", v);
		editor.commit();
	}
	public int getSavedMode(String ieee) {
		// Keys scoped to one device join a prefix with the ieee string, such as "mode_" followed
		// by it; each reads 0 when that device has no value.
		return preferences.getInt("mode_" + ieee, 0);
	}
	public void saveMode(String ieee, int mode) {
		editor.putInt("mode_" + ieee, mode);
		editor.commit();
	}
	public int getLastMode(String ieee) {
		return preferences.getInt("lastMode_" + ieee, 0);
	}
	public void saveLastMode(String ieee, int mode) {
		editor.putInt("lastMode_" + ieee, mode);
		editor.commit();
	}
	public int getLastSystemMode(String ieee) {
		return preferences.getInt("lastSystemMode_" + ieee, 0);
	}
	public void saveLastSystemMode(String ieee, int mode) {
		editor.putInt("lastSystemMode_" + ieee, mode);
		editor.commit();
	}
	/**
	 * Writes the same key as saveLastSystemMode.
	 */
	public void setLastSystemMode(String ieee, int mode) {
		editor.putInt("lastSystemMode_" + ieee, mode);
		editor.commit();
	}
	public int getSystemMode(String ieee) {
		return preferences.getInt("systemMode_" + ieee, 0);
	}
	public void saveSystemMode(String ieee, int mode) {
		editor.putInt("systemMode_" + ieee, mode);
		editor.commit();
	}
	public int getSavedSystemMode(String ieee) {
		// Reads the same systemMode_ key as getSystemMode.
		return preferences.getInt("systemMode_" + ieee, 0);
	}
	public boolean isOwnerAccount(String ep) {
		return isShortcutFlag(ep);
	}
	public void saveDeviceName(String uid, String name) {
		editor.putString("deviceName" + uid, name);
		editor.commit();
	}
	/** The camera name saveDeviceName kept for this uid, or null. */
	public String getString(String uid) {
		return preferences.getString("deviceName" + uid, null);
	}
	public void setGatewayMacList(String account, String macs) {
		// Keeps one string of macs per account, keyed "gatewayMacs" followed by the account.
		editor.putString("gatewayMacs" + account, macs);
		editor.commit();
	}
	public static SharePreferenceUtil getInstance(Context c, String fileName) {
		// Same as open: a new wrapper on each call.
		return new SharePreferenceUtil(c, fileName);
	}

	// Restore the session fields after the process was recreated.
	public void restoreSession() {
		// AppConfig.session must already exist; the stored mac is copied into it, or "" when none
		// was saved.
		AppConfig.session.setGatewayMac(getMac());
	}

	public void restoreCredentials() {
		// Copies the stored loginpass into the session, or "" when there is none.
		AppConfig.session.setPassword(getLoginPass());
	}

	public void restoreSettings() {
		applySettings();
	}

	public void restoreDevices() {
		// Copies the stored version, or "" when it is unset.
		AppConfig.session.setGatewayVersion(getVersion());
	}

	public void restoreFlags() {
		// Sets AppConfig.onlineFlag from loginFlag, which is false when never saved.
		AppConfig.onlineFlag = isLoginFlag();
	}
}
