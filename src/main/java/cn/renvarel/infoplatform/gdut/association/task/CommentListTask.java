/*
 * Fetches one page of comments for an activity and reports the outcome to a Handler. fetchComments
 * posts aa_id and pageNum, parses the response object into ActivityComment items, and records
 * totalNum and pageSize in fields that run sends as arg1 and arg2. Codes: what = 6 with comments,
 * 8 for no comments, 7 for a null response or one of 25 characters or fewer, 15 for a JSON error.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.association.model.ActivityComment;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 获取评论列表
 */

public class CommentListTask extends Thread{
	private Handler handler;
	private String aaId;
	private String pageNum;
	private int totalNum;
	private int pageSize;
	private Context context;
	
	public CommentListTask(Context context, Handler handler, String activityId, String pageNum){
		this.context = context;
		this.handler = handler;
		this.aaId = activityId;
		this.pageNum = pageNum;
	}
	
	/**
	 * 取回评论列表
	 * @param aaId 活动ID
	 * @param pageNum 页数
	 * @return LinkedList 
	 * @throws JSONException 
	 */
	public LinkedList fetchComments(String aaId, String pageNum) throws JSONException{
		// Besides returning the list, this overwrites the totalNum and pageSize fields whenever
		// the body parses, so calling it from outside run still changes the values run later
		// sends.
		HttpRequester request = new HttpRequester();
		
		// 请求参数
		String[] keys = new String[]{"aa_id", "pageNum"};
		String[] values = new String[]{aaId, pageNum};
				
		String body = request.requestWithParams(keys, values, "http://schoolunify.sinaapp.com/index.php/association_c/getAssoActivityCommentList");
		LinkedList comments = null;
		// Bodies of 25 characters or fewer count as no data and give null, reported as what = 7.
		if(body != null && body.length() > 25){
			JSONObject obj = new JSONObject(body);
			if(obj != null){
				comments = new LinkedList();
				// A missing totalNum or pageSize throws JSONException, reported as what = 15.
				totalNum = obj.getInt("totalNum");
				pageSize = obj.getInt("pageSize");
				
				// Without a list key the result is an empty list, reported as what = 8.
				if(obj.has("list")){
					JSONArray array = obj.getJSONArray("list");
					if(array!=null){
						for (int i = 0; i < array.length(); i++){
							// All five comment keys read below are required; one missing key
							// aborts the page with JSONException.
							JSONObject temp = (JSONObject) array.opt(i);
							ActivityComment comment = new ActivityComment();
							//评论用户的头像
				            comment.setAvatar(temp.getString("user_avatar"));
				            //评论用户的userNo
				            comment.setUserNo(temp.getString("user_no"));
				            //评论用户的昵称
				            comment.setNickname(temp.getString("user_nickname"));
				            //评论内容
				            comment.setContent(temp.getString("content"));
				            //评论时间
				            comment.setPublishTime(temp.getString("publish_time"));
							comments.add(comment);	
						}
					}
				}
			}
		}else{
			comments = null;
		}
		return comments;
	}
	
	@Override
	public void run() {
		try {
			LinkedList comments = fetchComments(aaId, pageNum);
			
			//判断获取数据的结果
			if (comments != null) {
				if(comments.size() == 0){// 没有评论
					Message msg = handler.obtainMessage();
					msg.what = 8;
					handler.sendMessage(msg);
				}else{
					Message msg = handler.obtainMessage();
					msg.what = 6;
			    	msg.obj = comments;
			    	msg.arg1 = totalNum;
			    	msg.arg2 = pageSize;
			    	handler.sendMessage(msg);						
				}
			} else {
				Message msg = handler.obtainMessage();
				msg.what =7;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 15;
			handler.sendMessage(msg);
		}
	}

}
