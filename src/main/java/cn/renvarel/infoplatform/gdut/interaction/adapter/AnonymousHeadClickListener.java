/*
 * Shows a toast saying an anonymous poster's personal information can't be viewed when their
 * avatar is tapped in a row.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousHeadClickListener implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;

	AnonymousHeadClickListener(ModuleDetailMajorAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		this.adapter.toaster.showToast("该用户匿名发布,不允许查看个人信息");
	}
}
