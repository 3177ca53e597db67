package cn.renvarel.infoplatform.gdut.schtool.schmap.data;

import com.tencent.mapapi.poi.QPoiResult;

import java.util.List;

/**
 * 搜索页与结果地图之间传递的搜索状态
 */
public class PoiSearchState {
	/** 用户最近一次搜索的关键字 */
	public static String keyword;
	/** 最近一次的搜索结果，可能为null */
	public static QPoiResult poiResult;
	/** 结果地图上显示的地点(QPoiInfo)，与标注的顺序相同 */
	public static List poiList;
	/** 当前选中的地点在poiList中的序号 */
	public static int selectedIndex;
}
