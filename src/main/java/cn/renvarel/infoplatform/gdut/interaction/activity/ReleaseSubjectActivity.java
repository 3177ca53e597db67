/*
 * Composes and publishes a post for one of four modules ("life", "team", "know", "major"), chosen
 * by the "from" intent extra. onCreate creates the helpers, reads the module and a timestamp
 * serial number, binds the views, then hides the fields that module does not use. releaseSubject
 * checks the title and content, turns the checkbox and image state into "0"/"1" strings, and
 * starts that module's publish thread; every worker reports back through the shared handler. A
 * photo from the camera or gallery is stored in slot imageIndex through imageFiles, compressed on
 * a worker thread that the main thread waits for, and then shown in a thumbnail. uploadImage sends
 * that slot's compressed file tagged with the same serial number as the post.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionPagerAdapter;
import cn.renvarel.infoplatform.gdut.interaction.worker.FileUploadWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.AttachmentUploadWorker;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.ExpandGridView;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ReleaseSubjectActivity extends Activity {

    /**
     * Request code for the camera intent started by captureImage. It must differ from
     * SELECT_IMAGE_REQUEST_CODE, because onActivityResult chooses its branch by this value alone.
     */
    private static final int CAPTURE_REQUEST_CODE = 5;
    /**
     * Request code for the gallery pick intent started by pickImage.
     */
    private static final int SELECT_IMAGE_REQUEST_CODE = 55;

    private ImageButton backButton;

    private Button releaseButton;

    /**
     * Package-private, like several fields below, so classes in this package that receive this
     * activity can reach it.
     */
    TextView clearText;

    private TextView anonymityText;

    private LinearLayout clearLayout;

    private RelativeLayout middleLayout;

    private EditText titleInput;

    private EditText tagsInput;

    EditText timeInput;

    private EditText locationInput;

    private EditText peopleLimitInput;

    EditText contentInput;

    private CheckBox anonymityCheck;

    private ImageButton addImageButton;

    ImageView faceButton;

    private View dividerView;

    private ViewPager viewPager;

    /**
     * Names "ee_1" to "ee_69" from buildSmileNames; createSmilePage cuts this list into pages of
     * 20.
     */
    private List smileNames;

    /**
     * Sent as extraId only while hasExtraId is true; otherwise releaseSubject sends "0".
     */
    private String extraId;

    /**
     * The three thumbnail view ids. onActivityResult reads them through imageIndex - 1, so
     * imageIndex must stay between 1 and 3.
     */
    private int[] thumbnailIds = new int[] {
            R.id.iv_release_subject_thumbnail_0,
            R.id.iv_release_subject_thumbnail_1,
            R.id.iv_release_subject_thumbnail_2 };

    private ImageView[] thumbnails;

    LinearLayout imageContainer;

    Toaster toast;

    /** 发帖所属模块 */
    private String fromType;

    /**
     * Passed as the "belong" value by startLifePublish, and only while hasExtra is true.
     */
    private String extraValue;

    /**
     * Separate from hasExtraId. This flag only picks the life post's belong value, while
     * hasExtraId controls the hasExtra/extraId pair sent by every module.
     */
    private boolean hasExtra = false;

    /** 用户信息 */
    private UserInfo userInfo;

    /** 本次发帖的序列号 */
    String serialNumber;

    /**
     * When true, releaseSubject sends hasExtra "1" together with extraId.
     */
    boolean hasExtraId = false;

    /**
     * Set to true by a successful camera or gallery result and to false by a cancel or failure.
     * releaseSubject sends it as hasImage "1" or "0".
     */
    boolean hasImage = false;

    /**
     * When true, releaseSubject skips validation and publishing and only starts uploadImage if an
     * image has not yet been uploaded.
     */
    boolean uploading = false;

    /**
     * Read in the uploading branch of releaseSubject so that an image already sent is not uploaded
     * again.
     */
    boolean imageUploaded = false;

    boolean pending = false;

    /**
     * Gives per-slot paths for the original image, its URI and the compressed temp file, and
     * copies gallery files into a slot.
     */
    ReleaseSubjectImageFileManager imageFiles;

    Dialog dialog;

    private InputMethodManager inputMethodManager;

    /**
     * Slot number, starting at 1. It selects the image files, the img_no upload field and
     * thumbnail imageIndex - 1.
     */
    int imageIndex = 1;

    /**
     * Worker that writes the compressed temp file from the slot's original image. onActivityResult
     * joins it before decoding the result.
     */
    private FileUploadWorker compressTask;

    /**
     * Upload worker. A new one is created only when none exists or the previous one has finished.
     */
    private AttachmentUploadWorker uploadTask;

    /**
     * Each module has its own publish thread. The isAlive check in each start method stops a
     * second publish of that module while one is still running.
     */
    private ReleaseLifeThread lifeTask;

    private ReleaseTeamThread teamTask;

    private ReleaseKnowThread knowTask;

    private ReleaseMajorThread majorTask;

    /**
     * Shown right after a publish thread starts.
     */
    LoadingDialog loadingDialog;

    /**
     * Container of the emoji pager. The back key and editTouch hide it and reset the face icon.
     */
    View moreView;

    /**
     * Created during construction, so it is bound to the creating thread's looper, normally the
     * main thread. All publish, compress and upload workers receive this handler.
     */
    private Handler handler = new Handler(new ReleaseSubjectHandler(this));
    boolean enabled = true;

    /**
     * Hides the inputs a module does not use. For example, "life" keeps only the content box and
     * the anonymity checkbox, while "know" keeps title, tags and content. Any other value leaves
     * every field visible.
     */
    private void updateLayoutForType(String type) {
        if (type.equals("life")) {
            titleInput.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            tagsInput.setVisibility(View.GONE);
            timeInput.setVisibility(View.GONE);
            locationInput.setVisibility(View.GONE);
            peopleLimitInput.setVisibility(View.GONE);
        } else if (type.equals("team")) {
            contentInput.setHint("活动内容是…");
            tagsInput.setVisibility(View.GONE);

            anonymityCheck.setVisibility(View.GONE);
            anonymityText.setVisibility(View.GONE);
        } else if (type.equals("know")) {
            titleInput.setHint("请输入问题(40字以内)");
            contentInput.setHint("问题简介…");

            locationInput.setVisibility(View.GONE);
            timeInput.setVisibility(View.GONE);
            peopleLimitInput.setVisibility(View.GONE);

            anonymityCheck.setVisibility(View.GONE);
            anonymityText.setVisibility(View.GONE);
        } else if (type.equals("major")) {
            contentInput.setHint("专业内容…");
            locationInput.setVisibility(View.GONE);
            timeInput.setVisibility(View.GONE);
            peopleLimitInput.setVisibility(View.GONE);

            anonymityCheck.setVisibility(View.GONE);
            anonymityText.setVisibility(View.GONE);
        }
    }

    /**
     * 启动生活角发帖线程
     */
    private void startLifePublish(String userNo, String nickiname, String title,
            String content, String anonymity, String hasImage, String hasExtra,
            String extraId) {
        // Reads the boolean field this.hasExtra, not the String parameter of the same name. The
        // parameter is only forwarded to the thread.
        String belong;
        if (this.hasExtra) {
            belong = extraValue;
        } else {
            belong = "";
        }
        // Only the life post sends the device model.
        String device = getDeviceModel();
        // A tap while the previous life thread is still alive does nothing, so the dialog is not
        // shown twice either.
        if (lifeTask == null || !lifeTask.isAlive()) {
            lifeTask = new ReleaseLifeThread(this, userNo, nickiname,
                    serialNumber, title, content, belong, device, anonymity,
                    hasImage, hasExtra, extraId, handler);
            lifeTask.start();
            loadingDialog.show();
        }
    }

    /**
     * Builds one grid page of emoji. Worked example for page 3: start 60, end 80 is clamped to 69,
     * so 9 emoji plus the delete cell make 10 cells. Pages 0 to 2 each get 20 emoji plus the
     * delete cell.
     */
    private View createSmilePage(int pageIndex) {
        View view = View.inflate(this, R.layout.expression_gridview, null);
        ExpandGridView emojiGrid = (ExpandGridView) view
                .findViewById(R.id.gridview);
        List thisPageItems = new ArrayList();
        int startIndex = pageIndex * GreaSMILE_GRIDVIEW_ITEM_COUNT;
        int endIndex = (pageIndex + 1) * GreaSMILE_GRIDVIEW_ITEM_COUNT;
        endIndex = (endIndex > this.smileNames.size()) ? smileNames.size()
                : endIndex;
        // addAll copies the subList view into a new list, so appending the delete marker does not
        // change smileNames.
        thisPageItems.addAll(smileNames.subList(startIndex, endIndex));
        // Every page ends with the delete marker, which the item click listener receives like any
        // other name.
        thisPageItems.add("delete_expression");
        ExpressionAdapter adapter = new ExpressionAdapter(this, 1, thisPageItems);
        emojiGrid.setAdapter(adapter);
        emojiGrid.setOnItemClickListener(new ReleaseSubjectEmojiItemClickListener(this,
                adapter));
        return view;
    }

    /**
     * 启动协同活动发帖线程
     */
    private void startTeamPublish(String userNo, String nickname, String title,
            String content, String anonymity, String hasImage, String hasExtra,
            String extraId) {
        // The checks run in order and stop at the first failure, so only one toast is shown: time,
        // time not in the past, location, people limit present, then people limit numeric and
        // positive.
        String activityTime = timeInput.getText().toString().trim();
        String activityLocation = locationInput.getText().toString().trim();
        String peopleLimit = peopleLimitInput.getText().toString().trim();
        if (TextUtils.isEmpty(activityTime)) {
            toast.showShort("时间不能为空");
            return;
        } else if (activityTime.compareTo(InteractionUtils.formatCurrentDateTime()) < 0) {
            toast.showShort("时间不可以倒退哟");
            return;
        } else if (TextUtils.isEmpty(activityLocation)) {
            toast.showShort("地点不能为空");
            return;
        } else if (TextUtils.isEmpty(peopleLimit)) {
            toast.showShort("人数不能为空");
            return;
        }
        try {
            // "abc" or a value beyond the int range such as "99999999999" throws
            // NumberFormatException and leads to the format toast. "0" or "-3" leads to the zero
            // toast.
            if (Integer.valueOf(peopleLimit) <= 0) {
                toast.showShort("人数不能为零");
                return;
            }
        } catch (NumberFormatException e) {
            toast.showShort("人数格式有误");
            return;
        }
        if (teamTask == null || !teamTask.isAlive()) {
            // Passes the literal "0" as anonymity, whatever the anonymity argument holds.
            // updateLayoutForType hides the checkbox for this module.
            teamTask = new ReleaseTeamThread(this, userNo, nickname,
                    serialNumber, title, content, activityTime,
                    activityLocation, peopleLimit, "0", hasImage,
                    hasExtra, extraId, handler);
            teamTask.start();
            loadingDialog.show();
        }

    }

    /**
     * onCreate calls this before readIntentExtras and initViews, so toast, imageFiles,
     * loadingDialog and the input manager exist before any listener can fire.
     */
    private void initServices() {
        toast = new Toaster(this);
        imageFiles = new ReleaseSubjectImageFileManager(this, this);
        loadingDialog = new LoadingDialog(this, "正在发布…");
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 启动知识问答发帖线程
     */
    private void startKnowPublish(String userNo, String nickname, String title,
            String content, String anonymity, String hasImage, String hasExtra,
            String extraId) {
        String[] tags;
        String tagInput = tagsInput.getText().toString().trim();
        try {
            // Splits on the full-width comma "，" only. "a，b，c" gives 3 tags, while "a,b,c" with
            // ASCII commas counts as one. Empty input gives one empty element and passes the
            // check.
            tags = tagInput.split("，");
        } catch (Exception e) {
            toast.showLong("标签输入格式有错,请重新检查一遍");
            return;
        }
        // Six or more tags are rejected. The raw tagInput string, not the array, is what gets
        // sent.
        if (tags != null && tags.length > 5) {
            toast.showLong("标签数量最多5个哟");
            return;
        }
        // Only the know post sends the app version and OS version.
        String appVersion = getAppVersionInfo();
        String os = getOsVersion();
        if (knowTask == null || !knowTask.isAlive()) {
            knowTask = new ReleaseKnowThread(this, userNo, nickname,
                    serialNumber, title, tagInput, content, appVersion, os,
                    "0", hasImage, hasExtra, extraId, handler);
            knowTask.start();
            loadingDialog.show();
        }
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        fromType = intent.getStringExtra("from");
        // Generated once per activity instance. Every publish thread and uploadImage send this
        // same value, so all requests for one post carry one serial number.
        serialNumber = InteractionUtils.getTimestamp();
        // Taken from the application singleton. releaseSubject reads the user number and nickname
        // from it.
        userInfo = MyApplication.getInstance().getUserInfo();
    }

    /**
     * Same tag rules as startKnowPublish, without the app and OS version fields.
     */
    private void startMajorPublish(String userNo, String nickname,
            String title, String content, String anonymity, String hasImage,
            String hasExtra, String extraId) {
        String[] tags;
        String tagInput = tagsInput.getText().toString().trim();
        try {
            tags = tagInput.split("，");
        } catch (Exception e) {
            e.printStackTrace();
            toast.showLong("标签输入格式有错,请重新检查一遍");
            return;
        }
        if (tags != null && tags.length > 5) {
            toast.showLong("标签数量最多5个哟");
            return;
        }
        if (majorTask == null || !majorTask.isAlive()) {
            majorTask = new ReleaseMajorThread(this, userNo, nickname,
                    serialNumber, title, tagInput, content, "0",
                    hasImage, hasExtra, extraId, handler);
            majorTask.start();
            loadingDialog.show();
        }
    }

    /**
     * updateLayoutForType runs last because it changes visibility on views that the earlier steps
     * look up, including anonymityCheck from initAnonymityCheck.
     */
    private void initViews() {
        initClearViews();
        initDivider();
        initInputViews();
        initBottomViews();
        initButtonsAndPager();
        initThumbnails();
        initAnonymityCheck();
        updateLayoutForType(fromType);
    }

    private void initClearViews() {
        clearText = (TextView) findViewById(R.id.tv_release_subject_clear);
        anonymityText = (TextView) findViewById(R.id.tv_release_subbject_anonymity);
        clearLayout = (LinearLayout) findViewById(R.id.llty_release_subject_clear);
        clearLayout.setOnClickListener(new ReleaseSubjectDeleteClickListener(this));
    }

    /**
     * The chosen image arrives in onActivityResult under SELECT_IMAGE_REQUEST_CODE.
     */
    final void pickImage() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, SELECT_IMAGE_REQUEST_CODE);
    }

    final void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size photo to the slot's file. The result
        // intent then usually carries no "data" bitmap, and onActivityResult compresses that file.
        Uri uri = imageFiles.getImageUri(imageIndex);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, CAPTURE_REQUEST_CODE);
    }

    private void initDivider() {
        dividerView = findViewById(R.id.v_release_subject_divider_one);
    }

    private void initInputViews() {
        titleInput = (EditText) findViewById(R.id.et_release_subject_input_title);
        tagsInput = (EditText) findViewById(R.id.et_release_subject_tags_input);
        timeInput = (EditText) findViewById(R.id.et_release_subject_time_input);
        timeInput.setOnTouchListener(new ReleaseSubjectTouchHideListener(this));
        locationInput = (EditText) findViewById(R.id.et_release_subject_location_input);
        peopleLimitInput = (EditText) findViewById(R.id.et_release_subject_limited_people_input);
        contentInput = (EditText) findViewById(R.id.et_release_subject_input_content);
        contentInput.setOnTouchListener(new ReleaseSubjectEditTouchListener(this));
        contentInput.setOnFocusChangeListener(new ReleaseSubjectFocusLogListener(this));
        contentInput.addTextChangedListener(new ContentTextWatcher(this));
    }

    final void clearContent() {
        // A null text leaves the field empty. The attached ContentTextWatcher sees this change
        // like any other edit.
        contentInput.setText(null);
    }

    /**
     * Opens a date-and-time dialog preset to now. Its only button hands both pickers to
     * ReleaseSubjectDateTimeListener, which receives the chosen values. Dismissing the dialog any
     * other way leaves timeInput unchanged.
     */
    final void showTimePicker() {
        AlertDialog.Builder pickDialog = new AlertDialog.Builder(this);
        View timeView = View.inflate(this, R.layout.interaction_dialog_pick_time, null);
        DatePicker datePicker = (DatePicker) timeView.findViewById(R.id.dp_dialog_pick_date);
        TimePicker timePicker = (TimePicker) timeView
                .findViewById(R.id.tp_dialog_pick_time);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH and DatePicker both count months from 0, so the current month passes
        // through without any offset.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        pickDialog.setView(timeView);
        pickDialog.setTitle("选择活动时间");
        pickDialog.setPositiveButton("确定",
                new ReleaseSubjectDateTimeListener(this, datePicker, timePicker));
        pickDialog.create().show();
    }

    private void initBottomViews() {
        imageContainer = (LinearLayout) findViewById(R.id.ll_release_subject_bottom_after_add_image);
        middleLayout = (RelativeLayout) findViewById(R.id.ll_release_subject_middle_layout);
    }

    /**
     * Wires the back, release, add-image and emoji buttons, then builds exactly four emoji pages.
     */
    private void initButtonsAndPager() {
        backButton = (ImageButton) findViewById(R.id.btn_release_subject_back);
        backButton.setOnClickListener(new ReleaseSubjectSubmitClickListener(this));
        releaseButton = (Button) findViewById(R.id.btn_release_subject_release);
        releaseButton.setOnClickListener(new ReleaseSubmitClickListener(this));
        addImageButton = (ImageButton) findViewById(R.id.btn_release_subject_add_image);
        addImageButton.setOnClickListener(new ReleaseSubjectPhotoClickListener(this));
        faceButton = (ImageView) findViewById(R.id.btn_release_subject_add_face);
        faceButton.setOnClickListener(new ReleaseSubjectEmojiToggleListener(this));
        moreView = findViewById(R.id.more);
        viewPager = (ViewPager) findViewById(R.id.vPager);
        // With four fixed pages of 20, GreaSMILE_COUNT must be between 61 and 80. Fewer names
        // makes subList on page 3 start past the end, and more than 80 leaves names off every
        // page.
        smileNames = buildSmileNames(GreaSMILE_COUNT);
        List tabPages = new ArrayList();
        View pageOne = createSmilePage(0);
        View pageTwo = createSmilePage(1);
        View pageThree = createSmilePage(2);
        View pageFour = createSmilePage(3);
        tabPages.add(pageOne);
        tabPages.add(pageTwo);
        tabPages.add(pageThree);
        tabPages.add(pageFour);
        viewPager.setAdapter(new ExpressionPagerAdapter(tabPages));
    }

    final void goBack() {
        // Calling onBackPressed directly bypasses onKeyDown, so an open emoji panel does not stop
        // this.
        onBackPressed();
    }

    /**
     * Entry point for the release button. Limits are checked after trimming: a title of 1 to 40
     * characters (not checked for life, which sends "") and content of 1 to 140 characters, so 141
     * characters is rejected. An unknown fromType passes the checks and starts nothing.
     */
    final void releaseSubject() {
        if (!uploading) {
            // 获取提交发帖数据
            String userNo = userInfo.getUserNo();
            String nickname = userInfo.getNickname();
            String title = titleInput.getText().toString().trim();
            if (!fromType.equals("life")) {
                if (title == null || title.equals("")) {
                    toast.showShort("标题不能为空");
                    return;
                } else if (title.length() > 40) {
                    toast.showShort("标题超出限定字数");
                    return;
                }
            }
            String content = contentInput.getText().toString().trim();
            // 验证提交的发帖后的数据合法性
            if (content == null || content.equals("")) {
                toast.showShort("内容不能为空");
                return;
            } else if (content.length() > 140) {
                toast.showShort("内容超出限定字数");
                return;
            } else {
                Log.i("Interaction", content);
            }
            // Anonymity is "1" only while the checkbox is ticked. Team, know and major hide the
            // box, so it stays unticked for them.
            String anonymity = "0";
            if (anonymityCheck.isChecked()) {
                anonymity = "1";
            } else {
                anonymity = "0";
            }
            String hasExtra;
            String extraId;
            if (this.hasExtraId) {
                hasExtra = "1";
                extraId = this.extraId;
            } else {
                hasExtra = "0";
                extraId = "0";
            }
            String hasImage;
            if (this.hasImage) {
                hasImage = "1";
            } else {
                hasImage = "0";
            }
            if (fromType.equals("life")) {
                startLifePublish(userNo, nickname, "", content, anonymity, hasImage,
                        hasExtra, extraId);
            } else if (fromType.equals("team")) {
                startTeamPublish(userNo, nickname, title, content, anonymity, hasImage,
                        hasExtra, extraId);
            } else if (fromType.equals("know")) {
                startKnowPublish(userNo, nickname, title, content, anonymity, hasImage,
                        hasExtra, extraId);
            } else if (fromType.equals("major")) {
                startMajorPublish(userNo, nickname, title, content, anonymity, hasImage,
                        hasExtra, extraId);
            }
        } else {
            // Reached only while uploading is true. Nothing is published here; at most the image
            // upload is restarted.
            if (hasImage) {
                if (!imageUploaded) {
                    uploadImage();
                }
                else if (hasExtraId) {

                }
            }
        }
    }

    /**
     * All three thumbnails start hidden. onActivityResult shows one slot when an image arrives.
     */
    private void initThumbnails() {
        thumbnails = new ImageView[3];
        for (int i = 0; i < thumbnails.length; i++) {
            thumbnails[i] = (ImageView) findViewById(thumbnailIds[i]);
            thumbnails[i].setVisibility(View.GONE);
        }
    }

    private void initAnonymityCheck() {
        anonymityCheck = (CheckBox) findViewById(R.id.cb_release_subject_anonymity);
        // Starts unticked, so posts are sent with anonymity "0" unless the user ticks the box.
        anonymityCheck.setChecked(false);
    }

    private String getDeviceModel() {
        return Build.MODEL;
    }

    private String getOsVersion() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * Returns "" if the package lookup fails, so the know post is still sent, with an empty
     * version field.
     */
    private String getAppVersionInfo() {
        String appVersion = "";
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = "广工校园通版本 " + pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * 启动图片上传线程
     */
    final void uploadImage() {
        // Each module sends two form fields, "<module>_sn" with serialNumber and "img_no" with the
        // slot number, together with the slot's compressed temp file. The life, team, know and
        // major branches differ only in the field prefix and the endpoint path.
        if (uploadTask == null || !uploadTask.isAlive()) {
            if (fromType.equals("life")) {
                String[] ids = new String[] { "life_sn", "img_no" };
                String[] values = new String[] { serialNumber,
                        String.valueOf(imageIndex) };
                uploadTask = new AttachmentUploadWorker(ids, values, imageFiles.getTempPath(imageIndex),
                        "http://campus-app.example/index.php/interlife_c/insertInterLifeImage", 4, handler);
            } else if (fromType.equals("team")) {
                String[] ids = new String[] { "team_sn", "img_no" };
                String[] values = new String[] { serialNumber,
                        String.valueOf(imageIndex) };
                uploadTask = new AttachmentUploadWorker(ids, values, imageFiles.getTempPath(imageIndex),
                        "http://campus-app.example/index.php/interteam_c/insertInterTeamImage", 4, handler);
            } else if (fromType.equals("know")) {
                String[] ids = new String[] { "know_sn", "img_no" };
                String[] values = new String[] { serialNumber,
                        String.valueOf(imageIndex) };
                uploadTask = new AttachmentUploadWorker(ids, values, imageFiles.getTempPath(imageIndex),
                        "http://campus-app.example/index.php/interknow_c/insertInterKnowImage", 4, handler);

            } else if (fromType.equals("major")) {
                String[] ids = new String[] { "major_sn", "img_no" };
                String[] values = new String[] { serialNumber,
                        String.valueOf(imageIndex) };
                uploadTask = new AttachmentUploadWorker(ids, values, imageFiles.getTempPath(imageIndex),
                        "http://campus-app.example/index.php/intermajor_c/insertInterMajorImage", 4, handler);
            }
            // Starts the worker just created, or the finished one again when fromType matches no
            // branch.
            uploadTask.start();
        }
    }

    final void sendUpdateBroadcast() {
        // The intent carries no extras. Any receiver registered for this action gets it.
        Intent broadcastIntent = new Intent(
                "com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST");
        this.sendBroadcast(broadcastIntent);
    }

    /**
     * 表情总数
     */
    private final static int GreaSMILE_COUNT = 69;

    // 每页20个表情,因此最后一页可能不足20个
    private final static int GreaSMILE_GRIDVIEW_ITEM_COUNT = 20;

    /**
     * 获取文字表情集合
     * 
     * @param number
     *            表情总数
     */
    public List buildSmileNames(int number) {
        List names = new ArrayList();
        for (int i = 1; i <= number; i++) {
            names.add("ee_" + i);
        }
        return names;
    }

    public void showKeyboard() {
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideKeyboard.
        inputMethodManager.showSoftInput(contentInput, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard() {
        // Uses the window token of the view that currently has focus.
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                .getApplicationWindowToken(), 0);
    }

    /**
     * Closes the emoji panel and resets the face icon before showing the keyboard, so the panel
     * and the keyboard are not shown together.
     */
    public void editTouch(View v) {
        if (moreView.getVisibility() == View.VISIBLE) {
            moreView.setVisibility(View.GONE);
            faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
        }
        showKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the camera and gallery results. In both paths the image goes to slot imageIndex
        // and is shown in thumbnail imageIndex - 1, so slot 1 uses thumbnails[0].
        if (requestCode == CAPTURE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Set before the result is inspected, so an OK result without a readable image
                // still marks the post as having one.
                hasImage = true;
                if (data != null && data.hasExtra("data")) {
                    // When the camera returns a small bitmap in the "data" extra, it is shown
                    // directly and written as the compressed file. Otherwise the photo is
                    // expected in the file given by EXTRA_OUTPUT in captureImage.
                    if (data.hasExtra("data")) {
                        Bitmap image = data.getParcelableExtra("data");
                        if (image != null) {
                            try {
                                FileOutputStream out = new FileOutputStream(
                                        imageFiles.getTempFile(imageIndex));
                                try {
                                    // Quality 100 writes the small returned bitmap straight into
                                    // the temp file, which is the file uploadImage sends.
                                    image.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                } finally {
                                    out.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        imageContainer.setVisibility(View.VISIBLE);
                        thumbnails[imageIndex - 1].setVisibility(View.VISIBLE);
                        thumbnails[imageIndex - 1]
                                .setOnClickListener(new ReleaseSubjectPanelCloseListener(this));
                        thumbnails[imageIndex - 1].setImageBitmap(image);
                    }
                }
                // 启动图片压缩线程
                else {
                    // No bitmap came back in the intent, so the full photo written to the
                    // EXTRA_OUTPUT file is compressed into the temp file.
                    if (compressTask == null || !compressTask.isAlive()) {
                        compressTask = new FileUploadWorker(
                                imageFiles.getImagePath(imageIndex),
                                imageFiles.getTempFile(imageIndex), 100, handler);
                        compressTask.start();
                    }
                    // 等待压缩完毕
                    try {
                        // Waiting for the compression thread lets it finish writing its output
                        // before the check below. If the compressed file is not there, the
                        // original file is decoded instead.
                        compressTask.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Bitmap loaded;
                    // 压缩后的图片存在时读取压缩后的图片,否则读取原图
                    if (imageFiles.getTempFile(imageIndex).isFile()) {
                        loaded = BitmapFactory
                                .decodeFile(imageFiles.getTempPath(imageIndex));
                    } else {
                        loaded = BitmapFactory
                                .decodeFile(imageFiles.getImagePath(imageIndex));
                    }

                    thumbnails[imageIndex - 1].setVisibility(View.VISIBLE);
                    thumbnails[imageIndex - 1]
                            .setOnClickListener(new ReleaseSubjectPanelHideListener(this));
                    thumbnails[imageIndex - 1].setImageBitmap(loaded);
                    imageContainer.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == RESULT_CANCELED) {
                hasImage = false;
                toast.showShort("取消拍照");
            } else {
                hasImage = false;
                toast.showShort("启动相机失败");
            }
        } else if (requestCode == SELECT_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    hasImage = true;
                    Uri uri = data.getData();
                    // Resolves the returned content URI to a file path and copies that file into
                    // the slot. A new compress worker starts only if the copy succeeded.
                    String path = FileUtils.getDataPath(this, uri);
                    boolean created = path != null && imageFiles.copyFile(path, imageIndex);
                    if (created) {
                        if (compressTask == null || !compressTask.isAlive()) {
                            compressTask = new FileUploadWorker(
                                    imageFiles.getImagePath(imageIndex),
                                    imageFiles.getTempFile(imageIndex), 100, handler);
                            compressTask.start();
                        }
                    }
                    // 等待压缩完毕
                    try {
                        // compressTask stays null if no copy ever succeeded, so the join is
                        // skipped. Otherwise the latest worker is awaited even when none was
                        // started for this pick.
                        if (compressTask != null) {
                            compressTask.join();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Bitmap loaded;
                    // 压缩后的图片存在时读取压缩后的图片,否则读取原图
                    if (imageFiles.getTempFile(imageIndex).isFile()) {
                        loaded = BitmapFactory
                                .decodeFile(imageFiles.getTempPath(imageIndex));
                    } else {
                        loaded = BitmapFactory
                                .decodeFile(imageFiles.getImagePath(imageIndex));
                    }
                    thumbnails[imageIndex - 1].setVisibility(View.VISIBLE);
                    thumbnails[imageIndex - 1]
                            .setOnClickListener(new ReleaseSubjectPanelResetListener(this));
                    thumbnails[imageIndex - 1].setImageBitmap(loaded);
                    imageContainer.setVisibility(View.VISIBLE);
                }
            } else if (resultCode == RESULT_CANCELED) {
                hasImage = false;
            } else {
                hasImage = false;
                toast.showShort("启动相册失败");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The framework requires requestWindowFeature to be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interaction_activity_release_subject_v2);
        // Order matters: services, then intent data (fromType and serialNumber), then views, which
        // need fromType in updateLayoutForType.
        initServices();
        readIntentExtras();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Back with the emoji panel open only closes the panel. super.onKeyDown is not called in
        // that case, so the activity stays open.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && moreView.getVisibility() == View.VISIBLE) {
            faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
            moreView.setVisibility(View.GONE);
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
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
