/*
 * Switches the member grid into edit mode and rebinds it, so member cells show delete badges and
 * the add and remove cells are hidden.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class EditModeClickListener implements View.OnClickListener {
   final MemberAdapter adapter;

   EditModeClickListener(MemberAdapter adapter) {
      this.adapter = adapter;
   }

   public void onClick(View v) {
      adapter.editMode = true;
      adapter.notifyDataSetChanged();
   }
}
