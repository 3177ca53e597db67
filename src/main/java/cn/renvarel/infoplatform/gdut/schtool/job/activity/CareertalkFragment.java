/*
 * Lists campus careertalk sessions fetched from a server page by page, with a keyword search, a
 * school filter and a time option picked from dialogs. onCreateView wires the views and starts a
 * JobLoadTask for page 0. That task calls requestData off the UI thread, then parseJobs on it, and
 * appends the rows through the adapter. The helper listeners read and write this fragment's
 * package-private fields directly, so items, totalNum, pageSize, keyword, searchMode,
 * selectedSchool and selectedSort are the state they share.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * 文件名：CareertalkFragment.java
 * 描述：宣讲会fragment
 */

public class CareertalkFragment extends Fragment implements View.OnClickListener {
    ListView listView;
    EditText searchEditText;
    Button searchTypeButton;
    
    Button sortButton;
    // 声明链接URL
    String classifyUrl = "http://campus-service.example/index.php/job_c/reClassify_Careertalk";
    String searchUrl = "http://campus-service.example/index.php/job_c/reSearch_Careertalk";
    // 声明成员变量
    int totalNum;
    /**
     * pageSize and totalNum come from the last parsed reply. LoadMoreScrollListener compares
     * items.size() with totalNum and divides it by pageSize to find the next page.
     */
    int pageSize;
    String keyword;
    /**
     * Backing list of row maps that the adapter displays. The load task and the listeners also
     * read it to decide paging and to find the tapped row.
     */
    List items = new ArrayList();
    /**
     * The chosen index, not its label, is sent to the server as timeType.
     */
    CharSequence[] sortOptions = {"之后","之前","今天","明天","后天"};
    /**
     * The label at selectedSchool is sent as the school parameter; index 0 is the starting choice.
     */
    CharSequence[] schoolNames = {"全部", "广工", "中大", "华工", "华师", "华农", "广外", "广大", "广财", "暨大", "汕大"};
    View footerView;
    int selectedSchool = 0;
    int selectedSort = 0;
    int searchMode = 2; //1 means searching; 2 means classify
    JobListAdapter adapter;
    private ImageButton searchButton;
    
    /**
     * requestData (获得宣讲会数据)
     * 
     * @param url
     * @param keyword
     * @param pageNum
     * @param school
     * @param timeType
     * @return
     */
    final String requestData(String url, String keyword, String pageNum, String school, String timeType) {
    	new ArrayList();
    	String result = "";
    	// Sends the four named parameters to url through HttpRequester. On any exception the stack
    	// trace is printed and "" is returned, which JobLoadTask reports with a failure toast.
    	try {
    		HttpRequester requester = new HttpRequester();
			result = requester.request(new String[]{"keyword","school","timeType","pageNum"}, 
										new String[]{keyword,school,timeType,pageNum}, url);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }

    /**
     * parseJobs (解析宣讲会Json数据)
     * 
     * @return
     */
    final List parseJobs(String json) {
        List items = new ArrayList();
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject != null) {
                // Both counts are stored before the list is read, so a reply that fails on a later
                // key still changes them.
                totalNum = jsonObject.getInt("totalNum");
                pageSize = jsonObject.getInt("pageSize");
                if (totalNum != 0) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject job = jsonArray.getJSONObject(i);
                        // company, updatenum, holdtime, school, classroom and browsenum are bound
                        // by the adapter set up in onCreateView; contentURL is read by
                        // ListItemClickListener.
                        Map map = new HashMap();
                        map.put("jobid", job.getString("job_id"));
                        map.put("company", job.getString("job_company"));
                        map.put("school", job.getString("hold_school"));
                        map.put("classroom", job.getString("hold_classroom"));
                        map.put("holdtime", job.getString("hold_time"));
                        
                        String updatenum = job.getString("update_num");
                        // An update_num of "0" shows nothing, while "3" becomes 更新3次.
                        if (updatenum.equals("0")) {
                        	map.put("updatenum", "");
                        } else {
                        	map.put("updatenum", "更新" + updatenum + "次");
                        }
                        // content_url2 is optional, so rows without it get no contentURL key.
                        if (job.has("content_url2")) {
                            map.put("contentURL", job.getString("content_url2"));
                        }
                        map.put("browsenum", "阅读  " + job.getString("browse_num"));

                        items.add(map);

                    }
                }
            }
        } catch (Exception ex) {
            // Any JSON error, such as a missing key, drops the whole page and returns null rather
            // than the rows parsed so far.
            ex.printStackTrace();
            items = null;
        }
        return items;
    }
    
	
    /**
     * onClick(处理搜索、学校筛选和排序按钮)
     * 
     * @param v
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the school list; SearchTypeClickListener applies the choice and reloads.
            case R.id.usedbook_search_type_btn: 
            	AlertDialog.Builder schoolBuilder = new AlertDialog.Builder(getActivity());
            	schoolBuilder.setItems(schoolNames, new SearchTypeClickListener(this)).show();
                break;
            case R.id.usedbook_list_sort_btn:
            	AlertDialog.Builder sortBuilder = new AlertDialog.Builder(getActivity());
            	sortBuilder.setItems(sortOptions, new SortItemClickListener(this)).show();
            	break;
            // The search button always switches to search mode, even with an empty keyword, and
            // reloads from page 0 after clearing the list.
            case R.id.usedbook_search_layout:
            	keyword = searchEditText.getText().toString();
            	searchMode = 1;
            	adapter.clearItems();
            	new JobLoadTask(this).execute(new String[]{"search", keyword,"0",schoolNames[selectedSchool].toString(),""+selectedSort});
            	break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_careertalk_fragment, container,false);

        // Inflated with no parent so it can later be attached to the list as a footer.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading,
        		null);
        footerView.setMinimumHeight(60);
        
        searchEditText = (EditText)view.findViewById(R.id.usedbook_search_editText);
        searchTypeButton = (Button)view.findViewById(R.id.usedbook_search_type_btn);
        sortButton = (Button)view.findViewById(R.id.usedbook_list_sort_btn);
        searchButton = (ImageButton)view.findViewById(R.id.usedbook_search_layout);
        
        // 设置按钮为相应的监听器
        searchTypeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        // 初始化listView
        listView = (ListView)view.findViewById(R.id.job_career_list);

        // The same items list fills both data arguments. The key array and the view id array pair
        // up by index, so company goes to the company text view, and so on.
        adapter = new JobListAdapter(getActivity(), items,
                R.layout.job_careertalk_listview_item_v2, new String[]{
                        "company", "updatenum", "holdtime", "school", "classroom", "browsenum"}, new int[]{
                        R.id.careertalk_list_company_textview, R.id.careertalk_list_updatenum_textview, R.id.careertalk_list_holdtime_textview,
                        R.id.careertalk_list_school_textview, R.id.careertalk_list_classroom_textview,
                        R.id.careertalk_list_browsenum_textview}, items);

        // 设置listView的适配器
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        // Adding the footer just before setAdapter lets the ListView wrap the adapter with footer
        // support. Removing it here hides the loading row until JobLoadTask adds it back for a
        // load.
        listView.removeFooterView(footerView);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setOnScrollListener(new LoadMoreScrollListener(this));

        // 加载数据
        new JobLoadTask(this)
                .execute(new String[]{"classify", "", "0", schoolNames[selectedSchool].toString(),""+selectedSort});

        return view;
    }
}
