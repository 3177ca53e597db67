/*
 * Shows a paged list of campus recruitment posts that can be filtered by school and time range or
 * searched by keyword. Each load goes through JobLoadTask2, which calls requestJobs off the UI
 * thread and then parseJobList, whose side effect of storing totalNum and pageSize lets
 * RecruitScrollListener work out the next page. The search click and both filter dialogs restart
 * from page "0", and loadType, keyword, schoolIndex and timeIndex are the shared state that later
 * page loads repeat.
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

public class RecruitFragment extends Fragment implements View.OnClickListener {

	/**
	 * Rows loaded so far, one map per job; the adapter receives this list, and the click and
	 * scroll listeners read its size and positions.
	 */
	List				jobs		= new ArrayList();

	ListView			listView;
	JobListAdapter		adapter;
	/**
	 * Total match count from the last parsed response; the scroll listener stops paging once jobs
	 * reaches it.
	 */
	int					totalNum;

	int					pageSize;

	String				classifyUrl	= "http://campus-jobs.example/index.php/job_c/reClassify_recruit";
	String				searchUrl	= "http://campus-jobs.example/index.php/job_c/reSearch_recruit";

	EditText			search;
	Button				schoolButton, timeButton;
	private ImageButton	searchBtn;

	String				keyword;

	CharSequence[]		timeOptions	= { "默认", "1月前", "2月前", "3月前", "半年前" };
	CharSequence[]		schoolOptions	= { "全部", "广工", "中大", "华工", "华师", "华农", "广外", "广大",
			"广财", "暨大", "汕大"							};

	/**
	 * The option's text, not this index, is sent as the school parameter.
	 */
	int					schoolIndex	= 0;	// 默认全部
	int					timeIndex	= 0;	// 默认时间默认

	View				footerView;
	int					loadType	= 2;		// 1表示查找， 2表示分类

	private void initialize()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();
	}

	/**
	 * Posts keyword, school, timeType and pageNum to the given URL and returns the body, or "" if
	 * the request throws, which JobLoadTask2 treats as a failed load because it needs more than 16
	 * characters.
	 */
	final String requestJobs(String url, String keyword, String pageNum, String school,
			String timeType)
	{
		String json = "";
		try {
			HttpRequester httpRequester = new HttpRequester();

			String key = keyword;

			String[] keys = new String[] { "keyword", "school", "timeType", "pageNum" };
			String[] values = new String[] { key, school, timeType, pageNum };

			json = httpRequester.request(keys, values, url);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle intanceState)
	{
		View view = inflater.inflate(R.layout.job_recruit_fragment, container, false);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);
		footerView.setMinimumHeight(60);

		search = (EditText) view.findViewById(R.id.recruit_search_editText);
		schoolButton = (Button) view.findViewById(R.id.recruit_school_button);
		timeButton = (Button) view.findViewById(R.id.recruit_time_button);
		searchBtn = (ImageButton) view.findViewById(R.id.recruit_search_layout);

		schoolButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		searchBtn.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.job_recruit_list);
		adapter = new JobListAdapter(getActivity(), jobs,
				R.layout.job_recruit_listview_item_v2, new String[] { "company", "publishtime",
						"school", "jobkeyword", "browsenum" }, new int[] {
						R.id.recruit_list_company_textview,
						R.id.recruit_list_publishime_textview,
						R.id.recruit_list_school_textview,
						R.id.recruit_list_jobkeyword_textview,
						R.id.recruit_list_browsenum_textview }, jobs);

		// Adding the footer before setAdapter and removing it right after lets the list accept the
		// footer that JobLoadTask2 adds and removes around each load; older platform versions
		// reject addFooterView after setAdapter otherwise.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		listView.setOnItemClickListener(new RecruitItemClickListener(this));
		listView.setOnScrollListener(new RecruitScrollListener(this));

		// Initial load: category mode, page "0", the first school option and time index 0.
		new JobLoadTask2(this).execute("classify", "", "0", schoolOptions[schoolIndex].toString(),
				"" + timeIndex);
		return view;
	}

	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.recruit_search_layout:

			keyword = search.getText().toString();
			// Switching to search mode before page "0" is requested keeps later scroll pages in
			// the same mode.
			loadType = 1;
			adapter.clearItems();
			adapter.notifyDataSetChanged();

			new JobLoadTask2(this).execute("search", keyword, "0",
					schoolOptions[schoolIndex].toString(), "" + timeIndex);

			break;
		case R.id.recruit_school_button:
			new AlertDialog.Builder(getActivity()).setItems(schoolOptions, new SchoolFilterListener(this)).show();

			break;
		case R.id.recruit_time_button:
			new AlertDialog.Builder(getActivity()).setItems(timeOptions, new TimeFilterListener(this)).show();
			break;

		}
	}

	/**
	 * Returns an empty list when totalNum is 0 and null when the JSON or any required field is
	 * missing; totalNum and pageSize are stored first so the scroll listener sees the new counts
	 * even when no rows follow.
	 */
	final List parseJobList(String jsonStr)
	{
		List joblist = new ArrayList();
		try {

			JSONObject job = new JSONObject(jsonStr);

			if (job == null)
			{
				return joblist;
			}

			totalNum = job.getInt("totalNum");

			pageSize = job.getInt("pageSize");
			if (totalNum == 0)
			{
				return joblist;
			}

			JSONArray subArray = job.getJSONArray("list");

			// 解析json
			for (int i = 0; i < subArray.length(); i++)
			{
				JSONObject sub = subArray.getJSONObject(i);

				Map map = new HashMap();
				map.put("jobid", sub.getString("job_id"));
				map.put("company", sub.getString("job_company"));
				map.put("school", sub.getString("origin_school"));
				map.put("jobkeyword", sub.getString("job_keyword"));
				map.put("publishtime", sub.getString("publish_time"));
				if (sub.has("content_url2"))
				{
					map.put("contentURL", sub.getString("content_url2"));
				}
				// The browse count follows a label and two spaces, so browse_num "35" ends in "
				// 35".
				map.put("browsenum", "阅读" + "  " + sub.getString("browse_num"));

				joblist.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return joblist;

	}
}
