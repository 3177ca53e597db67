package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

/**
 * 配送地址。地址列表文件中保存的就是这个类，选择界面把它当作 Distribution 使用。
 */
public class Address extends Distribution {

	private static final long serialVersionUID = 1L;

	/** 完整地址，例如 "大学城西三301" */
	public String address;

	public String telephone;

	public String campus;

	/** 宿舍区 */
	public String area;

	/** 宿舍栋 */
	public String building;

	/** 房间号 */
	public String room;

	/** 校区编号：大学城 1、龙洞 2、东风路 3，其他 0（0 表示不限校区） */
	public int campusIndex;

	public int areaPosition;

	public int buildingPosition;
}
