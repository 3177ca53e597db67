package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;

import java.util.ArrayList;

/**
 * Keeps the article screen and a context; items starts empty.
 */
public class ArticleContentHelper {
	
	final ArticleContentActivityNew activity;
	
	private ArrayList items;
	private Context context;
	
	public ArticleContentHelper(ArticleContentActivityNew activity, Context context) {
		this.activity = activity;
		this.items = new ArrayList();
		this.context = context;
	}

	/**
	 * Called by the injected script once for every img of the page; collects their addresses.
	 */
	@JavascriptInterface
	public void getImageUrl(String url) {
		if (!items.contains(url)) {
			items.add(url);
		}
	}

	/**
	 * Called by the injected script when an image is tapped; opens the gallery of the page's
	 * images at that image.
	 */
	@JavascriptInterface
	public void openImage(String url) {
		Intent intent = new Intent(context, GalleryUrlActivity.class);
		intent.putStringArrayListExtra("urls", new ArrayList<String>(items));
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
}
