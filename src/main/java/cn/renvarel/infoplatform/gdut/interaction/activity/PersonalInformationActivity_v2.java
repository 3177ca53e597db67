/*
 * Shows another user's profile with a circular head image whose border colour follows the user's
 * gender. A chat button is wired to ShowDialogClickListener, and an add-friend dialog collects a
 * verification message in addFriendInput. onCreate sets up the helpers, starts a
 * LoadUserInfoThreadV2, builds the dialog, finds the views and shows a bare loading page.
 * Background threads report to a handler built on PersonalInfoV2Handler. showUserInfo keeps hxId,
 * headUrl and description in fields, and saveApplyInfo stores an ApplyInfo through ImUserDao.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.circleiv.CircleImageView;
import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.ArrayList;

public class PersonalInformationActivity_v2 extends Activity {
    private static final String TAG = PersonalInformationActivity_v2.class.getSimpleName() + "--";

    private ImageLoader imageLoader;
    Toaster dataHelper;

    private String userId;
    String userName;
    String relation;
    private UserInfo userManager;

    LoadingDialog loadingDialog;

    private LoadUserInfoThreadV2 userInfoTask;
    private PublicFollowThreadV2 publicFollowThread;
    private SecretFollowThreadV2 secretFollowThread;
    private CancelPublicFollowThreadV2 cancelPublicFollowThread;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Its messages are processed only after onCreate returns.
     */
    Handler handler = new Handler(new PersonalInfoV2Handler(this));

    /**
     * These stay empty strings until showUserInfo fills them. hxId and headUrl come from the
     * loaded user, and description receives the user name.
     */
    String hxId = "";
    String headUrl = "";
    String description = "";

    RelativeLayout loadingLayout;
    private ImageButton backButton;
    private CircleImageView headImage;
    private ImageView verificationIcon;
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
    LinearLayout attentionLayout;
    private ImageView loadingImage;
    private TextView loadingTips;

    /**
     * Inflated once with no parent and used as the dialog's content. addFriendInput is looked up
     * inside this view.
     */
    private View addFriendView;
    Dialog addFriendDialog;
    EditText addFriendInput;
    String verifyMessage;
    /**
     * Cleared once a follow change has gone through.
     */
    boolean mLaunchPublic;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interaction_activity_personal_information_v2);
        initHelpers();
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
        // userId is the viewed user. userManager supplies the current user's number, which every
        // thread started in this class sends along with userId.
        userId = getIntent().getStringExtra("toUserId");
        userManager = MyApplication.getInstance().getUserInfo();

        loadUserInfo(true);
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        // The add-friend dialog is built before findButtons wires any button, so it already exists
        // whenever the chat button's listener runs.
        addFriendView = LayoutInflater.from(this).inflate(R.layout.interaction_add_friend, null);
        addFriendInput = (EditText) addFriendView.findViewById(R.id.interaction_add_friend_et);
        addFriendDialog = new AlertDialog.Builder(this).setTitle("验证信息").setView(addFriendView)
                .setPositiveButton("确定", new InviteFriendDialogListener(this))
                .setNegativeButton("取消", new DismissDialogListener(this)).create();

        findHeadViews();
        findInfoViews();
        findInfosLayout();
        findLoadingViews();
        findAttentionLayout();
        showLoadingPage();
    }

    private void findHeadViews() {
        headImage = (CircleImageView) findViewById(R.id.iv_personal_information_head_image);
        verificationIcon = (ImageView) findViewById(R.id.iv_personal_information_verification);
    }

    /**
     * 查找页面所有按钮
     */
    final void findButtons() {
        backButton = (ImageButton) findViewById(R.id.btn_personal_information_back);
        backButton.setOnClickListener(new BackClickListenerV2(this));

        chatButton = (Button) findViewById(R.id.btn_personal_information_chat);
        chatButton.setOnClickListener(new ShowDialogClickListener(this));

        publicAttentionButton = (Button) findViewById(R.id.btn_personal_information_public_attention);
        // Codes 0, 3, 4 and 5 offer a public follow through FollowClickListenerV2, and codes 1 and
        // 2 offer cancelling it through ItemClickListenerV2. A null relation or any other code
        // leaves the button as the layout has it, with no listener. For that reason this method
        // has to run after relation is set.
        if (relation != null
                && (relation.equals("0") || relation.equals("4")
                        || relation.equals("5") || relation.equals("3"))) {
            publicAttentionButton.setText("公开关注");
            publicAttentionButton.setOnClickListener(new FollowClickListenerV2(this));
        } else if (relation != null
                && (relation.equals("1") || relation.equals("2"))) {
            publicAttentionButton.setText("取消关注");
            publicAttentionButton.setOnClickListener(new ItemClickListenerV2(this));
        }

        privateAttentionButton = (Button) findViewById(R.id.btn_personal_information_private_attention);
        // The private follow is enabled for codes 0 and 4, shown but disabled for 1 and 2, and
        // turned into a cancel action through RefreshClickListenerV2 for 3 and 5.
        if (relation != null && (relation.equals("0") || relation.equals("4"))) {
            privateAttentionButton.setText("悄悄关注");
            privateAttentionButton.setEnabled(true);
            privateAttentionButton.setOnClickListener(new ItemClickListenerV3(this));
        } else if (relation != null && (relation.equals("2") || relation.equals("1"))) {
            privateAttentionButton.setText("悄悄关注");
            privateAttentionButton.setEnabled(false);
        } else if (relation != null && (relation.equals("3") || relation.equals("5"))) {
            privateAttentionButton.setText("取消悄悄关注");
            privateAttentionButton.setEnabled(true);
            privateAttentionButton.setOnClickListener(new RefreshClickListenerV2(this));
        }
    }

    /**
     * 显示个人信息
     */
    void showUserInfo(ReplyInfo user) {
        // A null user leaves the fields and views as they were.
        if (user != null) {
            hxId = user.getHxId();
            // The border colour is set only when the head url differs from the default head image
            // url. The colour comes from the shown user's gender.
            if (!"http://campus.example/download/user_head.png".equals(user.getHeadImageUrl())) {
                // String.valueOf turns a null gender into the text "null". Only a trimmed exact
                // match picks the female colour; every other value, null included, gets the male
                // colour.
                String gender = String.valueOf(user.getGender()).trim();
                if ("女".equals(gender)) {
                    headImage.setBorderColor(getResources().getColor(R.color.circle_gerder_female));
                } else {
                    headImage.setBorderColor(getResources().getColor(R.color.circle_gerder_male));
                }
            }

            // Stored in the field and reused for the tap list below, so the displayed image and
            // the tapped image share one URL.
            headUrl = user.getHeadImageUrl();
            imageLoader.displayImage(headUrl, headImage, false);

            // A verified user's badge is made visible. An unverified user's badge keeps whatever
            // visibility the layout gives it.
            if (user.isVerified()) {
                verificationIcon.setVisibility(View.VISIBLE);
            }

            ArrayList images = new ArrayList();
            images.add(headUrl);
            headImage.setOnClickListener(new ShareListClickListener(this, images));

            description = user.getUserName();
            userNameView.setText(user.getUserName());
            user.getGender();

            signatureView.setText(user.getSignature());
            schoolView.setText(user.getSchool());
            academyView.setText(user.getAcademy());
            specialtyView.setText(user.getSpecialty());
            gradeView.setText(user.getGrade());
        }
    }

    /**
     * 保存申请信息到申请好友列表
     */
    final void saveApplyInfo(String applyTitle, String applyContent, String applyUrl) {
        ImUserDao dao = new ImUserDao(this);
        
        ApplyInfo applyInfo = new ApplyInfo();
        applyInfo.setTitle(applyTitle);
        applyInfo.setContent(applyContent);
        applyInfo.setDate(applyUrl);
        // applyUrl fills the date and, through its last path segment, the author: "a/b/c" gives
        // author "c". A value with no slash gives the whole string, because lastIndexOf returns -1
        // and adding 1 makes 0. applyUrl must not be null.
        applyInfo.setAuthor(applyUrl.substring(applyUrl.lastIndexOf("/") + 1));

        // The new ImUserDao saves the record on the calling thread.
        dao.saveImUser(applyInfo);
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo(boolean isLoading) {
        // A call made while the previous fetch thread is alive is ignored. The dialog appears only
        // when requested, while the activity is not finishing and the dialog is not already
        // showing.
        if (userInfoTask == null || !userInfoTask.isAlive()) {
            userInfoTask = new LoadUserInfoThreadV2(this, userManager.getUserNo(), userId, handler);
            userInfoTask.start();
            if (isLoading && !isFinishing() && !loadingDialog.isShowing())
                loadingDialog.show();
        }
    }

    final void loadAttention() {
        // Starts a PublicFollowThreadV2 for the current and viewed user. A call while one is
        // running does nothing.
        if (publicFollowThread == null || !publicFollowThread.isAlive()) {
            publicFollowThread = new PublicFollowThreadV2(this,
                    userManager.getUserNo(), userId,
                    handler);
            publicFollowThread.start();
        }
    }

    final void loadPublicAttention() {
        // Starts a SecretFollowThreadV2 under the same one-at-a-time rule.
        if (secretFollowThread == null || !secretFollowThread.isAlive()) {
            secretFollowThread = new SecretFollowThreadV2(this, userManager.getUserNo(), userId, handler);
            secretFollowThread.start();
        }
    }

    final void loadPrivateAttention() {
        // Starts a CancelPublicFollowThreadV2, again one at a time.
        if (cancelPublicFollowThread == null || !cancelPublicFollowThread.isAlive()) {
            cancelPublicFollowThread = new CancelPublicFollowThreadV2(this, userManager.getUserNo(), userId, handler);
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
        // Unlike showLoadingPage, this also shows the image and tips, so text from setLoadingTips
        // becomes visible.
        hideInfosLayout();
        showLoadingImage();
        showLoadingTips();
        showLoadingLayout();
    }

    private void findAttentionLayout() {
        // The view is cast to LinearLayout here, so the layout must declare this id as one;
        // otherwise the cast throws.
        attentionLayout = (LinearLayout) findViewById(R.id.rl_personal_information_attention_layout);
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
