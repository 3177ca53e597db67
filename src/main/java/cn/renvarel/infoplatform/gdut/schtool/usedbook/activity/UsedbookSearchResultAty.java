/*
 * Shows keyword search results for used books as a paged list. The keyword and search type arrive
 * in the starting intent, and onResume starts the first load when the list is empty. Scrolling to
 * the bottom while idle loads more until resultList reaches totalNum. Loading runs on a
 * SearchResultLoader thread given this activity, with loadPage doing the request and parsing, and
 * at most one such thread alive at a time. The loading footer is removed once rows exist on
 * resume, or when all results are loaded.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.UsedBookItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsedbookSearchResultAty extends Activity implements View.OnClickListener,AbsListView.OnScrollListener,android.widget.AdapterView.OnItemClickListener{
	 
	ImageButton backButton;
    TextView titleView;
    ListView listView;
	View loadMoreView;
	/**
	 * Rows shown by the adapter, as maps keyed like those loadPage builds.
	 */
	List resultList;
	List cachedList;
	View loadingView;
	Thread loadThread;
	UsedBookItemAdapter adapter;
	
	// 请求参数
	String keyword = "";
    String ubType = "0";
    String searchType = "1";
    String orderType = "1";
	// 分页参数
	int currentPage = 0;// 当前页
	int pageSize = 0;// 每页记录数
	/**
	 * Starts at -1 before any reply; onResume resets it to 0 when there are no rows, and loadPage
	 * overwrites it from each valid reply.
	 */
	int totalNum = -1;// 结果总数
   
	void initViews(){
		backButton = (ImageButton) findViewById(R.id.usedbook_title_left_button_layout);
		listView = (ListView) findViewById(R.id.lv_usedbook);
		loadMoreView = LayoutInflater.from(this).inflate(R.layout.usedbook_manage_more, null);
		titleView = (TextView) findViewById(R.id.tv_usedbook_title);
	}
    void initData(){
    	
    	// The intent extras replace the field defaults; a missing extra leaves the field null.
    	keyword =getIntent().getStringExtra("keyword");
    	searchType = getIntent().getStringExtra("searchtype");
        titleView.setText("搜索结果");
        resultList = new ArrayList();
        cachedList = new ArrayList();
        // Keys map to row views by order, e.g. "bookname" to usedbook_item_bookname.
        adapter = new UsedBookItemAdapter(UsedbookSearchResultAty.this, resultList, R.layout.usedbook_search_item, new String[] { "bookname", "author", "publisher","isbn","addtime","fee" }, new int[] { R.id.usedbook_item_bookname, R.id.usedbook_item_author, R.id.usedbook_item_publisher,R.id.usedbook_item_isbn,R.id.usedbook_item_addtime,R.id.usedbook_item_fee});
        loadingView=LayoutInflater.from(this).inflate(R.layout.loading,null);
        // The footer is added before setAdapter, which older ListView versions require.
        listView.addFooterView(loadingView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        backButton.setOnClickListener(this);
     
    }
    
    /**
     * Requests one page and turns each list entry into a map. It returns an empty list when the
     * reply lacks totalNum or totalNum is 0, and null when any step throws, so callers must tell
     * these two cases apart.
     */
    List<Map> loadPage(int page){
    	
    	List maps = new ArrayList();
		try {
	    	HttpRequester httpRequester = new HttpRequester();
			String uri = "http://usedbook-api.example/index.php/userbook_c/getUserBookTitle";
			String[] parameterKey,parameterValue;
			parameterKey = new String[] { "pageNum","keyword","searchType","orderType","ub_type" };
			parameterValue = new String[] { page+"",keyword,searchType,orderType,ubType };
			String response = httpRequester.request(parameterKey, parameterValue, uri).trim();
			
			if (!TextUtils.isEmpty(response)&&response.indexOf("totalNum")!=-1){
				JSONObject jsonObject = new JSONObject(response);
				// Both counters are updated from every valid reply; totalNum drives the check for
				// more pages when scrolling.
				totalNum = jsonObject.getInt("totalNum");
				pageSize = jsonObject.getInt("pageSize");
				if(totalNum!=0){
					JSONArray array = jsonObject.getJSONArray("list");
					for(int i=0;i<array.length();i++){
						JSONObject oj = array.getJSONObject(i);
						
						Map map = new HashMap();
						map.put("contentid", oj.getString("ut_id"));
						map.put("bookname", oj.getString("ub_bookname"));
						map.put("author", oj.getString("ub_author"));
						map.put("publisher", oj.getString("ub_publisher"));
						map.put("isbn", oj.getString("ub_isbn"));
						map.put("imageurl", oj.getString("ub_tip_image1_url"));
						// Keeps the first 11 characters of the add time; a shorter value throws,
						// and the whole page becomes null.
						map.put("addtime", oj.getString("ut_addtime").subSequence(0, 11));
						map.put("publish_type", oj.getString("ub_type"));
						map.put("feetype", oj.getString("ut_feetype"));
						map.put("fee", oj.getString("ut_fee"));
						maps.add(map);
					}
				}
			}
		} catch (Exception e) {
			 e.printStackTrace();
			 maps = null;
		}
    	return maps;
    }
    void loadData(){
    	
	    // Starts a loader only when none is running, so repeated scroll events do not fire
	    // overlapping requests.
	    if (loadThread == null || !loadThread.isAlive()) {
	        loadThread = new Thread(new SearchResultLoader(this));
	        loadThread.start();
		}
    }
	public void onClick(View v) {
		 switch (v.getId()) {
			case R.id.usedbook_title_left_button_layout:
				this.finish();
				break;
			default:
				break;
			}
		
	}
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usedbook);
        initViews();
        // initViews must run first, since initData uses the list and title views it finds.
        initData();
    }
	/**
	 * Opens the detail screen for a tapped result, passing its fields as extras; positions at or
	 * past the list size belong to the footer and are ignored.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 加载中的底部视图不对应任何数据项
		if(resultList.size() > 0 && position < resultList.size()){
			
			Map data = (Map) resultList.get(position);
			Intent intent = new Intent(UsedbookSearchResultAty.this, UsedBookDetailAty.class);
			intent.putExtra("contentid", (String)data.get("contentid"));
			intent.putExtra("bookname", (String)data.get("bookname"));
			intent.putExtra("author", (String)data.get("author"));
			intent.putExtra("publisher", (String)data.get("publisher"));
			intent.putExtra("isbn", (String)data.get("isbn"));
			intent.putExtra("fee", (String)data.get("fee"));
			intent.putExtra("imageurl", (String)data.get("imageurl"));
			startActivity(intent);
		}
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen, and the default key handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish(); 
		}
		return super.onKeyDown(keyCode, event);
	}
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedbookSearchResultAty");
		com.e.a.f.a(this);
	}
	protected void onResume() {
		super.onResume();
		
		com.e.a.f.a("UsedbookSearchResultAty");
		com.e.a.f.b(this);
		// When rows are already loaded, resuming only drops the footer; otherwise the counters
		// reset and the first page loads.
		if ((this.resultList != null) && (this.resultList.size() != 0))
        {
			listView.removeFooterView(UsedbookSearchResultAty.this.loadingView);
        }
        else{
            totalNum = 0;
            pageSize = 0;
            loadData();
        }
	}
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// scrollState 0 is the idle state; the check fires when the last row, usually the footer,
		// is visible.
		if ((resultList != null) && (resultList.size() != 0) && (scrollState == 0)
				&& (view.getLastVisiblePosition() == view.getCount() - 1)) {
			// E.g. totalNum 45 with 40 rows loads another page, while 45 rows shows the done
			// message and removes the footer.
			if (resultList.size() < totalNum)
				loadData();
			else if (resultList.size() == totalNum) {
				Toast.makeText(UsedbookSearchResultAty.this, "已加载完所有数据", Toast.LENGTH_SHORT).show();
				listView.removeFooterView(loadingView);
			}
		}
	}
	//Handler
	Handler handler=new SearchResultHandler(this);
    
}
