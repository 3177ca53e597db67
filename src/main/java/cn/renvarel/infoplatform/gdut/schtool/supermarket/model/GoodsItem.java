package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品项：商品列表、商品详情、购物篮和订单中的一件商品。
 */
public class GoodsItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 商品id（数字字符串） */
	public String id;

	public String name;

	/** 名称后追加的HTML提示 */
	public String htmlSuffix;

	/** 购物篮中的份数 */
	public int num;

	/** 备注 */
	public String note;

	/** 单价 */
	public double price;

	/** 缩略图地址 */
	public String imageUrl;

	/** 销量 */
	public int sales;

	/** 评分 */
	public double rating;

	/** 销售状态，大于1时不可购买 */
	public int saleStatus;

	/** 所属校区id */
	public int campusId;

	public int deliveryType;

	public String merchantId;

	public String merchantName;

	public String merchantAddr;

	public String merchantTel;

	/** 商品介绍 */
	public String intro;

	/** 商品图片地址 */
	public List images = new ArrayList();
}
