/*
 * Applies a page loaded by SearchResultLoader to the result list on the owner screen. Message 101
 * appends owner.cachedList to the adapter, or shows a no-results toast when totalNum is negative,
 * and 990 shows a load-failed toast. The loading footer is removed when totalNum is zero, or on
 * 101 when totalNum is 20 or less.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SearchResultHandler extends Handler
{

    SearchResultHandler(UsedbookSearchResultAty aty)
    {
        super();
        owner = aty;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (owner.totalNum == 0)
            owner.listView.removeFooterView(owner.loadingView);
        switch (message.what)
        {
        case 101:
            if (owner.totalNum < 0)// 没有数据
            {
                owner.listView.removeFooterView(owner.loadingView);
                Toast.makeText(owner, "没有搜索到数据", Toast.LENGTH_SHORT).show();
            } else
            // 有数据
            {
                owner.adapter.addAll(owner.cachedList);
                owner.adapter.notifyDataSetChanged();
            }

            // With totalNum 35 the footer stays so more can load; with 15 it is removed.
            if (owner.totalNum > 20 && owner.totalNum != 0)// 还有更多数据，保留底部视图
            {
                break;
            } else
            // 加载完所有数据
            {
                owner.listView.removeFooterView(owner.loadingView);
            }
            break;

        case 990:
            Toast.makeText(owner, "加载失败,请重试", Toast.LENGTH_SHORT).show();
            break;
        }
    }

    final UsedbookSearchResultAty owner;
}
