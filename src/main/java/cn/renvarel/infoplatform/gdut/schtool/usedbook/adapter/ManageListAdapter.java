/*
 * Lists the user's own books, each row showing name, author, publisher, ISBN, add time and fee
 * from a map, plus a checkbox whose state comes from a position-keyed map. Rows are inflated once
 * and reused through a ViewHolder stored as the view's tag, so findViewById runs only for new
 * rows. The checked-state map is static: each new adapter replaces it with a fresh map set to
 * false for every position, and other code reads it through getCheckedStates.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManageListAdapter extends BaseAdapter
{

    private Context context;

    private List<Map<String, String>> items;

    /**
     * Keys are Integer positions and values are Boolean. Only positions present when the adapter
     * was built get an entry.
     */
    private static HashMap checkedStates;

    public ManageListAdapter(Context context, List<Map<String, String>> items)
    {
        this.items = items;
        this.context = context;
        // Because the map is static, building a second adapter resets the states seen through the
        // first.
        checkedStates = new HashMap();
        initCheckedStates();
    }

    public static HashMap getCheckedStates()
    {
        return checkedStates;
    }

    private void initCheckedStates()
    {
        for (int i = 0; i < items.size(); i++)
            getCheckedStates().put(i, false);

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an id follows the row's place in the list, not the
        // book.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.usedbook_manage_list_item, null);

            holder.name = (TextView)convertView.findViewById(R.id.usedbook_manage_name);
            holder.author = (TextView)convertView.findViewById(R.id.usedbook_manage_author);
            holder.publisher = (TextView)convertView.findViewById(R.id.usedbook_manage_publisher);
            holder.isbn = (TextView)convertView.findViewById(R.id.usedbook_manage_isbn);
            holder.addTime = (TextView)convertView.findViewById(R.id.usedbook_manage_addtime);
            holder.fee = (TextView)convertView.findViewById(R.id.usedbook_manage_fee);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.usedbook_isdelete_cb);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row already holds its ViewHolder, so its views come from the tag.
            holder = (ViewHolder)convertView.getTag();
        }

        Map<String, String> userInfo = items.get(position);

        holder.name.setText(userInfo.get("bookname"));
        holder.author.setText(userInfo.get("author"));
        holder.publisher.setText(userInfo.get("publisher"));
        holder.isbn.setText(userInfo.get("isbn"));
        holder.addTime.setText(userInfo.get("addtime"));
        holder.fee.setText(userInfo.get("fee"));
        // The checkbox is set on every bind so a recycled row does not keep the previous row's
        // state. The cast unboxes the stored Boolean.
        holder.checkBox.setChecked((Boolean)getCheckedStates().get(position));
        return convertView;
    }

}
