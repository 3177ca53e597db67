/*
 * Shows notice tiles from a list of ApplyInfo2 items. Each tile gets an avatar from the cached
 * ImUser record for its notice id and shows its name. Each tile also gets a NoticeClickListener
 * for its position.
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
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    List items;
    Context context;
    /**
     * The count is captured once in the constructor. Later changes to items do not change
     * getCount, so a new adapter is needed to show them.
     */
    int count;
    private ImageLoader avatarLoader;
    private LayoutInflater inflater;
    private ImUserDao userDao;

    public NotificationAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        count = items.size();
        userDao = new ImUserDao(context);
        inflater = LayoutInflater.from(context);
        avatarLoader = new ImageLoader();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the list item. Callers must use items for the
        // data.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NotificationViewHolder holder;
        if (view == null) {
            holder = new NotificationViewHolder(this);
            view = inflater.inflate(R.layout.im_notification_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_notice_icon);
            holder.idText = (TextView) view.findViewById(R.id.tv_notice_id);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }
        // The avatar is looked up by notice id, even for the create tile.
        ApplyInfo info = userDao.getImUser(((ApplyInfo2) items.get(i)).getNoticeId());
        avatarLoader.loadImageWithCache(holder.iconView, info.getAuthor(), info.getDate());
        // The item named "添加标记" is the create tile. It gets the create icon and the label "创建"
        // instead of its own name.
        if (!"添加标记".equals(((ApplyInfo2) items.get(i)).getNoticeName())) {
            holder.idText.setText(((ApplyInfo2) items.get(i)).getNoticeName());
        } else {
            // The create icon is set after the avatar load. This replaces whatever the loader has
            // set by then.
            holder.iconView.setImageResource(R.drawable.im_create_notice_normal);
            holder.idText.setText("创建");
        }
        // A new listener is attached on every bind, so a recycled view points at its current
        // position.
        view.setOnClickListener(new NoticeClickListener(this, i));
        return view;
    }
}
