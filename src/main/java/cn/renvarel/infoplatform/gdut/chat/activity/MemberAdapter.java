/*
 * Binds the member grid for a notice number: every position except the last two shows a member's
 * name and cached avatar, and the last two are fixed add and remove cells. The editMode flag is
 * set by EditModeClickListener and cleared after a successful removal. When set, member cells show
 * a delete badge and the two fixed cells are hidden.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.util.List;

class MemberAdapter extends ArrayAdapter {
   final MyNoticeIdMumberActivity activity;
   /**
    * When true, member cells show their delete badge, and tapping one removes that member instead
    * of opening the remark dialog.
    */
   public boolean editMode;
   List items;
   ImageLoader imageLoader;
   private int itemLayout;

   public MemberAdapter(MyNoticeIdMumberActivity activity, Context context, int itemLayout, List items) {
      super(context, itemLayout, items);

      this.activity = activity;
      this.items = items;
      this.itemLayout = itemLayout;
      this.editMode = false;
      this.imageLoader = new ImageLoader();
   }

   /**
    * With getCount() of 5, positions 0 to 2 are members, 3 is the add cell and 4 the remove cell;
    * the last two never read getItem.
    */
   public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      MemberViewHolder holder;
      // Recycled rows keep their holder in the view tag, so views are looked up by id only when a
      // row is first inflated.
      if(convertView == null) {
         holder = new MemberViewHolder(this);
         view = LayoutInflater.from(this.getContext()).inflate(this.itemLayout, (ViewGroup)null);
         holder.avatar = (ImageView)view.findViewById(R.id.im_mumber_avatar_Iv);
         holder.name = (TextView)view.findViewById(R.id.im_mumber_name_tv);
         holder.deleteBadge = (ImageView)view.findViewById(R.id.badge_delete);
         view.setTag(holder);
      } else {
         holder = (MemberViewHolder)view.getTag();
      }

      // the last two cells are the "remove" and "add" buttons
      if(position == this.getCount() - 1) {
         holder.avatar.setBackgroundResource(R.drawable.im_delete_number_selected);
         holder.name.setText("踢人");
         if(this.editMode) {
            // INVISIBLE rather than GONE keeps the cell's space in the grid while edit mode is on.
            view.setVisibility(View.INVISIBLE);
         } else {
            view.setVisibility(View.VISIBLE);
            holder.deleteBadge.setVisibility(View.INVISIBLE);
         }

         holder.avatar.setOnClickListener(new EditModeClickListener(this));
      } else if(position == this.getCount() - 2) {
         holder.avatar.setBackgroundResource(R.drawable.im_add_number_selected);
         holder.name.setText("添加");
         if(this.editMode) {
            view.setVisibility(View.INVISIBLE);
         } else {
            view.setVisibility(View.VISIBLE);
            holder.deleteBadge.setVisibility(View.INVISIBLE);
         }

         holder.avatar.setOnClickListener(new PickContactsClickListener(this));
      } else {
         String username = ((ContactInfo)this.getItem(position)).getUsername();
         String userNo = ((ContactInfo)this.getItem(position)).getUserNo();
         holder.name.setText(username);
         view.setVisibility(View.VISIBLE);
         holder.avatar.setVisibility(View.VISIBLE);
         // The avatar comes from the stored user record for the member's number, whose author and
         // date fields are passed to the image loader's cache.
         ApplyInfo userInfo = this.activity.dataManager.getImUser(((ContactInfo)this.getItem(position)).getNumber());
         this.imageLoader.loadImageWithCache(holder.avatar, userInfo.getAuthor(), userInfo.getDate());
         if(this.editMode) {
            holder.deleteBadge.setVisibility(View.VISIBLE);
         } else {
            holder.deleteBadge.setVisibility(View.INVISIBLE);
         }
         // Listeners are replaced on every bind because a recycled view would otherwise keep the
         // previous row's listener and position.
         holder.avatar.setOnClickListener(new MemberItemClickListener(this, username, userNo, position));
      }

      return view;
   }
}
