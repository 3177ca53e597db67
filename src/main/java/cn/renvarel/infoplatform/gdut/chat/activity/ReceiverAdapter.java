/*
 * Draws each contact on the pick screen as a row with its nickname, a cached avatar and a
 * checkbox. The checked state lives in a boolean array indexed by position, so it survives row
 * recycling. ReceiverCheckListener writes to that array, and the select-all and pick-screen code
 * read and write it directly.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.util.List;

class ReceiverAdapter extends ArrayAdapter {

    final PublishNoticePickReceiverActivity activity;

    /**
     * Fixed at construction from the list size, so items added to the list later are not shown.
     */
    int count;

    /**
     * Holds one flag per row, sized to the list at construction.
     */
    boolean[] checked;

    int itemLayout;

    private LayoutInflater inflater;

    public ReceiverAdapter(
            PublishNoticePickReceiverActivity activity,
            Context context, int resource,
            List objects) {
        super(context, resource, objects);
        this.activity = activity;
        itemLayout = resource;
        checked = new boolean[objects.size()];
        inflater = LayoutInflater.from(context);
        count = objects.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout_ parameters on the XML root are not
            // applied.
            convertView = inflater.inflate(itemLayout, null);
        }
        ContactInfo contact = (ContactInfo) getItem(position);
        CheckBox box = (CheckBox) convertView
                .findViewById(R.id.checkbox);
        ImageView avatar = (ImageView) convertView
                .findViewById(R.id.im_contact_avatar);
        TextView nickName = (TextView) convertView
                .findViewById(R.id.im_contact_name);
        nickName.setText(contact.getNickname());
        // A new loader is created each time a row is drawn.
        ImageLoader loader = new ImageLoader();
        // The cache key is the text after the last slash of the avatar URL.
        String filename = contact.getAvatar().substring(
                contact.getAvatar().lastIndexOf("/") + 1);
        loader.loadImageWithCache(avatar, filename, contact.getAvatar());
        if (box != null) {
            // The listener is replaced before setChecked, so a state change on a recycled row is
            // written to this row's slot and not to the row it showed before.
            box.setOnCheckedChangeListener(
                    new ReceiverCheckListener(this, position));
            // Restores the stored state; the null check lets item layouts without a checkbox still
            // draw.
            box.setChecked(checked[position]);
        }
        return convertView;
    }
}
