/*
 * Finds entrance-guide sub titles that match the keyword and lists them. startSearch shows the
 * progress bar and starts a thread that tries readCache first, then fetchTitles. Either one fills
 * two parallel lists, where children.get(i) holds the sub titles under groups.get(i). The thread
 * posts search()'s result to handler as message 1, or message 2 when both sources fail.
 * handleMessage runs on the main thread, hides the progress bar and replaces results, the list
 * ResultAdapter draws from.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.ChildTitle;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.ContentOpenListener;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineCacheInputStream;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineGroup;
import cn.renvarel.infoplatform.gdut.schtool.entrance.network.HttpUtil;

import com.e.a.f;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生指南搜索结果：在指南的一级、二级标题中查找关键字（extra "keyword"），列出匹配的二级标题，点击打开内容页。
 * 标题来自新生指南首页留下的缓存；没有缓存时向服务器请求。
 */
public class NewStuContentSearchActivity extends Activity {

	private static final String ContentURL = "http://api.example/index.php/interentrance_c/reEntranceTitle";
	/**
	 * readCache uses the cache only if both files exist and are non-empty. The headline file holds
	 * the group list; the title file holds the per-group child lists, in the same order.
	 */
	private String fileCache = Environment.getExternalStorageDirectory()
			+ "/infoplatform/gdut/headlinecache";
	private String ieTitleCache = Environment.getExternalStorageDirectory()
			+ "/infoplatform/gdut/ietitlecache";

	String keyword;
	ArrayList<ChildTitle> results = new ArrayList<ChildTitle>();
	ResultAdapter adapter;

	ImageButton backButton;
	TextView countView;
	ListView resultListView;
	ProgressBar progressBar;

	/**
	 * Created without a looper argument, this handler binds to the thread that builds the
	 * activity, the main thread, so handleMessage may change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				results.clear();
				// msg.obj is the list built by search() on the worker thread. results is changed
				// only here, on the main thread, before the adapter is notified.
				results.addAll((List<ChildTitle>) msg.obj);
				adapter.notifyDataSetChanged();
				countView.setText("共有 " + results.size() + " 条结果");
				break;
			case 2:
				countView.setText("共有 0 条结果");
				Toast.makeText(NewStuContentSearchActivity.this, "网络不给力哦,请检查网络设置或稍后重试",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 读取缓存的标题；缓存不存在或无法读取时返回 false。
	 */
	private boolean readCache(List<HeadlineGroup> groups, List<List<ChildTitle>> children) {
		File cachefile = new File(fileCache);
		File titlefile = new File(ieTitleCache);
		// A missing or zero-length file counts as no cache, so the caller falls through to
		// fetchTitles.
		if (!cachefile.exists() || cachefile.length() <= 0 || !titlefile.exists()
				|| titlefile.length() <= 0) {
			return false;
		}
		FileInputStream headlineFile = null;
		FileInputStream titleFile = null;
		try {
			headlineFile = new FileInputStream(cachefile);
			titleFile = new FileInputStream(titlefile);
			ObjectInputStream headlineInput = new HeadlineCacheInputStream(headlineFile);
			ObjectInputStream titleInput = new HeadlineCacheInputStream(titleFile);
			// Each file holds one serialized object: the group list in the first, the per-group
			// title lists in the second.
			groups.addAll((ArrayList<HeadlineGroup>) headlineInput.readObject());
			children.addAll((ArrayList<List<ChildTitle>>) titleInput.readObject());
			headlineInput.close();
			titleInput.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure after the first readObject would leave one list filled. Clearing both lets
			// fetchTitles start from empty lists.
			groups.clear();
			children.clear();
			return false;
		} finally {
			// These close calls also run after a successful read. The object streams have already
			// closed the files by then, and closing a FileInputStream again has no effect.
			closeQuietly(headlineFile);
			closeQuietly(titleFile);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 向服务器请求标题；请求失败时返回 false。
	 */
	private boolean fetchTitles(List<HeadlineGroup> groups, List<List<ChildTitle>> children) {
		// A null reply counts as a failed request.
		String jsonString = HttpUtil.post(ContentURL);
		if (jsonString == null) {
			return false;
		}
		try {
			// Expected shape: an object whose "Categories" array holds items with "title1" and a
			// "sub_categories" array of items with "title2" and "ie_content_url". A missing key
			// throws, and the method returns false.
			JSONArray categories = new JSONObject(jsonString).getJSONArray("Categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				groups.add(new HeadlineGroup(category.getString("title1")));
				JSONArray subs = category.getJSONArray("sub_categories");
				List<ChildTitle> titles = new ArrayList<ChildTitle>();
				for (int j = 0; j < subs.length(); j++) {
					JSONObject sub = subs.getJSONObject(j);
					titles.add(new ChildTitle(sub.getString("title2"),
							sub.getString("ie_content_url")));
				}
				children.add(titles);
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 二级标题或其所属一级标题含有关键字（不区分大小写）的二级标题。
	 */
	private List<ChildTitle> search(List<HeadlineGroup> groups, List<List<ChildTitle>> children) {
		// Both sides are lowercased, so "Dorm" matches "dorm". An empty keyword is contained in
		// every non-null title, so every sub title gets listed.
		String key = keyword.toLowerCase();
		List<ChildTitle> found = new ArrayList<ChildTitle>();
		// The loop is bounded by both sizes, so lists of unequal length never index past the
		// shorter one.
		for (int i = 0; i < groups.size() && i < children.size(); i++) {
			// A match on the group title lists every sub title of that group. Example: keyword
			// "bank" with group "Bank cards" lists all its children, even those that never mention
			// bank.
			boolean groupMatches = groups.get(i).getTitle() != null
					&& groups.get(i).getTitle().toLowerCase().contains(key);
			for (ChildTitle title : children.get(i)) {
				if (groupMatches || (title.getTitle() != null
						&& title.getTitle().toLowerCase().contains(key))) {
					found.add(title);
				}
			}
		}
		return found;
	}

	private void startSearch() {
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<HeadlineGroup> groups = new ArrayList<HeadlineGroup>();
				List<List<ChildTitle>> children = new ArrayList<List<ChildTitle>>();
				// The || short-circuits, so fetchTitles runs only when readCache returns false. In
				// that case readCache has left both lists empty.
				if (readCache(groups, children) || fetchTitles(groups, children)) {
					handler.sendMessage(handler.obtainMessage(1, search(groups, children)));
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newstu_entrance_search_result);
		// A missing extra becomes "", which matches every titled entry in search().
		keyword = getIntent().getStringExtra("keyword");
		if (keyword == null) {
			keyword = "";
		}
		keyword = keyword.trim();

		backButton = (ImageButton) findViewById(R.id.entrance_search_title_left_back);
		countView = (TextView) findViewById(R.id.tv_newstu_entrance_search_count);
		resultListView = (ListView) findViewById(R.id.lv_newstu_entrance_search_result);
		progressBar = (ProgressBar) findViewById(R.id.pb_newstu_entrance_search);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ResultAdapter();
		resultListView.setAdapter(adapter);
		startSearch();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("NewStuContentSearchActivity");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("NewStuContentSearchActivity");
		f.b(this);
	}

	class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled, so the title and click listener are set again on every bind.
				// A reused row therefore opens its current title.
				convertView = getLayoutInflater().inflate(R.layout.newstu_entrance_child_item,
						parent, false);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.tv_newstu_entrance_child_title);
			ChildTitle title = results.get(position);
			titleView.setText(title.getTitle());
			convertView.setOnClickListener(new ContentOpenListener(
					NewStuContentSearchActivity.this, title));
			return convertView;
		}
	}
}
