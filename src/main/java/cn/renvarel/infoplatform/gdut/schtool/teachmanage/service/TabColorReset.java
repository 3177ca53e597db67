/*
 * Delayed task from TabSlideListener; when run, it sets the text colour of the tab at index to -1.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

class TabColorReset implements Runnable {
	TabColorReset(final TabSlideListener owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	 private final int index;
	 final TabSlideListener owner;

	@Override
	public void run() {
		 this.owner.tabViews[this.index].setTextColor(-1);

	}
}
