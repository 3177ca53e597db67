package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * Name-click counterpart of AnonymousHeadClickListener.
 */
class AnonymousNameClickListener implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;

	AnonymousNameClickListener(ModuleDetailMajorAdapter paramModuleDetailMajorAdapter) {
		this.adapter = paramModuleDetailMajorAdapter;
	}

	public void onClick(View paramView) {
		this.adapter.toaster.showToast("该用户匿名发布,不允许查看个人信息");
	}
}
