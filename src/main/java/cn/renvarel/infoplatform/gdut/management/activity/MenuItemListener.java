/*
 * Sends taps on the management menu list to an action chosen by row position. Most rows start
 * another activity. Certification opens the owner's loginDialog unless the user is already
 * certified. Sharing goes through shareHelper, updating through AppUpdater, and logout first asks
 * for confirmation through LogoutConfirmListener and CancelDialogListener. Positions 0 to 9 follow
 * the list order, so reordering the items means updating this switch.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.main.custom.AppUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;

class MenuItemListener implements AdapterView.OnItemClickListener
{
	final ManagementFragment owner;
	MenuItemListener(ManagementFragment frag){
		owner=frag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0: // 个人资料
			Intent i = new Intent(owner.getActivity(), UserManagementAty.class);
			// 409 is the request code that comes back with the profile screen's result.
			owner.startActivityForResult(i, 409);
			break;
		case 1: // 广工认证
			// Certification is stored as the string "1"; comparing from the literal avoids a null
			// pointer when the value is unset.
			if ("1".equals(MyApplication.getInstance().getUserInfo()
					.getCertificated())) {
				Toast.makeText(owner.getActivity(), "亲,您已经是认证用户了", Toast.LENGTH_SHORT)
						.show();
			} else {
				owner.loginDialog.show();
			}
			break;
		case 2: // 分享给朋友
			owner.shareHelper.showShareDialog(
					"广工校园通 App",
					"一款诚意为广工服务的应用",
					"http://app-backend.example/download/gdut_download.html",
					"http://app-backend.example/download/gdut_download.html",
					"广工校园通App\n一款诚意为广工服务的应用");
			break;
		case 3: // 软件更新
			// The updater is kept on the owner and given loginHandler before downloadApk(0)
			// starts.
			owner.progressView = AppUpdater.getInstance(owner.getActivity(), owner.loginHandler);
			owner.progressView.downloadApk(0);
			break;
		case 4: // 清空缓存
			owner.startActivity(new Intent(owner.getActivity(), ClearCacheAty.class));
			break;
		case 5: // 志愿者加入
			owner.startActivity(new Intent(owner.getActivity(), JoinUsAty.class));
			break;
		case 6: // 通知消息资料
			// 将提醒符号设置为false
			owner.prefsEditor.putString("notice_update", "false");
			// 将当前的时间存入本地
			SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String current_time = formatter1.format(new Date());
			owner.prefsEditor.putString("update_time", current_time);
			// commit writes both values synchronously, so the cleared flag and the time, in
			// yyyy-MM-dd HH:mm:ss form, are stored before the notices screen starts.
			owner.prefsEditor.commit();
			// 点击跳转到通告消息界面
			owner.startActivity(new Intent(owner.getActivity(), NoticeManageAty.class));
			break;
		case 7: // 意见建议
			owner.startActivity(new Intent(owner.getActivity(), SuggestionAty.class));
			break;
		case 8: // 关于我们
			owner.startActivity(new Intent(owner.getActivity(), AboutAty.class));
			break;
		case 9: // 退出登录
			// Nothing is logged out here; that happens only in the positive button's listener.
			new AlertDialog.Builder(owner.getActivity())
					.setTitle("提示").setMessage("确定退出账号?")
					.setPositiveButton("确定", new LogoutConfirmListener(this))
					.setNegativeButton("取消",
							new CancelDialogListener(this))
					.show();
			break;
		default:
			break;
		}
	}
}
