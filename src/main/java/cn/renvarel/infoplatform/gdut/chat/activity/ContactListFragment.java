/*
 * Shows the user's chat contacts in a list with an A–Z sidebar. loadContacts rebuilds the shared
 * contacts list from the application's contact map: it sorts real contacts by section letter and
 * pins four reserved entries at the top, and ContactAdapter renders that same list. Long-pressing
 * a real contact offers deletion (DeleteFriendTask) or a remark change (the remark dialog,
 * RemarkSaveListener, then ModifyNicknameTask). These helpers read and write the fragment's
 * package-private fields directly. onActivityCreated must run before anything touches contacts,
 * adapter or the dialogs. Later refreshes go through ContactRefreshRunnable on the UI thread.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.adapter.ContactAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.widget.Sidebar;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends Fragment {
    /** 联系人列表 */
    List contacts;
    /** 联系人列表控件 */
    private ListView listView;
    /** 右侧的A Z显示条 */
    private Sidebar sidebar;
    /** 删除好友时的进度对话框 */
    ProgressDialog progressDialog;
    /** 在onActivityCreated()执行之前为true */
    boolean created = true;
    /** 好友申请消息的数据库管理类 */
    NoticeInviteDao invitationStore;
    /** 修改备注的对话框 */
    AlertDialog remarkDialog;
    /** 修改备注的布局资源 */
    private RelativeLayout remarkLayout;
    /** 输入备注名 */
    EditText remarkEdit;
    /** 被选中行的索引 */
    int selectedPosition = 0;
    /** 选中条目的username */
    String selectedUsername = "";
    /** fragment自带的适配器 */
    ContactAdapter adapter;
    /**
     * Mirrors the last setUserVisibleHint value and is false by default, so onResume refreshes
     * only while the page is visible.
     */
    private boolean hidden;
    /**
     * Static and assigned in onActivityCreated, so other classes can reach the live fragment
     * without holding a reference.
     */
    public static ContactListFragment instance = null;
    InputMethodManager inputMethodManager;
    /** 网络 */
    HttpRequester httpHelper;

    /** 获取该类的对象 */
    public static ContactListFragment getInstance() {
        if (instance != null) return instance;
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_contact_list, container,
                false);
    }
    /** 加载通讯人  */
    final void loadContacts(){
        // Cleared in place rather than replaced, because the adapter was built over this same list
        // object; a new list would leave the adapter showing old rows.
        contacts.clear();
    	Map backupContacts = MyApplication.getInstance().getContactList();
    	for (Iterator it = backupContacts.entrySet().iterator(); it.hasNext();) {
    	    Map.Entry entry = (Map.Entry) it.next();
    	    // The four reserved keys are skipped here so they are neither sorted among real
    	    // contacts nor added twice.
    	    if(!((String) entry.getKey()).equals("item_apply_verification")
    	    		&&!((String) entry.getKey()).equals("item_add_notification")
    	    		&&!((String) entry.getKey()).equals("item_notifications")
    	    		&&!((String) entry.getKey()).equals("item_attention"))
    					contacts.add((ChatContact) entry.getValue());
    	}
    	// 排序
    	Collections.sort(contacts,new ContactNameComparator(this));
    	// 加入List头部的四项
    	contacts.add(0,(ChatContact) backupContacts.get("item_notifications"));
    	// Each insert at index 0 pushes the earlier ones down. The final head is therefore
    	// apply_verification, attention, add_notification, notifications at positions 0–3, which
    	// onCreateContextMenu relies on. A missing key inserts null.
    	contacts.add(0,(ChatContact) backupContacts.get("item_add_notification"));
    	contacts.add(0,(ChatContact) backupContacts.get("item_attention"));
    	contacts.add(0, (ChatContact) backupContacts.get("item_apply_verification"));
    }
    
    /** 创建修改备注的dialog */
    private void createRemarkDialog(){
    	// 创建用来修改用户备注昵称的dialog
        remarkDialog = new AlertDialog.Builder(getActivity()).setTitle("修改备注").setView(remarkLayout)
        		.setPositiveButton("确认", new RemarkSaveListener(this))
        		.setNegativeButton("取消", new RemarkCancelListener(this)).create();
    }
    /** 根据备注改变字母显示条的状态 */
    protected void assignSectionLetter(ChatContact contact) {
    	// Chooses the section letter from the remark when it is non-empty, otherwise from the
    	// username. The chosen name must be non-empty, or charAt(0) throws.
    	String username=null;
		// 获得备注首字母
		if (!TextUtils.isEmpty(contact.getFriendNickname())) {
			username = contact.getFriendNickname();
		} else {
			username = contact.getUsername();
		}
		// A name starting with a digit, such as "3abc", gets "#" without any pinyin conversion.
		if (Character.isDigit(username.charAt(0))) {
			contact.setSortLetter("#");
		}
		else{
			// Takes the first pinyin character uppercased, for example "z" becomes "Z". The check
			// below lowercases it again, so anything outside a–z (such as "!") is also filed under
			// "#".
			contact.setSortLetter(PinyinUtil.toPinyin(username).substring(0, 1).toUpperCase());
			char header = contact.getSortLetter().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				contact.setSortLetter("#");
			}			
		}

	}
    
    /** 刷新界面 */
    public void refreshOnUiThread(){
		try {
			// getActivity() returns null once the fragment is detached. The resulting exception is
			// caught and printed, so a late refresh is dropped instead of crashing.
			getActivity().runOnUiThread(new ContactRefreshRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
    	super.onActivityCreated(savedInstanceState);
    	instance = this;
    	// From here on, setUserVisibleHint is allowed to trigger refreshes.
    	created = false;
        // 初始化一些工具
    	inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    	httpHelper = new HttpRequester();
    	// 初始化修改备注的dialog以及布局资源
        remarkLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.im_reply_notice, null);
        remarkEdit=(EditText) remarkLayout.findViewById(R.id.im_receive_info_reply_et_content);
        remarkEdit.setHint("请输入备注名");
        // Must follow the inflation above, since the builder takes remarkLayout at build time.
        createRemarkDialog();
        // 获得联系人的listview
        listView = (ListView) getView().findViewById(R.id.im_contact_list);
        // 获取右侧字母条
        sidebar = (Sidebar) getView().findViewById(R.id.im_sidebar);
        // Links the sidebar to the list so letter touches can move this list view.
        sidebar.setListView(listView);
        // Created before loadContacts and the adapter, which both keep this same list reference.
        contacts = new ArrayList();
        // 初始化管理类
        invitationStore = new NoticeInviteDao(getActivity());
        // 获取好友信息
        loadContacts();
        // The adapter receives the sidebar as well as the shared contacts list.
        adapter = new ContactAdapter(getActivity(), R.layout.im_row_contact, contacts, sidebar);
        listView.setAdapter(adapter);
        // 设置item点击事件
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        // Lets a touch on the list hide the soft keyboard.
        listView.setOnTouchListener(new SoftInputHideListener(this));
        // 注册一个上下文菜单
        registerForContextMenu(listView);
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.delete_contact) {
			// Checks the network up front. Without a network it only shows a toast, and no request
			// or dialog is started.
			if (NetUtils.hasNetwork(getActivity())) {
				// The context-menu position is the adapter position of the long-pressed row.
				ChatContact tobeDeleteChatContact = adapter.getContact(((AdapterContextMenuInfo) item
						.getMenuInfo()).position);
	            //进行加载过程对话框获取和显示
	            if(progressDialog==null){
		            // Created lazily once and reused on later deletes; DeleteFriendTask dismisses
		            // it when the reply arrives.
		            progressDialog = new ProgressDialog(getActivity());
		            progressDialog.setMessage("正在删除...");
		            progressDialog.setCanceledOnTouchOutside(false);
	            }
	            progressDialog.show();
	        	//进行网络连接
	            new DeleteFriendTask(this,tobeDeleteChatContact.getUsername(),((AdapterContextMenuInfo) item.getMenuInfo()).position).execute();
			} 
			else{
				Toast.makeText(getActivity(), getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
			}
            // The delete item is consumed here, while the remark branch falls through to the
            // superclass.
            return true;
        }
        //选择修改备注
        else if(item.getItemId() == R.id.alter_user_nick){
            // Saved in fields because the dialog's save listener and ModifyNicknameTask run later
            // and only hold the fragment.
            selectedPosition=((AdapterContextMenuInfo) item.getMenuInfo()).position;
        	selectedUsername = adapter.getContact(selectedPosition).getUsername();
            // The guard avoids calling show on a dialog that is already up.
            if(!remarkDialog.isShowing()){
            	remarkDialog.show();
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenuInfo menuInfo) {
        // The menu is inflated only for positions above 3, so the four pinned entries at 0–3 never
        // offer delete or remark.
        super.onCreateContextMenu(menu, view, menuInfo);
        //避免列表头部的条目被长按到
        if(((AdapterContextMenuInfo) menuInfo).position > 3){
        	getActivity().getMenuInflater().inflate(R.menu.im_context_contact_list,
        			menu);
        }
    }

    @Override
    public void onResume(){
    	super.onResume();
    	// onResume fires even when this page is off screen, so the visibility flag decides whether
    	// to reload.
    	if(!hidden){
    		refreshOnUiThread();
    	}
    }
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		hidden=!isVisibleToUser;
		// Skipped before onActivityCreated, when contacts and adapter do not exist yet.
		if(isVisibleToUser&&!created){
			refreshOnUiThread();
		}
	}

}
