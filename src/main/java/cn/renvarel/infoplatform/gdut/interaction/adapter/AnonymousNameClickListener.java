/*
 * Shows the same anonymous-poster toast as the avatar listener, but for the user-name text of
 * anonymous rows.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousNameClickListener implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;

	AnonymousNameClickListener(ModuleDetailMajorAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		this.adapter.toaster.showToast("该用户匿名发布,不允许查看个人信息");
	}
}
