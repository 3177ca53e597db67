/*
 * Wraps the team requests to the campus server. Each method fills two parallel arrays, parameter
 * names and their values, and passes them with an endpoint to the inherited httpClient.request. It
 * then reduces the plain-text reply to a status: "RIGHT", "EXIST" and "EXCEED" are mapped to
 * results, and any other reply counts as failure. getJoinedList instead parses a JSON reply into a
 * HashMap. JoinTeamWorker and CancelJoinWorker call joinTeam and cancelJoinTeam from their own
 * threads.
 */
package cn.renvarel.infoplatform.gdut.interaction.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.interaction.api2.InteractionUrls;
import cn.renvarel.infoplatform.gdut.interaction.model.ArticleInfo;

public class TeamApi extends InteractionPostService {

	/**
	 * The same "team" string is also passed to InteractionUrls.getReleaseUrl in createTeam.
	 */
	public TeamApi() {
		super("team");
	}

	/**
	 * 组队 it_id , 用户编号 user_no, 用户昵称 user_nickname
	 * */
	public String joinTeam(String itId, String userNo, String nickname) {

		// 参数名
		String params[] = { "it_id", "user_no", "user_nickname" };
		// 参数值
		String values[] = { itId, userNo, nickname };

		// 服务器地址
		String url = "http://campus.example/index.php/interteam_c/interTeamJoin";
		// params and values pair up by index, so the two arrays must stay in the same order and
		// length.
		String response = httpClient.request(params, values, url);
		// Maps the reply to "success" for "RIGHT", "exist" for "EXIST", and "failed" for anything
		// else or null. JoinTeamWorker compares against exactly these three strings, so renaming
		// them breaks it.
		if (response != null) {
			if (response.equals("RIGHT")) {
				return "success";
			} else if (response.equals("EXIST")) {
				return "exist";
			} else {
				return "failed";
			}
		} else {
			return "failed";
		}
	}

	/**
	 * 发布组队
	 * */
	public boolean createTeam(String userNo, String nickname, String teamSn,
			String title, String content, String endTime, String holdAddr,
			String limitCount, String isAnonymous, String existImage,
			String existVoice, String voiceLength) {

		// 服务器URL地址
		String url = InteractionUrls.getReleaseUrl("team");

		// 参数名
		String params[] = { "user_no", "user_nickname", "team_sn", "title",
				"content", "end_time", "hold_addr", "limit_count",
				"is_anonymous", "existImage", "existVoice", "voice_length" };
		// 参数值
		String values[] = { userNo, nickname, teamSn, title, content, endTime,
				holdAddr, limitCount, isAnonymous, existImage, existVoice,
				voiceLength };

		// There are twelve names and twelve values matched by position; for example index 7 pairs
		// "limit_count" with limitCount.
		String response = httpClient.request(params, values, url);

		// Only an exact "RIGHT" counts as success; a null reply or any other text returns false.
		if (response != null && response.equals("RIGHT"))
			return true;
		else
			return false;
	}

	/***
	 * 取消组队
	 * 
	 * it_id , 组队id user_no, 用户编号
	 */
	public boolean cancelJoinTeam(String itId, String userNo) {

		String params[] = { "it_id", "user_no" };
		String values[] = { itId, userNo };
		String url = "http://campus.example/index.php/interteam_c/interTeamCancelJoin";
		String response = httpClient.request(params, values, url);
		// True only for "RIGHT"; null or any other reply returns false.
		if (response != null) {
			if (response.equals("RIGHT")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 获取组队的报名成员列表
	 * 
	 * @return
	 * @throws JSONException
	 */
	public HashMap getJoinedList(String itId, String userNo) throws JSONException {
		// items stays null when the reply is null or "ERROR", so a null return means the request
		// failed and callers must check for it.
		HashMap items = null;
		// 传入的参数 与服务器需要的参数名、参数值
		String params[] = { "it_id", "user_no", };
		String values[] = { itId, userNo };

		// 服务器地址
		String url = "http://campus.example/index.php/interteam_c/getJoinedList";
		String response = httpClient.request(params, values, url);

		if (response != null && !response.equals("ERROR"))// 表示要么有数据，要么为绝对空，但排除异常
		{
			items = new HashMap();
			// Throws JSONException if the reply is not a JSON object, and the exception propagates
			// to the caller.
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject != null) {
				// getString throws JSONException when totalNum or pageSize is absent. Both are
				// kept as strings, so callers must parse totalNum themselves.
				items.put("totalNum", jsonObject.getString("totalNum"));
				items.put("pageSize", jsonObject.getString("pageSize"));
				// When a map is returned it always has a "list" key; its value is null when the
				// reply carries no list.
				if (jsonObject.has("list")) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					if (jsonArray != null) {
						List<ArticleInfo> itemList = new ArrayList<ArticleInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// optJSONObject gives null for an entry that is not an object, and the
							// getString calls below then throw NullPointerException.
							JSONObject jsonObject2 = jsonArray
									.optJSONObject(i);
							ArticleInfo teamApplyInfo = new ArticleInfo();
							// Every entry must have all five keys; one missing key throws
							// JSONException and discards the whole page.
							teamApplyInfo
									.setUserNo(jsonObject2.getString("user_no"));
							teamApplyInfo
									.setUserAvatar(jsonObject2.getString("user_avatar"));
							teamApplyInfo.setUserNickname(jsonObject2
									.getString("user_nickname"));
							teamApplyInfo.setJoinedTime(jsonObject2
									.getString("joined_time"));
							teamApplyInfo.setJoinedStatus(jsonObject2
									.getString("joined_status"));
							itemList.add(teamApplyInfo);
						}
						items.put("list", itemList);
					} else {
						items.put("list", null);
					}
				} else {
					items.put("list", null);
				}
			}
		}
		return items;
	}

	/*
	 * command: interTeamSelectMember, parameters: it_id, to_user_no
	 * return: success, exceed or failed
	 */
	public String selectMember(String itId, String toUserNo) {
		String response;
		String params[] = { "it_id", "to_user_no", };
		String values[] = { itId, toUserNo };
		String url = "http://campus.example/index.php/interteam_c/interTeamSelectMember";
		response = httpClient.request(params, values, url);
		// Maps "RIGHT" to "success", "EXCEED" to "exceed", and everything else, including null, to
		// "failed".
		if (response != null) {
			if (response.equals("RIGHT")) {
				return "success";
			} else if (response.equals("EXCEED")) {
				return "exceed";
			} else
				return "failed";
		} else {
			return "failed";
		}
	}

	// command: interTeamNotSelectMember
	// parameters: it_id, to_user_no
	// return: true on success
	public boolean unselectMember(String itId, String toUserNo) {
		String response;
		String[] params = { "it_id", "to_user_no" };
		String[] values = { itId, toUserNo };
		String url = "http://campus.example/index.php/interteam_c/interTeamNotSelectMember";
		response = httpClient.request(params, values, url);
		// True only for an exact "RIGHT"; null counts as failure.
		if (response != null) {
			if (response.equals("RIGHT")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
