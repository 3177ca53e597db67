/*
 * Click listener for an anonymous author's avatar in a reply row; it only shows a toast through
 * the adapter's toaster.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousAvatarClickListener2 implements View.OnClickListener {
	final AbstractDetailAdapter adapter;
	AnonymousAvatarClickListener2(AbstractDetailAdapter this$0) {
		adapter = this$0;
	}

	public void onClick(View v) {
		adapter.toaster.showToast("该用户匿名发布,不允许查看个人信息");
	}
}
