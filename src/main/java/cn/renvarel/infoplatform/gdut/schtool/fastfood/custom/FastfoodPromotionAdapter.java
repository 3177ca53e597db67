/*
 * Lists promotion offers as rows and animates a joined offer toward the cart. Each row's join
 * button carries its ProductInfo under R.id.tag_promotions_first. PromotionJoinClickListener
 * stores it in selectedItem, checks the offer and calls flyToCart, which drops a small icon into
 * the shared overlay container at the button's window position and slides it toward the order
 * badge. The FlyAnimationListener built for that flight empties the overlay at the end and passes
 * the item to FastfoodCart.addToCart. The overlay is read from Fastfood.overlayLayout when the
 * adapter is built, so it must already exist then.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Context;
import android.graphics.Color;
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
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.io.File;
import java.util.List;

public class FastfoodPromotionAdapter extends BaseAdapter {

	/**
	 * Written on each join click. Each flight's listener keeps the item chosen when the flight
	 * began, so a second click during the flight does not change what gets added.
	 */
	ProductInfo selectedItem;
	Context context;
	private LayoutInflater inflater = null;
	private List items;
	public File file;
	private ImageLoader helper;
	/**
	 * Replaced by a new ImageView on each accepted join click; only the newest is kept.
	 */
	ImageView flyImage;   //会有在飞动画的图标imageView
	//容器
	ViewGroup container;//动画效果的加入
	int[] location = new int[2];
	
	public FastfoodPromotionAdapter(List items, Context context, File file) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		this.file = file;
		container = Fastfood.overlayLayout;
		helper = new ImageLoader(context);
	}
	
	// 设置View在parent中的位置并返回该View
	private View placeView(ViewGroup mParent, View v, int[] loc_int) {
		       
		// The coordinates become left and top margins of WRAP_CONTENT LinearLayout params, so the
		// icon is offset from the container's top-left corner by the button's window position.
		int x = loc_int[0];       
		int y = loc_int[1];
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  
		                LinearLayout.LayoutParams.WRAP_CONTENT);
		       
		layoutParams.leftMargin = x;
		layoutParams.topMargin = y;
		v.setLayoutParams(layoutParams);
		return v;

	}
	    
	//滑动显示   加入View, View要滑的起始位置 View要滑的目的位置
	void flyToCart(View myimage, int[] loc_int, TextView cart) {
		       
		// 开始掉落的商品的起始点：商品起始点
		container.removeAllViews();
		// Clearing first keeps at most one icon in the overlay, so a new flight removes any icon
		// still flying. The view is added before its params are set; setLayoutParams then lays it
		// out at the new margins.
		container.addView(myimage);
		View view = placeView(container, myimage, loc_int);
	        
	   // 下落点：购物车坐标
	    int[] loc = new int[2];
		cart.getLocationInWindow(loc);
	    // The deltas run from the button to the badge's window position. Example: button at (600,
	    // 900) and badge at (950, 80) give endX 350 and endY -820.
	    int endX = loc[0] - loc_int[0];//动画位移的X坐标
		int endY = loc[1] - loc_int[1];//动画位移的y坐标
		// 动画
		TranslateAnimation mHiddenAction = new TranslateAnimation(0, endX, 0, 0);
		mHiddenAction.setInterpolator(new LinearInterpolator());
		TranslateAnimation scale = new TranslateAnimation(0,0, 0, endY);
		scale.setInterpolator(new AccelerateInterpolator());
		
		// Two one-axis moves, steady across and speeding up downward, give a curved path.
		// AnimationSet(false) lets each child keep its own interpolator.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(scale);
		set.addAnimation(mHiddenAction);
			
		// The set's duration is applied to both children, so they start and finish together over
		// 800 ms.
		set.setDuration(800);    //动画总时间
		// The listener attached after this call still gets the end callback, because the animation
		// only starts running on the next drawing pass.
		view.startAnimation(set);

		//动画开始、重复、终止Listener
		set.setAnimationListener(new FlyAnimationListener(this));
	}

    /**
     * Null elements are skipped. New rows appear only after the caller calls notifyDataSetChanged.
     */
    public void addItems(List list){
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
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		MenuViewHolder holder;
        
		if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.fastfood_promotions_listview_item, null);
            holder = new MenuViewHolder();

            holder.statusView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_status);
            holder.imageView = (ImageView) convertView.findViewById(R.id.fastfood_promotions_list_img);
            holder.foodNameView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_food_name);
            holder.campusView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_campus);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.fastfood_promotions_list_content_rating);
            holder.priceView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_price);
            holder.joinedView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_joined_num);
            holder.countdownView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_countdown);
            holder.merchantView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_merchant);
            holder.merchantAddrView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_merchant_addr);
            holder.remarksView = (TextView) convertView.findViewById(R.id.fastfood_promotions_list_remarks);
            holder.joinButton = (Button) convertView.findViewById(R.id.fastfood_promotions_join_btn);

            convertView.setTag(holder);
        }
        else
        {
            holder = (MenuViewHolder) convertView.getTag();
        }
        
        if(items.size() > position)
        {
        	ProductInfo productInfo = (ProductInfo) items.get(position);
	        // Status 2 marks an offer ended for today and is shown in red; any other value shows
	        // as running in black. Both branches set text and colour because rows are recycled.
	        if (productInfo.getStatus()==2) {
		        holder.statusView.setText("该活动今天已结束");
	        	holder.statusView.setTextColor(Color.rgb(255, 0, 0));
	        }else {
		        holder.statusView.setText("活动进行中");
	        	holder.statusView.setTextColor(Color.rgb(0, 0, 0));
	        }

	        //直接绑定图片
	        holder.imageView.setImageResource(R.drawable.fastfood_default_img);
	        holder.foodNameView.setText(productInfo.getProductName());
	        holder.campusView.setText("("+productInfo.getCampusId()+")");
        	holder.priceView.setText(productInfo.getPriceText());
	        holder.ratingBar.setRating(productInfo.getEvaluate());
		    holder.remarksView.setText(productInfo.getPromoContent());
		    holder.countdownView.setText(productInfo.getStagePriceEnd());//倒计时
		    holder.joinedView.setText("已有 "+productInfo.getPromoNum()+" 人参加");
		    holder.merchantView.setText(productInfo.getMerchantName());
		    holder.merchantAddrView.setText(productInfo.getMerchantAddress());

	        
	        //按钮点击监听事件
	        holder.joinButton.setTag(R.id.tag_promotions_first,productInfo);
	        // Tag and listener are set on every bind, so a recycled button always joins the offer
	        // its row now shows.
	        holder.joinButton.setOnClickListener(new PromotionJoinClickListener(this));

		    // The placeholder set earlier in this bind keeps a recycled row from showing the
		    // previous offer's picture until helper.displayImage replaces it.
		    helper.displayImage(productInfo.getPromoImage(), holder.imageView, false);
        }
		
		return convertView;
	}
}
