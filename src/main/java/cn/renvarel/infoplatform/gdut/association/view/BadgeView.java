/*
 * Overlays a small rounded text badge on another view. With a target, the constructor puts a
 * FrameLayout in the target's place, holding the target and then the badge, which starts hidden.
 * Later, show() adds the default background if none is set, gives the badge top-right layout
 * params and makes it visible. Without a target, the badge is shown at once, and it is not added
 * to any container here.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标：显示在目标 View 的右上角。构造时把目标 View 放进一个 FrameLayout，
 * 角标叠在它上面，初始隐藏，show()/hide() 切换显示。
 */
public class BadgeView extends TextView {

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
	private static final int DEFAULT_BADGE_COLOR = Color.RED;

	private final Context context;
	private int badgeMargin;
	private int badgeColor = DEFAULT_BADGE_COLOR;

	public BadgeView(Context context, View target) {
		super(context);
		this.context = context;
		// The margin is kept in pixels; setBadgeMargin also takes pixels, with no dip conversion.
		this.badgeMargin = dipToPixels(DEFAULT_MARGIN_DIP);
		setTypeface(Typeface.DEFAULT_BOLD);
		int paddingPixels = dipToPixels(5);
		setPadding(paddingPixels, 0, paddingPixels, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		if (target != null) {
			applyTo(target);
		} else {
			show();
		}
	}

	private void applyTo(View target) {
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		ViewParent parent = target.getParent();
		FrameLayout container = new FrameLayout(context);
		// 目标 View 在父布局中的位置由 FrameLayout 取代
		if (parent instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) parent;
			int index = group.indexOfChild(target);
			group.removeView(target);
			// The container takes the target's old index and layout params, so sibling order and
			// sizing stay the same. A target with no ViewGroup parent ends up in a container that
			// is attached nowhere.
			group.addView(container, index, lp);
		}
		container.addView(target);
		// Added after the target, the badge draws on top of it. It stays GONE until show().
		setVisibility(View.GONE);
		container.addView(this);
		container.invalidate();
	}

	/**
	 * 显示角标
	 */
	public void show() {
		// A background already set by setBadgeBackgroundColor or by the caller is kept. Only a
		// missing one gets the default shape.
		if (getBackground() == null) {
			setBackgroundDrawable(getDefaultBackground());
		}
		applyLayoutParams();
		setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏角标
	 */
	public void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * This only takes effect at the next show(), because the layout params carrying the margin are
	 * built there.
	 */
	public void setBadgeMargin(int badgeMargin) {
		this.badgeMargin = badgeMargin;
	}

	/**
	 * The background is rebuilt at once, so the new colour appears even while the badge is already
	 * visible.
	 */
	public void setBadgeBackgroundColor(int badgeColor) {
		this.badgeColor = badgeColor;
		setBackgroundDrawable(getDefaultBackground());
	}

	private ShapeDrawable getDefaultBackground() {
		int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
		// Eight values give one x/y radius pair for each of the four corners, all equal. The null
		// inset arguments make the shape solid rather than hollow.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		// Only the top and right margins are set, so the badge is inset from the container's
		// top-right corner.
		lp.setMargins(0, badgeMargin, badgeMargin, 0);
		setLayoutParams(lp);
	}

	private int dipToPixels(int dip) {
		// The float result is truncated: for example, 5 dip at density 1.5 gives 7.5, which
		// becomes 7 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
