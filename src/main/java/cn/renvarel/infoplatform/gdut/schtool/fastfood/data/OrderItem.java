/*
 * Holds one order row as loadOrders parses it, with text fields kept as the server sent them.
 * setStatus turns the numeric status code into a display label, and only that label is kept.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.data;

public class OrderItem {
	private String addTime;
	private String orderId;
	private String quantity;
	/**
	 * Written only by setStatus, so it stays null until setStatus is called; the raw status code
	 * is not kept.
	 */
	private String statusText;

	private float evaluate;

	private String unitPrice;
	/**
	 * The evaluation flag is stored as the raw string from "isevaluate" and is not interpreted.
	 */
	private String isEvaluated;
	private String productName;

	private int total;
	private int pageSize;
	private int productId;

	public int getPageSize() {
		return pageSize;
	}

	public void setEvaluate(float evaluate) {
		this.evaluate = evaluate;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductName(final String productName) {
		this.productName = productName;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setProductId(final int productId) {
		this.productId = productId;
	}

	public void setQuantity(final String quantity) {
		this.quantity = quantity;
	}

	public int getTotal() {
		return total;
	}

	public void setUnitPrice(String text) {
		this.unitPrice = text;
	}

	public String getProductName() {
		return productName;
	}

	public void setAddTime(final String addTime) {
		this.addTime = addTime;
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null or non-numeric input, leaving
	 * statusText unchanged. For example, "3" gives "已发送" and "9" gives "已下单".
	 */
	public void setStatus(final String status) {
		// 把订单状态码转成显示文字，未知状态码按已下单显示
		switch (Integer.parseInt(status)) {
		case 1:
			statusText = "已下单";
			break;
		case 2:
			statusText = "已确认";
			break;
		case 3:
			statusText = "已发送";
			break;
		case 4:
			statusText = "已成功";
			break;
		case 5:
			statusText = "已退单";
			break;
		default:
			statusText = "已下单";
			break;
		}
	}

	public float getEvaluate() {
		return evaluate;
	}

	public void setEvaluated(String text) {
		this.isEvaluated = text;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getStatusText() {
		return statusText;
	}

	public String getEvaluated() {
		return isEvaluated;
	}

}
