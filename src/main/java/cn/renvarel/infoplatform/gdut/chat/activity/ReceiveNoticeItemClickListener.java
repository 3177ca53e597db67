/*
 * Opens ReceiveNotificationActivity for a tapped row in the fragment's received-notice list,
 * passing the row's notice name and id as "noticeName" and "noticeId".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class ReceiveNoticeItemClickListener implements AdapterView.OnItemClickListener {
    final ReceiveNoticeFragment fragment;

    ReceiveNoticeItemClickListener(ReceiveNoticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Each item must be a Map with String values under those keys; the adapter is read at
        // click time, so it is the one the last reload installed.
        String noticeName = (String) ((Map) fragment.receiveNoticeAdapter.getItem(position)).get("noticeName");
        String noticeId = (String) ((Map) fragment.receiveNoticeAdapter.getItem(position)).get("noticeId");
        Intent intent = new Intent(fragment.getActivity(),
                ReceiveNotificationActivity.class);
        intent.putExtra("noticeName", noticeName);
        intent.putExtra("noticeId", noticeId);
        fragment.startActivity(intent);
    }
}
