/*
 * Builds a posting screen whose fields and submit path depend on the "from" intent extra: life,
 * team, know or major. onCreate sets up helpers, reads the extra, restores the camera photo path,
 * then finds the views and hides or re-hints fields for the chosen type. Listener classes call
 * back into package-visible methods such as onReleaseClick, showTimePicker, openCamera and
 * clearContent. onReleaseClick checks title and content, turns the checkbox and image flags into
 * "1"/"0" strings, and passes them to a per-type start method. That method checks more fields and
 * starts a release thread of that type unless one is still running. Threads report back through
 * handler; camera and gallery results add to imagePaths, and onResume draws the first thumbnail.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.BitmapUtil;
import cn.renvarel.infoplatform.gdut.common.file.PhotoPathHelper;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionPagerAdapter;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.ExpandGridView;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReleaseSubjectActivityV2 extends Activity {
	
	/**
	 * Built in initServices with the text "正在发布…"; each start method shows it only when it
	 * actually launches a thread.
	 */
	LoadingDialog loadingDialog;
	/**返回按钮*/
	private ImageButton backButton;
	/**发布按钮*/
	private Button releaseButton;
	/**匿名按钮*/
	private CheckBox anonymityCheck;
	/**主题输入*/
	private EditText titleInput;
	/**标签输入*/
	private EditText tagsInput;
	/**时间输入*/
	EditText timeInput;
	/**地点输入*/
	private EditText locationInput;
	/**人数限制*/
	private EditText peopleLimitInput;
	/**分割线*/
	private View dividerView;
	/**内容输入*/
	EditText contentInput;
	/**清除内容*/
	private LinearLayout clearLayout;
	/**清除标记*/
	private TextView clearText;
	/**匿名标记*/
	private TextView anonymityText;
	/**主题类型*/
	String sourceType;
	/**是否匿名发送*/
	private boolean isAnonymous = false;
	/**
	 * Looked up in this order by initImageViews, so the first id becomes thumbnails[0], the only
	 * slot refreshThumbnail fills.
	 */
	private int[] thumbnailIds = {R.id.iv_release_subject_thumbnail_0, R.id.iv_release_subject_thumbnail_1, R.id.iv_release_subject_thumbnail_2};
	ImageView[] thumbnails;
	/**中间部分布局*/
	private RelativeLayout middleLayout;
	/**图片选取部分*/
	LinearLayout imageBottomLayout;
	/**添加图片*/
	private ImageButton addImageButton;
	/**选中的图片ID*/
	private String selectedImageId;
	/**是否有图片被选择*/
	private boolean hasSelectedImage = false;
	/**是否有图片*/
	boolean hasImages = false;
	/**发送中*/
	boolean isSending = false;
	/**是否已上传*/
	boolean hasUploaded = false;
	/**当前用户*/
	private UserInfo userInfo;
	/**
	 * Sent as the anonymous id text of a life post, but only while isAnonymous is true; otherwise
	 * an empty string is sent.
	 */
	private String anonymousName;
	/**拍照图片保存路径*/
	private String photoPath;
	/**表情*/
	ImageView faceButton;
	/**
	 * Holds the four expression grid pages built in initButtons.
	 */
	private ViewPager facePager;
	/**表情视图*/
	View moreLayout;
	/**
	 * Filled with the 69 names "ee_1" to "ee_69" by buildPlaceholders; buildExpressionPage slices
	 * it PAGE_SIZE names at a time.
	 */
	private List expressionPages;
	private boolean isDirty = false;

	/**照片地址帮助类*/
	PhotoPathHelper pathHelper;
	/**本地图片地址集合*/
	ArrayList imagePaths;
	/**本地图片缩略图*/
	Bitmap thumbnailBitmap;
	/**
	 * Set to InteractionUtils.getTimestamp() in readIntentData and passed as the user id argument
	 * to every release thread.
	 */
	String userId;
	private InputMethodManager inputMethodManager;
	
	/**
	 * The four accepted values of the "from" extra, compared with equals in applyTypeVisibility
	 * and onReleaseClick; any other value leaves every field visible, and onReleaseClick then
	 * starts no thread after its checks pass.
	 */
	private final static String LIFE = "life";
	private final static String TEAM = "team";
	private final static String KNOW = "know";
	private final static String MAJOR = "major";
	
	/**
	 * With 69 names this gives pages of 20, 20, 20 and 9, each followed by a delete entry.
	 */
	private final static int PAGE_SIZE = 20;
	int defaultIndex = 1;
	/**
	 * One reference per type; a start method builds a new thread only when its field is null or
	 * the old thread has ended, so a second tap during a running release does nothing.
	 */
	private ReleaseLifeThread lifeThread;
	private ReleaseTeamThread teamThread;
	private ReleaseKnowThread knowThread;
	private ReleaseMajorThread majorThread;
	
	Toaster tipHelper;
	Dialog dialog;

	/**
	 * Passed to every release thread so that results come back to the main thread through the
	 * callback class, which holds this activity.
	 */
	Handler handler = new Handler(new ReleaseSubjectV2HandlerCallback(this));
	
	boolean isFirstEdit = true;
	
	/**
	 * Calls equals on type, so the "from" extra must be present. It must run after every view
	 * field is found. Life posts keep only the content and anonymity controls. Team hides tags and
	 * anonymity. Know and major hide time, location, people limit and anonymity, and know also
	 * changes the title hint.
	 */
	private void applyTypeVisibility(String type){
		if (type.equals(LIFE)) {
			titleInput.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			tagsInput.setVisibility(View.GONE);
			timeInput.setVisibility(View.GONE);
			locationInput.setVisibility(View.GONE);
			peopleLimitInput.setVisibility(View.GONE);
		} else if (type.equals(TEAM)){
			contentInput.setHint("活动内容是…");
			tagsInput.setVisibility(View.GONE);
			anonymityCheck.setVisibility(View.GONE);
			anonymityText.setVisibility(View.GONE);
		} else if (type.equals(KNOW)){
			titleInput.setHint("请输入问题(40字以内)");
			contentInput.setHint("问题简介…");
			locationInput.setVisibility(View.GONE);
			timeInput.setVisibility(View.GONE);
			peopleLimitInput.setVisibility(View.GONE);
			anonymityCheck.setVisibility(View.GONE);
			anonymityText.setVisibility(View.GONE);
		} else if (type.equals(MAJOR)){
			contentInput.setHint("专业内容…");
			locationInput.setVisibility(View.GONE);
			timeInput.setVisibility(View.GONE);
			peopleLimitInput.setVisibility(View.GONE);
			anonymityCheck.setVisibility(View.GONE);
			anonymityText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 提交生活互动信息
	 * @param ticket
	 * @param userNickname
	 * @param title
	 * @param content
	 * @param isSanitationUploadPic 是否匿名：1是，0否
	 * @param isUploadPicNum 是否有图片：1有，0没有
	 * @param isHasSelectedPic 是否有选中的图片：1有，0没有
	 * @param picId 选中的图片id，如果没有就传0
	 * */
	private void startLifeRelease(String ticket, String userNickname, String title, String content, String isSanitationUploadPic, String isUploadPicNum, String isHasSelectedPic, String picId){
		// Uses the field, not the anonymity string parameter: the text is empty unless isAnonymous
		// is true.
		String anonymousIdText = isAnonymous ? anonymousName : "";
		// The device model (Build.MODEL) is sent as the client version of a life post.
		String clientVersion = getDeviceModel();
		if (lifeThread == null || !lifeThread.isAlive()){
			lifeThread = new ReleaseLifeThread(ReleaseSubjectActivityV2.this, ticket, userNickname, userId, title, content, anonymousIdText, clientVersion, isSanitationUploadPic, isUploadPicNum, isHasSelectedPic, picId, handler);
			lifeThread.start();
			// Shown only inside the guard, so the dialog appears once per launched thread.
			loadingDialog.show();
		}
	}
	
	/**
	 * 提交平台信息
	 * @param ticket
	 * @param userNickname
	 * @param title
	 * @param content
	 * @param isSanitationUploadPic 是否匿名：1是，0否（不提交）
	 * @param isUploadPicNum 是否有图片：1有，0没有
	 * @param isHasSelectedPic 是否有选中的图片：1有，0没有
	 * @param picId 选中的图片id，如果没有就传0
	 * */
	private void startTeamRelease(String ticket, String userNickname, String title, String content, String isSanitationUploadPic, String isUploadPicNum, String isHasSelectedPic, String picId){
		// Team posts also need time, location and people limit, all trimmed before checking.
		String time = timeInput.getText().toString().trim();
		String location = locationInput.getText().toString().trim();
		String limited = peopleLimitInput.getText().toString().trim();
		if (TextUtils.isEmpty(time)){
			tipHelper.showToast("时间不能为空");
		} else if (time.compareTo(InteractionUtils.formatCurrentDateTime()) < 0){
			tipHelper.showToast("时间不可以倒退哟");
		} else if (TextUtils.isEmpty(location)){
			tipHelper.showToast("地点不能为空");
		} else if (TextUtils.isEmpty(limited)){
			tipHelper.showToast("人数不能为空");
		} else if (!isIntText(limited)){
			tipHelper.showToast("人数格式有误");
		} else if (Integer.valueOf(limited) <= 0){
			tipHelper.showToast("人数不能为零");
		} else {
			// Fixed at "0". The anonymity flag is not forwarded; a team post carries time,
			// location and limit instead.
			String commentTitleId = "0";
			if (teamThread == null || !teamThread.isAlive()){
				teamThread = new ReleaseTeamThread(ReleaseSubjectActivityV2.this, ticket, userNickname, userId, title, content, time, location, limited, commentTitleId, isUploadPicNum, isHasSelectedPic, picId, handler);
				teamThread.start();
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 提交知道信息
	 * @param ticket
	 * @param userNickname
	 * @param title
	 * @param content
	 * @param isSanitationUploadPic 是否匿名：1是，0否（不提交）
	 * @param isUploadPicNum 是否有图片：1有，0没有
	 * @param isHasSelectedPic 是否有选中的图片：1有，0没有
	 * @param picId 选中的图片id，如果没有就传0
	 * */
	private void startKnowRelease(String ticket, String userNickname, String title, String content, String isSanitationUploadPic, String isUploadPicNum, String isHasSelectedPic, String picId){
		// Tags are split on the full-width comma "，". For example, "a，b，c，d，e，f" gives 6 parts and
		// is refused. Empty text gives one part and passes. The whole trimmed string, not the
		// array, is sent.
		String tags = tagsInput.getText().toString().trim();
		String[] tagArray;
		try {
			tagArray = tags.split("，");
		} catch (Exception e) {
			tipHelper.showLongToast("标签输入格式有错,请重新检查一遍");
			return;
		}
		if (tagArray != null && tagArray.length > 5){
			tipHelper.showLongToast("标签数量最多5个哟");
		} else {
			// Know posts also carry an app version text (empty if lookup failed) and an "Android
			// <release>" string.
			String appVersion = getAppVersionText();
			String os = getSystemVersion();
			String commentTitleId = "0";
			if (knowThread == null || !knowThread.isAlive()){
				knowThread = new ReleaseKnowThread(ReleaseSubjectActivityV2.this, ticket, userNickname, userId, title, tags, content, appVersion, os, commentTitleId, isUploadPicNum, isHasSelectedPic, picId, handler);
				knowThread.start();
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * 提交专业信息
	 * @param ticket
	 * @param userNickname
	 * @param title
	 * @param content
	 * @param isSanitationUploadPic 是否匿名：1是，0否（不提交）
	 * @param isUploadPicNum 是否有图片：1有，0没有
	 * @param isHasSelectedPic 是否有选中的图片：1有，0没有
	 * @param picId 选中的图片id，如果没有就传0
	 * */
	private void startMajorRelease(String ticket, String userNickname, String title, String content, String isSanitationUploadPic, String isUploadPicNum, String isHasSelectedPic, String picId){
		// Same five-tag rule as the know path, but without version or OS data.
		String tags = tagsInput.getText().toString().trim();
		String[] tagArray;
		try {
			tagArray = tags.split("，");
		} catch (Exception e) {
			e.printStackTrace();
			tipHelper.showLongToast("标签输入格式有错,请重新检查一遍");
			return;
		}
		if (tagArray != null && tagArray.length > 5){
			tipHelper.showLongToast("标签数量最多5个哟");
		} else {
			String commentTitleId = "0";
			if (majorThread == null || !majorThread.isAlive()){
				majorThread = new ReleaseMajorThread(ReleaseSubjectActivityV2.this, ticket, userNickname, userId, title, tags, content, commentTitleId, isUploadPicNum, isHasSelectedPic, picId, handler);
				majorThread.start();
				loadingDialog.show();
			}
		}
	}
	
	/**
	 * Creates the helpers used later by validation toasts, photo paths, the loading dialog and the
	 * keyboard methods, so it runs before initViews in onCreate.
	 */
	private void initServices(){
		tipHelper = new Toaster(this);
		pathHelper = new PhotoPathHelper(this);
		loadingDialog = new LoadingDialog(this, "正在发布…");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * imagePaths is created here, before any onActivityResult call can add to it.
	 */
	private void readIntentData(){
		//来自哪个页面
		sourceType = getIntent().getStringExtra("from");
		userId = InteractionUtils.getTimestamp();
		userInfo = MyApplication.getInstance().getUserInfo();
		imagePaths = new ArrayList();
	}
	
	/**
	 * Every view is found before applyTypeVisibility runs, because it touches fields set by all
	 * the init methods, including anonymityCheck.
	 */
	private void initViews(){
		initClearViews();
		initDividerView();
		initInputViews();
		initBottomViews();
		initButtons();
		initImageViews();
		initAnonymityCheck();
		
		// 根据不同主题展示对应信息
		applyTypeVisibility(sourceType);
	}
	
	private void initClearViews(){
		clearText = (TextView) findViewById(R.id.tv_release_subject_clear);
		anonymityText = (TextView) findViewById(R.id.tv_release_subbject_anonymity);
		clearLayout = (LinearLayout) findViewById(R.id.llty_release_subject_clear);
		clearLayout.setOnClickListener(new ReleaseSubjectV2DeleteClickListener(this));
	}
	
	final void clearContent(){
		// Passing null empties the field; the content watcher sees this as a normal text change.
		contentInput.setText(null);
	}
	
	private void initDividerView(){
		dividerView = findViewById(R.id.v_release_subject_divider_one);
	}
	
	private void initInputViews(){
		titleInput = (EditText) findViewById(R.id.et_release_subject_input_title);
		tagsInput = (EditText) findViewById(R.id.et_release_subject_tags_input);
		timeInput = (EditText) findViewById(R.id.et_release_subject_time_input);
		timeInput.setOnTouchListener(new ReleaseSubjectV2TouchHideListener(this));
		locationInput = (EditText) findViewById(R.id.et_release_subject_location_input);
		peopleLimitInput = (EditText) findViewById(R.id.et_release_subject_limited_people_input);
		contentInput = (EditText) findViewById(R.id.et_release_subject_input_content);
		contentInput.setOnTouchListener(new ReleaseSubjectV2EditTouchListener(this));
		contentInput.setOnFocusChangeListener(new ReleaseSubjectFocusListener(this));
		contentInput.addTextChangedListener(new ContentTextWatcher2(this));
	}
	
	/**
	 * 弹出时间选择对话框
	 */
	final void showTimePicker(){
		// The pickers start at the current time from a CHINA-locale calendar. Calendar months are
		// zero-based, as DatePicker.init expects, so the month is passed unchanged. The OK
		// listener gets both pickers so it can read the chosen values.
		AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseSubjectActivityV2.this);
		View view = View.inflate(this, R.layout.interaction_dialog_pick_time, null);
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_dialog_pick_date);
		TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_dialog_pick_time);
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		builder.setView(view);
		builder.setTitle("选择活动时间");
		builder.setPositiveButton("确定", new ReleaseSubjectDateTimeListener2(this, datePicker, timePicker));
		// This local dialog is separate from the dialog field, which stays unchanged.
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	private void initBottomViews(){
		imageBottomLayout = (LinearLayout) findViewById(R.id.ll_release_subject_bottom_after_add_image);
		middleLayout = (RelativeLayout) findViewById(R.id.ll_release_subject_middle_layout);
	}
	
	private void initButtons(){
		backButton = (ImageButton) findViewById(R.id.btn_release_subject_back);
		backButton.setOnClickListener(new ReleaseSubjectPublishClickListener(this));
		releaseButton = (Button) findViewById(R.id.btn_release_subject_release);
		releaseButton.setOnClickListener(new ReleaseSubjectV2SubmitClickListener(this));
		addImageButton = (ImageButton) findViewById(R.id.btn_release_subject_add_image);
		addImageButton.setOnClickListener(new ReleaseSubjectV2PhotoClickListener(this));
		faceButton = (ImageView) findViewById(R.id.btn_release_subject_add_face);
		faceButton.setOnClickListener(new ReleaseSubjectV2EmojiToggleListener(this));
		//表情面板
		moreLayout = findViewById(R.id.more);
		facePager = (ViewPager) findViewById(R.id.vPager);
		// 69 names fill exactly four pages; building a fifth page (index 4) would start subList at
		// 80, past the 69 entries, and throw.
		expressionPages = buildPlaceholders(69);
		List mGridList = new ArrayList();
		View v1  = buildExpressionPage(0);
		View v2  = buildExpressionPage(1);
		View v3  = buildExpressionPage(2);
		View v4  = buildExpressionPage(3);
		mGridList.add(v1);
		mGridList.add(v2);
		mGridList.add(v3);
		mGridList.add(v4);
		facePager.setAdapter(new ExpressionPagerAdapter(mGridList));
	}
	
	final void goBack(){
		onBackPressed();
	}
	

	/**
	 * When not sending, non-life posts need a title of 1 to 40 characters, and every type needs
	 * content of 1 to 140 characters after trimming; for example, 141 characters is refused. While
	 * sending, a tap can instead start the image upload.
	 */
	final void onReleaseClick(){
		if (!isSending) {
			String ticket = userInfo.getUserNo();
			String userNickname = userInfo.getNickname();
			String title = titleInput.getText().toString().trim();
			if (!sourceType.equals(LIFE)) {
				if (title == null || title.equals("")) {
					tipHelper.showToast("标题不能为空");
					return;
				} else if (title.length() > 40) {
					tipHelper.showToast("标题超出限定字数");
					return;
				}
			}
			String content = contentInput.getText().toString().trim();
			if (content == null || content.equals("")) {
				tipHelper.showToast("内容不能为空");
				return;
			} else if (content.length() > 140) {
				tipHelper.showToast("内容超出限定字数");
				return;
			}
			Log.i("Interaction", content);
			// Despite its name, this local holds the selected-image flag and is passed as the
			// isHasSelectedPic argument; the anonymity flag travels in each start method's
			// isSanitationUploadPic parameter.
			String isSanitationUploadPic;//是否有选中图片
			String isUploadPicNum;//是否有图片
			String picId;//选中图片ID
			// 是否匿名
			String anonymousId = anonymityCheck.isChecked() ? "1" : "0";
			// With no selected image, picId is "0", as the start methods' docs require.
			if (hasSelectedImage) { // 有选中的图片：选中的图片id
				isSanitationUploadPic = "1";
				picId = selectedImageId;
			} else { // 没有选中的图片
				isSanitationUploadPic = "0";
				picId = "0";
			}
			
			// hasImages is set to true by onActivityResult after a successful camera or gallery
			// pick.
			isUploadPicNum = hasImages ? "1" : "0";
			if (sourceType.equals(LIFE)) {
				startLifeRelease(ticket, userNickname, "", content, anonymousId, isUploadPicNum, isSanitationUploadPic, picId);
			} else if (sourceType.equals(TEAM)) {
				startTeamRelease(ticket, userNickname, title, content, anonymousId, isUploadPicNum, isSanitationUploadPic, picId);
			} else if (sourceType.equals(KNOW)) {
				startKnowRelease(ticket, userNickname, title, content, anonymousId, isUploadPicNum, isSanitationUploadPic, picId);
			} else if (sourceType.equals(MAJOR)){
				startMajorRelease(ticket, userNickname, title, content, anonymousId, isUploadPicNum, isSanitationUploadPic, picId);
			}
		} else {
			// Starts an upload thread only when images exist and hasUploaded is still false.
			if (hasImages) {
				if (!hasUploaded) {
					// 开始上传线程
					startSendThread();
				} else if (hasSelectedImage) {
				}
			}
		}
	}
	
	/**
	 * All three slots start hidden; only the first gets a click listener, matching
	 * refreshThumbnail, which shows only slot 0.
	 */
	private void initImageViews(){
		thumbnails = new ImageView[3];
		for (int k = 0; k < thumbnails.length; k++){
			thumbnails[k] = (ImageView) findViewById(thumbnailIds[k]);
			thumbnails[k].setVisibility(View.GONE);
		}
		thumbnails[0].setOnClickListener(new ReleaseSubjectV2PanelCloseListener(this));
	}
	
	/**
	 * 调用照相机
	 */
	final void openCamera(){
		// Capture needs mounted external storage; otherwise only a toast is shown.
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String fileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA)
					.format(new Date());
			// The timestamp name is appended to the directory string with no separator added. The
			// path is kept in a field, and saved in onSaveInstanceState, because the camera writes
			// there through EXTRA_OUTPUT and the activity may be recreated before the result
			// returns.
			photoPath = String.valueOf(pathHelper.getPhotoDirectory()) + fileName;
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photoPath)));
			// Request code 403 is the one onActivityResult treats as a camera result.
			startActivityForResult(cameraIntent, 403);
		} else {
			Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 初始化匿名按钮
	 */
	private void initAnonymityCheck() {
		anonymityCheck = (CheckBox) findViewById(R.id.cb_release_subject_anonymity);
		anonymityCheck.setChecked(false);
	}
	
	final void openGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 404 marks a gallery pick in onActivityResult.
		startActivityForResult(intent, 404);
	}
	
	/**
	 * True for text such as "12" or "-3". False for "", "1.5", or numbers beyond int range such as
	 * "3000000000".
	 */
	private static boolean isIntText(String text) {
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/** 获取手机的型号 */
	private String getDeviceModel() {
		return Build.MODEL;
	}
	
	private String getSystemVersion(){
		return "Android " + Build.VERSION.RELEASE;
	}
	
	private String getAppVersionText(){
		String versionName = "";
		try {
			// If the package lookup fails, the method returns the empty starting value.
			versionName = "广工校园通版本 " + getPackageManager().getPackageInfo(getPackageName(),  0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return versionName;
	}
	
	
	/**
	 * 开始上传图片线程
	 */
	final void startSendThread(){
		// Each call creates and starts a new upload thread bound to this activity.
		new ReleaseSubjectV2UploadThread(ReleaseSubjectActivityV2.this).start();
	}
	
	/**
	 * 发送更新列表广播
	 */
	final void sendUpdateBroadcast(){
		Intent updateIntent = new Intent();
		// A broadcast with this custom action tells any registered receiver to reload its list.
		updateIntent.setAction("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST");
		sendBroadcast(updateIntent);
	}
	
	/**
	 * Returns the names "ee_1" to "ee_<count>" in order; a count of 0 gives an empty list.
	 */
	public List buildPlaceholders(int count) {
		List placeholders = new ArrayList();
		for (int i = 1; i <= count; i++) {
			String str = "ee_"+i;
			placeholders.add(str);
		}
		return placeholders;
	}
	
	private View buildExpressionPage(int index) {
		View pageExpressions = View.inflate(this,
				R.layout.expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) pageExpressions.findViewById(R.id.gridview);
		List list = new ArrayList();
		// For index 0 this is names 0 to 19 plus the delete entry, giving 21 items. For index 3,
		// pos is 60, nextPos is 80 and maxPos is capped at 69, so 9 names plus delete give 10
		// items.
		int pos = index * PAGE_SIZE;
		int nextPos = (index + 1) * PAGE_SIZE;
		int maxPos = nextPos > expressionPages.size() ? expressionPages.size() : nextPos;
		list.addAll(expressionPages.subList(pos, maxPos));
		list.add("delete_expression");
		ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, list);
		gridview.setAdapter(expressionAdapter);
		gridview.setOnItemClickListener(new ReleaseSubjectV2EmojiItemClickListener(this, expressionAdapter));
		return pageExpressions;
	}
	
	public void showKeyboard() {
		// Uses SHOW_FORCED on the content field so the keyboard opens even without an explicit
		// focus request.
		inputMethodManager.showSoftInput(contentInput, InputMethodManager.SHOW_FORCED);
	}
	
	public void hideKeyboard() {
		// Uses the window token of the currently focused view to close the keyboard.
		inputMethodManager.hideSoftInputFromWindow(
				ReleaseSubjectActivityV2.this.getCurrentFocus()
						.getApplicationWindowToken(),
				0);
	}
	
	void refreshThumbnail(){
		// Only a list of exactly one path is handled. The bitmap is loaded once and kept in
		// thumbnailBitmap, so later calls do not reload it. Sizes 0, 2 and 3 leave the thumbnails
		// unchanged.
		switch (imagePaths.size()) {
		case 1: // 只有一张图片
			thumbnails[0].setVisibility(View.VISIBLE);
			if (thumbnailBitmap == null) {
				thumbnailBitmap = BitmapUtil
						.loadBitmap(null, null, this,
								Uri.fromFile(new File((String) imagePaths.get(0))), 70,
								false);
				thumbnails[0].setImageBitmap(thumbnailBitmap);
			}
			break;
		}
	}
	
	public void editTouch(View view) {
		// Closes the emoji panel and resets its icon before opening the keyboard, so the panel and
		// keyboard are not both open.
		if (moreLayout.getVisibility() == View.VISIBLE) {
			moreLayout.setVisibility(View.GONE);
			faceButton
					.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
		}
		showKeyboard();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the camera, the path comes from photoPath, not from data, and is added only on
		// RESULT_OK.
		if (requestCode == 403) {
			if (resultCode == RESULT_OK) {
				hasImages = true;
				imageBottomLayout.setVisibility(View.VISIBLE);
				imagePaths.add(photoPath);
			}
		} else if (requestCode == 404 && resultCode == RESULT_OK && null != data) {
			hasImages = true;
			imageBottomLayout.setVisibility(View.VISIBLE);
			Uri uri = data.getData();
			String picturePath = FileUtils.getDataPath(this, uri);
			if (picturePath != null) {
				imagePaths.add(picturePath);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("ReleaseV2", "onCreate");
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interaction_activity_release_subject_v2);
		
		initServices();
		readIntentData();
		// photoPath is restored after readIntentData and before initViews, so a camera result that
		// arrives after recreation still finds its file path.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath");
		}
		initViews();
	}

	@Override
	protected void onDestroy() {
		Log.i("ReleaseV2", "onDestroy");
		super.onDestroy();
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Key code 4 is the back key. While the emoji panel is open, back only closes it and skips
		// super, so the activity stays; it returns false.
		if (4 == keyCode && moreLayout.getVisibility() == View.VISIBLE) {
			faceButton
					.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			moreLayout.setVisibility(View.GONE);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("ReleaseV2", "onPause");
		com.e.a.f.a(this);
	}

	@Override
	protected void onRestart() {
		Log.i("ReleaseV2", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("ReleaseV2", "onResume");
		// onActivityResult runs before onResume, so the thumbnail for a fresh pick is drawn here.
		refreshThumbnail();
		com.e.a.f.b(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i("ReleaseV2", "onSaveInstanceState");
		// Keeps the pending camera path across recreation; onCreate reads it back under the same
		// key.
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onStart() {
		Log.i("ReleaseV2", "onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i("ReleaseV2", "onStop");
		super.onStop();
	}
	
	

}
