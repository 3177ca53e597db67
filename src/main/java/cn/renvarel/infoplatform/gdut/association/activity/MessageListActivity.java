/*
 * Lists each followed association with its latest article, fed from the local database and
 * refreshed both from the server and from chat broadcasts. setupViews loads the local follows and
 * starts AttentionListTask. MessageListHandler then stores the returned associations and starts
 * NewActivityCountTask, whose reply adds articles and unread counts. While the screen is resumed,
 * NewMessageReceiver is registered and turns chat messages of type 6 into stored articles. Every
 * update path ends with reloadDisplayList followed by refreshAdapter, and the helper classes reach
 * this state through the package-private fields.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.MessageListAdapter;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.task.AttentionListTask;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.e.a.f;
import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社团消息列表
 * 
 */
public class MessageListActivity extends Activity implements View.OnClickListener {
	private View backButton;
	private ListView listView;
	private AlertDialog.Builder dialogBuilder;
	Dialog noInterestedDialog; // 还没有关注社团对话框
	LoadingDialog loadingDialog;
	private MessageListAdapter adapter; // 显示每个关注社团的最近文章信息
	AssociationDao dao;
	private NewMessageReceiver receiver; // 接收新消息广播
	private IntentFilter filter;
	HashMap interestedMap; // 《社团编号，社团对象》保存关注列表
	private ArrayList interestedList; // 保存社团列表数据
	ArrayList displayList; // 保存 listview 的数据
	String userId;
	/**
	 * Holds the last refresh time, which the handler writes after new articles are stored.
	 */
	SharedPreferences prefs;
	Handler handler = new MessageListHandler(this);

	/**
	 * 初始化控件
	 */
	void findViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		listView = (ListView) findViewById(R.id.lv_assocition_interested_contact_list);
	}

	/**
	 * 配置控件
	 */
	void setupViews() {
		receiver = new NewMessageReceiver(this);
		filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// 设置接收新消息广播的优先级
		filter.setPriority(4);
		backButton.setOnClickListener(this);

		// 设置还没有关注社团对话框
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle("提示")
				.setMessage("关注社团后可以在这里接收到社团的最新动态，还可以和社团交流喔ฅ(´・ω・´)ฅ")
				.setPositiveButton("去关注", new MessageListGoFollowListener(this))
				.setNegativeButton("哦哦", null);
		noInterestedDialog = dialogBuilder.create();
		loadingDialog = new LoadingDialog(this);

		// The lists and map are created before loadLocalInterested fills them; onCreate sets dao
		// and userId before calling this method.
		displayList = new ArrayList();
		interestedList = new ArrayList();
		interestedMap = new HashMap<String, Association>();
		prefs = getSharedPreferences("association", Context.MODE_PRIVATE);
		loadLocalInterested();
		// The loading dialog appears only when nothing is stored locally; the handler closes it
		// when the fetch ends.
		if (interestedList.size() == 0) {
			loadingDialog.show();
		}
		setupAdapter();
		// A server fetch starts on every creation, even when local data exists.
		fetchInterestedFromServer();
	}

	/**
	 * 设置adapter
	 */
	void setupAdapter() {
		adapter = new MessageListAdapter(this, displayList);
		listView.setOnScrollListener(null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MessageListItemClickListener(this));
	}

	/**
	 * 从数据库加载关注社团的最近社团动态，更新displaylist
	 */
	void reloadDisplayList() {
		// The list is cleared and refilled in place because the adapter was built on this same
		// list object.
		displayList.clear();
		ArrayList<Association> dataFromDao = dao.getAssociationsWithLatestArticle(userId);
		displayList.addAll(dataFromDao);
	}

	/**
	 * 加载本地保存的关注社团列表
	 */
	void loadLocalInterested() {
		ArrayList<Association> list = dao.getAssociations(userId);
		for (Association association : list) {
			interestedList.add(association);
			if (!interestedMap.containsKey(association.getAssoNo())) {
				interestedMap.put(association.getAssoNo(), association);
			}
		}
	}

	/**
	 * 从服务器读取关注的社团列表
	 */
	void fetchInterestedFromServer() {
		AttentionListTask task = new AttentionListTask(this, handler, userId);
		task.start();
	}

	/**
	 * 刷新adapter
	 */
	void refreshAdapter() {
		// setMessages receives the same displayList instance the adapter already holds.
		adapter.setMessages(displayList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_message_list_aty);
		userId = MyApplication.getInstance().getUserInfo().getUserId();
		// dao and userId are set before setupViews because loadLocalInterested uses them.
		dao = AssociationDao.getInstance(this);
		findViews();
		setupViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("MessageListActivity");
		f.a(this);
		if (receiver != null) {
			// unregisterReceiver throws for a receiver that is not registered; the exception is
			// only printed.
			try {
				unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("MessageListActivity");
		f.b(this);

		// Registration pairs with the unregister in onPause, so broadcasts reach this screen only
		// while it is in the foreground; the list is reloaded because the database may have
		// changed while the screen was paused.
		registerReceiver(receiver, filter);
		reloadDisplayList();
		refreshAdapter();
	}
}
