/*
 * Shows one ad board page as a centre-cropped image; clicking it opens ShowADBoardDetailActivity
 * with the page's title and content URL. The page data arrives through the constructor,
 * ImageLoader loads the image in onCreateView, and AdClickListener calls back into openDetailPage.
 */
package cn.renvarel.infoplatform.gdut.interaction.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.interaction.activity.ShowADBoardDetailActivity;
import cn.renvarel.infoplatform.gdut.interaction.model.AdBoardInfo;

/**
 * <p>显示在广告栏上的一个fragment</p>
 */
public class AdBoardDetailFragment extends Fragment {

    /**
     * Set only by the one-argument constructor; after the empty constructor it stays null, and the
     * view then shows without an image or click handling.
     */
    private AdBoardInfo adBoard;

    /** 空构造函数 */
    public AdBoardDetailFragment() {}

    public AdBoardDetailFragment(AdBoardInfo info){
        this.adBoard = info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.interaction_fragment_interaction_ad_page, null);
        ImageView viewById = (ImageView) view.findViewById(R.id.iv_interaction_ad_page);
        viewById.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if(adBoard != null){
            ImageLoader imgLoader = new ImageLoader(getActivity());
            imgLoader.displayImage(adBoard.getImageUrl(), viewById, false);
            viewById.setOnClickListener(new AdClickListener(this));
        }

        return view;
    }

    /**
     * 打开广告指向的详情页面
     */
    final void openDetailPage() {
        // Reads adBoard without a null check. It is reached only through the listener, which is
        // attached only when adBoard is non-null.
        Intent i = new Intent(getActivity(), ShowADBoardDetailActivity.class);
        i.putExtra("title", adBoard.getTitle());
        i.putExtra("contentURL", adBoard.getContentUrl());
        startActivity(i);
    }
}
