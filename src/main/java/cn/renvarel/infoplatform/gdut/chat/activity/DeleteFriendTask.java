/*
 * Deletes a friend. doInBackground posts the owner's and friend's chat ids through the fragment's
 * shared HttpRequester. onPostExecute hides the fragment's progress dialog and acts on the reply.
 * "RIGHT" removes the friend from the local database, the application's contact map and the shown
 * list. "ERROR" only toasts. Any other reply toasts and starts a contact refresh through
 * ContactHelper, unless its updating flag is already set.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ContactHelper;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/** 删除用户的网络请求 */
class DeleteFriendTask extends AsyncTask <Void,Void,String>{
    	final ContactListFragment fragment;
    	String friendUsername;
    	/**
    	 * Context-menu position of the long-pressed row, used to drop the row locally on success.
    	 */
    	int position;
    	
    	/** 构造器，取得等下关键变量 */
    	public DeleteFriendTask(ContactListFragment fragment, String friendUsername, int position) {
			super();
			this.fragment = fragment;
			this.friendUsername = friendUsername;
			this.position = position;
		}
    	
    	/** 进行网络请求 */
		@Override
		protected String doInBackground(Void... arg0) {
			String results = null;
			String[] strNames = new String[]{
					"hx_id_owner",
					"hx_id_friend" 
			};
			String[] strValues = new String[]{
					MyApplication.getInstance().getCurrentUser().getHxId(),
					friendUsername
			};
			String postUrl = "http://api-server.example/index.php/users_c/deleteFriend2";
			// Runs off the UI thread, using the HttpRequester created in onActivityCreated.
			results = fragment.httpHelper.post(strNames, strValues, postUrl);
			return results;
		}

		/** 网络结果的处理 */
		@Override
		protected void onPostExecute(String result) {
			// 加载进度对话框消失
			if(fragment.progressDialog!=null&&fragment.progressDialog.isShowing()){
				fragment.progressDialog.dismiss();
			}
			//若发生了连接错误，
			if("ERROR".equals(result)){
				Toast.makeText(fragment.getActivity(), "删除失败,请检查下网络", Toast.LENGTH_SHORT).show();
			}
			else if("RIGHT".equals(result)){
				//删除数据库内的好友信息
				new ContactDao(fragment.getActivity()).deleteContact(friendUsername);
				// Both the database and the in-memory map are updated, so a later loadContacts
				// does not bring the friend back.
				MyApplication.getInstance().getContactList().remove(friendUsername);
				//从界面中去除
				if(position > 1){
					// Removes the list entry one index below the menu position: a menu position of
					// 5 removes index 4. Positions 0 and 1 remove nothing.
					fragment.contacts.remove(position - 1);
				}
				//刷新listview
				fragment.adapter.notifyDataSetChanged();
			}
			else{
				Toast.makeText(fragment.getActivity(), "出现异常，快去调侃下程序猿吧", Toast.LENGTH_SHORT).show();
				// The flag is set before refreshContacts is called, so another failing delete
				// meanwhile does not start a second refresh.
				if(!ContactHelper.updating){
					ContactHelper.updating = true;
					ContactHelper.refreshContacts(fragment.getActivity());
				}
			}
		}
    }
