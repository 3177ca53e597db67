/*
 * Shows two lists from local storage: distinct received notices from ReceiveNoticeDao and notices
 * the user published from PublishNoticeDao. Each history section is hidden while its list is
 * empty. onActivityCreated builds the DAOs, finds the views, attaches the handlers and then calls
 * reloadNotices. Each reload replaces both adapters, stretches each list to fit its rows and sets
 * visibility from the counts the loaders record. Later reloads come from onResume while the page
 * is visible, and from setUserVisibleHint when there are unread messages.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ChatHistoryAdapter;
import cn.renvarel.infoplatform.gdut.chat.adapter.ConversationAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class ReceiveNoticeFragment extends Fragment {
    /**
     * Used by HideKeyboardTouchListener to close the keyboard.
     */
    InputMethodManager inputMethodManager;
    private ListView receiveNoticeListView;
    private ListView publishNoticeListView;
    private LinearLayout publishHistoryLayout;
    private LinearLayout receiveHistoryLayout;
    /**
     * Package-visible so the item click listeners can read the current adapters; both are replaced
     * on every reload.
     */
    ConversationAdapter receiveNoticeAdapter;
    ChatHistoryAdapter publishNoticeAdapter;
    /**
     * Set as a side effect of the two loaders and read by updateHistoryVisibility, so the loaders
     * must run first.
     */
    private int publishCount = 0;
    private int receiveCount = 0;
    /**
     * True while setUserVisibleHint last reported the page as not visible; starts false.
     */
    private boolean hidden;
    private PublishNoticeDao publishNoticeDao;
    private ReceiveNoticeDao receiveNoticeDao;
    /**
     * Stays true until onActivityCreated has found the views, which keeps setUserVisibleHint from
     * reloading into null views.
     */
    boolean created = true;

    private List getReceiveNotices() {
        List notices = new ArrayList();
        notices = receiveNoticeDao.queryDistinctNotices();
        receiveCount = notices.size();
        return notices;
    }

    private List getPublishNotices()
    {
        List notices = new ArrayList();
        notices = this.publishNoticeDao.getNotices();
        this.publishCount = notices.size();
        return notices;
    }

    private void updateHistoryVisibility() {
        if (publishCount > 0) {
            publishHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            publishHistoryLayout.setVisibility(View.GONE);
        }
        if (receiveCount > 0) {
            receiveHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            receiveHistoryLayout.setVisibility(View.GONE);
        }
    }

    public void reloadNotices() {
        this.receiveNoticeAdapter = new ConversationAdapter(getActivity(),
                R.layout.im_row_chat_history, getReceiveNotices());
        this.receiveNoticeListView.setAdapter(this.receiveNoticeAdapter);
        this.receiveNoticeAdapter.notifyDataSetChanged();
        // A list with 0 or 1 rows keeps its layout height; longer lists get the computed height.
        if (receiveNoticeListView.getCount() > 1) {
            fixListHeight(this.receiveNoticeListView);
        }
        publishNoticeAdapter = new ChatHistoryAdapter(getActivity(),
                R.layout.im_row_chat_history, getPublishNotices());
        publishNoticeListView.setAdapter(publishNoticeAdapter);
        publishNoticeAdapter.notifyDataSetChanged();
        if (publishNoticeListView.getCount() > 1) {
            fixListHeight(publishNoticeListView);
        }
        updateHistoryVisibility();
    }

    /**
     * Sets a list's height to the sum of its rows plus the dividers plus 10 px, so every row shows
     * at once; three 60 px rows with 2 px dividers give 180 + 4 + 10 = 194.
     */
    public void fixListHeight(ListView view) {
        ListAdapter la = view.getAdapter();
        if (la != null) {
            int totalHeight = 0;
            for (int i = 0; i < la.getCount(); i++) {
                View listItem = la.getView(i, null, view);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height;
                // a null convertView makes getView build a new row each time.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = totalHeight + (view.getDividerHeight() * (la.getCount() - 1));
            params.height = (10 + params.height);
            view.setLayoutParams(params);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        publishNoticeDao = new PublishNoticeDao(getActivity());
        receiveNoticeDao = new ReceiveNoticeDao(getActivity());
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.receiveNoticeListView = ((ListView) getView().findViewById(R.id.im_receive_noticeList));
        this.publishNoticeListView = ((ListView) getView().findViewById(R.id.im_my_publish_notice_list));
        this.publishHistoryLayout = ((LinearLayout) getView().findViewById(R.id.im_history_my_notice));
        this.receiveHistoryLayout = ((LinearLayout) getView().findViewById(R.id.im_history_receive_notice));
        this.created = false;
        this.receiveNoticeListView.setAdapter(this.receiveNoticeAdapter);
        receiveNoticeListView.setOnItemClickListener(new ReceiveNoticeItemClickListener(this));
        this.publishNoticeListView.setOnItemClickListener(new PublishNoticeItemClickListener(this));
        registerForContextMenu(this.receiveNoticeListView);
        receiveNoticeListView.setOnTouchListener(new HideKeyboardTouchListener(this));
        reloadNotices();
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_receive_notification, container, false);
    }

    public void onResume() {
        super.onResume();
        // A page reported as not visible skips the reload.
        if (!this.hidden)
            reloadNotices();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Updated before the check, so a later onResume sees the current visibility.
        this.hidden = (!isVisibleToUser);
        // Reloads only when the page becomes visible, the views exist and MessageHelper's unread
        // total is above zero.
        if ((isVisibleToUser) && (!this.created)
                && (MessageHelper.countUnreadTotal(getActivity()) > 0))
            reloadNotices();
    }
}
