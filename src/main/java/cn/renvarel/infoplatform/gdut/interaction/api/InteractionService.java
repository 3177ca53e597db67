/*
 * Wraps the interaction module's server endpoints: each public method sends one request through
 * the shared HttpRequester and turns the text reply into model objects, maps or a boolean. Read
 * methods treat a null reply or the literal "ERROR" as failure and return null. Otherwise they
 * parse the JSON and let any JSONException reach the caller. Write methods report success only
 * when the reply is exactly "RIGHT". getAdBoard also stores the raw board JSON through
 * InteractionUtils, so it needs a Context.
 */
package cn.renvarel.infoplatform.gdut.interaction.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.interaction.model.AdBoardInfo;
import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.model.VoteInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 互动模块后端数据服务类，主要用于模块界面层与后台服务器进行数据交互
 */
public class InteractionService {

	/**
	 * Created once in the constructor and reused by every method; the service keeps no other state
	 * between calls.
	 */
	private HttpRequester client;

	public InteractionService() {
		client = new HttpRequester();
	}

	/**
	 * 获取该模块下各个子模的新消息数
	 * 
	 * @param ofl_ts_life		生活子模离线时间戳
	 * @param ofl_ts_group		组队子模离线时间戳
	 * @param ofl_ts_expert		知识子模离线时间戳
	 * @param ofl_ts_secrect	专业子模离线时间戳
	 * @return	子模新消息数列表
	 * @throws JSONException
	 */
	public ArrayList getModuleNewCounts(String ofl_ts_life,
			String ofl_ts_group, String ofl_ts_expert, String ofl_ts_secrect)
			throws JSONException {
		ArrayList list = null;
		// attributes and values are parallel arrays: the key at index i is sent with the value at
		// the same index, so their order must stay aligned.
		String[] attributes = { "lifeOfflineTime", "teamOfflineTime",
				"knowOfflineTime", "majorOfflineTime" };
		String[] values = { ofl_ts_life, ofl_ts_group, ofl_ts_expert,
				ofl_ts_secrect };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/getModuleNewNum";

		// send request and receive response entry
		String result = client.requestWithParams(attributes, values, url);

		// Returning null here, rather than an empty list, lets callers tell a failed request from
		// a parsed reply.
		if (result == null || result.equals("ERROR")) {
			return list;
		}

		// parse and convert data from jsonString to arraylist
		String[] data = { "inter_life", "inter_team", "inter_know",
				"inter_major" };

		list = new ArrayList();
		JSONObject jsonList = new JSONObject(result);
		if (jsonList == null) {
			return list;
		}
		// The list follows the order of data, so index 0 is the life count, 1 team, 2 knowledge
		// and 3 major; a missing key makes getString throw instead of skipping that entry.
		for (int i = 0; i < data.length; i++) {
			list.add(jsonList.getString(data[i]));
		}
		return list;
	}

	/**
	 * 从网络获取最新轮播广告信息
	 * 
	 * @param context	上下文环境
	 * @return 包含总数、轮播广告信息列表的字典
	 * @throws JSONException
	 */
	public HashMap getAdBoard(Context context) throws JSONException {
		HashMap map = null;
		ArrayList list = null;
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/getADBoardURL";
		// This endpoint takes no parameters, so the plain request call is used.
		String result = client.request(url);

		if (result == null || result.equals("ERROR")) {
			return map;
		}
		map = new HashMap();
		
		// parse and convert data from jsonString to arraylist
		JSONArray jsonList = new JSONArray(result);
		if (jsonList == null) {
			return map;
		}
		// The raw text is saved only after new JSONArray has parsed it, so a malformed reply
		// throws before anything is stored.
		InteractionUtils.saveBoard(context, result);
		list = new ArrayList();
		int size = jsonList.length();
		// totalNum is stored as an Integer here, while getAttentionList stores it as a String, so
		// callers must cast differently per method.
		map.put("totalNum", size);
		// Each element must be an object with title, image_url and content_url; if one lacks a key
		// the exception propagates and no map is returned, although the board text was already
		// saved above.
		for (int i = 0; i < jsonList.length(); i++) {
			AdBoardInfo item = new AdBoardInfo();
			JSONObject jsonInfo = jsonList.getJSONObject(i);
			item.setTitle(jsonInfo.getString("title"));
			item.setImageUrl(jsonInfo.getString("image_url"));
			item.setContentUrl(jsonInfo.getString("content_url"));
			list.add(item);
		}
		map.put("list", list);			
		return map;
	}
	
	/**
	 * 指定分页条件获取关注信息列表
	 * 
	 * @param user_no	用户学号
	 * @param pageNum	分页标志
	 * @return	包含总数，单页大小， 关注信息列表的字典
	 * @throws JSONException
	 */
	public HashMap getAttentionList(String user_no, String pageNum)
			throws JSONException {
		HashMap map = null;
		ArrayList list = null;
		String[] attributes = { "user_no", "pageNum" };
		String[] values = { user_no, pageNum };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/getAttentionList";
		String result = client.requestWithParams(attributes, values, url);

		if (result == null || result.equals("ERROR")) {
			return map;
		}
		map = new HashMap();
		
		// parse and convert data from jsonString to arraylist
		JSONObject jsonList = new JSONObject(result);
		if (jsonList == null) {
			return map;
		}
		// totalNum and pageSize are copied as the strings the server sent, not converted to
		// numbers.
		map.put("totalNum", jsonList.getString("totalNum"));
		map.put("pageSize", jsonList.getString("pageSize"));
		// Without a "list" key the map still gets a "list" entry, but its value is null rather
		// than an empty list.
		if (jsonList.has("list")) {
			JSONArray attentionList = jsonList.getJSONArray("list");
			if (attentionList != null) {
				JSONObject jsonInfo = null;
				list = new ArrayList();
				for (int i = 0; i < attentionList.length(); i++) {
					jsonInfo = attentionList.optJSONObject(i);
					ReplyInfo item = new ReplyInfo();
					// The setters do not follow the JSON keys: id holds attentionUserNo, time the
					// nickname, name the avatar, text attentionType and content the signature;
					// readers of these ReplyInfo objects must use the same mapping.
					item.setId(jsonInfo.getString("attentionUserNo"));
					item.setTime(jsonInfo.getString("user_nickname"));
					item.setName(jsonInfo.getString("user_avatar"));
					item.setText(jsonInfo.getString("attentionType"));
					item.setContent(jsonInfo.getString("signature"));
					item.setGender(jsonInfo.getString("gender"));
					item.setHxId(jsonInfo.getString("hx_id"));
					// 添加消息新旧标签 true-新 false-旧
					if (jsonInfo.getString("exist_newmsg").equals("1")) {
						item.setAccepted(true);
					} else {
						item.setAccepted(false);
					}
					list.add(item);
				}
			}
		}
		map.put("list", list);			
		return map;
	}

	/**
	 * 从网络获取分页聊天信息
	 * 
	 * @param fromUserNo	源用户学号
	 * @param toUserNo		目标用户学号
	 * @param keyword		关键字
	 * @param timeStamp		时间戳
	 * @param requestType	请求类型
	 * @return	包含时间戳、聊天详细信息列表的字典
	 * @throws JSONException
	 */
	public HashMap getChatMessages(String fromUserNo, String toUserNo,
			String keyword, String timeStamp, String requestType)
			throws JSONException {
		HashMap map = null;
		ArrayList list = null;
		String[] attributes = { "from_user_no", "to_user_no", "keyword",
				"split_time", "request_type" };
		String[] values = { fromUserNo, toUserNo, keyword, timeStamp,
				requestType };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/getChatMsg";
		String result = client.requestWithParams(attributes, values, url);

		if (result == null || result.equals("ERROR")) {
			return map;
		}
		map = new HashMap();

		// parse and convert data from jsonString to arraylist
		JSONObject jsonList = new JSONObject(result);
		if (jsonList == null) {
			return map;
		}
		// The reply's split_time is returned under splitTime; it uses the same key name as the
		// split_time parameter this method sends from timeStamp.
		map.put("splitTime", jsonList.getString("split_time"));
		if (jsonList.has("list")) {
			JSONArray chatList = jsonList.getJSONArray("list");
			if (chatList != null) {
				JSONObject jsonInfo = null;
				list = new ArrayList();
				for (int i = 0; i < chatList.length(); i++) {					
					jsonInfo = chatList.optJSONObject(i);
					VoteInfo item = new VoteInfo();
					
					item.setToUserNo(jsonInfo.getString("to_user_no"));
					item.setPublishTime(jsonInfo.getString("publish_time"));
					// Normalises the flag to "1" or "0": for example an is_publisher value of "2"
					// yields label "0".
					if (jsonInfo.getString("is_publisher").equals("1")) {
						item.setLabel("1");
					} else {
						item.setLabel("0");
					}					
					item.setIcContent(jsonInfo.getString("ic_content"));
								
					list.add(item);
				}
			}
		}
		map.put("list", list);
		return map;
	}

	/**
	 * 公开会话关注接口
	 * 
	 * @param fromUserNo	源用户学号
	 * @param toUserNo		目标用户学号
	 * @return 成功返回true
	 */
	public boolean publicAttention(String fromUserNo, String toUserNo) {
		// No JSON is parsed here, so this method throws no JSONException; null, "ERROR" or any
		// reply other than "RIGHT" gives false.
		boolean flag = false;

		// 构造请求参数
		String keys[] = { "from_user_no", "to_user_no" };
		String values[] = { fromUserNo, toUserNo };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/publicAttention";
		String result = client.requestWithParams(keys, values, url);

		if ((result != null) && (result.equals("RIGHT"))) {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * 发送聊天信息
	 * 
	 * @param fromUserNo	源用户学号
	 * @param toUserNo		目标用户学号
	 * @param chatSn		聊天编号
	 * @param chatContent	聊天内容
	 * @return  成功返回true
	 */
	public boolean sendChatMessage(String fromUserNo, String toUserNo, String chatSn, String chatContent) {
		boolean flag = false;

		// 构造请求参数
		String keys[] = { "from_user_no", "to_user_no", "chat_sn", "chatContent"};
		// Values pair with keys by position; the content goes out under the key chatContent.
		String values[] = { fromUserNo, toUserNo, chatSn, chatContent };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/sendChatMsg";
		String result = client.requestWithParams(keys, values, url);

		if ((result != null) && (result.equals("RIGHT"))) {
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * 私密请求关注接口
	 * 
	 * @param fromUserNo	源用户学号
	 * @param toUserNo		目标用户学号
	 * @return 成功返回true
	 */
	public boolean privateAttention(String fromUserNo, String toUserNo) {
		boolean flag = false;

		// 构造请求参数
		String keys[] = { "from_user_no", "to_user_no" };
		String values[] = { fromUserNo, toUserNo };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/privateAttention";
		// Same request and "RIGHT" check as publicAttention; only the endpoint differs.
		String result = client.requestWithParams(keys, values, url);

		if ((result != null) && (result.equals("RIGHT"))) {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 取消关注接口
	 * 
	 * @param fromUserNo	源用户学号
	 * @param toUserNo		目标用户学号
	 * @return 成功返回true
	 */
	public boolean cancelAttention(String fromUserNo, String toUserNo) {
		boolean flag = false;

		// 构造请求参数
		String keys[] = { "from_user_no", "to_user_no" };
		String values[] = { fromUserNo, toUserNo };
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/cancelAttention";
		// Same request and "RIGHT" check as publicAttention; only the endpoint differs.
		String result = client.requestWithParams(keys, values, url);

		if ((result != null) && (result.equals("RIGHT"))) {
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * 指定条件获取用户信息
	 * 
	 * @param fromUserNo 源用户学号
	 * @param toUserNo   目标用户学号
	 * @return 包含用户信息的数据结构
	 * @throws JSONException
	 */
	public ReplyInfo getUserInfo(String fromUserNo, String toUserNo) throws JSONException {
		ReplyInfo item = null;
		String[] attributes = { "from_user_no", "to_user_no" };
		String[] values = { fromUserNo, toUserNo};
		String url = "http://schoolunify.sinaapp.com/index.php/inter_c/getUserInfo";
		String result = client.requestWithParams(attributes, values, url);

		if (result == null || result.equals("ERROR")) {
			return item;
		}
		item = new ReplyInfo();

		// parse user info from jsonString
		JSONObject jsonInfo = new JSONObject(result);
		if (jsonInfo == null) {
			return item;
		}
			
		// The id comes from the toUserNo argument, not from the reply.
		item.setId(toUserNo);
		// Only the exact string "1" sets replied to true.
		if (jsonInfo.getString("is_publisher").equals("1")) {
			item.setReplied(true);
		} else {
			item.setReplied(false);	
		}		
		// As in getAttentionList, name holds the avatar and time holds the nickname.
		item.setName(jsonInfo.getString("user_avatar"));
		item.setTime(jsonInfo.getString("user_nickname"));
		item.setHxId(jsonInfo.getString("hx_id"));
		item.setContent(jsonInfo.getString("signature"));
		item.setGender(jsonInfo.getString("gender"));	
		// tag holds the school, location the academy and subject the major.
		item.setTag(jsonInfo.getString("school"));
		item.setLocation(jsonInfo.getString("academy"));
		item.setSubject(jsonInfo.getString("major"));
		item.setGrade(jsonInfo.getString("grade"));
		
		// getInt accepts a number or a numeric string and throws otherwise; favorited is set only
		// when the value is 1, and in any other case the setter is not called.
		if(jsonInfo.getInt("is_certificated") == 1){
			item.setFavorited(true);
		}
		
		// text holds attentionType, matching how getAttentionList fills the same field.
		item.setText(jsonInfo.getString("attentionType"));
		return item;
	}

}
