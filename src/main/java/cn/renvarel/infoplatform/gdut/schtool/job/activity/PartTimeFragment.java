/*
 * Lists part-time jobs fetched from a server, filtered by an optional keyword. onCreateView builds
 * the list and starts a PartTimeLoadTask for page 0 with an empty keyword. The search button
 * clears the list and starts a new task for page 0 with the typed keyword. Each task calls
 * requestData off the UI thread and parseJobs on it, then adds the rows to items through the
 * adapter. totalNum, pageSize and items are package-private so PartTimeLoadTask can read them.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.job.adapter.JobListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 文件名：PartTimeFragment.java
 * 描述：兼职fragment
 */

public class PartTimeFragment extends Fragment implements View.OnClickListener {
	//声明组件属性
    private ListView listView;
    private EditText searchEditText;
    private ImageButton searchButton;
    
    // 声明链接URL
    String partTimeUrl = "http://campus-service.example/index.php/job_c/reSearch_Parttime";
    
    // 声明成员变量
    int totalNum;
    int pageSize;
    String keyword;
    View footerView;
    /**
     * Created in the constructor so it already exists when onCreateView hands it to the adapter.
     */
    List items;

    // 初始化adapter
    JobListAdapter adapter;

    public PartTimeFragment() {
        super();
        // 声明成员变量
        items = new ArrayList();
    }

    /**
     * requestData (获得兼职数据)
     * 
     * @param keyword
     * @param pageNum
     * @param url
     * @return
     */
    final String requestData(String keyword, String pageNum, String url) {
    	// Sends keyword and pageNum to url through HttpRequester. Any exception is caught with no
    	// output and "" is returned, which PartTimeLoadTask reports with a failure toast.
    	String result = "";
    	try {
    		HttpRequester requester = new HttpRequester();
			result = requester.request(new String[]{"keyword","pageNum"}, new String[]{keyword,pageNum}, url);
		} catch (Exception e) {
		}
        return result;
    }

    /**
     * parseJobs (解析兼职Json数据)
     * 
     * @return
     */
    final List parseJobs(String json) {
        List items = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject != null) {
                // Both counts are stored before the rows are read, so they change even if a later
                // key is missing.
                totalNum = jsonObject.getInt("totalNum");
                pageSize = jsonObject.getInt("pageSize");
                if (totalNum != 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        // Unlike the careertalk parser, content_url is required here: a row
                        // without it throws, and the whole page comes back null.
                        Map map = new HashMap();
                        map.put("job_id", job.getString("job_id"));
                        map.put("job_title", job.getString("job_title"));
                        map.put("job_keyword", job.getString("job_keyword"));
                        map.put("job_addr", job.getString("job_addr"));
                        map.put("publish_time", job.getString("publish_time"));
                        map.put("content_url", job.getString("content_url"));
                        // The adapter binds job_title, publish_time, job_addr, job_keyword and
                        // browse_num; browse_count is shown with a 阅读 prefix.
                        map.put("browse_num", "阅读  " + job.getString("browse_count"));

                        items.add(map);

                    }
                }
            }
        } catch (Exception ex) {
            // Any parse failure returns null, which PartTimeLoadTask treats as nothing to add.
            ex.printStackTrace();
            items = null;
        }
        return items;
    }

    /**
     * init(初始化)
     */
    private void init() {
    }

    /**
     * onClick(处理搜索按钮)
     * 
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.parttime_search_layout:
                // An empty box still searches, sending an empty keyword for page 0.
                keyword = searchEditText.getText().toString();

                // 清除旧的数据
                adapter.clearItems();

                // 加载数据
                new PartTimeLoadTask(this).execute(new String[]{keyword, "" + 0});
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_parttime_fragment, container,false);

        // Inflated with no parent so it can be attached to the list as a footer.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading,
        		null);
        footerView.setMinimumHeight(60);
        searchEditText = (EditText)view.findViewById(R.id.parttime_search_editText);
        searchButton = (ImageButton)view.findViewById(R.id.parttime_search_layout);

        searchButton.setOnClickListener(this);

        // 初始化listView
        listView = (ListView)view.findViewById(R.id.job_parttime_list);

        // The same items list fills both data arguments, and the key and view id arrays pair up by
        // index.
        adapter = new JobListAdapter(getActivity(), items,
                R.layout.job_parttime_listview_item_v2, new String[]{"job_title",
                        "publish_time", "job_addr", "job_keyword", "browse_num"},
                new int[]{R.id.tv_parttime_list_title, R.id.tv_parttime_list_publishtime,
                        R.id.tv_parttime_list_addr, R.id.tv_parttime_list_keyword,
                        R.id.tv_parttime_list_browsenum}, items);

        // 设置listView的适配器
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Adding the footer before setAdapter lets the ListView wrap the adapter with footer
        // support; the footer is then removed right away.
        listView.removeFooterView(footerView);
        listView.setOnItemClickListener(new JobItemClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));

        // 加载数据
        new PartTimeLoadTask(this).execute(new String[]{"", "0"});

        return view;
    }
}
