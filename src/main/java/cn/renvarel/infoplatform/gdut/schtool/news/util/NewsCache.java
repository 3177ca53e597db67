package cn.renvarel.infoplatform.gdut.schtool.news.util;

import android.os.Environment;

/**
 * 新闻缓存路径
 */
public class NewsCache {
	/** 新闻列表缓存文件所在目录(NoticeCache, OtherCache, ShortCache) */
	public static String cacheDir = Environment.getExternalStorageDirectory()
			+ "/infoplatform/gdut/news/";
}
