/*
 * Shows cart rows through SimpleAdapter's data list, while a second list, items, of maps holding
 * foodid and quantity, feeds the total line and each row's subtract button. getView reads items at
 * the bound row's position, so the two lists must keep the same order and length. Each bind
 * refreshes the total and shows or hides the total layout.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends SimpleAdapter {

	Context context;
	private LinearLayout totalLayout;
	private Button checkoutButton;
	private TextView totalView;
	List items;
	private int cartCount=0;
	
	public ShoppingCartAdapter(Context context, List data, int resource, String[] from, int[] to, List items ,
			LinearLayout totalLayout, Button checkoutButton, TextView totalView) {
		super(context, data, resource, from, to);
		this.context = context;
		this.items = items;
		this.totalLayout = totalLayout;
		this.checkoutButton = checkoutButton;
		this.totalView = totalView;
	}
	
	//清空对应的 List 中的对象
	public void clearItems() {
		items.clear();
	}
	
    public void updateTotal() {
		if(items.size() > 0)
		{
			totalLayout.setVisibility(View.VISIBLE);
			int totalNum = 0;
			for(int i=0; i<items.size(); i++){
				// Quantities are parsed as ints and summed. Example: rows with 2 and 1 give
				// "共有3份".
				totalNum = totalNum + Integer.parseInt(((Map) items.get(i)).get("quantity").toString());
			}
				totalView.setText("共有"+totalNum+"份  ");
				checkoutButton.setOnClickListener(new CheckoutClickListener(this));
		}else{
			// With no rows getView is not called, so callers must call updateTotal themselves to
			// hide the bar.
			totalLayout.setVisibility(View.INVISIBLE);
		}
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
        convertView = super.getView(position, convertView, parent);
        
        Map m = (Map) items.get(position);  
        final String foodid = m.get("foodid").toString();
        final String quantity = m.get("quantity").toString();
        
        Button btn3 = (Button) convertView.findViewById(R.id.fastfood_shoppingcart_list_subtract);
        btn3.setOnClickListener(new CartDecrementListener(this, foodid, quantity));

        updateTotal();
        return convertView;
	}      
}
