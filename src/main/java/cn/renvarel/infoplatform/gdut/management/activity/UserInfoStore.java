/*
 * Persists one UserInfo in a private SharedPreferences file, one string per field, passing each
 * value through CipherUtil.encrypt on save and CipherUtil.decrypt on load. saveUserInfo,
 * loadUserInfo and the prefKeys list must agree on the key for each field, or a value comes back
 * in the wrong field or survives a clear. clearUserInfo blanks every key instead of deleting the
 * file. parseUserInfo only builds a new UserInfo from the two JSON objects and does not touch
 * storage.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;

public class UserInfoStore {
	static final String TAG = UserInfoStore.class.getSimpleName() + "--";
	/*
	 * clearUserInfo时需要清空的SharedPreferences key
	 */
	String[] prefKeys = {
			"2ddDGJ4T1E", "rstGtZ1BjK",
			"s0GF8NNFYp", "Z75eK3Adpm",
			"GDAlvHTk97", "V8F4ymByZ2",
			"16ISggWd8k", "IUaEUkkE4c",
			"TpNAajbY83", "Pu0H5z3tkf",
			"YiFiu6ah38", "3RDseFa03R",
			"HvkHrB6JoO", "Gou2EVo296",
			"mDLoTeiZHz", "tHMqevmHrb",
			"ikuoDLy5mD", "ZOyHB23yWD",
			"TQOOEmxgn7", "AnCeF5MOKI",
			"Y0NGhT52Vu", "0bwcLFZ4vB",
			"RTc4iKeP5j", "zEj5dF2PFL"};

	/**
	 * Only used to open the preference file; the threads and handlers here pass their activity.
	 */
	Context context;

	public UserInfoStore(Context context) {
		this.context = context;
	}

	/**
	 * A key that was never written, or was cleared, reads as "" before decryption.
	 */
	public UserInfo loadUserInfo() {
		// Every field below is overwritten, so defaults such as certificated "0" never survive a
		// load.
		UserInfo userInfo = new UserInfo();
		// The file name and private mode must match saveUserInfo and clearUserInfo, or stored data
		// is not found.
		SharedPreferences pref = context.getSharedPreferences("21F76EoHv5tKWSMW", Context.MODE_PRIVATE);
		// A new CipherUtil is created per call, so values saved by one instance must decrypt in
		// another.
		CipherUtil cipher = new CipherUtil();
		// Each key must be the one saveUserInfo writes for the same field; for example, RTc4iKeP5j
		// holds hxId in both. The read order does not matter.
		userInfo.setUserNo(cipher.decrypt(pref.getString("2ddDGJ4T1E", "")));
		userInfo.setPassword(cipher.decrypt(pref.getString("rstGtZ1BjK", "")));
		userInfo.setCertificated(cipher.decrypt(pref.getString("s0GF8NNFYp", "")));
		userInfo.setNickname(cipher.decrypt(pref.getString("Z75eK3Adpm", "")));
		userInfo.setUserName(cipher.decrypt(pref.getString("GDAlvHTk97", "")));
		userInfo.setTelLong(cipher.decrypt(pref.getString("V8F4ymByZ2", "")));
		userInfo.setTelShort(cipher.decrypt(pref.getString("16ISggWd8k", "")));
		userInfo.setDormitory(cipher.decrypt(pref.getString("IUaEUkkE4c", "")));
		userInfo.setSignature(cipher.decrypt(pref.getString("TpNAajbY83", "")));
		userInfo.setHxId(cipher.decrypt(pref.getString("RTc4iKeP5j", "")));
		userInfo.setGender(cipher.decrypt(pref.getString("Pu0H5z3tkf", "")));
		userInfo.setBirthday(cipher.decrypt(pref.getString("YiFiu6ah38", "")));
		userInfo.setAvatar(cipher.decrypt(pref.getString("3RDseFa03R", "")));
		userInfo.setQq(cipher.decrypt(pref.getString("HvkHrB6JoO", "")));
		userInfo.setSinaWeibo(cipher.decrypt(pref.getString("Gou2EVo296", "")));
		userInfo.setSavePassword(cipher.decrypt(pref.getString("Y0NGhT52Vu", "")));
		userInfo.setStuNo(cipher.decrypt(pref.getString("tHMqevmHrb", "")));
		userInfo.setAcademy(cipher.decrypt(pref.getString("ikuoDLy5mD", "")));
		userInfo.setMajor(cipher.decrypt(pref.getString("ZOyHB23yWD", "")));
		userInfo.setGrade(cipher.decrypt(pref.getString("TQOOEmxgn7", "")));
		userInfo.setUserClass(cipher.decrypt(pref.getString("AnCeF5MOKI", "")));
		userInfo.setAutoLogin(cipher.decrypt(pref.getString("0bwcLFZ4vB", "")));
		userInfo.setSchool(cipher.decrypt(pref.getString("mDLoTeiZHz", "")));
		userInfo.setLocalAvatarPath(cipher.decrypt(pref.getString("zEj5dF2PFL", "")));
		// Returns a fully populated object even if nothing was ever saved.
		return userInfo;
	}
	
	/**
	 * 将用户信息JSON和学生信息JSON解析为UserInfo
	 * @throws JSONException
	 */
	public UserInfo parseUserInfo(JSONObject userInfoJSON, JSONObject userStuJSON, String userNo, String password, boolean savePwd, boolean autoLogin)
			throws JSONException {
		// localAvatarPath is in neither JSON object, so it keeps its default "" here.
		UserInfo userInfo = new UserInfo();
		// The account number and password come from the caller, not from the server reply.
		userInfo.setUserNo(userNo);
		userInfo.setPassword(password);
		// org.json getString throws JSONException for a missing key, so one absent field fails the
		// whole parse; numbers and other non-string values come back as their text.
		userInfo.setCertificated(userInfoJSON.getString("iscertificated"));
		userInfo.setNickname(userInfoJSON.getString("user_nickname"));
		userInfo.setUserName(userInfoJSON.getString("user_name"));
		userInfo.setHxId(userInfoJSON.getString("hx_id"));
		userInfo.setTelLong(userInfoJSON.getString("tel_long"));
		userInfo.setTelShort(userInfoJSON.getString("tel_short"));
		userInfo.setDormitory(userInfoJSON.getString("dormitory"));
		userInfo.setAvatar(userInfoJSON.getString("user_avatar"));
		userInfo.setSignature(userInfoJSON.getString("signature"));
		// Booleans become "true" or "false", the same text UserInfo uses for its defaults.
		userInfo.setSavePassword(savePwd+"");
		userInfo.setAutoLogin(autoLogin+"");
		// From here on, values come from the student JSON object.
		userInfo.setGender(userStuJSON.getString("gender"));
		userInfo.setBirthday(userStuJSON.getString("birthday"));
		userInfo.setQq(userStuJSON.getString("qq"));
		userInfo.setSinaWeibo(userStuJSON.getString("sina_weibo"));
		userInfo.setSchool(userStuJSON.getString("school"));
		userInfo.setStuNo(userStuJSON.getString("stu_no"));
		userInfo.setAcademy(userStuJSON.getString("academy"));
		userInfo.setMajor(userStuJSON.getString("major"));
		userInfo.setGrade(userStuJSON.getString("grade"));
		userInfo.setUserClass(userStuJSON.getString("user_class"));
		return userInfo;
	}

	public boolean saveUserInfo(UserInfo userInfo) {
		CipherUtil cipher = new CipherUtil();
		// Same file and mode as loadUserInfo; every put goes into one editor and lands together at
		// commit.
		SharedPreferences pref = context.getSharedPreferences("21F76EoHv5tKWSMW", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// Every field in UserInfo is written, 24 keys in all, and each key must match loadUserInfo
		// and prefKeys.
		editor.putString("2ddDGJ4T1E", cipher.encrypt(userInfo.getUserNo()));
		editor.putString("rstGtZ1BjK", cipher.encrypt(userInfo.getPassword()));
		editor.putString("s0GF8NNFYp", cipher.encrypt(userInfo.getCertificated()));
		editor.putString("Z75eK3Adpm", cipher.encrypt(userInfo.getNickname()));
		editor.putString("GDAlvHTk97", cipher.encrypt(userInfo.getUserName()));
		editor.putString("V8F4ymByZ2", cipher.encrypt(userInfo.getTelLong()));
		editor.putString("16ISggWd8k", cipher.encrypt(userInfo.getTelShort()));
		editor.putString("IUaEUkkE4c", cipher.encrypt(userInfo.getDormitory()));
		editor.putString("TpNAajbY83", cipher.encrypt(userInfo.getSignature()));
		editor.putString("RTc4iKeP5j", cipher.encrypt(userInfo.getHxId()));
		editor.putString("Pu0H5z3tkf", cipher.encrypt(userInfo.getGender()));
		editor.putString("YiFiu6ah38", cipher.encrypt(userInfo.getBirthday()));
		editor.putString("3RDseFa03R", cipher.encrypt(userInfo.getAvatar()));
		editor.putString("HvkHrB6JoO", cipher.encrypt(userInfo.getQq()));
		editor.putString("Gou2EVo296", cipher.encrypt(userInfo.getSinaWeibo()));
		editor.putString("mDLoTeiZHz", cipher.encrypt(userInfo.getSchool()));
		editor.putString("tHMqevmHrb", cipher.encrypt(userInfo.getStuNo()));
		editor.putString("ikuoDLy5mD", cipher.encrypt(userInfo.getAcademy()));
		editor.putString("ZOyHB23yWD", cipher.encrypt(userInfo.getMajor()));
		editor.putString("TQOOEmxgn7", cipher.encrypt(userInfo.getGrade()));
		editor.putString("AnCeF5MOKI", cipher.encrypt(userInfo.getUserClass()));
		editor.putString("Y0NGhT52Vu", cipher.encrypt(userInfo.getSavePassword()));
		editor.putString("0bwcLFZ4vB", cipher.encrypt(userInfo.getAutoLogin()));
		editor.putString("zEj5dF2PFL", cipher.encrypt(userInfo.getLocalAvatarPath()));
		// commit writes synchronously on the calling thread; the method returns true whatever
		// commit reports.
		editor.commit();
		return true;
	}

	/**
	 * Sets each key in prefKeys to "" instead of removing it, so a later loadUserInfo reads empty
	 * strings. prefKeys lists every key that saveUserInfo writes.
	 */
	public boolean clearUserInfo() {
		SharedPreferences pref = context.getSharedPreferences("21F76EoHv5tKWSMW", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (int i = 0; i < prefKeys.length; i++) {
			// Values are plain "", not passed through encrypt as saved values are.
			editor.putString(prefKeys[i], "");
		}
		// Written synchronously like a save; the returned true does not reflect commit's result.
		editor.commit();
		return true;
	}
}
