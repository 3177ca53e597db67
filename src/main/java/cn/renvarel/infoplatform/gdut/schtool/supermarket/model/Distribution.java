package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

import java.io.Serializable;

/**
 * 配送信息：地址列表中的一项。selected 标记用户最近选中的一项，列表保存后它就是下单界面默认显示的地址。
 */
public class Distribution implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean selected;
}
