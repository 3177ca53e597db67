/*
 * Pull-to-refresh container: it inflates a header above a ListView child and listens to the
 * ListView's touches, moving the header down as the user drags from the top of the list. During a
 * drag, the state is PULL_TO_REFRESH or RELEASE_TO_REFRESH depending on how far the header has
 * come into view. Lifting the finger starts RefreshingTask or HideHeaderTask. refreshData sets the
 * state to DONE, saves the current time in shared preferences under a key built from refreshKey
 * and hides the header. The header's elapsed-time text is recomputed from that saved time whenever
 * the state changes.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class RefreshableView extends LinearLayout implements View.OnTouchListener {
	/**
	 * 下拉状态
	 */
	static final int PULL_TO_REFRESH = 0;
	/**
	 * 释放刷新状态
	 */
	static final int RELEASE_TO_REFRESH = 1;
	/**
	 * 正在刷新状态
	 */
	static final int REFRESHING = 2;
	/**
	 * 刷新完成或未刷新状态
	 */
	static final int DONE = 3;
	/**
	 * 下拉头的View
	 */
	View headerView;
	/**
	 * 需要去下拉刷新的ListView
	 */
	private ListView listView;
	/**
	 * 刷新时显示的进度条
	 */
	private ProgressBar progressBar;
	/**
	 * 指示下拉和释放的箭头
	 */
	private ImageView arrowImage;
	/**
	 * 指示下拉和释放的文字描述
	 */
	private TextView descriptionText;
	/**
	 * 上次更新时间的文字描述
	 */
	private TextView updatedAtText;
	/**
	 * 为了防止不同界面的下拉刷新在上次更新时间上两者冲突，
	 * 在这里为每个listview指定一个值，不同的值对应
	 * 不同的刷新时间
	 */
	private int refreshKey = -1;
	/**
	 * 下拉头的布局参数
	 */
	ViewGroup.MarginLayoutParams headerParams;
	/**
	 * 上次更新时间的毫秒值
	 */
	private long lastUpdated;
	/**
	 * 用于存储上次更新时间
	 */
	private SharedPreferences preferences;
	/**
	 * 下拉头隐藏时的上边距
	 */
	int hiddenTopMargin;
	/**
	 * 下拉刷新的回调接口
	 */
	RefreshableViewListener listener;
	/**
	 * 是否已完成第一次布局的初始化
	 */
	private boolean initialized;
	/**
	 * 当前处理什么状态，可选值有PULL_TO_REFRESH, RELEASE_TO_REFRESH,
	 * REFRESHING 和 DONE
	 */
	int refreshState = DONE;
	/**
	 * 记录上一次的状态是什么，避免进行重复操作
	 */
	private int lastState = refreshState;
	// 下面是有关移动事件的变量
	private int touchSlop;
	/**
	 * isAbleToPull is true while the list is at its top or empty, so a downward drag moves the
	 * header instead of scrolling the list. touchDownY is the raw screen Y that the drag distance
	 * is measured from.
	 */
	private boolean isAbleToPull;
	private float touchDownY;

	/**
	 * 下拉刷新控件的构造函数，会在运行时动态添加一个下拉头的布局。
	 */
	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// 加载下拉头布局
		headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) headerView.findViewById(R.id.progress_bar);
		arrowImage = (ImageView) headerView.findViewById(R.id.arrow);
		descriptionText = (TextView) headerView.findViewById(R.id.description);
		updatedAtText = (TextView) headerView.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// This runs before setOnRefreshListener can supply a key, so the first text reads the time
		// stored under refreshKey -1.
		updateLastUpdatedText();
		setOrientation(VERTICAL);
		// The header takes index 0, which puts the layout's ListView at index 1, where onLayout
		// looks for it.
		addView(headerView, 0);
	}

	/**
	 * 根据上次刷新时间更新下拉头中的时间描述
	 */
	private void updateLastUpdatedText() {
		// The value -1 means no refresh has been saved under this key. Integer division steps
		// through minutes, hours, days, 30-day months and 360-day years: 90 minutes gives "1小时"
		// and 45 days gives "1个月". A saved time in the future gives the time_error text.
		lastUpdated = preferences.getLong("updated_at" + refreshKey, -1L);
		long timeDiff = System.currentTimeMillis() - lastUpdated;

		String timestampText = "";
		if (lastUpdated == -1)
			timestampText = getResources().getString(R.string.not_updated_yet);
		else if (timeDiff < 0)
			timestampText = getResources().getString(R.string.time_error);
		else if (timeDiff < DateUtils.MINUTE_IN_MILLIS)
			timestampText = getResources().getString(R.string.updated_just_now);
		else if (timeDiff < DateUtils.HOUR_IN_MILLIS)
			timestampText = String.format(getResources().getString(
					R.string.updated_at), timeDiff
					/ DateUtils.MINUTE_IN_MILLIS + "分钟");
		else if (timeDiff < DateUtils.DAY_IN_MILLIS)
			timestampText = String.format(getResources().getString(
					R.string.updated_at), timeDiff
					/ DateUtils.HOUR_IN_MILLIS + "小时");
		else if (timeDiff < 30 * DateUtils.DAY_IN_MILLIS)
			timestampText = String.format(getResources().getString(
					R.string.updated_at), timeDiff
					/ DateUtils.DAY_IN_MILLIS + "天");
		else if (timeDiff < 12 * ( 30 * DateUtils.DAY_IN_MILLIS))
			timestampText = String.format(getResources().getString(
					R.string.updated_at), timeDiff
					/ ( 30 * DateUtils.DAY_IN_MILLIS) + "个月");
		else
			timestampText = String.format(getResources().getString(
					R.string.updated_at), timeDiff
					/ ( 12 * ( 30 * DateUtils.DAY_IN_MILLIS)) + "年");

		updatedAtText.setText(timestampText);
	}

	/**
	 * 使当前线程休眠指定的毫秒数。
	 */
	final void pause(int millis) {
		try {
			// Blocks the calling thread; an interruption ends the wait early and is only logged.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据当前的状态来刷新头部的组件，当前状态和最后的状态不同的时候，重新显示
	 */
	final void refreshViewByState() {
		// The header is redrawn only when the state has changed since lastState. DONE matches no
		// branch, so for that state only the time text is updated.
		if (lastState != refreshState) {
			if (refreshState == PULL_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.pull_to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (refreshState == RELEASE_TO_REFRESH) {
				descriptionText.setText(getResources().getString(R.string.release_to_refresh));
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				rotateArrow();
			} else if (refreshState == REFRESHING) {
				descriptionText.setText(getResources().getString(R.string.refreshing));
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
			}
			// 更新最后刷新时间的显示
			updateLastUpdatedText();
		}
	}

	/**
	 * 旋转箭头显示
	 */
	private void rotateArrow() {
		float pivotX = arrowImage.getWidth() / 2f;
		float pivotY = arrowImage.getHeight() / 2f;
		float fromDegrees = 0f;
		float toDegrees = 0f;
		// Pulling turns the arrow from 180° to 360°, and releasing turns it from 0° to 180°, so
		// the arrow flips each time the threshold is crossed. setFillAfter keeps the final angle
		// after the 100 ms animation.
		if (refreshState == PULL_TO_REFRESH) {
			fromDegrees = 180f;
			toDegrees = 360f;
		} else if (refreshState == RELEASE_TO_REFRESH) {
			fromDegrees = 0f;
			toDegrees = 180f;
		} 
		// 以箭头中心为轴旋转
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
		animation.setDuration(100);
		animation.setFillAfter(true);
		arrowImage.startAnimation(animation);
	}

	/**
	 * 根据当前ListView的滚动状态来设定{@link #isAbleToPull} 
	 * 的值，每次都需要在onTouch中第一个执行，这样可以判断出当前应该是滚动ListView，还是应该进行下拉。
	 * @param event
	 */
	private void setIsAbleToPull(MotionEvent event) {
		View firstChild = listView.getChildAt(0);
		if (firstChild != null) {
			int firstVisiblePos = listView.getFirstVisiblePosition();
			if (firstVisiblePos == 0 && firstChild.getTop() == 0) {
				// touchDownY is reset only when pulling becomes possible during a gesture, so the
				// distance counts from where the list reached its top rather than from the
				// original touch.
				if (!isAbleToPull) {
					touchDownY = event.getRawY();
				}
				/**
				 * 如果首个元素的上边缘，距离父布局值为0就说明ListView滚动到了
				 * 最顶部，此时应该启用下拉刷新，否则就不应该启用
				 */
				isAbleToPull = true;
			} else {
				// Once the list scrolls away from its top, a partly pulled header snaps back to
				// hidden.
				if (headerParams.topMargin != hiddenTopMargin) {
					headerParams.topMargin = hiddenTopMargin;
					headerView.setLayoutParams(headerParams);
				}
				isAbleToPull = false;
			}
		} else {
			// 如果 ListView 中没有元素，也应该启用下拉刷新
			isAbleToPull = true;
		}
	}

	/**
	 * 结束刷新：记录本次刷新时间并收起下拉头
	 */
	public void refreshData() {
		refreshState = DONE;
		// commit writes the time synchronously, so the next updateLastUpdatedText reads it.
		preferences.edit().putLong("updated_at"+refreshKey, System.currentTimeMillis()).commit();
		new HideHeaderTask(this).execute();
	}

	/**
	 * 同 refreshData()
	 */
	public void onReload() {
		refreshData();
	}

	/**
	 * 注册下拉刷新的监听器，refreshKey 用于区分不同界面的刷新时间
	 * @param listener
	 */
	public void setOnRefreshListener(RefreshableViewListener listener, int refreshKey) {
		this.listener = listener;
		this.refreshKey = refreshKey;
	}

	/**
	 * 第一次布局时隐藏下拉头，取得 ListView 的引用并设置touch事件的监听。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The header's height is known only after the first layout, so the hiding margin is
		// computed here, once. The touch listener is registered at the same moment, so
		// headerParams and listView are set before the ListView forwards any touch. If child 1 is
		// not a ListView, the cast throws.
		if (changed && !initialized) {
			hiddenTopMargin = -headerView.getHeight();
			headerParams = (MarginLayoutParams) headerView.getLayoutParams();
			headerParams.topMargin = hiddenTopMargin;
			listView = (ListView) getChildAt(1);
			listView.setOnTouchListener(this);
			initialized = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setIsAbleToPull(event);
		if (isAbleToPull) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDownY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (event.getRawY() - touchDownY);

				// Returning false leaves the event to the ListView. This happens for an upward
				// move while the header is already hidden, and for any move shorter than
				// touchSlop.
				if (distance <= 0 && headerParams.topMargin <= hiddenTopMargin
						|| distance < touchSlop) {
					return false;
				}
				if (refreshState != REFRESHING) {
					// The state is chosen from the margin left by the previous move, and only then
					// is the margin updated. Movement is halved: with a 120 px header,
					// hiddenTopMargin is -120, and a 300 px drag gives a margin of 30, so the next
					// move switches to RELEASE_TO_REFRESH.
					if (headerParams.topMargin > 0) {
						refreshState = RELEASE_TO_REFRESH;
					} else {
						refreshState = PULL_TO_REFRESH;
					}

					headerParams.topMargin = (distance / 2) + hiddenTopMargin;
					headerView.setLayoutParams(headerParams);
				}
				break;
			default:
				// Any other action, such as ACTION_UP or ACTION_CANCEL, ends the drag. A header
				// past the threshold starts RefreshingTask; otherwise HideHeaderTask runs.
				if (refreshState == RELEASE_TO_REFRESH) {
					new RefreshingTask(this).execute();
				} else if (refreshState == PULL_TO_REFRESH) {
					new HideHeaderTask(this).execute();
				}
				break;
			}

			// While pulling, the event is consumed and the ListView's pressed and focus states are
			// cleared so that no row stays highlighted. lastState is recorded so the header is
			// redrawn only on a real change.
			if (refreshState == PULL_TO_REFRESH
					|| refreshState == RELEASE_TO_REFRESH) {
				refreshViewByState();
				listView.setPressed(false);
				listView.setFocusable(false);
				listView.setFocusableInTouchMode(false);
				lastState = refreshState;
				return true;
			}
		}
		return false;
	}
}
