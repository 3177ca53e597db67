/*
 * Shared data object for the fast-food lists; each load method fills a different subset of its
 * fields. Promotion rows fill the promo and merchant fields, and product rows fill sales and a
 * plain price. Evaluation rows fill user, time, remark and score, and detail rows fill image and
 * merchant data. Fields a query does not set keep their defaults: null, 0 or 0f.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.data;

public class ProductInfo {
	/**
	 * userNo, addTime and remark are filled only for evaluation rows.
	 */
	private String userNo;
	private String addTime;
	private String remark;
	/**
	 * Holds the product rating in promotion, product and order rows, and an evaluation's own score
	 * in evaluation rows.
	 */
	private float evaluate;

	/**
	 * Paging data from the reply's top level, repeated on every item of one page.
	 */
	private int total;
	private int pageSize;

	private int productId;
	private int status;
	/**
	 * Kept as a String taken from the row, while the loader sends its campus id as an int.
	 */
	private String campusId;

	private String productName;
	/**
	 * priceText is display text with its currency prefix. promoPrice holds the same amount as a
	 * float, for example "￥8.5" and 8.5f. In product rows it is the regular price, not a promotion
	 * price.
	 */
	private String priceText;
	private int productSales;

	/**
	 * Filled from "promo_img" for promotions and from "img_url" for product details.
	 */
	private String promoImage;

	private float promoPrice;
	/**
	 * Product rows always set this to 0; promotion rows use the server's promo_type.
	 */
	private int promoType;
	private int promoId;
	private int promoAllow;
	private String promoNum;
	private String promoContent;

	private String merchantName;
	private String merchantAddress;

	/**
	 * Stage price start and end are stored as the raw strings from the reply, with no parsing.
	 */
	private String stagePriceStart;
	private String stagePriceEnd;

	public int getPageSize() {
		return pageSize;
	}

	public void setEvaluate(final float evaluate) {
		this.evaluate = evaluate;
	}

	public void setPageSize(final int pageSize) {
		this.pageSize = pageSize;
	}

	public void setUserNo(final String userNo) {
		this.userNo = userNo;
	}

	public int getProductSales() {
		return productSales;
	}

	public void setPromoPrice(final float promoPrice) {
		this.promoPrice = promoPrice;
	}

	public void setProductSales(final int productSales) {
		this.productSales = productSales;
	}

	public void setCampusId(final String campusId) {
		this.campusId = campusId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(final int productId) {
		this.productId = productId;
	}

	public void setAddTime(final String addTime) {
		this.addTime = addTime;
	}

	public int getPromoAllow() {
		return promoAllow;
	}

	public void setPromoId(final int promoId) {
		this.promoId = promoId;
	}

	public void setPromoImage(final String promoImage) {
		this.promoImage = promoImage;
	}

	public int getStatus() {
		return status;
	}

	public void setPromoAllow(final int promoAllow) {
		this.promoAllow = promoAllow;
	}

	public void setProductName(final String productName) {
		this.productName = productName;
	}

	public int getPromoType() {
		return promoType;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	public void setPriceText(final String priceText) {
		this.priceText = priceText;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setPromoType(final int promoType) {
		this.promoType = promoType;
	}

	public void setPromoNum(final String promoNum) {
		this.promoNum = promoNum;
	}

	public String getCampusId() {
		return campusId;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setPromoContent(final String promoContent) {
		this.promoContent = promoContent;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setRemark(final String remark) {
		this.remark = remark;
	}

	public int getTotal() {
		return total;
	}

	public void setMerchantName(final String merchantName) {
		this.merchantName = merchantName;
	}

	public String getPromoImage() {
		return promoImage;
	}

	public void setMerchantAddress(final String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getProductName() {
		return productName;
	}

	public void setStagePriceStart(String text) {
		this.stagePriceStart = text;
	}

	public float getEvaluate() {
		return evaluate;
	}

	public void setStagePriceEnd(String text) {
		this.stagePriceEnd = text;
	}

	public String getPriceText() {
		return priceText;
	}

	public float getPromoPrice() {
		return promoPrice;
	}

	public String getPromoNum() {
		return promoNum;
	}

	public String getPromoContent() {
		return promoContent;
	}

	public String getRemark() {
		return remark;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public String getStagePriceEnd() {
		return stagePriceEnd;
	}

}
