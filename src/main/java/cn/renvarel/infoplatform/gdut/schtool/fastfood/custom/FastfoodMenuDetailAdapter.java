/*
 * Turns a list of ProductInfo review records into list rows showing a masked user number, a star
 * rating, the remark text and its time. Rows are recycled through a MenuViewHolder kept in each
 * row's tag. addItems appends to the same list the adapter reads, so callers must call
 * notifyDataSetChanged afterwards for new rows to appear.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.io.File;
import java.util.List;

public class FastfoodMenuDetailAdapter extends BaseAdapter 
{
	Context context;
	private LayoutInflater inflater = null;
	private List items;
	public File file;
	private ImageLoader imageLoader;
    
	public FastfoodMenuDetailAdapter(List items, Context context, File file) 
    {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.file = file;
		imageLoader = new ImageLoader(context);
    }
    
    public void addItems(List list){
    	// Null elements are skipped. A non-null element that is not a ProductInfo fails the cast.
    	for (Object object : list) {
			ProductInfo productInfo = (ProductInfo) object;
			if(object !=null){
				items.add(productInfo);
			}
		}
    }
    @Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
        return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so row ids cannot tell items apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MenuViewHolder holder;
        
		if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.fastfood_menudetail_listview_item, null);
            holder = new MenuViewHolder();
            holder.usernameView = (TextView) convertView.findViewById(R.id.fastfood_menudetail_list_username);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.fastfood_menudetail_list_rating);
            holder.remarkView = (TextView) convertView.findViewById(R.id.fastfood_menudetail_list_remark_tv);
            holder.remarkTimeView = (TextView) convertView.findViewById(R.id.fastfood_menudetail_list_remarktime);

            convertView.setTag(holder);
        }
        else
        {
            holder = (MenuViewHolder) convertView.getTag();
        }
        
        // If position is past the end, the row is returned still showing whatever a recycled view
        // last held.
        if(items.size() > position)
        {
	        ProductInfo item = (ProductInfo) items.get(position);

	        // 用户名中间部分以****隐藏
	        String username = item.getUserNo();
	        if(username.length()>6){
	    		// Keeps the first length/2-2 characters and everything from index length/2+2, so
	    		// four middle characters become stars. Example: 11 characters give a half of 5,
	    		// keeping indexes 0-2 and 7-10. Six or fewer characters show a fixed anonymous
	    		// label instead.
	    		username = username.substring(0,username.length()/2-2) + "****" + username.substring(username.length()/2+2);
	    	}else{
	    		username = "匿名用户";
	    	}
	        
		    holder.usernameView.setText(username);
		    holder.ratingBar.setRating(item.getEvaluate());
		    holder.remarkView.setText(item.getRemark());
		    holder.remarkTimeView.setText(item.getAddTime());
        }
		
		return convertView;
	}
}
