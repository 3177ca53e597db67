package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.adapter.MoreMenuAdapter;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.MultifunctionListView;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种讨论版块的抽象Activity
 */
public abstract class BaseModuleDetailActivity extends Activity {

    /**
     * Title from the launching intent; getModuleKey maps it to a module key, and only the four
     * known titles give a non-null key.
     */
    private String moduleTitle;
    private TextView titleView;
    private ImageButton backButton, searchButton, moreButton;
    private RelativeLayout participateLayout, releaseLayout, messageLayout;
    private int pageId;
    private MultifunctionListView listView;
    ImageView newMsgRemind;
    boolean hasNewMessage;
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingTips;

    private Toaster toast;
    private UserInfo currentUser;
    /**
     * The "local" default is overwritten in readIntentExtras and becomes null when the "from"
     * extra is absent, so every check on it tests for null first.
     */
    private String fromType = "local";
    /**
     * Index of the last chosen popup menu row. PopupItemClickListener writes it, and showPopupMenu
     * uses it to highlight that row when the menu is rebuilt.
     */
    int selectedPosition;
    private PopupWindow popupWindow;
    private PushMessageReceiver pushReceiver;
    private LinearLayout bottomBar;

    /**
     * Static, so a single flag is shared by every instance of this class.
     */
    public static boolean needRefresh = false;

    /**
     * Order matters: the intent extras must be read before initViews, which uses the title, the
     * from type and pageId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interaction_activity_module_detail_v2);

        initToast();
        registerPushReceiver();
        readIntentExtras();
        initViews();
    }

    private void initToast() {
        toast = new Toaster(BaseModuleDetailActivity.this);
    }

    /**
     * Registered here and removed only through unregisterPushReceiver; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private void registerPushReceiver() {
        pushReceiver = new PushMessageReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.baidu.android.pushservice.action.MESSAGE");
        this.registerReceiver(pushReceiver, intentFilter);
    }

    public void unregisterPushReceiver() {
        unregisterReceiver(pushReceiver);
    }

    public abstract void showAll(View v);

    public abstract void showFriend(View v);

    public abstract void showMine(View v);

    /**
     * pageId falls back to -1 when absent. currentUser may be null, in which case
     * getCurrentUserId and getUserName return empty strings.
     */
    private void readIntentExtras() {
        moduleTitle = getIntent().getStringExtra("title");
        fromType = getIntent().getStringExtra("from");
        pageId = getIntent().getIntExtra("pageId", -1);
        currentUser = MyApplication.getInstance().getUserInfo();
    }

    /**
     * initBottomBar must follow initListView because it hands the bar to the list. The special
     * entry modes (search, participate, message) hide search, the more menu and the bottom bar.
     */
    private void initViews() {
        initTopButtons();
        initBottomButtons();
        initNewMsgRemind();
        initListView();
        initLoadingView();
        initBottomBar();
        if (isSpecialFrom()) {
            searchButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            listView.setHideBottomView(false);
            bottomBar.setVisibility(View.GONE);
        }
        checkNewMessage();
    }

    /**
     * Restores the reminder dot from a stored push payload; only msg_type "2" for this module's
     * key shows it. Malformed JSON is logged and ignored.
     */
    private void checkNewMessage() {
        if (!isSpecialFrom()) {
            String commentReminder = InteractionUtils.getCommentReminder(this, getModuleKey());
            if (!TextUtils.isEmpty(commentReminder)) {
                try {
                    JSONObject object = new JSONObject(commentReminder);
                    if (object != null && object.getString("msg_type").equals("2") && getModuleKey().equals(object.getString("moduleName"))) {
                        newMsgRemind.setVisibility(View.VISIBLE);
                        hasNewMessage = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initBottomBar() {
        bottomBar = findViewById(R.id.ll_module_detail_bottom_layout);
        listView.setBottomBar(bottomBar);
    }

    private void initLoadingView() {
        loadingLayout = findViewById(R.id.rl_module_detail_loading_page);
        loadingImage = findViewById(R.id.iv_module_detail_loading_page_image);
        loadingTips = findViewById(R.id.tv_module_detail_loading_page_tips);
    }

    /**
     * Long click is wired only when the screen was opened in participate mode.
     */
    private void initListView() {
        listView = findViewById(R.id.lv_module_detail_subject_list);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        if (isParticipateFrom()) {
            listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        }
        // pageId is handed to the list together with the refresh callback.
        listView.setRefreshListener(new RefreshListener(this), pageId);
        listView.setOnPullUp2RefreshListener(new LoadMoreListener(this));
    }

    public abstract void onListItemClick(View view, int position);

    public abstract void onListItemLongClick(View view, int position);

    public abstract void onRefresh();

    public abstract void onLoadMore();

    private void initNewMsgRemind() {
        newMsgRemind = findViewById(R.id.iv_module_detail_bottom_new_msg_remind);
    }

    private void initBottomButtons() {
        titleView = findViewById(R.id.tv_module_detail_title);
        titleView.setText(moduleTitle);
        participateLayout = findViewById(R.id.rl_module_detail_bottom_participate);
        participateLayout.setOnClickListener(new ParticipateClickListener(this));
        releaseLayout = findViewById(R.id.rl_module_detail_bottom_release);
        releaseLayout.setOnClickListener(new ReleaseClickListener(this));
        messageLayout = findViewById(R.id.rl_module_detail_bottom_message);
        messageLayout.setOnClickListener(new MessageClickListener(this));
    }

    private void initTopButtons() {
        backButton = findViewById(R.id.btn_module_detail_back);
        backButton.setOnClickListener(new BackButtonListener(this));
        searchButton = findViewById(R.id.btn_module_detail_search);
        searchButton.setOnClickListener(new SearchClickListener(this));
        moreButton = findViewById(R.id.btn_module_detail_more);
        moreButton.setOnClickListener(new MoreClickListener(this));
    }

    final void goBack() {
        BaseModuleDetailActivity.this.onBackPressed();
    }

    final void openSearch() {
        Intent intent = new Intent(BaseModuleDetailActivity.this, SearchDialogActivity.class);
        intent.putExtra("from", getModuleKey());
        startActivity(intent);
    }

    public void openRelease() {
        Intent intent = new Intent(BaseModuleDetailActivity.this, ReleaseSubjectActivityV2.class);
        intent.putExtra("from", getModuleKey());
        startActivity(intent);
    }

    /**
     * Reopens the same module screen type in participate mode ("type" "3"), so the new instance
     * gets the special-mode layout. Each module key has its own pageId.
     */
    final void openMyPosts() {
        Intent intent = null;
        if (getModuleKey().equals("life")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleLifeActivity.class);
            intent.putExtra("pageId", 0x000001);
        } else if (getModuleKey().equals("team")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleTeamActivity.class);
            intent.putExtra("pageId", 0x000002);
        } else if (getModuleKey().equals("know")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleKnowledgeActivity.class);
            intent.putExtra("pageId", 0x000003);
        } else if (getModuleKey().equals("major")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleMajorActivity.class);
            intent.putExtra("pageId", 0x000004);
        }
        intent.putExtra("from", "participate");
        intent.putExtra("type", "3");
        intent.putExtra("title", "我发布的");
        startActivity(intent);
    }

    /**
     * The stored reminder is cleared at once, but the dot is hidden only after 1000 ms through
     * HideNewMsgRunnable.
     */
    final void openMessages() {
        if (!isSpecialFrom()) {
            if (hasNewMessage) {
                Handler handler = new Handler();
                handler.postDelayed(new HideNewMsgRunnable(this), 1000);
                InteractionUtils.saveCommentReminder(BaseModuleDetailActivity.this, getModuleKey(), "");
            }
        }
        // Same module mapping as openMyPosts, but in message mode ("type" "4").
        Intent intent = null;
        if (getModuleKey().equals("life")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleLifeActivity.class);
            intent.putExtra("pageId", 0x000001);
        } else if (getModuleKey().equals("team")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleTeamActivity.class);
            intent.putExtra("pageId", 0x000002);
        } else if (getModuleKey().equals("know")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleKnowledgeActivity.class);
            intent.putExtra("pageId", 0x000003);
        } else if (getModuleKey().equals("major")) {
            intent = new Intent(BaseModuleDetailActivity.this, ModuleMajorActivity.class);
            intent.putExtra("pageId", 0x000004);
        }
        intent.putExtra("from", "message");
        intent.putExtra("type", "4");
        intent.putExtra("title", "消息");
        startActivity(intent);
    }

    public boolean isParticipateFrom() {
        return fromType != null && fromType.equals("participate");
    }

    /**
     * "local", "all", "attention" and "comment" are not special, so a choice from the mode menu
     * never turns the screen special.
     */
    final boolean isSpecialFrom() {
        return fromType != null && (fromType.equals("search") || fromType.equals("participate") || fromType.equals("message"));
    }

    /**
     * The menu is rebuilt on every open. Its width is three fifths of the screen, dividing first:
     * 1080 px gives 1080 / 5 * 3 = 648 px, and 1081 px gives 648 px too. Background, focusable and
     * outside-touchable together let a tap outside close it.
     */
    void showPopupMenu(View parent) {
        MoreMenuAdapter adapter = new MoreMenuAdapter(this);
        adapter.setSelectedIndex(selectedPosition);
        LayoutInflater inflater = LayoutInflater.from(this);
        View popupView = inflater.inflate(R.layout.interaction_window_popup, null);
        ListView menuList = popupView.findViewById(R.id.lv_window_popup_menu);
        menuList.setOnItemClickListener(new PopupItemClickListener(this));
        menuList.setAdapter(adapter);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        popupWindow = new PopupWindow(popupView, outMetrics.widthPixels / 5 * 3, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(parent);
    }

    /**
     * Precondition: showPopupMenu has created popupWindow. fromType is set before the subclass
     * reloads so the empty-list tips can read the chosen mode; only positions 0 to 2 are expected.
     */
    final void onMenuItemSelected(View view, int position) {
        popupWindow.dismiss();
        switch (position) {
            case 0:
                fromType = "all";
                showAll(view);
                break;
            case 1:
                fromType = "attention";
                showFriend(view);
                break;
            case 2:
                fromType = "comment";
                showMine(view);
                break;
            default:
                toast.showToast("未知异常");
                break;
        }
    }

    public void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void showTips(String tips) {
        loadingTips.setText(tips);
    }

    /**
     * Three screen states: list shows only the list; loading shows the layout with image and tips
     * hidden; error shows the layout with image and tips.
     */
    public void showListState() {
        showListView();
        hideLoadingImage();
        hideLoadingTips();
        hideLoadingLayout();
    }

    public void showLoadingState() {
        hideListView();
        hideLoadingImage();
        hideLoadingTips();
        showLoadingLayout();
    }

    public void showErrorState() {
        hideListView();
        showLoadingImage();
        showLoadingTips();
        showLoadingLayout();
    }

    private void showListView() {
        listView.setVisibility(View.VISIBLE);
    }

    private void hideListView() {
        listView.setVisibility(View.GONE);
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showLoadingImage() {
        loadingImage.setVisibility(View.VISIBLE);
    }

    private void hideLoadingImage() {
        loadingImage.setVisibility(View.GONE);
    }

    private void showLoadingTips() {
        loadingTips.setVisibility(View.VISIBLE);
    }

    private void hideLoadingTips() {
        loadingTips.setVisibility(View.GONE);
    }

    public String getFrom() {
        return fromType;
    }

    /**
     * Returns an empty string, not null, when no user info is available.
     */
    public String getCurrentUserId() {
        if (currentUser != null) {
            return currentUser.getUserNo();
        }
        return "";
    }

    public String getUserName() {
        if (currentUser != null) {
            return currentUser.getNickname();
        }
        return "";
    }

    /**
     * Maps the displayed module title to its key; any other title yields null.
     */
    public String getModuleKey() {
        if (moduleTitle.equals("生活点滴")) {
            return "life";
        } else if (moduleTitle.equals("组队走起")) {
            return "team";
        } else if (moduleTitle.equals("广工知道")) {
            return "know";
        } else if (moduleTitle.equals("专业交流")) {
            return "major";
        }
        return null;
    }

    /**
     * Receivers of this action reset to page 0 and reload with needRefresh set.
     */
    public void sendUpdateBroadcast() {
        Intent intent = new Intent("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST");
        sendBroadcast(intent);
    }

    public void completeRefresh() {
        listView.showNoMoreData();
    }

    public void completeLoadMore() {
        listView.removeFooter();
    }

    public void completeLoading() {
        listView.collapseHeader();
    }

    public Context getContext() {
        return this;
    }

}
