/*
 * Click handler that closes the about screen by finishing the AboutAty it was given.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.view.View;

/**
 * 返回上级界面监听器
 */
class AboutFinishListener implements View.OnClickListener {
	final AboutAty aboutAty;
	AboutFinishListener(AboutAty aty){
		aboutAty=aty;
	}
	@Override
	public void onClick(View v) {
		aboutAty.finish();
	}
}
