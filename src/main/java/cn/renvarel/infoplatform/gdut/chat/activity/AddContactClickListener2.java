/*
 * Starts a new search when the add-contact screen's search button is tapped. It first checks for a
 * network, then uses the activity's find type to choose between a notice search and a user search.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.util.NetUtils;

class AddContactClickListener2 implements View.OnClickListener {
   final AddContactActivity activity;

   AddContactClickListener2(AddContactActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
       if(!NetUtils.hasNetwork(activity))
           Toast.makeText(activity, activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
       else{
           // Paging state goes back to zero so the new search starts at the first page. A null
           // find type falls through to the user search.
           activity.pageSize = 0;
           activity.startIndex = 0;
           activity.savedPosition = 0;
           if(activity.findType != null && activity.findType.equals("通知")){
               activity.onSearchNotice();
           }else{
               activity.onSearchUser();
           }
       }
   }
}
