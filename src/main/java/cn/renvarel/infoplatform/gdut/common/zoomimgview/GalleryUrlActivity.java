/*
 * onCreate reads the list, sets a ViewPager whose adapter builds one ImageView per page on demand,
 * and keeps the "n/total" label in step with the selected page. Pictures load through an
 * ImageLoader with the default "image" cache folder and may use the network. Each page view gets
 * its own ZoomTouchListener, which passes every touch to a pinch detector and a tap detector. The
 * listener scales the view itself, not its bitmap.
 */
package cn.renvarel.infoplatform.gdut.common.zoomimgview;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen gallery of pictures given as URLs or local paths in the extra "urls"
 * (ArrayList&lt;String&gt;); it opens at the extra "url" when that is one of them, else at the
 * first. Swipe to page, pinch or double-tap to zoom, single tap to close.
 */
public class GalleryUrlActivity extends Activity {

	private static final float MAX_ZOOM = 4f;

	ViewPager pager;
	TextView indexText;
	ArrayList<String> urls;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_gallery_url_aty);

		pager = (ViewPager) findViewById(R.id.vp_common_gallery);
		indexText = (TextView) findViewById(R.id.tv_common_gallery_index);
		imageLoader = new ImageLoader(this);

		urls = getIntent().getStringArrayListExtra("urls");
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		String current = getIntent().getStringExtra("url");
		// indexOf gives -1 for a URL not in the list, and max turns that into 0. For urls [a, b,
		// c], "b" opens at 1 and "d" opens at 0.
		int start = current == null ? 0 : Math.max(0, urls.indexOf(current));

		pager.setAdapter(new GalleryAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(start);
		// Set by hand because moving to the page already current, such as 0, reports no page
		// change to the listener.
		showIndex(start);
	}

	void showIndex(int position) {
		if (urls.isEmpty()) {
			// An empty list shows "0/0" rather than "1/0".
			indexText.setText("0/0");
		} else {
			indexText.setText((position + 1) + "/" + urls.size());
		}
	}

	private final class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is built per page. destroyItem only detaches it, so a page that comes
			// back is rebuilt, and its picture is usually found in the memory cache.
			ImageView imageView = new ImageView(GalleryUrlActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setOnTouchListener(new ZoomTouchListener(imageView));
			imageLoader.displayImage(urls.get(position), imageView, false);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Pinch scales the picture between 1x and 4x; a double tap toggles 1x/2x; a single tap
	 * closes the gallery.
	 */
	private final class ZoomTouchListener implements View.OnTouchListener {
		private final View target;
		private final ScaleGestureDetector scaleDetector;
		private final GestureDetector tapDetector;

		ZoomTouchListener(final View target) {
			this.target = target;
			scaleDetector = new ScaleGestureDetector(GalleryUrlActivity.this,
					new ScaleGestureDetector.SimpleOnScaleGestureListener() {
						@Override
						public boolean onScale(ScaleGestureDetector detector) {
							setZoom(target.getScaleX() * detector.getScaleFactor());
							return true;
						}
					});
			tapDetector = new GestureDetector(GalleryUrlActivity.this,
					new GestureDetector.SimpleOnGestureListener() {
						@Override
						public boolean onDown(MotionEvent e) {
							return true;
						}

						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							finish();
							return true;
						}

						@Override
						public boolean onDoubleTap(MotionEvent e) {
							// Any zoom above 1x, pinched or not, returns to 1x; at 1x a double tap
							// goes to 2x.
							setZoom(target.getScaleX() > 1f ? 1f : 2f);
							return true;
						}
					});
		}

		void setZoom(float zoom) {
			// Example: pinching from 3.5x by 1.5 gives 5.25, held at 4x; pinching from 1.5x by 0.5
			// gives 0.75, held at 1x.
			zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom));
			// The view scales about its pivot, which defaults to its centre when none is set.
			target.setScaleX(zoom);
			target.setScaleY(zoom);
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Both detectors see every event. The pinch detector needs the whole sequence to
			// follow two fingers.
			scaleDetector.onTouchEvent(event);
			tapDetector.onTouchEvent(event);
			return true;
		}
	}
}
