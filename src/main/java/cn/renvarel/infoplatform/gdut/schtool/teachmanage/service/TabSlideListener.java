/*
 * Keeps the tab titles and a sliding cursor image in step with the ViewPager's selected page. On
 * each selection every title is set to the blue title colour, and a TabColorReset for the selected
 * tab is posted 200 ms later. Earlier pending resets are removed first, so quick swipes leave only
 * the last tab recoloured.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class TabSlideListener implements OnPageChangeListener {
	
	 TextView[] tabViews;
	 private Context context;
	 private int currentIndex;
	 private float tabWidth;
	 private float startOffset;
	 private ImageView cursorView;
	 private Handler colorHandler;
	 
	 public TabSlideListener(Context context, 
			 TextView[] tabViews, ImageView cursorView, int currentIndex, float tabWidth , float startOffset){
		 this.context=context;
		 this.tabViews=tabViews;
		 this.cursorView=cursorView;
		 this.currentIndex=currentIndex;
		 this.tabWidth=tabWidth;
		 this.startOffset=startOffset;
	 }

	@Override
	public void onPageSelected(int position) {
		// Each page step moves the cursor by startOffset plus two tab widths; for example, width
		// 40 and offset 10 give a step of 90, so going from page 1 to page 3 animates x from 90 to
		// 270.
		float toX = this.tabWidth * 2;
		float step = this.startOffset + toX;

		// Indexes 0 to 6, so tabViews must hold at least seven views.
		for (int i = 0; i < 7; i++) {
			this.tabViews[i]	.setTextColor(context.getResources().getColor(
					R.color.blue_title));
		}

		 if (colorHandler == null) {
			 colorHandler = new Handler();
		 }
		 colorHandler.removeCallbacksAndMessages(null);
		 colorHandler.postDelayed(new TabColorReset(this, position), 200L);

		Animation animation = new TranslateAnimation(step
				* this.currentIndex, step * position, 0.0F, 0.0F);
		this.currentIndex = position;
		animation.setFillAfter(true);
		animation.setDuration(200);
		// 执行位移动画
		this.cursorView.startAnimation(animation);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	

}
