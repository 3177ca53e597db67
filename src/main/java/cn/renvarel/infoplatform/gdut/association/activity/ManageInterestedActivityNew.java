/*
 * Lists the user's followed associations in a grid and lets each one be opened or unfollowed.
 * onCreate wires views and dialogs, and each onResume calls refreshList, which reads the local
 * database and, when it is empty, starts AttentionListTask and shows the loading dialog.
 * ManageInterestedHandler receives the task's results on the main thread, fills interestedMap and
 * the database, then calls back into loadInterestedList and refreshList. The listener classes in
 * this package work through the package-private fields, such as selectedAssociationId,
 * interestedList and the dialogs.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.InterestedGridAdapter;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.task.AttentionListTask;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.e.a.f;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 关注列表管理页面
 * 
 */
public class ManageInterestedActivityNew extends Activity implements View.OnClickListener {

	private View backButton;
	private View addButton;
	private GridView gridView; // 显示关注社团列表
	AssociationDao dao;
	InterestedGridAdapter adapter;
	/**
	 * Checked before server results are stored, so an association already known is not inserted
	 * into the database again.
	 */
	HashMap interestedMap; // 《社团编号，社团对象》保存关注列表
	ArrayList interestedList; // 保存社团列表数据
	private AlertDialog.Builder dialogBuilder;
	Dialog unfollowDialog; // 取消关注对话框
	Dialog noInterestedDialog; // 还没有关注社团对话框
	LoadingDialog loadingDialog;
	LoadingDialog unfollowLoadingDialog;
	/**
	 * Set by a long press and read by the unfollow confirm listener and by the handler's success
	 * branch.
	 */
	String selectedAssociationId;
	String userId;
	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * UI thread.
	 */
	Handler handler = new ManageInterestedHandler(this);

	/**
	 * 初始化控件
	 */
	void findViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		addButton = findViewById(R.id.llyt_title_bar_right_one);
		gridView = (GridView) findViewById(R.id.gv_manage_interested);
	}

	/**
	 * 设置控件
	 */
	void setupViews() {
		// This user id scopes every database query and server task on this screen.
		userId = MyApplication.getInstance().getUserInfo().getUserId();
		dao = AssociationDao.getInstance(this);
		interestedMap = new HashMap<String, Association>();
		interestedList = new ArrayList<Association>();
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		unfollowLoadingDialog = new LoadingDialog(this, "正在取消关注...");

		// 设置取消关注对话框
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setTitle("提示")
				.setMessage("确定取消关注该社团？")
				.setPositiveButton("确定", new UnfollowConfirmListener(this))
				.setNegativeButton("取消", null);
		// create is called before the builder is reconfigured, so this dialog keeps the unfollow
		// text and buttons.
		unfollowDialog = dialogBuilder.create();

		// 设置还没有关注社团对话框
		dialogBuilder
				.setTitle("提示")
				.setMessage("还没有关注社团喔，找个感兴趣的关注吧ฅ(´・ω・´)ฅ")
				.setPositiveButton("去关注", new GoFollowListener(this))
				.setNegativeButton("哦哦", null);
		noInterestedDialog = dialogBuilder.create();

		// 设置 gridview
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// The column count is the screen width in dp divided by 80, less one; for example, 1080 px
		// at density 3 gives 360 dp, 360 / 80 = 4.5, which truncates to 4, minus one gives 3.
		int totalColumn = (int) (((float) dm.widthPixels) / dm.density / 80.0f) - 1; // 获取GridView的列数
		// Narrow screens are held to at least three columns; for example, a 240 dp width gives 3 -
		// 1 = 2, which is raised to 3.
		if (totalColumn < 3) {
			totalColumn = 3;
		}
		gridView.setNumColumns(totalColumn);
		gridView.setOnItemClickListener(new InterestedItemClickListener(this));
		gridView.setOnItemLongClickListener(new InterestedItemLongClickListener(this));
		// The adapter starts with the empty interestedList; refreshList later hands it the list
		// read from the database.
		adapter = new InterestedGridAdapter(this, interestedList);
		gridView.setAdapter(adapter);

	}

	/**
	 * 加载关注的社团列表数据
	 */
	void loadInterestedList() {
		// Entries are appended to the current interestedList, and the map keeps the first object
		// seen for each number.
		ArrayList<Association> list = dao.getAssociations(userId);
		for (Association asso : list) {
			interestedList.add(asso);
			if (!interestedMap.containsKey(asso.getAssoNo())) {
				interestedMap.put(asso.getAssoNo(), asso);
			}
		}
	}

	/**
	 * 从服务器读取并更新关注列表
	 */
	void fetchInterestedFromServer() {
		// 另起线程读取服务器上关注的社团列表并保存到本地数据库
		AttentionListTask task = new AttentionListTask(this, handler, userId);
		// The task runs off the main thread and reports back through handler with code 28 or 29.
		task.start();
	}

	/**
	 * 刷新页面显示内容
	 */
	void refreshList() {
		// 从数据库中读取数据
		interestedList = dao.getAssociations(userId);
		// An empty local list starts a server fetch; the adapter is still updated at once and
		// shows nothing until the handler refreshes again.
		if (interestedList.size() == 0) { // 如果数据库没有,从服务器读
			fetchInterestedFromServer();
			loadingDialog.show();
		}
		// setItems is needed because interestedList was just replaced by a new object, while the
		// adapter was built with the old one.
		adapter.setItems(interestedList);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.llyt_title_bar_right_one:
			Intent i = new Intent(this, AddInterestedByTypeAty.class);
			i.putExtra("source", "ManageInterestedActivityNew");
			startActivity(i);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_manage_interested_activity_new);
		// findViews must run first, because setupViews attaches listeners and the adapter to the
		// views it looks up.
		findViews();
		setupViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("ManageInterestedActivityNew");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The database is re-read each time the screen returns to the foreground.
		refreshList();
		f.a("ManageInterestedActivityNew");
		f.b(this);
	}
}
