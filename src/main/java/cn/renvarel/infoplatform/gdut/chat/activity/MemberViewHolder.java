/*
 * Holds a member cell's avatar, name and delete badge views, kept in the row's tag for reuse.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class MemberViewHolder {
   final MemberAdapter adapter;
   ImageView avatar;
   TextView name;
   ImageView deleteBadge;

   MemberViewHolder(MemberAdapter adapter) {
      this.adapter = adapter;
   }
}
