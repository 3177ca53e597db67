/*
 * Opens the detail screen for a tapped news row and passes the row's NewsSummary as the
 * "newsContent" extra. When NetworkUtil reports the network available, it also schedules the row
 * title to change color one second later, using the fragment's handler.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.activity.NewsDetailActivity;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.NewsSummary;

/**
 * 新闻列表点击事件监听器
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {

    /** 所属的新闻列表Fragment */
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (NetworkUtil.isNetworkAvailable(fragment.getActivity())) {
            // 标题文字变色操作
            TextView tv = (TextView) view
                    .findViewById(R.id.tv_news_paper_item_news_title);
            // Posting a Runnable runs TitleColorTask on the handler's thread without going through
            // ListHandler.handleMessage.
            fragment.handler.postDelayed(new TitleColorTask(this, tv), 1000);
        }
        // No header views are added to the list, so the row position indexes newsList directly
        // from 0.
        NewsSummary newsContent = (NewsSummary) fragment.newsList.get(position);
        Intent i = new Intent(fragment.getActivity(), NewsDetailActivity.class);
        i.putExtra("newsContent", newsContent);
        fragment.getActivity().startActivity(i);
    }
}
