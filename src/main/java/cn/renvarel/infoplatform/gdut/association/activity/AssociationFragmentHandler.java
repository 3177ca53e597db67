/*
 * Merges ActivityTitleTask results into AssociationFragment on the main thread. Message 1 carries
 * a page and the total count. Messages 2 and 3 end a refresh without data, and 3 also says nothing
 * more exists. After every message, a footer that was added is removed and the adapter is
 * refreshed.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

import java.util.ArrayList;

class AssociationFragmentHandler extends Handler {
	
	final AssociationFragment fragment;
	
	AssociationFragmentHandler(AssociationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				ArrayList associationList_new = (ArrayList) msg.obj;
				
				fragment.totalNum = msg.arg1; // 保存总共记录条数
				// A refresh saves the time and total, then replaces the list. It sets pageNumber
				// to 1 so the next scroll asks for the page after 0, and it stores up to 20 items
				// in the database.
				if (fragment.loadMode == 0) { // 代表顶部刷新
					
					// 保存最后更新时间及总共记录条数
					fragment.lastRefreshTime = DateUtil.currentDateTime();
					
					fragment.preferencesEditor.putString("allLastRefreshTime", fragment.lastRefreshTime);
					fragment.preferencesEditor.putInt("allTotalNum", fragment.totalNum);
					fragment.preferencesEditor.commit();
					
					fragment.associationList.clear();
					fragment.associationList.addAll(associationList_new);
					fragment.pageNumber = 1;
					fragment.refreshableView.refreshData();
					
					fragment.saveToDatabase();
				} else if(fragment.loadMode == 1) { // 代表的是下拉 
				    // 仅仅是将刚服务器加载的内容添加到所有板块的记录中去，但不保存到数据库
					fragment.associationList.addAll(associationList_new);
					fragment.pageNumber++;
				}
				break;
			case 2:
				fragment.refreshableView.refreshData();
				break;
			case 3:
				Toast.makeText(fragment.getActivity(), "没有更多内容", 1000).show();
				fragment.refreshableView.refreshData();
				break;
		}
		if(fragment.footerAdded) {
			fragment.listView.removeFooterView(fragment.footerView);
			fragment.footerAdded = false;
		}
		fragment.adapter.notifyDataSetChanged();
	}
}
