/*
 * Handles a tap on a remark's thumbs-up area. A user who isn't logged in is sent to the login
 * screen. Otherwise the tap toggles the remark's liked state and starts a ThumbsUpThread with "1"
 * to like or "2" to unlike. It then updates the icon and records the position and count for
 * DetailHandler. The adapter's enabled flag blocks further taps until the handler resets it.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.thread.ThumbsUpThread;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.Remark;

class UpClickListener implements OnClickListener {
	
	final NewspaperDetailAdapter adapter;
	private final int position;
	/**
	 * Liked remarks, shared by all listeners and by the adapter's getView. Weak keys let an entry
	 * drop once nothing else holds its remark.
	 */
	static final Set<Object> likedItems = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
	
	UpClickListener(NewspaperDetailAdapter adapter1, int position1) {
		super();
		adapter = adapter1;
		position = position1;
	}

	@Override
	public void onClick(View v) {
		if (MyApplication.getInstance().loggedIn) {
			if (adapter.enabled) {
				adapter.enabled = false;
				ImageView like = (ImageView) v.findViewById(R.id.iv_news_detail_item_up);
				// liked is set from the tapped row's own state, which flips on each click.
				Object item = adapter.items.get(position);
				adapter.liked = !likedItems.contains(item);
				if (adapter.liked) {
					likedItems.add(item);
				} else {
					likedItems.remove(item);
				}
				if (adapter.liked) {
					// A new request starts only when no earlier thread is still running.
					if(adapter.thread == null||!adapter.thread.isAlive()) {
						adapter.thread = new ThumbsUpThread(adapter.handler, ((Remark) adapter.items.get(position)).getId(), "1");
						adapter.thread.start();
					}
					like.setBackgroundResource(R.drawable.interaction_ic_thumbs_up_press);
					like.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.scale_comment_up));
				} else {
					if(adapter.thread == null||!adapter.thread.isAlive()) {
						adapter.thread = new ThumbsUpThread(adapter.handler, ((Remark) adapter.items.get(position)).getId(), "2");
						adapter.thread.start();
					}
					like.setBackgroundResource(R.drawable.interaction_ic_thumbs_up);
				}
				adapter.position = position;
				// The count is the row's up value before the result arrives; with "5", a like
				// later becomes 6 through increaseUpCount.
				adapter.count =Integer.valueOf(((Remark) adapter.items.get(position)).getUp());
			}
		} else {
			Intent intent = new Intent(adapter.context, UserLoginAty.class);
			intent.putExtra("source","");
			adapter.context.startActivity(intent);
		}
	}
}
