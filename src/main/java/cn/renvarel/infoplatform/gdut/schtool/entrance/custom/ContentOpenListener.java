/*
 * Opens NewsContentAty for one ChildTitle, passing its title as the "newsTitle" extra and its URL
 * as "contentUrl". Each listener is bound to a single title, so every row needs its own instance.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.news.activity.NewsContentAty;

/**
 * 点击二级标题时在内容页中打开它的网页；网页中的图片可再点开查看大图。
 */
public class ContentOpenListener implements View.OnClickListener {

	final Context context;
	final ChildTitle title;

	public ContentOpenListener(Context context, ChildTitle title) {
		this.context = context;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, NewsContentAty.class);
		intent.putExtra("newsTitle", title.getTitle());
		intent.putExtra("contentUrl", title.getContentUrl());
		context.startActivity(intent);
	}
}
