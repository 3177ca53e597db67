/*
 * Forwards a click on the ad image to its fragment's openDetailPage; the fragment attaches it only
 * when it has ad data.
 */
package cn.renvarel.infoplatform.gdut.interaction.util;

import android.view.View;

/**
 * <p>点击广告图片时打开详情页面.</p>
 */
class AdClickListener implements View.OnClickListener {

    final AdBoardDetailFragment fragment;

    AdClickListener(AdBoardDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openDetailPage();
    }
}
