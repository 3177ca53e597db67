/*
 * Binds a list of AcceptedInform notices to rows of im_notification_item: each row shows the
 * notice content and an avatar, and tapping it opens the notice through NoticeClickListener2. The
 * avatar comes from the ImUserDao record looked up by the notice id, whose author and date values
 * are handed to ImageLoader's cached load. Row views are reused through a NoticeViewHolder3 stored
 * in the view tag. The context and data fields stay package-visible because the click listener
 * reads them.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.AcceptedInform;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private int count;
    Context context;
    List data;
    private LayoutInflater inflater;
	private ImageLoader avatarLoader;
	private ImUserDao userStore;
	
    public NoticeListAdapter(Context context,List data) {
    	this.context=context;
    	userStore=new ImUserDao(context);
    	this.data=data;
    	// The row count is taken once here; getCount keeps returning it even if the list changes
    	// later.
    	this.count=data.size();
        this.inflater=LayoutInflater.from(context);
        this.avatarLoader=new ImageLoader();
    }
    @Override
    public int getCount() {
        return count;
    }
    @Override
    public Object getItem(int position) {
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	NoticeViewHolder3 holder;
        if (convertView == null) {
        	holder=new NoticeViewHolder3(this);
        	convertView=inflater.inflate(R.layout.im_notification_item, null);
        	holder.avatarView=(ImageView) convertView.findViewById(R.id.iv_notice_icon);
        	holder.noticeText=(TextView) convertView.findViewById(R.id.tv_notice_id);
        	convertView.setTag(holder);
        }else{
        	holder=(NoticeViewHolder3) convertView.getTag();
        }
        ApplyInfo user=userStore.getImUser(((AcceptedInform)data.get(position)).getNoticeId());
        avatarLoader.loadImageWithCache(holder.avatarView, user.getAuthor(), user.getDate());
        holder.noticeText.setText(((AcceptedInform) data.get(position)).getContent());
        // A new listener is set on each bind, so a recycled row opens the notice at its current
        // position, not the one it was first built for.
        convertView.setOnClickListener(new NoticeClickListener2(this,position));
        return convertView;
    }
    
}
