/*
 * Loads the next careertalk page when scrolling stops with the last row visible and fewer items
 * are held than the server's totalNum. It reads the fragment's paging state (items, totalNum,
 * pageSize) and its current query (searchMode, keyword, selectedSchool, selectedSort). It then
 * starts a JobLoadTask whose rows are appended to the list.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.widget.AbsListView;

/**
 * LoadMoreScrollListener
 */
class LoadMoreScrollListener implements AbsListView.OnScrollListener 
{
	final CareertalkFragment owner;
	
	LoadMoreScrollListener(CareertalkFragment carertalkFragment) 
	{
		this.owner = carertalkFragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (owner.items != null && owner.items.size() != 0) 
		{
			// 当滚动停止
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
			{
				// 定位到最后一个可见位置，判断是否是最后的item
                if (view.getLastVisiblePosition() == view.getCount() - 1) 
                {
                	// 判断是否还有数据返回
                	if (owner.items.size() < owner.totalNum) 
                	{
                		// 计算下一页的页码
                		final int count = (owner.pageSize != 0) ? owner.items.size() / owner.pageSize : 0;
                		// count is the next page to request, counting from 0: with pageSize 10 and
                		// 20 items held it is 2, and a pageSize of 0 gives 0.
                		switch (owner.searchMode) 
                		{
                			case 1:
                				new JobLoadTask(owner)
                						.execute(new String[]{"search",owner.keyword,
                								""+count, owner.schoolNames[owner.selectedSchool].toString(), ""+owner.selectedSort});
                				break;
                			case 2:
                				new JobLoadTask(owner)
                					.execute(new String[]{"classify","",
                							""+count, owner.schoolNames[owner.selectedSchool].toString(), ""+owner.selectedSort});
                				break;
                			// Any searchMode other than 1 or 2 loads in classify mode.
                			default:
                				new JobLoadTask(owner)
                					.execute(new String[]{"classify","",
	                						""+count, owner.schoolNames[owner.selectedSchool].toString(), ""+owner.selectedSort});
                				break;
                		}
                	}
                	
                	// 当所有数据都载入
                	else if (owner.items.size() == owner.totalNum) 
                	{
                	}
                }
			}
		}
	}
	
}
