/*
 * Shows search result rows through SimpleAdapter. On each row it sets a type icon and fee text
 * color from the row's publish_type value: "1" gets the share icon with red text and "2" the
 * request icon with green text. clear and addAll change the list passed in at construction, which
 * getView also reads.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

public class UsedBookItemAdapter extends SimpleAdapter
{
    public UsedBookItemAdapter(Context context, List<Map<String, String>> list, int resource, String[] from, int[] to)
    {
        super(context, list, resource, from, to);
        this.items = list;
        this.context = context;
    }

    public void clear()
    {
        items.clear();
    }

    public void addAll(List<Map<String, String>> list)
    {
        // Null maps are skipped, so only real rows are added. Callers still need to call
        // notifyDataSetChanged, as SearchResultHandler does.
        for (Map<String, String> map : list)
        {
            if (map != null)
            {
                items.add(map);
            }
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View convertViews = super.getView(position, convertView, parent);
        ImageView imageView = (ImageView)convertViews.findViewById(R.id.usedbook_item_type_tag);
        TextView lb = (TextView)convertViews.findViewById(R.id.usedbook_item_fee);
        String type = items.get(position).get("publish_type");
        // Any other publish_type leaves the icon and text color as the inflated or recycled view
        // already had them.
        if ("1".equals(type))
        {
            imageView.setImageResource(R.drawable.usedbook_share);
            lb.setTextColor(Color.rgb(238, 82, 77));
        }
        else if ("2".equals(type))
        {
            imageView.setImageResource(R.drawable.usedbook_request);
            lb.setTextColor(Color.rgb(65, 170, 84));
        }
        return convertViews;
    }

    private Context context;

    private List<Map<String, String>> items;

}
