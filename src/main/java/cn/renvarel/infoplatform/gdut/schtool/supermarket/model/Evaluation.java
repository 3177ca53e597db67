package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

import java.io.Serializable;

/**
 * 商品评价：既是提交的评价，也是商品详情中列出的评价和订单详情中显示的评分。
 */
public class Evaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	public String orderId;

	public String orderNumber;

	public String productId;

	public String userNo;

	public String userNickname;

	/** 评价者头像地址 */
	public String headUrl;

	public String telephone;

	public String addTime;

	/** 商品评分 */
	public double productEvaluate;

	/** 速度评分 */
	public double speedEvaluate;

	/** 态度评分 */
	public double attitudeEvaluate;

	/** 评价内容 */
	public String overallRemark;

	/** 是否带图片 */
	public boolean hasPhoto;

	/** 评价图片地址 */
	public String imageUrl;
}
