/*
 * Opens PublishNoticeHistoryActivity for a tapped row in the fragment's published-notice list,
 * carrying that row's notice name and id.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class PublishNoticeItemClickListener implements AdapterView.OnItemClickListener {
    final ReceiveNoticeFragment fragment;

    PublishNoticeItemClickListener(ReceiveNoticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView parent, View view,
                            int position, long id) {
        // The adapter field is read on each click, so it is the one reloadNotices last installed;
        // each item must be a Map with String values under "noticeName" and "noticeId", and a
        // missing key sends a null extra.
        String noticeName = (String) ((Map) fragment.publishNoticeAdapter.getItem(position)).get("noticeName");
        String noticeId = (String) ((Map) fragment.publishNoticeAdapter.getItem(position)).get("noticeId");
        Intent intent = new Intent(fragment.getActivity(),
                PublishNoticeHistoryActivity.class);
        intent.putExtra("noticeName", noticeName);
        intent.putExtra("noticeId", noticeId);
        fragment.startActivity(intent);
    }
}
