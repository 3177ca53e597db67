/*
 * Shows another user's profile and lets the current user chat with them or follow them publicly or
 * privately. onCreate sets up the helpers, starts a LoadUserInfoThread, then finds the views and
 * shows a bare loading page. The background threads report to a handler built on
 * PersonalInformationMessageHandler. showUserInfo, findButtons and the show methods update the
 * page once data is known; none of them is called from onCreate itself. Each network action keeps
 * its own thread field, so a second start is ignored while the first thread is still alive.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.ArrayList;

/**
 * 个人信息
 */
public class PersonalInformationActivity extends Activity {
    private ImageLoader imageLoader;
    Toaster dataHelper;

    private String userId;
    String relation;
    String userName;
    private UserInfo userManager;

    LoadingDialog loadingDialog;

    private LoadUserInfoThread userInfoTask;
    private PublicFollowThread publicFollowThread;
    private SecretFollowThread secretFollowThread;
    private CancelPublicFollowThread cancelPublicFollowThread;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Worker threads are handed this handler to report back.
     */
    private Handler handler = new Handler(new PersonalInformationMessageHandler(
            this));
    RelativeLayout loadingLayout;
    private ImageButton backButton;
    private ImageView headImage;
    private ImageView verificationIcon;
    private ImageView genderIcon;
    private TextView userNameView;
    private TextView signatureView;
    private Button chatButton;
    private Button privateAttentionButton;
    private Button publicAttentionButton;
    private TextView schoolView;
    private TextView academyView;
    private TextView specialtyView;
    private TextView gradeView;
    private RelativeLayout infosLayout;
    RelativeLayout attentionLayout;
    private ImageView loadingImage;
    private TextView loadingTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interaction_activity_personal_information);
        initHelpers();
        // loadIntentData starts the fetch before initViews finds any view. Messages posted to the
        // handler are processed only after onCreate returns, and by then the views have been
        // looked up.
        loadIntentData();
        initViews();
    }

    /**
     * 初始化工具
     */
    private void initHelpers() {
        dataHelper = new Toaster(this);
        imageLoader = new ImageLoader(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * 加载页面参数
     */
    private void loadIntentData() {
        userId = getIntent().getStringExtra("toUserId");
        // userManager supplies the current user's number. Every thread started in this class sends
        // that number along with userId, the viewed user.
        userManager = MyApplication.getInstance().getUserInfo();

        loadUserInfo(true);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        findHeadViews();
        findInfoViews();
        findInfosLayout();
        findLoadingViews();
        findAttentionLayout();
        showLoadingPage();

    }

    private void findHeadViews() {
        headImage = (ImageView) findViewById(R.id.iv_personal_information_head_image);
        verificationIcon = (ImageView) findViewById(R.id.iv_personal_information_verification_iamge);
        genderIcon = (ImageView) findViewById(R.id.iv_personal_information_gender_iamge);
    }

    /**
     * 查找页面所有按钮
     */
    final void findButtons() {
        backButton = (ImageButton) findViewById(R.id.btn_personal_information_back);
        backButton.setOnClickListener(new BackClickListener(this));

        chatButton = (Button) findViewById(R.id.btn_personal_information_chat);
        chatButton.setOnClickListener(new PrivateMessageClickListener(this));

        publicAttentionButton = (Button) findViewById(R.id.btn_personal_information_public_attention);
        // Codes 0, 3, 4 and 5 offer a public follow through SettingsClickListener, and codes 1 and
        // 2 offer cancelling it through ToggleClickListener. A null relation or any other code
        // leaves the button as the layout defines it, with no listener set here. For that reason
        // this method has to run after relation is assigned.
        if (relation != null
                && (relation.equals("0") || relation.equals("4")
                        || relation.equals("5") || relation.equals("3"))) {
            publicAttentionButton.setText("公开关注");
            publicAttentionButton.setOnClickListener(new SettingsClickListener(this));
        } else if (relation != null && (relation.equals("1") || relation.equals("2"))) {
            publicAttentionButton.setText("取消关注");
            publicAttentionButton.setOnClickListener(new ToggleClickListener(this));
        }

        privateAttentionButton = (Button) findViewById(R.id.btn_personal_information_private_attention);
        // The private follow is enabled for codes 0 and 4, shown but disabled for 1 and 2, and
        // turned into a cancel action for 3 and 5.
        if (relation != null && (relation.equals("0") || relation.equals("4"))) {
            privateAttentionButton.setText("悄悄关注");
            privateAttentionButton.setEnabled(true);
            privateAttentionButton.setOnClickListener(new OpenClickListener(this));
        } else if (relation != null && (relation.equals("2") || relation.equals("1"))) {
            privateAttentionButton.setText("悄悄关注");
            privateAttentionButton.setEnabled(false);
        } else if (relation != null && (relation.equals("3") || relation.equals("5"))) {
            privateAttentionButton.setText("取消悄悄关注");
            privateAttentionButton.setEnabled(true);
            privateAttentionButton.setOnClickListener(new ToggleClickListenerAlt(this));
        }
    }

    /**
     * 显示个人信息
     */
    void showUserInfo(ReplyInfo user) {
        // A null user leaves the page untouched.
        if (user != null) {
            imageLoader.displayImage(user.getHeadImageUrl(), headImage, false);

            // The head image's tap handler gets a one-element list that holds only this user's
            // head image URL.
            ArrayList images = new ArrayList();
            images.add(user.getHeadImageUrl());
            headImage.setOnClickListener(new ShareItemsClickListener(this, images));

            // An unverified user's badge is removed from the layout with GONE rather than left
            // blank.
            if (user.isVerified()) {
                verificationIcon.setImageResource(R.drawable.interaction_ic_verification);
            } else {
                verificationIcon.setVisibility(View.GONE);
            }

            userNameView.setText(user.getUserName());

            String gender = user.getGender();
            // An empty gender hides the icon, and the two gender values pick the male or female
            // drawable. Any other value keeps the layout's image.
            if (gender.equals(""))
                genderIcon.setVisibility(View.GONE);
            else if (gender.equals("男"))
                genderIcon.setImageResource(R.drawable.interaction_ic_male);
            else if (gender.equals("女"))
                genderIcon.setImageResource(R.drawable.interaction_ic_female);

            signatureView.setText(user.getSignature());
            schoolView.setText(user.getSchool());
            academyView.setText(user.getAcademy());
            specialtyView.setText(user.getSpecialty());
            gradeView.setText(user.getGrade());
        }
    }

    /**
     * 打开聊天界面
     */
    final void openChat() {
        // Both the viewed user's id and userName must be present. Otherwise a toast asks for the
        // page to be reloaded and no chat opens.
        if ((userId != null) && (userName != null)) {
            Intent intent = new Intent(this, ChattingActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("userName", userName);
            startActivity(intent);
        } else
            dataHelper.showToast("请重新加载该界面");
    }

    final void loadAttention() {
        // Starts a PublicFollowThread for the current and viewed user. A call while one is running
        // does nothing.
        if (publicFollowThread == null || !publicFollowThread.isAlive()) {
            publicFollowThread = new PublicFollowThread(this,
                    userManager.getUserNo(), userId,
                    handler);
            publicFollowThread.start();
        }
    }

    final void loadPublicAttention() {
        // Starts a SecretFollowThread under the same one-at-a-time rule.
        if (secretFollowThread == null || !secretFollowThread.isAlive()) {
            secretFollowThread = new SecretFollowThread(this, userManager.getUserNo(), userId,
                    handler);
            secretFollowThread.start();
        }
    }

    final void loadPrivateAttention() {
        // Starts a CancelPublicFollowThread, again one at a time.
        if (cancelPublicFollowThread == null || !cancelPublicFollowThread.isAlive()) {
            cancelPublicFollowThread = new CancelPublicFollowThread(this, userManager.getUserNo(),
                    userId, handler);
            cancelPublicFollowThread.start();
        }
    }

    private void findInfoViews() {
        userNameView = (TextView) findViewById(R.id.tv_personal_information_user_name);
        signatureView = (TextView) findViewById(R.id.tv_personal_information_signature);
        schoolView = (TextView) findViewById(R.id.tv_personal_information_school);
        academyView = (TextView) findViewById(R.id.tv_personal_information_academy);
        specialtyView = (TextView) findViewById(R.id.tv_personal_information_specialty);
        gradeView = (TextView) findViewById(R.id.tv_personal_information_grade);
    }

    private void findInfosLayout() {
        infosLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_infos);
    }

    private void findLoadingViews() {
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_loading_page);
        loadingImage = (ImageView) findViewById(R.id.iv_personal_information_loading_page_image);
        loadingTips = (TextView) findViewById(R.id.tv_personal_information_loading_page_tips);
    }

    /**
     * 显示加载页面
     */
    final void showInfosLoading() {
        // Puts the plain loading page back and fetches again with the dialog shown.
        showLoadingPage();
        loadUserInfo(true);
    }

    /**
     * 显示页面
     */
    final void showInfosReady() {
        // Reveals the information layout and hides the whole loading page, including its image and
        // tips.
        showInfosLayout();
        hideLoadingImage();
        hideLoadingTips();
        hideLoadingLayout();
    }

    /**
     * 显示加载页面
     */
    private void showLoadingPage() {
        hideInfosLayout();
        hideLoadingImage();
        hideLoadingTips();
        showLoadingLayout();
    }

    /**
     * 显示带图标的加载页面
     */
    final void showLoadingPageWithImage() {
        // Unlike showLoadingPage, this also shows the image and tips, so text set through
        // setLoadingTips becomes visible.
        hideInfosLayout();
        showLoadingImage();
        showLoadingTips();
        showLoadingLayout();
    }

    private void findAttentionLayout() {
        attentionLayout = (RelativeLayout) findViewById(R.id.rl_personal_information_attention_layout);
    }

    private void hideInfosLayout() {
        infosLayout.setVisibility(View.GONE);
    }

    private void hideLoadingLayout() {
        loadingLayout.setVisibility(View.GONE);
    }

    private void showInfosLayout() {
        infosLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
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

    /**
     * 发送广播，刷新关注用户列表
     */
    final void sendRefreshBroadcast() {
        // The broadcast carries no extras; the action string alone tells receivers what to do.
        sendBroadcast(new Intent("com.alian.action.ACTION_REFRESH_ATTENTION_USER_LIST"));
    }

    /**
     * 加载用户信息
     */
    void loadUserInfo(boolean isLoading) {
        // A call made while the previous fetch thread is alive is ignored. The dialog appears only
        // when requested, while the activity is not finishing and the dialog is not already
        // showing.
        if (userInfoTask == null || !userInfoTask.isAlive()) {
            userInfoTask = new LoadUserInfoThread(this, userManager.getUserNo(), userId, handler);
            userInfoTask.start();
            if (isLoading && !isFinishing() && !loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    public void setLoadingTips(String tips) {
        // Only sets the text. The tips view becomes visible through showLoadingPageWithImage.
        loadingTips.setText(tips);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.e.a.f.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.e.a.f.b(this);
    }
}
