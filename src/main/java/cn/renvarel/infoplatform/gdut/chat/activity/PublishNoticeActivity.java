/*
 * Lets the user publish a notice to people picked from a notice account's receivers. The screen
 * reads `noticeId` and `noticeName` from the intent and starts `LoadReceiversTask`. The single
 * action button works in two steps. While it reads "选择接收人", a click opens
 * `PublishNoticePickReceiverActivity` with request code 0 and then relabels the button. After the
 * relabel, a click calls `sendNotice`. `onActivityResult` stores the returned `selectedReceivers`
 * and lays out their labels in rows that wrap within `receiverContainer`'s width.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.util.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * @function 发布通知
 */
public class PublishNoticeActivity extends Activity {
	HttpRequester httpClient;
	PublishNoticeDao noticeStore;
	/**
	 * 所有接收者
	 */
	List receivers;
	/**
	 * 选择的接收者
	 */
	List selectedReceivers;

	EditText titleEdit, contentEdit;

	/** 通知号ID. **/
	String noticeId;

	/** 通知号名称. **/
	String noticeName;
	/**
	 * 等待通知对象加载动画
	 */
	ProgressBar loadingBar;
	/**
	 * 通知对象个数
	 */
	private TextView receiverNumText;
	/**
	 * 返回按钮
	 */
	private LinearLayout backLayout;
	/** 收听人显示容器. **/
	private ViewGroup receiverContainer;
	private int rowLimit = 20;
	/**
	 * 列标
	 */
	int counter = 0;
	/**
	 * 可操作性
	 */
	boolean enabled = true;
	/**
	 * 调清每个收听人的间隔
	 */
	int receiverMargin = 30;
	/**
	 * 调清每行的间隔
	 */
	final int rowSpacing = 20;
	/**
	 * Created on the first `sendNotice` call and reused on later sends, so at most one progress
	 * dialog exists.
	 */
	ProgressDialog progressDialog;
	private Button actionButton;

	Handler handler = new PublishResultHandler(this);

	/**
	 * The view is inflated with a null parent, so only the `params` passed here size it. The
	 * caller passes one shared params object that carries the right margin `receiverMargin`.
	 */
	private void addReceiverItem(LayoutInflater inflater, ViewGroup parent,
			LayoutParams params, String name) {
		TextView tv = (TextView) inflater.inflate(
				R.layout.im_receiver_item_textview, null);
		tv.setText(name);

		parent.addView(tv, params);
	}

	/**
	 * Swaps the last child's params for plain wrap-content ones, which drops the right margin
	 * after the final name in a row. A parent with no children is left as it is.
	 */
	private void resetLastChildParams(ViewGroup parent) {
		int count = parent.getChildCount();
		if (count == 0) {
			return;
		}
		TextView last = (TextView) parent.getChildAt(count - 1);
		LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		last.setLayoutParams(params);
	}

	/**
	 * Runs `NoticeInsertTask` on a new background thread, so the caller does not wait for the
	 * insert.
	 */
	void publishNotice(String toId, String title, String content,
			String noticeId) {
		new Thread(new NoticeInsertTask(this, toId, title, content, noticeId))
				.start();

	}

	/**
	 * Appends `length` independent digits from 0 to 9, so leading zeros can occur. For example,
	 * `length` 4 can give "0371", and `length` 0 gives "".
	 */
	static String randomDigits(int length) {
		StringBuffer sb = new StringBuffer();
		Random rand = new Random();
		for (int i = 0; i < length; i++) {
			sb.append(rand.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * Creates the HTTP helper before the task starts, so `LoadReceiversTask` can use it through
	 * this activity.
	 */
	private void loadReceivers() {
		httpClient = new HttpRequester();
		new LoadReceiversTask(this).execute();
	}

	/**
	 * The extras are read here, before `onCreate` builds `noticeStore` and starts the receiver
	 * load.
	 */
	private void initViews() {
		noticeId = getIntent().getStringExtra("noticeId");
		noticeName = getIntent().getStringExtra("noticeName");

		receiverNumText = (TextView) findViewById(R.id.im_publish_receiver_num_tv);
		titleEdit = (EditText) findViewById(R.id.edit_publish_title);
		contentEdit = (EditText) findViewById(R.id.edit_publish_content);
		loadingBar = (ProgressBar) findViewById(R.id.im_publish_bar_loading);
		actionButton = (Button) findViewById(R.id.im_bt_pick_or_publish);
		backLayout = (LinearLayout) findViewById(R.id.im_publish_back_lin);
		receiverContainer = (ViewGroup) findViewById(R.id.publish_receiver_mumber);

		backLayout.setOnClickListener(new FinishClickListener3(this));
		actionButton.setOnClickListener(new PublishClickListener(this));
	}

	/**
	 * The dialog is shown before the receiver check. With no selected receivers it is dismissed
	 * right away, and no `SendNoticeTask` starts.
	 */
	private void sendNotice() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(PublishNoticeActivity.this);
			progressDialog.setMessage("努力为您发送中，请确保网络畅通哦，耐心等待片刻");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		} else if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		if (this.selectedReceivers != null && selectedReceivers.size() > 0) {
			new SendNoticeTask(this, selectedReceivers).execute();
		} else {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * The checks run in order: empty trimmed content, no network, receivers not loaded (null), and
	 * no receivers. The first that fails shows a toast and stops. Only when all pass does the
	 * button label decide between opening the picker and sending.
	 */
	public void onPublishClick() {
		if ("".equals(contentEdit.getText().toString().trim())) {
			Toast.makeText(PublishNoticeActivity.this, "发布内容不能为空哦", Toast.LENGTH_SHORT).show();
		} else if (!NetUtils.hasNetwork(PublishNoticeActivity.this)) {
			Toast.makeText(PublishNoticeActivity.this,
					getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
		} else if (receivers == null) {
			Toast.makeText(PublishNoticeActivity.this, "获取通知号收听人失败！，请重新加载",
					Toast.LENGTH_SHORT).show();
		} else if (receivers.size() == 0) {
			Toast.makeText(PublishNoticeActivity.this, "你的通知还没有人收听哦，快去拉人去..。",
					Toast.LENGTH_SHORT).show();

		} else if (actionButton.getText().equals("选择接收人")) {
			Intent intent = new Intent();
			intent.setClass(this, PublishNoticePickReceiverActivity.class);
			Bundle bundle = new Bundle();
			// The cast works only if `receivers` is an `ArrayList` of `Parcelable` items. The
			// picker reads the list back under the same key, "allMumbers".
			bundle.putParcelableArrayList("allMumbers",
					(ArrayList<? extends Parcelable>) receivers);
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			// The label changes as soon as the picker starts, without waiting for its result. So
			// the next click goes to `sendNotice`, even if the picker returned nothing.
			actionButton.setText("确定发布");
		} else {
			sendNotice();
		}
	}
	

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// Replaces any earlier selection with the list from the picker's "receiverMembers"
				// extra.
				selectedReceivers = data.getParcelableArrayListExtra("receiverMembers");
				// This is the usable row width, the container's measured width minus its left and
				// right padding. Each new row starts with this width as its budget `left`.
				int width = receiverContainer.getMeasuredWidth()
						- receiverContainer.getPaddingRight()
						- receiverContainer.getPaddingLeft();

				LayoutInflater inflater = getLayoutInflater();
				Paint paint = new Paint();
				// This template item is never added to the layout. It only supplies the padding
				// and text size that real items use, so the measured widths match them.
				TextView tvName = (TextView) inflater.inflate(
						R.layout.im_receiver_item_textview, null);
				int paddingH = tvName.getCompoundPaddingLeft()
						+ tvName.getCompoundPaddingRight();
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, receiverMargin, 0);
				paint.setTextSize(tvName.getTextSize());
				// The first row gets no top margin. Rows added later use `rowParams`, which places
				// `rowSpacing` above them.
				LinearLayout rowLayout = new LinearLayout(this);
				rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				receiverContainer.addView(rowLayout);

				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				rowParams.setMargins(0, rowSpacing, 0, 0);

				int left = width;
				for (Iterator iterator = selectedReceivers.iterator(); iterator
						.hasNext();) {
					ContactInfo user = (ContactInfo) iterator.next();

					String utext = user.getLabel();

					// An item's width is its label's text width at the item's text size, plus the
					// horizontal compound padding.
					float nw = paint.measureText(utext);
					nw = nw + paddingH;

					// Example, with `width` 300 and items 100 wide: `left` goes 300, then 170,
					// then 40. The third item does not fit because 40 is not greater than 100. It
					// starts a new row, and `left` resets to 300 and then drops to 170.
					if (left > nw) {
						addReceiverItem(inflater, rowLayout, params, utext);
					} else {
						// Before a new row starts, the current row's last item loses its right
						// margin.
						resetLastChildParams(rowLayout);

						rowLayout = new LinearLayout(this);

						rowLayout.setLayoutParams(rowParams);
						rowLayout.setOrientation(LinearLayout.HORIZONTAL);

						addReceiverItem(inflater, rowLayout, params, utext);

						receiverContainer.addView(rowLayout);

						left = width;
					}
					// Rounds the remaining width to the nearest int, then takes off the margin
					// that follows each item. Example: 300 - 100 + 0.5 gives 200, and 200 - 30
					// gives 170.
					left = (int) (left - nw + 0.5f) - receiverMargin;
				}
				// The final row's last item also loses its trailing margin.
				resetLastChildParams(rowLayout);
				receiverNumText.setVisibility(View.VISIBLE);
				receiverNumText.setText("通知号共有："+receivers.size()+"位收听者，您已经选择了："+ selectedReceivers.size() + "人");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_publish_notice);
		initViews();

		// `initViews` must run first, because the listeners and extras it sets up are used by the
		// later steps.
		noticeStore = new PublishNoticeDao(this);
		loadReceivers();
	}

}
