/*
 * Runs one part-time request for PartTimeFragment off the UI thread and adds the parsed page to
 * its list. It takes two strings, keyword and page number, and uses partTimeUrl for every request.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

class PartTimeLoadTask extends AsyncTask 
{
	final PartTimeFragment owner;
	
	PartTimeLoadTask(PartTimeFragment partTimeFragment) 
	{
		super();
		owner = partTimeFragment;
	}

	protected String fetchPage(String... paras) 
	{
		// 调用requestData方法，从服务器上拿数据
		return owner.requestData(paras[0], paras[1], owner.partTimeUrl);
	}

	protected void showResult(String pageHtml) 
	{
		super.onPostExecute(pageHtml);
		// A short or empty reply, including the "" that requestData returns after a caught
		// exception, shows a failure toast and leaves the list untouched.
		if (pageHtml.length() > 16) 
		{

			// 将pageHtml解析，存入data列表中
			List data = owner.parseJobs(pageHtml);
			if (data != null && data.size() > 0) 
			{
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
	}

	@Override
	protected Object doInBackground(Object... params) 
	{
		return fetchPage((String[]) params);
	}

	@Override
	protected void onPostExecute(Object html) 
	{
		showResult((String) html);
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}
}
