/*
 * Applies fetch results to a NewsListFragment by writing directly to the fragment's
 * package-visible views and flags. Message what 1 appends the ArrayList in msg.obj to the adapter.
 * Message 2 shows the weak-network warning, and message 3 shows the warning page with its existing
 * type-specific text and marks the load as failed.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;

/**
 * 列表界面数据加载Handler
 */
class ListHandler extends Handler {

    /** 所属的新闻列表Fragment */
    final NewsListFragment fragment;

    ListHandler(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 显示数据
                // Reads the total that NewsLoader stored for this type: with totalNum 12 the
                // footer is removed and hasMore becomes false, while with 57 the footer stays.
                if (fragment.getTotalNum(this.fragment.newsType) < 20) {// 不足20条数据，全部显示出来，将底部栏删去
                    this.fragment.listView.removeFooterView(fragment.footerView);
                    this.fragment.hasMore = false;
                } else {
                    this.fragment.hasMore = true;
                }
                ArrayList data = (ArrayList) msg.obj;
                this.fragment.adapter.addAll(data);

                break;
            case 2:// 网络错误，刷新失败
                this.fragment.listView.setVisibility(View.GONE);
                this.fragment.warningText.setText(R.string.tv_weak_network_tip);
                this.fragment.warningLayout.setVisibility(View.VISIBLE);
                break;
            case 3:// 加载失败，显示提示页
                this.fragment.listView.setVisibility(View.GONE);
                this.fragment.warningLayout.setVisibility(View.VISIBLE);
                // onCreateView checks this flag, so a rebuilt view keeps showing the warning page
                // when the stored total is 0.
                this.fragment.loadFailed = true;
                break;
        }
    }
}
