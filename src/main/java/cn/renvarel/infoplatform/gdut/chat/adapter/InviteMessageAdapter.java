/*
 * Shows friend-invite rows, using a FriendMsgViewHolder cached in each row's tag. For each invite,
 * getView loads an avatar and picks a display name, caching a new ImUser record when none has a
 * name. It then sets the state button from the invite status. The accept button passes the tap to
 * InviteAcceptClickListener, and a long press goes to InviteLongClickListener with the invite's
 * reason value.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.util.List;

//处理邀请的状态

/**
 * 邀请消息适配器，带头像缓存，按邀请状态显示同意按钮
 */
public class InviteMessageAdapter extends ArrayAdapter {
    ChatMessageManager inviteStore;
    Context context;
    HttpRequester helper;
    ProgressDialog progressDialog;
    Dialog dialog;
    AlertDialog.Builder dialogBuilder;
    ChatMessageManager inviteDao;
    private ImageLoader avatarLoader;
    private ImUserDao userDao;
    /**
     * Holds the accept button's original background, taken once from the first row inflated.
     * AGREED and REFUSED rows clear their background, so a recycled button needs it restored.
     */
    private Drawable stateButtonBackground;

    public InviteMessageAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.context = context;
        this.inviteDao = new ChatMessageManager(context);
        this.helper = new HttpRequester();
        progressDialog = new ProgressDialog(context);
        avatarLoader = new ImageLoader();
        userDao = new ImUserDao(context);
        inviteStore = new ChatMessageManager(context);
    }


    /**
     * 展示邀请消息，处理同意按钮的活跃性与点击任务
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final FriendMsgViewHolder holder;
        if (view == null) {
            holder = new FriendMsgViewHolder();
            // 获取item布局
            view = View.inflate(context, R.layout.im_row_invite_msg, null);
            holder.avatar = (ImageView) view.findViewById(R.id.im_verify_user_notice_avatar);
            holder.message = (TextView) view.findViewById(R.id.im_verify_user_notice_message);
            holder.name = (TextView) view.findViewById(R.id.im_verify_user_notice_name);
            holder.stateButton = (Button) view.findViewById(R.id.im_verify_user_notice_user_state);
            // Only the first inflated button is read, because later buttons may already have had
            // their background cleared.
            if (stateButtonBackground == null) {
                stateButtonBackground = holder.stateButton.getBackground();
            }
            holder.container = (LinearLayout) view.findViewById(R.id.ll_group);
            holder.extraText = (TextView) view.findViewById(R.id.tv_groupName);
            view.setTag(holder);
        } else {
            holder = (FriendMsgViewHolder) view.getTag();
        }
        final InviteMessage msg = (InviteMessage) getItem(i);
        // The reason field is used as the key for the cached ImUser record.
        ApplyInfo info = userDao.getImUser(msg.getReason());
        if (info.getAuthor().equals("")) {
            // If there is no cached author, the avatar uses toUser twice: first the part after the
            // last "/", then the whole value. For example, "a/b/c.jpg" gives "c.jpg". A value with
            // no "/" gives the whole string, because lastIndexOf returns -1 and one is added.
            avatarLoader.loadImageWithCache(holder.avatar, msg.getToUser().substring(msg.getToUser().lastIndexOf("/") + 1), msg.getToUser());
        } else {
            avatarLoader.loadImageWithCache(holder.avatar, info.getAuthor(), info.getDate());
        }
        if (msg != null) {
            // Whether a note is present decides if the group block appears. The text shown there
            // is the extra field, not the note.
            if (msg.getNote() != null) {
                holder.container.setVisibility(View.VISIBLE);
                holder.extraText.setText(msg.getExtra());
            } else {
                holder.container.setVisibility(View.GONE);
            }
            // The group id is the default message text. The state branches below may replace it.
            holder.message.setText(msg.getGroupId());
            // The display name is taken from the summary first, then the content, then the sender.
            if (info.getSummary() != null && !"".equals(info.getSummary())) {
                holder.name.setText(info.getSummary());
            } else {
                if (info.getContent() != null && !"".equals(info.getContent())) {
                    holder.name.setText(info.getContent());
                } else {
                    // When the record has no name, a record is built from the message fields and
                    // saved. The next render then finds its content and skips this step.
                    holder.name.setText(msg.getFromUser());
                    info.setTitle(msg.getReason());
                    info.setContent(msg.getFromUser());
                    info.setSummary(msg.getFromUser());
                    info.setDate(msg.getToUser());
                    info.setAuthor(msg.getToUser().substring(msg.getToUser().lastIndexOf("/") + 1));
                    userDao.saveImUser(info);
                }
            }
            // BEAGREED hides the button and replaces the message text with a fixed notice.
            if (msg.getState() == InviteStatus.BEAGREED) {
                holder.stateButton.setVisibility(View.INVISIBLE);
                holder.message.setText("已同意你的好友请求");
            } else if (msg.getState() == InviteStatus.BEINVITEED || msg.getState() == InviteStatus.BEAPPLYED) {// input
                // is
                // visible,when
                // the
                // type
                // of
                // message
                // is
                // an
                // invitation

                holder.stateButton.setVisibility(View.VISIBLE);
                holder.stateButton.setEnabled(true);
                if (stateButtonBackground != null && stateButtonBackground.getConstantState() != null) {
                    // Each button gets its own copy from the ConstantState. This way, buttons do
                    // not share one drawable's state.
                    holder.stateButton.setBackgroundDrawable(stateButtonBackground.getConstantState().newDrawable());
                }
                holder.stateButton.setText("同意");

                if (msg.getState() == InviteStatus.BEINVITEED) {
                    // The default request text is used only when there is no group id, so an
                    // existing group id stays as the message.
                    if (msg.getGroupId() == null) {
                        holder.message.setText("请求加你为好友");
                    }
                } else {
                    if (TextUtils.isEmpty(msg.getGroupId())) {
                        // Appending "" turns a null extra into the text "null", not an empty
                        // field.
                        holder.message.setText(msg.getExtra() + "");
                    }
                }
                // The listener is only attached in this branch. In AGREED and REFUSED rows, the
                // button is disabled instead.
                holder.stateButton.setOnClickListener(new InviteAcceptClickListener(this, holder, msg));
            } else if (msg.getState() == InviteStatus.AGREED) {
                holder.stateButton.setText("已同意");
                // Removing the background makes the disabled button look like a plain label.
                holder.stateButton.setBackgroundDrawable(null);
                holder.stateButton.setEnabled(false);

            } else if (msg.getState() == InviteStatus.REFUSED) {
                holder.stateButton.setText("已拒绝");
                holder.stateButton.setBackgroundDrawable(null);
                holder.stateButton.setEnabled(false);
            }
        }
        view.setOnLongClickListener(new InviteLongClickListener(this, msg.getReason()));
        return view;
    }


}
