/*
 * Adapter behind the list of users who signed up for a team post. Each row shows an avatar, a
 * name, a verification icon, a relative sign-up time and a button whose label comes from a state
 * code stored in the row's ArticleInfo title. The shared teamItem sets the mode: while isEnded()
 * is false the button is disabled and only reports the state, otherwise it is enabled and wired to
 * ItemActionClickListener. selectItem and cancelSelection rewrite a row's code, and clearItems and
 * addItems change the row list, each then calling notifyDataSetChanged so getView rebuilds the
 * rows.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.interaction.model.ArticleInfo;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;

import java.util.ArrayList;

/**
 * 组队列表适配器
 *
 */
public class AttendedListAdapter extends BaseAdapter {

    /**
     * 上下文
     */
    Context               context;

    /**
     * 列表条目
     */
    ArrayList items;

    /**
     * 组队主题条目
     */
    InteractionDetail     teamItem;

    View                  actionView;

    /**
     * 最后选中位置
     */
    int                   position;

    ResultStatusThread ownerThread;

    BooleanResultThread specialThread;
    /**
     * 图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 消息提示工具
     */
    Toaster               toastHelper;

    /**
     * Handler
     */
    Handler               handler = new Handler(new EnrollCallback(this));

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items   列表条目
     * @param item    组队主题条目
     */
    public AttendedListAdapter(Context context,
                               ArrayList items, InteractionDetail item) {
        this.teamItem = item;
        this.context = context;
        // Keeps the caller's list object itself, so clearItems and addItems also change the list
        // the caller holds.
        this.items = items;
        this.imageLoader = new ImageLoader(this.context);
        this.toastHelper = new Toaster(context);
    }


    /**
     * Stores state code "3" and labels the button 入选; for an ended team getView derives the same
     * label from "3", so the redraw from notifyDataSetChanged keeps this text.
     */
    final void selectItem(View view, int position) {
        Button action = (Button) view;
        action.setText("入选");
        ((ArticleInfo) this.items.get(position)).setTitle("3");
        this.notifyDataSetChanged();
    }

    /**
     * Stores state code "2" and labels the button 取消, which matches what getView shows for "2"
     * when the team is ended.
     */
    final void cancelSelection(View view, int position) {
        Button action = (Button) view;
        action.setText("取消");
        ((ArticleInfo) this.items.get(position)).setTitle("2");
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    public void addItems(ArrayList list) {
        // A null or empty list adds nothing, but the adapter is still notified.
        if (list != null && list.size() > 0) {
            this.items.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across clearItems or addItems.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageItemHolder holder = null;
        // Holder pattern: the row's child views are looked up once at inflation and stored in the
        // tag, and a recycled row reads them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(this.context,
                    R.layout.interaction_lv_attended_list_item, null);
            holder = new MessageItemHolder(this);

            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.iv_attended_list_item_head_image);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_attended_list_item_user_name);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.iv_attended_list_item_verification_image);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tv_attended_list_item_attended_time);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.btn_attended_list_item_selected);
            convertView.setTag(holder);
        } else {
            holder = (MessageItemHolder) convertView.getTag();
        }

        this.imageLoader.displayImage(((ArticleInfo) this.items.get(position)).getAvatar(),
                holder.avatarView, false);
        // A new listener is attached on every bind, so a recycled avatar always carries the
        // position it now shows.
        holder.avatarView
                .setOnClickListener(new ItemProfileClickListener(this, position));

        holder.titleView.setText(((ArticleInfo) this.items.get(position)).getUserName());

        if (((ArticleInfo) this.items.get(position)).isVerified()) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView
                    .setImageResource(R.drawable.interaction_ic_verification);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        holder.contentView.setText(TimeFormatter.formatRelativeTime(
                ((ArticleInfo) this.items.get(position)).getBody()));

        // The title field holds the row's state code; a null code throws NullPointerException at
        // the equals calls below.
        String state = ((ArticleInfo) this.items.get(position)).getTitle();
        // While the team is not ended the button is disabled and only shows status: "1" 等待中, "2"
        // 已入选, "3" 未入选. Any other code leaves the button text untouched.
        if(!this.teamItem.isEnded()){
            holder.actionButton.setEnabled(false);
            if (state.equals("1")) {
                holder.actionButton.setText("等待中");
            }
            if (state.equals("2")) {
                holder.actionButton.setText("已入选");
            } else if (state.equals("3")) {
                holder.actionButton.setText("未入选");
            }
        }else{
            // Ended team: "2" shows 取消, "1" or "3" show 入选, and the click listener receives the
            // state code as read during this bind.
            holder.actionButton.setEnabled(true);
            if (state.equals("2")) {
                holder.actionButton.setText("取消");
            } else if (state.equals("1") || state.equals("3")) {
                holder.actionButton.setText("入选");
            }
            holder.actionButton
                    .setOnClickListener(new ItemActionClickListener(this, position, state));
        }

        return convertView;
    }


}
