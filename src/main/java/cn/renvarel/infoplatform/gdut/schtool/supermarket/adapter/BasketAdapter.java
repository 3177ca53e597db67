/*
 * Shows the items of a cart Order as rows with name, count, line price and note, and wires the
 * add, subtract and note buttons to listeners built on every bind. The increment and decrement
 * listeners change the shared cart and call notifyDataSetChanged, which rebinds the rows. Each
 * bind also rewrites the total text from cart.totalPrice. Note clicks go through
 * BasketNoteListener to the host's BasketItemCallback.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import java.text.DecimalFormat;

/**
 * 
 * 购物车ListView的适配器
 */
public class BasketAdapter extends BaseAdapter {
	Context context;

	/**
	 * View owned by the host; getView writes cart.totalPrice into it on every row bind.
	 */
	TextView totalView;

	Order cart;

	BasketItemCallback callback;

	DecimalFormat priceFormat;

	public BasketAdapter(Context context, Order cart, TextView totalView) {
		this.context = context;
		this.cart = cart;
		this.totalView = totalView;
		// 宿主Activity必须实现回调函数，否则会出现ClassCastException异常
		callback = (BasketItemCallback) context;
		// Keeps one decimal digit and at least one integer digit, e.g. 0.5 prints "0.5" and 12
		// prints "12.0".
		priceFormat = new DecimalFormat("#0.0");
	}

	public GoodsItem getBasketItem(int position) {
		return (GoodsItem) cart.goodsList.get(position);
	}

	@Override
	public int getCount() {
		return cart.goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return getBasketItem(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the goods id converted to a long.
		return Long.valueOf(((GoodsItem) cart.goodsList.get(position)).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasketViewHolder holder;
		if (convertView == null) {
			holder = new BasketViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_basket_list_item, null, false);
			holder.noteText = (TextView) convertView
					.findViewById(R.id.btn_supermarket_basket_item_note);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_basket_item_name);
			holder.numView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_basket_item_num);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_basket_item_price);
			holder.addButton = convertView
					.findViewById(R.id.iv_supermarket_basket_item_add);
			holder.subButton = convertView
					.findViewById(R.id.iv_supermarket_basket_item_sub);
			holder.noteButton = convertView
					.findViewById(R.id.btn_supermarket_basket_item_note);

			convertView.setTag(holder);
		} else {
			holder = (BasketViewHolder) convertView.getTag();
		}

		GoodsItem item = getBasketItem(position);
		holder.nameView.setText(item.name);
		holder.numView.setText(item.num + "份");

		// The line price is unit price times count, e.g. 2.5 with 3 units formats as "￥7.5".
		holder.priceView.setText("￥" + priceFormat.format(item.price
				* getBasketItem(position).num));

		// Hiding subtract at zero keeps the count from going below zero through this row.
		if (item.num != 0) {
			holder.subButton.setVisibility(View.VISIBLE);
		} else {
			holder.subButton.setVisibility(View.GONE);
		}

		// The placeholder is set first because the view may come from a row that had a note; a
		// null or empty note keeps the placeholder.
		holder.noteText.setText("备注");
		if (item.note != null && !"".equals(item.note)) {
			holder.noteText.setText(item.note);
		}

		// 把GoodsItem与position通过构造器传递给Listener
		holder.addButton.setOnClickListener(new BasketIncrementListener(this,
				item, position));
		holder.subButton.setOnClickListener(new BasketDecrementListener(this,
				item, position));
		holder.noteButton.setOnClickListener(new BasketNoteListener(this,
				position));

		totalView.setText("" + priceFormat.format(cart.totalPrice));

		return convertView;
	}

}
