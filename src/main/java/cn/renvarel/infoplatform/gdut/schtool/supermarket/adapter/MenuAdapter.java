/*
 * Shows every menu product with name, sales, price, rating, thumbnail and count, plus add and
 * remove buttons. Each bind creates MenuAddListener and MenuRemoveListener for the row's
 * GoodsItem. These listeners change the shared cart Order through indexOfGoods and then call the
 * host's OnCartChangedListener, because the adapter does not refresh itself.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 菜单ListView的适配器
 */
public class MenuAdapter extends BaseAdapter {

	Context context;

	/**
	 * 所有商品信息
	 */
	List goods;

	/**
	 * 当前购物车
	 */
	Order cart;

	ImageLoader imageLoader;

	DecimalFormat priceFormat;

	/**
	 * 当购物车发生改变时，通过该接口通知宿主Activity根据购物车更新UI
	 */
	OnCartChangedListener listener;

	/**
	 * 当前列表项的ViewHolder
	 */
	MenuViewHolder currentHolder;

	public MenuAdapter(Context context, List goods, Order cart) {
		this.context = context;
		this.goods = goods;
		this.cart = cart;
		imageLoader = new ImageLoader(context, "supermarket");
		priceFormat = new DecimalFormat("##0.0");
		listener = (OnCartChangedListener) context;// 宿主Activity需实现OnCartChangedListener接口
	}

	/**
	 * Linear search of the cart that compares ids with equals, so a cart entry matches a menu item
	 * with the same id even when it is a different object; returns the first match, or -1.
	 */
	int indexOfGoods(GoodsItem goods) {
		for (int i = 0; i < cart.goodsList.size(); i++) {
			if (((GoodsItem) cart.goodsList.get(i)).id.equals(goods.id)) {
				return i;
			}
		}
		return -1;// 表示购物车里没有该商品
	}

	public GoodsItem getGoods(int position) {
		return (GoodsItem) goods.get(position);
	}

	/**
	 * Replaces the cart that indexOfGoods and both listeners use from then on; the rows change
	 * only on their next bind.
	 */
	public void setCart(Order cart) {
		this.cart = cart;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return getGoods(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the goods id converted to a long.
		return Long.valueOf(((GoodsItem) (goods.get(position))).id);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_menu_list_item, null, false);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_menu_item_name);
			holder.salesView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_menu_item_sales_volume);
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_menu_item_price);
			holder.numView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_menu_item_num);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.rb_supermarket_menu_item_stars);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.iv_supermarket_menu_item_goods);
			holder.addButton = convertView
					.findViewById(R.id.iv_supermarket_menu_item_add);
			holder.removeButton = convertView
					.findViewById(R.id.iv_supermarket_menu_item_sub);
			

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// currentHolder points at the holder of the row bound most recently; within this call it
		// is the same object as holder.
		currentHolder = holder;

		GoodsItem item = getGoods(position);

		// With htmlSuffix present, the name and the suffix are parsed together as HTML, so markup
		// in either part is rendered rather than shown as text.
		if (item.htmlSuffix != null) {
			holder.nameView.setText(Html.fromHtml(item.name + item.htmlSuffix));
		} else {
			holder.nameView.setText(item.name);
		}

		// A saleStatus above 1 hides the add button, so no more units can be added from this row;
		// a value of 1 or lower keeps the button visible.
		if (item.saleStatus > 1) {
			currentHolder.addButton.setVisibility(View.GONE);
		} else {
			currentHolder.addButton.setVisibility(View.VISIBLE);
		}

		holder.salesView.setText("已售" + item.sales + "份");
		holder.priceView.setText("￥" + priceFormat.format(item.price));
		holder.ratingBar.setRating((float) item.rating);

		// The remove button and the count appear only when the item's count is nonzero, so removal
		// is offered only for items that have a count.
		if (item.num != 0) {
			currentHolder.removeButton.setVisibility(View.VISIBLE);
			currentHolder.numView.setVisibility(View.VISIBLE);
		} else {
			currentHolder.removeButton.setVisibility(View.GONE);
			currentHolder.numView.setVisibility(View.GONE);
		}
		holder.numView.setText(item.num + "");

		// 把GoodsItem对象传递给监听器的构造器
		holder.removeButton.setOnClickListener(new MenuRemoveListener(this,
				item));
		holder.addButton
				.setOnClickListener(new MenuAddListener(this, item));

		// Clearing the image first keeps a reused row from showing the previous product's
		// thumbnail until the loader fills it.
		holder.goodsImage.setImageDrawable(null);
		imageLoader.loadImage(item.imageUrl, holder.goodsImage, false);// 获取当前商品的缩略图

		return convertView;
	}
}
