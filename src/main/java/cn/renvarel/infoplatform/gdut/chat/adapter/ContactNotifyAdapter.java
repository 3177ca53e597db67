/*
 * List adapter for notice accounts that the user can apply to join. Each row shows an ApplyInfo2
 * entry's notice name, creator, brief, creation time and avatar. Rows created by the logged-in
 * user hide the apply button; other rows get an ApplyDialogClickListener bound to the row
 * position. That listener's path ends in sendApplyMessage, which builds a text chat message to the
 * creator, adds it to the local conversation and sends it with an AddContactSendCallback.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 通知号列表的适配器
 * 
 * 
 */
public class ContactNotifyAdapter extends BaseAdapter {

	Context context;
	/**
	 * Raw list of ApplyInfo2 entries; every access casts the element, so any other element type
	 * fails with ClassCastException.
	 */
	List items;
	/**
	 * Taken once from items.size() in the constructor, so entries added to or removed from the
	 * list later do not change the row count.
	 */
	private int count;
	private LayoutInflater inflater;

	/**
	 * Constructed with the adapter but not read by any method shown here.
	 */
	NoticeInviteDao userInfoStore;

	ImUserDao avatarCache;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param items
	 */

	public ContactNotifyAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		// Throws NullPointerException when items is null.
		this.count = items.size();
		inflater = LayoutInflater.from(context);
		userInfoStore = new NoticeInviteDao(context);
		avatarCache = new ImUserDao(context);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */

	@Override
	public int getCount() {
		return count;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the ApplyInfo2 at that position.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */

	@Override
	public long getItemId(int position) {
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RequestItemHolder holder;
		// Row views are inflated only when no recycled view is offered; the holder saved as the
		// view's tag lets recycled rows skip the findViewById calls.
		if (convertView == null) {//第一次才加载
			holder = new RequestItemHolder(this);
			convertView = inflater.inflate(R.layout.im_activity_add_contact_notify_result_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.im_find_result_iv_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.im_find_result_tv_owner);
			holder.genderView = (TextView) convertView.findViewById(R.id.im_find_result_tv_name);
			holder.academyView = (TextView) convertView.findViewById(R.id.im_find_result_tv_brief);
			holder.briefView = (TextView) convertView.findViewById(R.id.im_find_result_tv_time);
			holder.addFriendButton = (LinearLayout) convertView.findViewById(R.id.im_find_result_bt_receive);
			convertView.setTag(holder);//绑定
		} else {
			holder = (RequestItemHolder) convertView.getTag();//获取布局
		}

		//绑定
		holder.genderView.setText("通知号："+((ApplyInfo2) items.get(position)).getNoticeName());

		// Only an empty creator name falls back to the creator number; a null name passes this
		// test and is appended as "null".
		if("".equals(((ApplyInfo2) items.get(position)).getCreatorName())){//如果昵称为空
			holder.nameView.setText("创建者:"+((ApplyInfo2) items.get(position)).getCreatorNo());
		} else {
			holder.nameView.setText("创建者:"+((ApplyInfo2) items.get(position)).getCreatorName());
		}

		holder.academyView.setText("简介:"+((ApplyInfo2) items.get(position)).getBrief());
		holder.briefView.setText("创建时间:" + ((ApplyInfo2) items.get(position)).getCreateTime());

		//判断是否显示申请按钮
		if (((ApplyInfo2) items.get(position)).getCreatorHxId().equals(MyApplication.getInstance().getUserInfo().getHxId())) {
			// INVISIBLE keeps the button's space, so rows line up whether or not the button shows.
			holder.addFriendButton.setVisibility(View.INVISIBLE);
		} else {
			holder.addFriendButton.setVisibility(View.VISIBLE);
			// A recycled row gets a new listener each time, so the stored position always matches
			// the row now shown.
			holder.addFriendButton.setOnClickListener(new ApplyDialogClickListener(ContactNotifyAdapter.this, holder.addFriendButton, position));
		}

		//显示图片
		ImageLoader imageLoader = new ImageLoader();
        String urlStr = ((ApplyInfo2) items.get(position)).getAvatarUrl();
		// The cache key is the text after the last '/', e.g. "a/b/c.png" gives "c.png"; with no
		// '/', lastIndexOf returns -1 and the whole URL is used.
		String imageName = urlStr.substring(((ApplyInfo2) items.get(position)).getAvatarUrl().lastIndexOf("/") + 1);

		imageLoader.loadImageWithCache(holder.avatar, imageName, ((ApplyInfo2) items.get(position)).getAvatarUrl());

		return convertView;
	}

	/**
	 * Expects a position inside items and the reason text the user typed; addFriendButton is
	 * handed on to the send callback.
	 */
	final void sendApplyMessage(int position, final String inputStr, final LinearLayout addFriendButton) {

		//本地生成申请消息
		final EMConversation conversation = EMChatManager.getInstance().getConversation(((ApplyInfo2) items.get(position)).getCreatorHxId());
		final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.setChatType(EMMessage.ChatType.Chat);
		try {
			TextMessageBody txtBody;
			// The body text joins the notice name and the reason and is URL-encoded as UTF-8, so
			// the receiver must decode it to read it.
			txtBody = new TextMessageBody(URLEncoder.encode("申请加入你创建的通知号" + ((ApplyInfo2) items.get(position)).getNoticeName()
					+",理由："+ inputStr, "UTF-8"));
			message.addBody(txtBody);
			message.setReceipt(((ApplyInfo2) items.get(position)).getCreatorHxId());
			// The attributes carry the applicant's number, name, chat id and avatar plus the
			// notice number; msgType 3 is how the receiver can tell this message apart from plain
			// chat.
			message.setAttribute("msgType", 3);
			message.setAttribute("claimerNo", MyApplication.getInstance().getUserInfo().getUserNo());
			message.setAttribute("claimerName", MyApplication.getInstance().getUserInfo().getUserName());
			message.setAttribute("claimerHxId", MyApplication.getInstance().getUserInfo().getHxId());
			message.setAttribute("claimerAvatar", MyApplication.getInstance().getUserInfo().getAvatar());
			message.setAttribute("applyToNo", ((ApplyInfo2) items.get(position)).getNoticeNo());
			// The message is added to the local conversation before sending, so it is stored
			// locally even if the send then fails.
			conversation.addMessage(message);

			// Send results are reported to AddContactSendCallback, not returned here.
			EMChatManager.getInstance().sendMessage(message,	new AddContactSendCallback(this, message, position, addFriendButton,conversation));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

}
