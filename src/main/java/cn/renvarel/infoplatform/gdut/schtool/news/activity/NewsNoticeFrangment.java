/*
 * Shows one article type's news titles in a paged list fragment, first from a serialized cache on
 * external storage and then from the network. init reads the cache and posts it to myHandler, then
 * getFirstPageData starts a worker thread; getListData and parseJsonToList fill pageNewsTitleList
 * and overwrite totalNum and pageSize, and the thread posts a message code that the handler turns
 * into changes to the adapter built over allNewsTitleList. The first-page fetch and later
 * next-page fetches share getNewsTitleThread, so a new fetch starts only when no earlier one is
 * alive. Scrolling to the list's end asks for the next page, and onDestroy writes the first twenty
 * items back to the cache file.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsItem;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsListAdapter;

import com.e.a.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Instantiatable")
public class NewsNoticeFrangment extends Fragment implements OnClickListener,
		OnScrollListener, OnItemClickListener {

	ListView lvNewsTitle;

	View mFooter; // 实现分页的控件

	/**
	 * totalNum and pageSize are overwritten by every parsed response; pageNum is worked out from
	 * them before each next-page fetch.
	 */
	int totalNum = 0, pageSize = 0, pageNum = 0;
	private String articleType = "", department = "", // 院系
			startTime = "", endTime = "", keyword = ""; // 搜索关键字

	Thread getNewsTitleThread;
	/**
	 * Name of the cache file under the news folder of external storage; only the two-argument
	 * constructor sets it.
	 */
	String cacheFile = "";
	ArrayList allNewsTitleList = new ArrayList(); // 读取到的新闻
	ArrayList pageNewsTitleList = new ArrayList();
	NewsListAdapter adapter;
	/**
	 * Bound to the looper of the thread that builds the fragment, so worker threads post here and
	 * the list changes happen on that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Merges a fresh first page with what is already shown, or shows the page as is when
			// nothing is shown yet.
			case 101:
				if (allNewsTitleList.size() > 0) {
					// 先读入更新数据
					NewsItem firstItem = (NewsItem) allNewsTitleList.get(0);
					ArrayList newItemList = new ArrayList();
					// Collects the fetched items that come before the first shown item, compared
					// with NewsItem.equals; if none matches, every fetched item is collected.
					for (int i = 0; i < pageNewsTitleList.size()
							&& !firstItem.equals(pageNewsTitleList.get(i)); i++) {
						newItemList.add((NewsItem) pageNewsTitleList.get(i));
					}
					// Twenty or more new items means the shown list no longer joins the fresh
					// page, so the page replaces it.
					if (newItemList.size() >= 20) { // 清除原有缓存
						adapter.clear();
						adapter.addAll(pageNewsTitleList);
						adapter.notifyDataSetChanged();
						break;
					} else if (newItemList.size() > 0) {
						// New items go in at the front in fetched order; with no new items neither
						// branch runs and the list stays as it was.
						for (int i = 0; i < newItemList.size(); i++) {
							allNewsTitleList.add(i + 0,
									(NewsItem) newItemList.get(i));
						}
						// Trims the tail by size % 20: 20 shown plus 3 new gives 23, 23 % 20 = 3
						// removed, back to 20.
						for (int i = 0, n = allNewsTitleList.size() % 20; i < n; i++) {
							allNewsTitleList
									.remove(allNewsTitleList.size() - 1);
						}
						adapter.notifyDataSetChanged();
						break;
					}
				} else {
					adapter.clear();
					adapter.addAll(pageNewsTitleList);
					adapter.notifyDataSetChanged();
				}
				break;
			// Appends the cached list that init read.
			case 102:
				adapter.addAll(pageNewsTitleList);
				adapter.notifyDataSetChanged();
				break;
			// Appends the next page fetched by useThreadGetData.
			case 103:
				adapter.addAll(pageNewsTitleList);
				adapter.notifyDataSetChanged();
				break;
			case 999:
				// The message can arrive after the fragment is detached, when getActivity returns
				// null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常,请检查网络设置后稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public NewsNoticeFrangment() {
	}

	/**
	 * type is sent as articleType in every request; cacheName picks the cache file read in init
	 * and written in onDestroy.
	 */
	public NewsNoticeFrangment(String type, String cacheName) {
		this.articleType = type;
		this.cacheFile = cacheName;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		totalNum = 0;
		pageSize = 0;
		// Built here, before onCreateView, so init can hand it to the list.
		adapter = new NewsListAdapter(getActivity(), allNewsTitleList);

	}

	/**
	 * 从网络获取第一页数据
	 */
	private void getFirstPageData() {
		if (getNewsTitleThread == null || !getNewsTitleThread.isAlive()) {
			getNewsTitleThread = new Thread() {
				public void run() {
					pageNewsTitleList = getListData(0);
					// An empty result, including one from a failed request or parse, leads to the
					// 999 toast.
					if (pageNewsTitleList.size() > 0 && adapter != null) {
						myHandler.sendEmptyMessage(101);
					} else {
						myHandler.sendEmptyMessage(999);
					}

				}
			};
			getNewsTitleThread.start();
		}
	}

	/**
	 * Runs on a worker thread; returns an empty list, not null, when the response is empty or
	 * cannot be parsed.
	 */
	final ArrayList getListData(int pageNum) { // 通过网络获取第pagenum标题数据
		ArrayList pageList = new ArrayList();
		String[] name = { "pageNum", "articleType" };
		String[] value = { pageNum + "", articleType };
		String url = "http://api.example/index.php/news_c/reNewsTitleV2";
		String result = new HttpRequester().request(name, value, url);
		try {
			if (!TextUtils.isEmpty(result)) {
				pageList = parseJsonToList(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageList;
	}

	private ArrayList parseJsonToList(String JsonString) throws JSONException {
		ArrayList pageList = new ArrayList();
		JSONObject jsonobj = new JSONObject(JsonString);
		totalNum = jsonobj.getInt("totalNum");
		pageSize = jsonobj.getInt("pageSize");
		// With totalNum of zero or less the list key is not read; a missing key throws
		// JSONException, which getListData catches.
		if (totalNum > 0) {
			JSONArray arrJson = jsonobj.getJSONArray("list");
			for (int i = 0; i < arrJson.length(); i++) {
				JSONObject jstag = arrJson.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.setTitle(jstag.getString("news_title"));
				item.setId(jstag.getString("news_id"));
				item.setTime(jstag.getString("publish_time"));
				item.setDepartment(jstag.getString("department"));
				item.setLink(jstag.getString("add_time"));
				item.setCategory(jstag.getString("browse_count"));
				// upCount receives content_url, which onItemClick later reads and passes on as
				// contentUrl.
				item.setUpCount(jstag.getString("content_url"));
				pageList.add(item);
			}
			return pageList;
		} else {
			return pageList;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_notice, container, false);
		lvNewsTitle = (ListView) view.findViewById(R.id.lv_news_title);
		this.init();
		return view;
	}

	/**
	 * 初始化列表并读取本地缓存的新闻
	 */
	void init() {
		// The footer is added before setAdapter, since older ListView versions accept footers only
		// before an adapter is set.
		mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading,
				null);// 添加加载标识
		lvNewsTitle.addFooterView(mFooter);
		lvNewsTitle.setAdapter(adapter);
		lvNewsTitle.setOnItemClickListener(this);
		lvNewsTitle.setOnScrollListener(this);
		ArrayList tempList = new ArrayList();
		ObjectInputStream ois = null;
		try {
			String out = Environment.getExternalStorageDirectory()
					+ "/infoplatform/gdut/news/";
			File file = new File(out + cacheFile);
			// A missing or empty cache file skips straight to the network fetch.
			if (file.exists() && file.length() > 0) {
				ois = openCacheStream(new FileInputStream(file));
				tempList = (ArrayList) ois.readObject();
				if (tempList.size() > 0) {
					pageNewsTitleList = tempList;
					// Queued before the network thread can post 101, so the cached items are
					// handled first.
					myHandler.sendEmptyMessage(102);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// 缓存显示后再从网络获取第一页
		getFirstPageData();
	}

	private static ObjectInputStream openCacheStream(InputStream in)
			throws IOException {
		// Only ArrayList, NewsItem and String may be resolved; any other class stops the read with
		// InvalidClassException, which init catches.
		return new ObjectInputStream(in) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (!ArrayList.class.getName().equals(name)
						&& !NewsItem.class.getName().equals(name)
						&& !String.class.getName().equals(name)) {
					throw new InvalidClassException(name,
							"Unexpected class in news cache");
				}
				return super.resolveClass(desc);
			}
		};
	}

	// 销毁时保存缓存
	@Override
	public void onDestroy() {

		// With fewer than twenty items nothing is written and the earlier cache file stays.
		if (allNewsTitleList.size() >= 20) {

			ObjectOutputStream oos = null;
			try {
				ArrayList fiveNews = new ArrayList();
				for (int i = 0; i < 20; i++) {
					fiveNews.add((NewsItem) allNewsTitleList.get(i));
				}
				oos = new ObjectOutputStream(new FileOutputStream(new File(
						Environment.getExternalStorageDirectory()
								+ "/infoplatform/gdut/news/" + cacheFile)));
				oos.writeObject(fiveNews);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * Acts when scrolling stops with the last row, the footer, visible: fewer items than totalNum
	 * fetches more, exactly totalNum shows a toast and drops the footer.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		// 判断是否滚动到底部
		if (allNewsTitleList != null && allNewsTitleList.size() != 0) {// 需完成列表初始化
																		// ，才能滚动，否则异常
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				// 加载更多功能的代码
				if (allNewsTitleList.size() < totalNum) {
					useThreadGetData();
				} else if (allNewsTitleList.size() == totalNum) {
					Toast.makeText(getActivity(), "已加载完所有数据",
							Toast.LENGTH_SHORT).show();
					lvNewsTitle.removeFooterView(mFooter);
				}
			}
		}

	}

	/**
	 * 使用线程读取下一页数据
	 */
	private void useThreadGetData() {
		if (getNewsTitleThread == null || !getNewsTitleThread.isAlive()) {
			getNewsTitleThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Zero-based page index: 40 items with pageSize 20 asks for page 2; with
					// pageSize 0 the previous pageNum is reused.
					if (pageSize != 0)
						pageNum = allNewsTitleList.size() / pageSize;
					pageNewsTitleList = getListData(pageNum);
					Message msg = myHandler.obtainMessage();
					if (pageNewsTitleList.size() > 0 && adapter != null) {
						msg.what = 103;
					} else {
						msg.what = 999;
					}
					myHandler.sendMessage(msg);

				}
			});
			getNewsTitleThread.start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the item count is the footer row, which has no item.
		if (allNewsTitleList.size() > 0
				&& allNewsTitleList.size() != position) {
			String contentUrl = ((NewsItem) allNewsTitleList.get(position))
					.getUpCount();
			Intent i = new Intent(getActivity(), NewsContentAty.class);
			String title = ((NewsItem) allNewsTitleList.get(position)).getTitle();
			i.putExtra("contentUrl", contentUrl);
			i.putExtra("newsTitle", title);
			this.startActivity(i);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("MainScreen");
	}
}
