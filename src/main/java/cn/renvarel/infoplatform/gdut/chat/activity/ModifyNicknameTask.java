/*
 * Sends a friend remark change. The constructor shows its own progress dialog, and doInBackground
 * posts the owner id, friend id and new nickname. On "RIGHT", onPostExecute stores the remark
 * locally, clears the input field and updates the row at fragment.selectedPosition; "ERROR"
 * toasts. Any other reply only closes the dialog.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/** 更换用户备注的网络请求 */
class ModifyNicknameTask extends AsyncTask <Void,Void,String>{
    	final ContactListFragment fragment;
    	String friendUsername;
    	String nickname;
    	ProgressDialog progressDialog;
    	
    	/** 构造器 */
    	public ModifyNicknameTask(ContactListFragment fragment, String friendUsername, String nickname) {
			super();
			this.fragment = fragment;
			this.friendUsername = friendUsername;
			this.nickname = nickname;
	        // Built from the fragment's activity, so the task must be constructed on the UI thread
	        // while the fragment is attached.
	        progressDialog = new ProgressDialog(fragment.getActivity());
	        progressDialog.setMessage("正在修改...");
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.show();
		}
		/** 进行网络连接 */
		@Override
		protected String doInBackground(Void... arg0) {
			String results = null;
			String[] strNames = new String[]{
					"hx_id_owner",
					"hx_id_friend",
					"friend_nickname" 
			};
			String[] strValues = new String[]{
					MyApplication.getInstance().getCurrentUser().getHxId(),
					friendUsername,
					nickname
			};
			String postUrl = "http://api-server.example/index.php/users_c/modifyFriendNickname";
			results = fragment.httpHelper.post(strNames, strValues, postUrl);
			return results;
		}
		
		/** 结果处理 */
		@Override
		protected void onPostExecute(String result) {
			// 加载进度对话框消失
			progressDialog.dismiss();
			//ERROR:网络错误
			if("ERROR".equals(result)){
				Toast.makeText(fragment.getActivity(), "T-T网络错误，如果网络畅通，不如发条建议，调侃下程序猿", Toast.LENGTH_SHORT).show();
			}
			//RIGHT：修改成功
			else if("RIGHT".equals(result)){
				//修改数据库里的
				new ContactDao(fragment.getActivity()).updateNote(friendUsername,nickname);
				Toast.makeText(fragment.getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
				//清空备注输入框
				fragment.remarkEdit.setText("");
				// The row is found by selectedPosition, which was saved when the remark menu item
				// was picked.
				fragment.adapter.getContact(fragment.selectedPosition).setFriendNickname(nickname);
	        	//重新计算首字母
	        	fragment.assignSectionLetter(fragment.adapter.getContact(fragment.selectedPosition));
	        	//刷新界面
	        	fragment.adapter.notifyDataSetChanged();
			}
		}
    }
