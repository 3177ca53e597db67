/*
 * Acts on OrderPostTask's result code, dismissing the loading dialog whatever the code. Code 1
 * stores the contact details and finishes the activity, and every other code shows a failure toast
 * that names the reason where one is known.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodCart;

class OrderSubmitHandler extends Handler {
	final Fastfood_order_submit activity;

	OrderSubmitHandler(Fastfood_order_submit activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		this.activity.loadingDialog.dismiss();
		switch (msg.what) {
		// On success it saves address, phone and memo to the FASTFOOD_USERINFO preferences, sets
		// result code 1, empties the cart and closes the screen.
		case 1:
			Toast.makeText(this.activity, "提交成功,可在订单查看状态", Toast.LENGTH_SHORT).show();
			SharedPreferences sharedPreferences = this.activity
					.getSharedPreferences("FASTFOOD_USERINFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("FastfoodAddr", this.activity.addrEdit
					.getText().toString());
			edit.putString("FastfoodTel", this.activity.telEdit
					.getText().toString());
			edit.putString("FastfoodMemo", this.activity.memo);
			// commit writes synchronously, so the values are stored before finish runs.
			edit.commit();
			// setResult has to come before finish for the caller to receive code 1 and the intent.
			this.activity.setResult(1, this.activity.intent);
			FastfoodCart.clearCart();
			this.activity.finish();
			break;
		case 2:
			Toast.makeText(this.activity, "手机号码有误,提交失败!", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this.activity, "提交失败,账号异常,两天后才能恢复正常!", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(this.activity, "提交失败,有些菜单已下架!", Toast.LENGTH_SHORT).show();
			break;
		// Reached by code 0, which OrderPostTask leaves for any reply it doesn't recognise.
		default:
			Toast.makeText(this.activity, "未知错误,提交失败!", Toast.LENGTH_SHORT).show();
		}

	}
}
