/*
 * List view with a pull-down refresh header, a load-more footer and an optional bottom bar that
 * slides away when the user drags up. Touch events move refreshState through pull, release,
 * refreshing and done, and updateHeaderState redraws the header for each state. The header's top
 * padding runs from -headerHeight (hidden) to 0 (shown) and follows a third of the finger's
 * travel. When scrolling stops with the last position visible, the load listener's onLoad runs.
 * The header's last-update text comes from the "interaction" preferences keyed by refreshId, which
 * markRefreshed writes.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.session.TagLogger;
import cn.renvarel.infoplatform.gdut.interaction.session.TimeFormatter;

/**
 * Implementing OnScrollListener lets the list feed its own scroll callbacks into firstVisibleItem
 * and the load-more check.
 */
public class MultifunctionListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Set through setBottomBar. While it is null, both bottom-bar animations do nothing.
     */
    View bottomBar;
    LinearLayout headerView;    // 顶部刷新视图
    private RelativeLayout footerView; // 底部加载更多视图
    private OnRefreshListener refreshListener;
    private OnLoadListener loadMoreListener;

    private TextView headerTips;
    private TextView lastUpdatedText;
    private ProgressBar headerProgress;
    private ProgressBar footerProgress;
    private TextView footerTips;
    private ImageView arrowImage;
    private RotateAnimation arrowRotateUp;
    private RotateAnimation arrowRotateDown;

    /**
     * Suffix of the "lastUpdatedTime" key, so lists with different ids keep separate update times.
     */
    int refreshId;
    int refreshState; // 0:下拉刷新 1:释放刷新 2:正在刷新 3:完成
    /**
     * Y of the previous touch event, used to work out deltaY between move events.
     */
    private float lastTouchY;
    /**
     * Y where the current pull began. It only means something while yRecorded is true.
     */
    private int startY;
    /**
     * The last move's vertical step, where negative means the finger moved up. ACTION_UP reads it
     * to decide whether to hide or show the bottom bar.
     */
    private int deltaY;
    private int headerHeight; // 顶部刷新视图的高度
    private int headerWidth;
    /**
     * Updated in onScroll. A pull only starts while this is 0, that is, while the header row is
     * the first visible position.
     */
    private int firstVisibleItem;
    private boolean arrowFlipped; // 箭头是否已经翻转
    private boolean yRecorded; // 是否已经记录按下的Y值
    private boolean pullDownEnabled = true; // 支持下拉刷新
    private boolean pullUpEnabled = true; // 支持上拉加载更多
    private boolean refreshable; // 是否已设置下拉刷新监听
    private boolean hideBottomView = true; // 是否隐藏底部的导航栏
    private boolean extendable = false; // 是否完全展开显示
    /**
     * While true, pull handling in onTouchEvent is skipped, so a running header animation is not
     * disturbed by new touches.
     */
    boolean animating;

    TagLogger logger;
    SharedPreferences prefs;

    public MultifunctionListView(Context context) {
        super(context);
        // Registers the list as its own scroll listener so that onScroll and onScrollStateChanged
        // run.
        super.setOnScrollListener(this);
        // initHelpers has to run before initHeaderView, which logs through logger.
        initHelpers(context);
        initHeaderView(context);
        initFooterView(context);
    }

    public MultifunctionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
        initHelpers(context);
        initHeaderView(context);
        initFooterView(context);
    }

    private void initHelpers(Context context) {
        logger = new TagLogger(context);
        prefs = context.getSharedPreferences("interaction", Activity.MODE_PRIVATE);
    }

    /**
     * Measures a view before it is attached so its size is known. The header is inflated with a
     * null root and has no layout params, so defaults of full width and wrap content are filled
     * in. A positive height in the params is used exactly; any other height is measured
     * unspecified, so the view takes its natural height.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    private void checkLoadMore(AbsListView absListView, int scrollState) {
        // getCount includes the header and footer. With 20 rows the count is 22, so onLoad fires
        // only when position 21, the footer, is the last visible one after scrolling stops.
        if (pullUpEnabled && scrollState == OnScrollListener.SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && loadMoreListener != null) {
            loadMoreListener.onLoad();
        }
    }

    private void initHeaderView(Context context) {
        setCacheColorHint(Color.TRANSPARENT);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.interaction_lv_header_view, null);

        arrowImage = (ImageView) headerView.findViewById(R.id.iv_head_view_arrow_image);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_head_view_refreshing_progess);
        headerTips = (TextView) headerView.findViewById(R.id.tv_head_view_tips);
        lastUpdatedText = (TextView) headerView.findViewById(R.id.tv_last_updated_time);

        measureView(headerView);
        // A negative top padding equal to the measured height shifts the header fully out of view.
        // State 3 restores this same padding, and state 2 sets it to 0.
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();
        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        logger.warn("width: " + headerWidth + " height: " + headerHeight);
        // Added as a non-selectable header with no data object.
        addHeaderView(headerView, null, false);

        // 如果不支持下拉刷新，隐藏顶部刷新视图的内容
        if (!pullDownEnabled) {
            arrowImage.setVisibility(View.INVISIBLE);
            headerProgress.setVisibility(View.GONE);
            headerTips.setVisibility(View.GONE);
            lastUpdatedText.setVisibility(View.GONE);
        }

        // Rotates the arrow 180 degrees about its center over 250 ms. fillAfter keeps the arrow at
        // its end angle, so arrowRotateDown can start from -180.
        arrowRotateUp = new RotateAnimation(0, -1 * 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateUp.setDuration(250);
        arrowRotateUp.setFillAfter(true);

        arrowRotateDown = new RotateAnimation(-1 * 180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowRotateDown.setDuration(250);
        arrowRotateDown.setFillAfter(true);

        // The list starts in state 3 (done) with no refresh listener, so pulls are ignored until
        // setRefreshListener sets refreshable.
        refreshState = 3;
        refreshable = false;
        animating = false;
    }

    private void initFooterView(Context context) {
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.interaction_lv_footer_view, null);
        // The footer is at least 80 pixels tall.
        footerView.setMinimumHeight(80);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb_footer_view_loading_progess);
        footerTips = (TextView) footerView.findViewById(R.id.tv_footer_view_tips);
        addFooterView(footerView, null, false);
    }

    final void notifyRefresh() {
        // Runs the refresh callback only when pull-down is on and a listener is set.
        if (pullDownEnabled && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void handleScrollUpdate() {
        if (!pullUpEnabled) {
        }
    }

    private void animateBottomBarIn() {
        if (hideBottomView && bottomBar != null && bottomBar.getVisibility() == View.GONE) {
            // Slides the bar up into place from one bar-height below over 100 ms. It only starts
            // when the bar is GONE.
            Animation anim = new TranslateAnimation(0, 0, bottomBar.getHeight(), 0);
            anim.setDuration(100);
            anim.setAnimationListener(new ShowViewAnimationListener(this));
            bottomBar.startAnimation(anim);
        }
    }

    private void animateBottomBarOut() {
        if (hideBottomView && bottomBar != null && bottomBar.getVisibility() == View.VISIBLE) {
            // The bar turns INVISIBLE before sliding down by its own height, so this path only
            // starts from VISIBLE.
            bottomBar.setVisibility(View.INVISIBLE);
            Animation anim = new TranslateAnimation(0, 0, 0, bottomBar.getHeight());
            anim.setDuration(100);
            anim.setAnimationListener(new HideViewAnimationListener(this));
            bottomBar.startAnimation(anim);
        }
    }

    /**
     * Redraws the header texts, arrow and progress bar for the current refreshState. It does
     * nothing when pull-down is off.
     */
    final void updateHeaderState() {
        if (pullDownEnabled) {
            switch (refreshState) {
                case 0:
                    // 改变提示文本
                    lastUpdatedText.setText("最近更新 : " + TimeFormatter.formatRelativeTime(prefs.getString("lastUpdatedTime" + refreshId, String.valueOf(System.currentTimeMillis()))));
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    headerProgress.setVisibility(View.GONE);
                    // arrowFlipped is true when the header has come back from state 1, so the
                    // arrow is rotated back down from its flipped angle.
                    if (arrowFlipped) {
                        arrowFlipped = false;
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(arrowRotateDown);
                        headerTips.setText("下拉刷新…");
                    } else {
                        headerTips.setText("下拉刷新…");
                    }
                    logger.warn("当前状态,下拉刷新");
                    break;
                case 1:
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    // Flips the arrow up to show that releasing will refresh.
                    arrowImage.startAnimation(arrowRotateUp);
                    headerProgress.setVisibility(View.GONE);
                    headerTips.setText("释放刷新…");
                    logger.warn("当前状态,释放刷新");
                    break;
                case 2:
                    // Zero padding shows the whole header while refreshing.
                    headerView.setPadding(0, 0, 0, 0);
                    arrowImage.setVisibility(View.INVISIBLE);
                    arrowImage.clearAnimation();
                    headerProgress.setVisibility(View.VISIBLE);
                    headerTips.setText("正在刷新…");
                    logger.warn("当前状态,正在刷新");
                    break;
                case 3:
                    headerView.setPadding(0, -1 * headerHeight, 0, 0); // 隐藏顶部刷新视图
                    headerProgress.setVisibility(View.GONE);
                    arrowImage.clearAnimation();
                    // Resets the arrow drawable ready for the next pull.
                    arrowImage.setImageResource(R.drawable.interaction_ic_arrow);
                    headerTips.setText("下拉刷新…");
                    logger.warn("当前状态,刷新完毕");
                    break;
                default:
                    logger.warn("未知状态");
                    break;
            }
        }
    }

    public void collapseHeader() {
        // Blocks pull handling in onTouchEvent until animating is cleared.
        animating = true;
        Animation collapseAnim;
        if (pullDownEnabled) {
            // -headerHeight is the padding that hides the header. Without pull-down, the animation
            // is built with an extra 0L argument and a different listener.
            collapseAnim = new PaddingAnimation(this, -headerHeight);
            collapseAnim.setAnimationListener(new LastUpdateAnimationListener(this));
        } else {
            collapseAnim = new PaddingAnimation(this, -headerHeight, 0L);
            collapseAnim.setAnimationListener(new RefreshEndAnimationListener(this));
        }
        headerView.clearAnimation();
        headerView.startAnimation(collapseAnim);
    }

    public void setRefreshListener(OnRefreshListener listener, int refreshId) {
        refreshListener = listener;
        this.refreshId = refreshId;
        // refreshable gates all pull handling in onTouchEvent, so a list without a listener never
        // shows the pull header.
        refreshable = true;
    }

    /*
     * The screens also call the refresh and load-more endings by these names: stopRefresh,
     * stopLoading and onRefreshComplete collapse the header, disableLoadMore and
     * onLoadMoreComplete remove the footer.
     */
    public void setOnRefreshListener(OnRefreshListener listener, int refreshId) {
        setRefreshListener(listener, refreshId);
    }

    public void onRefreshComplete() {
        collapseHeader();
    }

    public void stopRefresh() {
        collapseHeader();
    }

    public void stopLoading() {
        collapseHeader();
    }

    public void onLoadMoreComplete() {
        removeFooter();
    }

    public void disableLoadMore() {
        removeFooter();
    }

    /**
     * Shows the last row.
     */
    public void scrollToBottom() {
        // getCount includes the header and footer, so this selects the footer row when one is
        // present.
        setSelection(getCount() - 1);
    }

    /**
     * Records now as the last update time shown in the header of this list's refreshId.
     */
    public void markRefreshed() {
        // This is the key updateHeaderState reads, so the next pull shows the time elapsed since
        // this call.
        prefs.edit().putString("lastUpdatedTime" + refreshId,
                String.valueOf(System.currentTimeMillis())).commit();
    }

    public void showNoMoreData() {
        // Keeps the footer in place but hides its spinner and shows the no-more-data text.
        footerProgress.setVisibility(View.GONE);
        footerTips.setText("已无更多数据");

    }

    public void removeFooter() {
        // After removal, getCount drops by one, so the last data row becomes the position
        // checkLoadMore compares against.
        if (footerView != null) {
            removeFooterView(footerView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!extendable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Measures the full content height, as ExpandGridView does, when extendable is set.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for onTouchEvent, which only starts a pull when the list is at the top.
        this.firstVisibleItem = firstVisibleItem;
        handleScrollUpdate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        checkLoadMore(view, scrollState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 隐藏底部导航栏，向上滑出，向下滑动进入
        if (hideBottomView) {
            float downY;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    lastTouchY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    downY = event.getY();
                    // deltaY holds only the last step. For example, moving from y 400 to 390 gives
                    // -10, and the next ACTION_UP hides the bar.
                    deltaY = (int) (downY - lastTouchY);
                    lastTouchY = downY;
                    break;
                case MotionEvent.ACTION_UP:
                    // A zero or positive last step shows the bar again, but only once refreshing
                    // has ended in state 3.
                    if (deltaY < 0) {
                        animateBottomBarOut();
                    } else {
                        if (refreshState == 3) {// 刷新完毕
                            animateBottomBarIn();
                        }
                    }
                    break;
            }
        }

        if (refreshable && pullDownEnabled && !animating) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // yRecorded makes startY get taken once per gesture. It is reset on ACTION_UP
                    // or ACTION_CANCEL.
                    if (firstVisibleItem == 0 && !yRecorded) {
                        yRecorded = true;
                        startY = (int) event.getY();
                        logger.warn("记录Y的位置,Y = " + event.getY());
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // In state 2 a release leaves the header as it is; its padding stays 0 until
                    // collapseHeader runs.
                    if (refreshState != 2) {// 不处于正在刷新状态
                        if (refreshState == 3) {
                            logger.warn("完结状态");
                        }
                        // Released before the threshold: the header animates back toward
                        // -headerHeight.
                        if (refreshState == 0) {
                            animating = true;
                            Animation anim = new PaddingAnimation(this, -headerHeight);
                            anim.setAnimationListener(new RefreshStateAnimationListener(this));
                            headerView.clearAnimation();
                            headerView.startAnimation(anim);
                        }
                        // Released past the threshold: the header animates to padding 0, fully
                        // shown.
                        if (refreshState == 1) {

                            animating = true;
                            Animation anim = new PaddingAnimation(this, 0);
                            anim.setAnimationListener(new FinishRefreshAnimationListener(this));
                            headerView.clearAnimation();
                            headerView.startAnimation(anim);
                        }
                    }
                    // Reset on every release or cancel, so the next gesture records a new start.
                    yRecorded = false;
                    arrowFlipped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tmpY = (int) event.getY();
                    // A drag that began lower in the list records its start when the header row
                    // first becomes the first visible position, so a pull can begin mid-gesture.
                    if (firstVisibleItem == 0 && !yRecorded) {
                        logger.warn("移动时候记录Y位置" + event.getY());
                        yRecorded = true;
                        startY = tmpY;
                    }
                    if (refreshState != 2 && yRecorded) {
                        // setSelection(0) keeps the list pinned at the top in release state. With
                        // headerHeight 60, a 150 px drag gives 50 < 60 and drops back to state 0.
                        // Moving to or above startY goes to state 3.
                        if (refreshState == 1) {// 释放刷新
                            setSelection(0);
                            if (((tmpY - startY) / 3) < headerHeight && tmpY > startY) {
                                refreshState = 0;
                                updateHeaderState();
                                logger.warn("由释放刷新状态转为下拉刷新状态");
                            } else if (tmpY - startY <= 0) {
                                refreshState = 3;
                                updateHeaderState();
                                logger.warn("由释放刷新状态转为完成状态");
                            }
                        }
                        if (refreshState == 0) {// 下拉刷新
                            // The drag is divided by 3, so with headerHeight 60 the finger has to
                            // travel 180 px to reach release state.
                            if ((tmpY - startY) / 3 >= headerHeight) {
                                refreshState = 1;
                                arrowFlipped = true;
                                updateHeaderState();
                                logger.warn("由完成状态转为释放刷新状态");
                            } else if (tmpY - startY <= 0) {
                                refreshState = 3;
                                updateHeaderState();
                                logger.warn("由完成状态转为下拉刷新再到完成状态");
                            }
                        }
                        // Dragging down from done starts a new pull. The checks run in sequence,
                        // so a single move can go from 3 to 0 and then set the padding below.
                        if (refreshState == 3) {// 完成
                            if (tmpY > startY) {
                                refreshState = 0;
                                updateHeaderState();
                            }
                        }

                        if (refreshState == 0) {
                            // The padding follows a third of the drag. With headerHeight 60, a 90
                            // px drag gives -60 + 30 = -30, showing half the header.
                            headerView.setPadding(0, -1 * headerHeight + (tmpY - startY) / 3, 0, 0);
                        }

                        if (refreshState == 1) {
                            // Same formula as state 0, so past the threshold the padding goes
                            // positive. For example, a 240 px drag gives 80 - 60 = 20 pixels of
                            // extra space above the header.
                            headerView.setPadding(0, (tmpY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }

                    break;
            }
        }
        // The event always continues to ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(event);
    }

    public void setBottomBar(View bottomBar) {
        this.bottomBar = bottomBar;
    }

    public void setExtendable(boolean extendable) {
        // Extendable mode and the other features exclude each other. This turns all three features
        // off for either argument, and each of their setters clears extendable, so the last call
        // wins.
        this.extendable = extendable;
        pullDownEnabled = false;
        pullUpEnabled = false;
        hideBottomView = false;
        if (extendable) {
            removeFooter();
        }
    }

    public void setHideBottomView(boolean hideBottomView) {
        this.hideBottomView = hideBottomView;
        extendable = false;
    }

    public void setOnPullUp2RefreshListener(OnLoadListener listener) {
        // The listener is only called from checkLoadMore, and only while pullUpEnabled is true.
        loadMoreListener = listener;
    }

    public void setPullDown2Refresh(boolean pullDownEnabled) {
        this.pullDownEnabled = pullDownEnabled;
        extendable = false;
    }

    public void setPullUp2Refresh(boolean pullUpEnabled) {
        this.pullUpEnabled = pullUpEnabled;
        extendable = false;
    }

}
