/*
 * Shows one lost-and-found post with its replies and lets the user reply. onCreate reads the post
 * id from the Intent, wires the buttons and starts a LafContentFetchTask thread behind a loading
 * dialog. parseContent turns the server's JSON into one map per floor, the post first, and
 * downloads the post's images to local files when they are absent. Replies are sent on a
 * LafReplySendThread with the trimmed text.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafImageAdapter;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class LafContentAty extends Activity implements View.OnClickListener {
	static final String TAG = LafContentAty.class.getSimpleName() + "--"; // 这个类名 用于调试的时候LogCat列表中输出的TAG

	ListView contentList; // 主题内容显示容器
	ImageButton backButton; // 返回按钮
	EditText replyEdit; // 回复内容输入框
	Button replyButton; // 回复按钮
	Dialog loadingDialog; // 进度条
	Handler handler = new LafContentHandler(this); // 处理消息的handler
	Thread loadThread; // 用于加载 主题内容的线程
	/**
	 * -1 when the Intent carries no id; LafAty opens this screen only with a positive one.
	 */
	int lafId; // 需打开内容的主题Id
	List floors; // 数据容器
	LafImageAdapter adapter; // 数据adapter

	/**
	 * 将json串解析成List
	 * 
	 * @param json
	 *            的字符串
	 * @return 解析的List
	 * @throws JSONException
	 */
	List parseContent(String json) throws JSONException {
		List result = new ArrayList();

		JSONObject jObject = new JSONObject(json);
		JSONArray array = jObject.getJSONArray("list");
		JSONObject obj;

		// The first map is the post itself, built from the top-level fields and labelled as the
		// original poster's floor.
		Map map = new HashMap();
		map.put("content", jObject.getString("laf_content"));
		map.put("time", jObject.getString("publish_time"));
		String nick = jObject.getString("user_nickname");
		boolean b = nick != null && nick.length() > 0; // 比较是否有值
		if (b) {
			map.put("nickName", "昵称: " + nick);
		} else {
			map.put("nickName", nick);
		}

		map.put("floor", "楼主");
		// Checks image slots 1 to 3; an empty URL leaves that slot's keys out of the map.
		for (int i = 1; i <= 3; i++) {
			String url = jObject.getString("tip_image" + i + "_url");
			if (url != null && url.length() > 0) {
				map.put("image" + i, url);
				// 获取图片名字
				String name = url.substring(url.lastIndexOf("/") + 1);
				if (name.contains(".")) {
					name = name.substring(0, name.indexOf("."));
				}
				// 检测是否存在，如果不存在，就下载该图片
				String locFileString = LafPaths.lafDir + name;
				File file = new File(locFileString);
				// The local path is stored whether or not the file exists yet; files already on
				// disk are not downloaded again.
				map.put("image" + i + "path", file.toString()); // 文件路径
				if (!file.exists()) {
					FileDownloader fileDownloader = new FileDownloader();
					fileDownloader.download(url, file);
				}
			}
		}
		result.add(map);

		// Replies follow in server order, and floor numbers start at 2 because the post takes the
		// first, so array index 0 becomes "2楼".
		for (int i = 0; i < array.length(); i++) {
			obj = array.getJSONObject(i);
			map = new HashMap();
			map.put("content", obj.getString("lm_content")); // 内容
			map.put("time", obj.getString("leave_time")); // 日期
			nick = obj.getString("user_nickname");
			b = nick != null && nick.length() > 0; // 比较是否有值
			if (b) {
				map.put("nickName", "昵称: " + nick);
			} else {
				map.put("nickName", nick);
			}
			// 第几楼
			String s = String.valueOf((i + 2));
			map.put("floor", s + "楼");
			result.add(map); // 添加到list
		}

		return result;
	}

	/**
	 * 初始化UI组件引用
	 */
	void initViews() {
		// This is read before initList starts the fetch.
		lafId = getIntent().getIntExtra("id", -1); // 获取到要打开的主题id
		contentList = (ListView) findViewById(R.id.lv_laf_content); // 主题内容及所有回复的容器
		replyEdit = (EditText) findViewById(R.id.et_laf_reply); // 回复信息输入栏
		replyButton = (Button) findViewById(R.id.btn_laf_reply); // 回复按钮
		backButton = (ImageButton) findViewById(R.id.laf_title_left_button_layout); // 返回按钮
	}

	/**
	 * 初始化listview，为用到的所有组件设置监听器
	 */
	void initList() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		replyButton.setOnClickListener(this); // 添加发送按钮的监听器
		backButton.setOnClickListener(this);
		loadContent(); // 从服务器加载主题内容
	}

	/**
	 * 加载主题内容到listview。
	 */
	void loadContent() {
		// Only one fetch runs at a time, and the dialog is shown before the thread starts.
		if (loadThread == null || !loadThread.isAlive()) {
			loadingDialog.show();
			loadThread = new Thread(new LafContentFetchTask(this)); // 启动数据加载线程
			loadThread.start();
		}
	}

	void sendReply() {
		// The text is trimmed first, so input of only spaces counts as empty and just sets a hint
		// instead of sending.
		String content = replyEdit.getText().toString().trim();
		if ("".equals(content)) {
			replyEdit.setHint("请输入回复内容");
			return;
		} else {
			// 确认发送回复
			new LafReplySendThread(this, content).start(); // 发送回复的线程
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_laf_reply: // 发送回复按钮
			sendReply();
			break;
		case R.id.laf_title_left_button_layout: // 返回上一个界面
			finish();// 关闭当前界面
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf_content); // 设置界面布局
		initViews(); // 初始化ui组件
		initList(); // 初始化列表
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// finish() is called, and the key still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LafContentAty");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LafContentAty");
		com.e.a.f.b(this);
	}
}
