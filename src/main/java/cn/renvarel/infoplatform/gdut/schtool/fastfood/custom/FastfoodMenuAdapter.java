package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Menu list adapter; also drives the icon that flies from a buy button to the cart counter.
 */
public class FastfoodMenuAdapter extends BaseAdapter {
	private List items;
	Context context;
	private LayoutInflater inflater;
	ImageView flyingImage;
	/**
	 * selectedItem is shared by the buy and detail listeners. Each flight's listener keeps the one
	 * chosen when the flight began.
	 */
	int[] location = new int[2];
	ProductInfo selectedItem;
	ViewGroup container;

	public FastfoodMenuAdapter(List items, Context pContext) {
		inflater = (LayoutInflater) pContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = pContext;
		this.container = Fastfood.overlayLayout;
	}

	/**
	 * The margins place the image only if the container lays children out with
	 * LinearLayout.LayoutParams.
	 */
	private View placeInContainer(ViewGroup container, View showImage,
			int[] location) {

		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = x;
		lp.topMargin = y;

		showImage.setLayoutParams(lp);
		return showImage;
	}

	void flyToTarget(View imageView, int[] startLocation, TextView tv) {
		// Only one flying image exists at a time; starting a new flight drops the previous one.
		container.removeAllViews();
		container.addView(imageView);
		placeInContainer(container, imageView, startLocation);

		int[] cart_loc = new int[2];
		tv.getLocationInWindow(cart_loc);
		// Both offsets are relative to the start point, e.g. start (100, 600) and cart (40, 80)
		// give dx -60, dy -520.
		int dx = cart_loc[0] - startLocation[0];
		int dy = cart_loc[1] - startLocation[1];
		// 移动动画
		TranslateAnimation goRight = new TranslateAnimation(0, dx, 0, 0);
		goRight.setInterpolator(new LinearInterpolator());
		// Linear sideways and accelerating downward motion together bend the path into a curve.
		TranslateAnimation goDown = new TranslateAnimation(0, 0, 0, dy);
		goDown.setInterpolator(new AccelerateInterpolator());
		// false keeps each child's own interpolator instead of one shared interpolator.
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(goDown);
		animSet.addAnimation(goRight);
		animSet.setDuration(800);
		imageView.startAnimation(animSet);
		// The cart is updated only when this animation ends.
		animSet.setAnimationListener(new FlyAnimationListener2(this));
	}

	public void clearItems() {
		if (null != items && items.size() > 0) {
			items.clear();
		}
	}

	@SuppressWarnings("unchecked")
	public void addItems(List items) {
		// Null elements are skipped; any non-null element that is not a ProductInfo throws
		// ClassCastException.
		Iterator it = items.iterator();
		while (it.hasNext()) {
			ProductInfo item = (ProductInfo) it.next();
			if (null != item) {
				this.items.add(item);
			}
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unnecessary
		// calls
		// to findViewById() on each row.
		MenuViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no
		// need to reinflate it.
		// We only inflate a new View when the convertView
		// supplied by ListView is null.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fastfood_menu_listview_item, null);

			// Creates a ViewHolder and store references to the
			// children
			// views We want to avoid calling findViewById() on
			// each row to
			// reduce the number of calls during
			// ListView scrolling.
			holder = new MenuViewHolder();
			holder.statusText = (TextView) convertView
					.findViewById(R.id.fastfood_menu_list_food_status);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.fastfood_menu_list_layout);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.fastfood_menu_list_food_name);
			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.fastfood_menu_list_content_rating);
			holder.salesText = (TextView) convertView
					.findViewById(R.id.fastfood_menu_list_food_num_sell);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.fastfood_menu_list_price);
			holder.buyButton = (Button) convertView
					.findViewById(R.id.fastfood_menu_list_button);
			holder.campusText = (TextView) convertView
					.findViewById(R.id.fastfood_menu_list_campus);

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}
		// Bind the data efficiently with the holder.
		if (items.size() > position) {
			ProductInfo item = (ProductInfo) items.get(position);

			// Status 2 shows the sold-out label; AddToCartListener also refuses items with that
			// status.
			if (item.getStatus() == 2) {
				holder.statusText.setText("已售罄");
			} else {
				holder.statusText.setText("");
			}
			holder.nameText.setText(item.getProductName());
			holder.ratingBar.setRating(item.getEvaluate());
			holder.salesText.setText("已售" + item.getProductSales() + "份");
			holder.priceText.setText(item.getPriceText());
			holder.campusText.setText(item.getCampusId());

			// Separate tag keys let the row and its button each carry the item for their own
			// listener.
			holder.itemLayout.setTag(R.id.tag_menu_first, item);
			holder.buyButton.setTag(R.id.tag_menu_second, item);

			// New listeners are attached on every bind, so a recycled row never keeps an old
			// item's listener.
			holder.buyButton.setOnClickListener(new AddToCartListener(this));
			holder.itemLayout.setOnClickListener(new ItemDetailListener(this));
		}

		return convertView;
	}
}
