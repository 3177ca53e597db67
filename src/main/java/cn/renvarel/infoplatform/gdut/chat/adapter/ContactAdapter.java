/*
 * Backs a contact list whose position 0 is a search bar row and whose later positions map to the
 * backing contact list shifted by one. getView inflates the search bar once and wires
 * SearchTextWatcher and ClearClickListener, which read this adapter's searchEditText, clearButton
 * and sidebar fields. Contact rows get a grouping letter header, a display name and an avatar, and
 * a few fixed identifiers get fixed icons instead. getSections rebuilds both section maps, so the
 * two lookup methods depend on it having run first.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;
import cn.renvarel.infoplatform.gdut.chat.widget.Sidebar;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends ArrayAdapter<ChatContact> implements SectionIndexer {
    /**
     * Package-visible so the listener classes in this package can read the context, search views
     * and sidebar.
     */
    Context context;
    /**
     * Set only when the search row is first inflated in getView; the watcher and clear listener
     * read these afterwards.
     */
    EditText searchEditText;
    ImageButton clearButton;
    Sidebar sidebar;
    private int itemResource;
    /**
     * Both maps are created and filled only inside getSections.
     */
    private SparseIntArray positionToSection;
    private SparseIntArray sectionToPosition;
    private LayoutInflater inflater;
	private NoticeInviteDao contactManager;

    public ContactAdapter(Context context, int resource, List<ChatContact> objects, Sidebar sidebar) {
        super(context, resource, objects);
        itemResource = resource;
        this.sidebar = sidebar;
        this.context = context;
        inflater = LayoutInflater.from(context);
        contactManager = new NoticeInviteDao(context);
    }

    /**
     * Runs a full NoticeInviteDao.queryAll on every call and counts entries whose read state is
     * exactly the string "false"; any other value counts as read.
     */
    private int countUnreadInvites() {
    	int i = 0;
    	for (ChatEntry n: contactManager.queryAll()) {
    		if (n.getReadState().equals("false")) {
    			++i;
    		}
    	}
    	return i;
    }
    
    /**
     * Skips the search row: position 0 yields a new empty ChatContact, and position 3 yields
     * element 2 of the backing list.
     */
    public ChatContact getContact(int position) {
        if (position == 0)
            return new ChatContact();
        else
            return super.getItem(position - 1);
    }

    @Override
    public int getCount() {
        // One extra row for the search bar, so 5 contacts give a count of 6.
        return super.getCount() + 1;
    }

    @Override
    public ChatContact getItem(int position) {
        return getContact(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types keep a recycled search bar from being handed to a contact row, matching
        // getViewTypeCount of 2.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // SparseIntArray.get returns 0 for an absent key, so an unknown section maps to the search
        // row at position 0.
        return sectionToPosition.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return positionToSection.get(position);
    }

    @Override
    public Object[] getSections() {
        // Section 0 is the search header at position 0, and positions 1 onward open a new section
        // whenever their letter differs from the last label added. For example, letters A, A, B at
        // positions 1 to 3 give labels [header, A, B], sectionToPosition {0:0, 1:1, 2:3} and
        // positionToSection {0:0, 1:1, 2:1, 3:2}.
        sectionToPosition = new SparseIntArray();
        positionToSection = new SparseIntArray();
        int count = getCount();

        List<String> list = new ArrayList<String>();
        list.add(getContext().getString(R.string.search_header));
        sectionToPosition.put(0, 0);
        positionToSection.put(0, 0);
        for (int i = 1; i < count; i++) {

            String letter = getContact(i).getSortLetter();
            System.err.println("contactadapter getsection getHeader:" + letter + " name:" + getContact(i).getUsername());

            // If a null letter has been added as the last label, the null check stops new
            // sections, so later positions stay in that section.
            int section = list.size() - 1;
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                sectionToPosition.put(section, i);
            }
            positionToSection.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The search row reuses a recycled view untouched; its watcher and clear listener are
        // attached only on the first inflation.
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.im_search_bar_with_padding, null);
                searchEditText = (EditText) convertView.findViewById(R.id.im_query);
                clearButton = (ImageButton) convertView.findViewById(R.id.im_search_clear);
                searchEditText.addTextChangedListener(new SearchTextWatcher(this));
                clearButton.setOnClickListener(new ClearClickListener(this));
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(itemResource, null);
            }
            ImageView avatar = (ImageView) convertView.findViewById(R.id.im_contact_avatar);
            TextView unreadMsgView = (TextView) convertView.findViewById(R.id.im_contact_unread_msg_number);
            TextView nameTextview = (TextView) convertView.findViewById(R.id.im_contact_name);
            TextView headerTextview = (TextView) convertView.findViewById(R.id.im_contact_header);

            ChatContact username = getContact(position);
            String id = username.getUsername();
            String header = username.getSortLetter();
            // The header shows only on the first row of each letter group; it stays hidden when
            // the letter is null, empty or equal to the previous row's letter.
            if (position != 0 && (header == null || header.equals(getContact(position - 1).getSortLetter()))) {
                headerTextview.setVisibility(View.GONE);
            } else if ("".equals(header)) {
                headerTextview.setVisibility(View.GONE);
            } else {
                headerTextview.setVisibility(View.VISIBLE);
                headerTextview.setText(header);
            }

            // These identifiers mark fixed entry rows rather than real contacts; they show the
            // contact's nick with a fixed icon.
            if(id.equals("item_apply_verification")) {
            	//增加申请验证，键值对
            	ChatContact item = username;
            	nameTextview.setText(item.getNick());
            	avatar.setImageResource(R.drawable.im_address_verify_icon);
            	
            	// The badge sums the row's own unread count, the unread invites in the dao and
            	// MessageHelper's count, so 1 + 2 + 0 shows "3". When all three are zero it is
            	// made INVISIBLE.
            	if(item.getUnreadCount() > 0 || countUnreadInvites() > 0 || MessageHelper.getUnreadInviteCount(context) > 0) {
            		unreadMsgView.setVisibility(View.VISIBLE);
            		unreadMsgView.setText((item.getUnreadCount() + countUnreadInvites() + MessageHelper.getUnreadInviteCount(context)) + "");
            	}
            	else
            		unreadMsgView.setVisibility(View.INVISIBLE);
            } 
            else if(id.equals("item_add_notification")) {
            	ChatContact item = username;
            	nameTextview.setText(item.getNick());
            	avatar.setImageResource(R.drawable.im_address_mine_notice_id_icon);
            }
            else if(id.equals("item_notifications")) {
            	ChatContact item = username;
            	nameTextview.setText(item.getNick());
            	avatar.setImageResource(R.drawable.im_address_mine_received_icon);
            } 
            else if(id.equals("item_attention")) {
            	ChatContact item = username;
            	nameTextview.setText(item.getNick());
            	avatar.setImageResource(R.drawable.im_attention_list_icon);
            } 
            else {
            	// The default head image is set first, then loadImageWithCache receives the same
            	// view with the contact's avatar file name and URL.
            	avatar.setImageResource(R.drawable.user_head);
            	//设置用户名字
            	//1。联系人列表显示的是好友的备注名
            	if(username.getFriendNickname() != null && username.getFriendNickname().length() != 0){
                    nameTextview.setText(username.getFriendNickname());
                }
            	//2。如果查不到备注信息则显示好友的昵称
                else if(username.getNick() != null && username.getNick().length() != 0){
                    nameTextview.setText(username.getNick());
                }
            	//3。都为空时显示好友用户名
                else {
                	nameTextview.setText(id);
                }
                
                // The null check lets item layouts without an unread badge view still bind.
                if(unreadMsgView != null){
                	unreadMsgView.setVisibility(View.INVISIBLE);
				}
                
                ImageLoader imageLoader = new ImageLoader();
                imageLoader.loadImageWithCache(avatar, username.getAvatarFileName(), username.getAvatarUrl());
                
                //设置点击头像监听事件
                avatar.setOnClickListener(new ContactClickListener(this, username));
            }
        }
        return convertView;
    }

}
