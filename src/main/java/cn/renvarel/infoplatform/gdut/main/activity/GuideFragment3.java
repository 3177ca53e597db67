/*
 * Third guide page, which replays an animation each time the pager reports it visible. onCreate
 * loads the animation once, onCreateView finds the target image, and setUserVisibleHint relies on
 * both fields having been set.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;

public class GuideFragment3 extends Fragment {
	ImageView imageView;
	Animation animation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_anim);
		// Fill-after keeps the image at the animation's final frame instead of snapping back when
		// the animation ends.
		animation.setFillAfter(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.guide_fragment_3, container, false);
		imageView = (ImageView) v.findViewById(R.id.imageView);
		return v;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Only a true hint starts the animation. A false hint leaves the image where it stopped.
		if (isVisibleToUser) {
			imageView.startAnimation(animation);
		}
	}
}
