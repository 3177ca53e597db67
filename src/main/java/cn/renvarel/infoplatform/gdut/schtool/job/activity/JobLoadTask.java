/*
 * Runs one careertalk request for CareertalkFragment off the UI thread. Its five string parameters
 * are mode ("search" picks searchUrl, anything else classifyUrl), keyword, page, school name and
 * sort index. onPreExecute adds the loading footer, and showResult removes it after success or
 * failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * JobsLoadTask
 */
class JobLoadTask extends AsyncTask 
{
	final CareertalkFragment owner;
	
	JobLoadTask(CareertalkFragment carertalkFragment) 
	{
		super();
		this.owner = carertalkFragment;
	}

	protected String fetchPage(String... paras) 
	{
		if (paras[0].equals("search")) {
			// 调用requestData方法，从服务器上拿数据
			return owner.requestData(owner.searchUrl, paras[1], paras[2], paras[3], paras[4]);
		}
		else {
			return owner.requestData(owner.classifyUrl, paras[1], paras[2], paras[3], paras[4]);
		}
	}

	protected void showResult(String pageHtml) 
	{
		List data;
		super.onPostExecute(pageHtml);
		if (pageHtml.length() > 16) {

			// 将pageHtml解析，存入data列表中
			data = owner.parseJobs(pageHtml);
			// A null or empty page leaves the list as it is. When fewer than pageSize items are
			// held, the division gives 0 (with pageSize 10, any size from 0 to 9), so the list is
			// cleared first and the new page replaces the old rows.
			if ((data != null) && data.size() > 0) {
				// 判断是否为第一次加载
				if (owner.items.size() / owner.pageSize == 0)
					// 如果是第一次加载，则清除所有旧数据
					owner.items.clear();
				owner.adapter.addItems(data);
				// 通知listView刷新
				owner.adapter.notifyDataSetChanged();
			}
		}
		else {
			Toast.makeText(owner.getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
					.show();
		}
		// 移除加载中提示item
		owner.listView.removeFooterView(owner.footerView);
	}
	

	@Override
	protected Object doInBackground(Object... params) 
	{
		return fetchPage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object html) {
		showResult((String) html);
	}

	// 在onPreExecute方法中向listView中添加加载item
	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
		owner.listView.addFooterView(owner.footerView);
	}
}
