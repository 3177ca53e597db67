/*
 * Loads the next page of search results and hands it to owner.handler, passing the rows through
 * owner.cachedList.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.os.Message;

class SearchResultLoader implements Runnable
{

    @Override
    public void run()
    {
        // The next page index is the number of results already held divided by pageSize, so 40
        // results with pageSize 20 load page 2. A pageSize of 0 keeps the current currentPage
        // instead of dividing by zero.
        if (owner.pageSize != 0) owner.currentPage = owner.resultList.size() / owner.pageSize;
        owner.cachedList = owner.loadPage(owner.currentPage);

        Message msg = owner.handler.obtainMessage();
        // An empty page or a missing adapter reports 990.
        if (owner.cachedList.size() > 0 && owner.adapter != null)
        {
            msg.what = 101;
        } else
        {
            msg.what = 990;
        }
        owner.handler.sendMessage(msg);
    }

    SearchResultLoader(UsedbookSearchResultAty aty)
    {
        owner = aty;
    }

    final UsedbookSearchResultAty owner;
}
