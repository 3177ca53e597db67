package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Context;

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
}
