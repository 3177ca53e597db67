/*
 * Pager adapter that shows one image per URL in imageUrls, inflating a fresh page for each
 * position and loading its picture through an ImageLoader tied to the "supermarket" cache. Pages
 * are removed from the container and from views as the pager destroys them.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter{

	private ImageView imageView;
	private Context context;
	private ArrayList views;
	private List imageUrls;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	
	public BannerPagerAdapter(Context context, List imageUrls) {
		
		this.context = context;
		this.imageUrls = imageUrls;
		this.views = new ArrayList();
		this.imageLoader = new ImageLoader(context, "supermarket");
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		View view = inflater.inflate(
				R.layout.common_viewpager_imageview, null);
		imageView = (ImageView) view
				.findViewById(R.id.iv_common_viewpager_image);
		// Drops any drawable set in the layout before the load starts.
		imageView.setImageDrawable(null);		
		imageLoader.displayImage((String)imageUrls.get(position), 
				imageView, false);
		
		container.addView(view, 0);
		// views keeps added pages and is removed from by the page's own view object, so it does
		// not depend on the positions the pager passes.
		views.add(view);
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.remove(object);
	}	

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity check is enough.
		return view == object;
	}
	
	@Override
	public int getCount() {
		// The count follows the imageUrls list held by reference; after it changes,
		// notifyDataSetChanged must be called on this adapter.
		return imageUrls.size();
	}
}
