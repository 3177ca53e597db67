/*
 * Holds the avatar and text views of one notice row, kept in the row's tag by NoticeListAdapter
 * for reuse.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeViewHolder3 {
     ImageView avatarView;
     TextView noticeText;
     final NoticeListAdapter adapter;

     NoticeViewHolder3(NoticeListAdapter adapter) {
          this.adapter = adapter;
     }
}
