/*
 * Sizes grid cells once the GridView has a width. It fits as many columns of itemWidth plus
 * spacing as possible and sets the adapter's cell height to the resulting column width.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.annotation.TargetApi;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import cn.renvarel.infoplatform.gdut.chat.util.image.AppUtil;

@SuppressWarnings("deprecation")
class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final ImageGridFragment parent;
	
	private final GridView gridView;

    GridLayoutListener(ImageGridFragment fragment, GridView view) {
    	this.parent = fragment;
    	this.gridView = view;
    }
    
    @TargetApi(16)
	@Override
	public void onGlobalLayout() {
        // Example: width 720, itemWidth 100 and spacing 8 give 720 / 108 = 6 columns, then 720 / 6
        // - 8 = 112 as the item height.
        final int numColumns = (int) Math.floor(gridView.getWidth() / (parent.itemWidth + parent.spacing));
        // Before layout the width is 0, giving 0 columns; the listener then stays registered and
        // tries again on the next layout pass.
        if (numColumns > 0) {
            final int columnWidth = (gridView.getWidth() / numColumns) - parent.spacing;
            parent.adapter.setItemHeight(columnWidth);
            // API 16 renamed the removal method, so older devices need the deprecated spelling.
            if (AppUtil.hasJellyBean()) {
            	gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
            	gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
	}
}
