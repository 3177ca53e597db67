/*
 * Runnable that BusAty.preloadData runs on a new thread.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

class EmptyRunnable implements Runnable {

	final BusAty owner;

	EmptyRunnable(BusAty a) {

		this.owner = a;

	}

	@Override
	public void run() {

	}
}
