/*
 * Binds OrderItem records to order-history rows: product name, status text, rating, date, and
 * quantity with unit price, plus either an evaluate button or an already-evaluated label. Each
 * row's button carries its OrderItem under tag R.id.tag_first. OrderEvaluateClickListener reads it
 * back, stores it in currentOrder and opens the evaluation screen. clearItems and addItems change
 * the same list the adapter reads.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.OrderItem;

import java.util.List;

public class FastfoodOrderAdapter extends BaseAdapter 
{
	/**
	 * Set by OrderEvaluateClickListener to the order whose evaluate button was last clicked; null
	 * until then.
	 */
	OrderItem currentOrder;
	Context context;
	private LayoutInflater inflater;
	private List items;
    
	public FastfoodOrderAdapter(List items, Context context) 
    {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
    }
    
	//清空订单数据
	public void clearItems() {
		// Nothing happens for a null or empty list.
		if(items !=null && items.size()>0){
			items.clear();
		}
	}
	
    public void addItems(List list){
    	for (Object object : list) {
			OrderItem orderItem = (OrderItem) object;
			if(object !=null){
				items.add(orderItem);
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		OrderViewHolder holder;
        
		if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.fastfood_order_listview_item, null);
            // The holder is built once per inflated row and reused through the view tag, so
            // findViewById runs only for new rows.
            holder = new OrderViewHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.fastfood_order_list_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.fastfood_order_list_status);
            holder.dateView = (TextView) convertView.findViewById(R.id.fastfood_order_list_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.fastfood_order_list_price_and_num);
            holder.evaluateButton = (Button) convertView.findViewById(R.id.fastfood_order_list_evaluate_btn);
            holder.evaluateView = (TextView) convertView.findViewById(R.id.fastfood_order_list_evaluate_tv);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.fastfood_order_list_rating);

            convertView.setTag(holder);
        }
        else
        {
            holder = (OrderViewHolder) convertView.getTag();
        }
        
        if(items.size() > position){
	        OrderItem item = (OrderItem) items.get(position);
			holder.nameView.setText(item.getProductName());
			holder.statusView.setText(item.getStatusText());
			holder.ratingBar.setRating(item.getEvaluate());
			holder.dateView.setText(item.getAddTime());
			// Example: quantity 2 and unit price 12.5 show as "2份  ￥12.5".
			holder.priceView.setText(item.getQuantity()+"份  ￥"+item.getUnitPrice());
			//已评价时隐藏评价按钮
			if(item.getEvaluated().equals("1")){
				holder.evaluateButton.setVisibility(View.GONE);
				holder.evaluateView.setVisibility(View.VISIBLE);
			}else{
				holder.evaluateButton.setVisibility(View.VISIBLE);
				holder.evaluateView.setVisibility(View.GONE);
			}

			//按钮点击监听事件
			holder.evaluateButton.setTag(R.id.tag_first,item);
			holder.evaluateButton.setOnClickListener(new OrderEvaluateClickListener(this));
        }
		
		return convertView;
	}
}
