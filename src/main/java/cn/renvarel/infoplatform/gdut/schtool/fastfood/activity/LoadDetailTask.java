/*
 * Runs fetchFirst and then fetchDetail, so the comment result message is queued before the detail
 * message.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

class LoadDetailTask implements Runnable {
	final Fastfood_menu_detail owner;

	LoadDetailTask(Fastfood_menu_detail mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void run() {
		owner.fetchFirst();
		owner.fetchDetail();
	}

}
