package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单。当前购物篮也是一个订单：getInstance()/getCart() 返回它，订单提交成功或菜单关闭
 * （status 置为 -1）后再取时得到一个新的空购物篮。
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private static Order cart;

	/** 购物篮中的商品（GoodsItem）。items 与 goodsList 是同一个列表。 */
	public List goodsList = new ArrayList();

	public List items = goodsList;

	/** 订单列表、订单详情中该订单的商品 */
	public GoodsItem goods;

	/** 购物篮商品总份数 */
	public int totalNum;

	/** 购物篮总价 */
	public double totalPrice;

	/** 1 待确认，2 已确认，3 配送中，4 已完成，5 被退单，6 已取消；-1 购物篮已关闭 */
	public int status;

	/** 下单时生成的订单号 */
	public String orderNo;

	public String orderId;

	public String userNo;

	public String deviceId;

	/** 配送地址 */
	public Address address;

	/** 预定送达时间 */
	public String bookingTime;

	/** 下单时间 */
	public String addTime;

	public String confirmTime;

	public String sendTime;

	public String successTime;

	public String cancelTime;

	public String chargebackTime;

	public String memo;

	/** 1 表示已催单 */
	public int urged;

	/** 1 表示已评价 */
	public int evaluated;

	public Evaluation evaluation;

	/**
	 * 当前购物篮；没有或已关闭（status 为 -1）时换一个新的。
	 */
	public static synchronized Order getInstance() {
		if (cart == null || cart.status == -1) {
			cart = new Order();
		}
		return cart;
	}

	public static Order getCart() {
		return getInstance();
	}
}
