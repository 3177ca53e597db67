/*
 * Form for publishing a lost or found post with up to three photos. onCreate starts
 * LafInstituteLoadThread, binds the views and wires the type spinner, buttons, image slots and
 * photo dialog. Photos chosen through onActivityResult are appended to imagePaths, and onResume
 * calls refreshImages to show them. Commit validates the fields for the current topicType, builds
 * title and content, and runs LafPublishTask on a background thread. Images are sent by one
 * LafImageUploadThread each, and the retry button resends them with the stored uploadParams.
 * onDestroy empties both temporary image directories.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.BitmapUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.file.CacheFileUtil;
import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

import com.e.a.f;

/**
 * 发布失物-招领
 * 
 */
public class LafPublishAty extends Activity implements View.OnClickListener {

	EditText stuNoInput;

	EditText stuNameInput;

	EditText phoneInput;

	EditText titleInput;

	EditText contentInput;

	Button commitButton;

	Button retryButton;

	ImageView image1;

	ImageView image2;

	ImageView image3;

	LinearLayout stuCardLayout;

	LinearLayout othersLayout;

	ImageButton backButton;

	CheckBox foundCheck;

	CheckBox lostCheck;

	ImageView foundIcon;

	ImageView lostIcon;

	/**
	 * 所选择的类型: 1 失物, 2 招领(默认)
	 */
	String selectedType = "2";

	/**
	 * 标题
	 */
	String title = "";

	/**
	 * 内容
	 */
	String content = "";

	Spinner typeSpinner;

	Spinner collegeSpinner;

	AlertDialog photoDialog;

	Dialog loadingDialog;

	/**
	 * 三个图片位的标识<br>
	 * [0] - imageView1<br>
	 * [1] - imageView2<br>
	 * [2] - imageView3
	 */
	boolean[] imageSelected = new boolean[3];

	/**
	 * Spinner数据(学院)
	 */
	String[] spinnerItems = {};

	/**
	 * 默认请求数据的类型
	 */
	String defaultType = "0";

	/**
	 * 当前选中的主题类型
	 */
	String topicType = "1";

	/**
	 * 所选择的学院
	 */
	String college = "";

	/**
	 * 学号
	 */
	String stuNo = "";

	/**
	 * 姓名
	 */
	String stuName = "";

	/**
	 * 联系方式
	 */
	String contactPhone = "";

	/**
	 * 拍照后，文件的位置
	 */
	String cameraPath = "";

	/**
	 * 上传图片所使用的参数(thread用到)
	 */
	StringBuilder uploadParams;
	
	/**
	 * Cached thumbnails for the three slots; refreshImages decodes a slot only while its bitmap is
	 * null, so later resumes reuse it.
	 */
	Bitmap thumb1;
	
	Bitmap thumb2;
	
	Bitmap thumb3;

	/**
	 * 拍照或上传后存储路径集合
	 */
	ArrayList imagePaths = new ArrayList();

	ArrayAdapter typeAdapter;

	ArrayAdapter collegeAdapter;

	/**
	 * Holds the running publish thread so that uploadTopic can refuse a second publish while one
	 * is in flight.
	 */
	Thread uploadThread;

	/**
	 * 日志标签
	 */
	final static String TAG_NAME = LafPublishAty.class.getSimpleName() + "--";

	Handler handler = new LafPublishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf_add_topic);
		// Starts the background loader before the views are bound.
		loadSavedImages();
		bindViews();
		initViews();
	}

	/**
	 * 绑定视图
	 */
	void bindViews() {
		backButton = (ImageButton) findViewById(R.id.laf_addtopic_title_left_button_layout);
		typeSpinner = (Spinner) findViewById(R.id.spin_laf_add_thing_type);
		collegeSpinner = (Spinner) findViewById(R.id.spin_laf_add_college);
		stuCardLayout = (LinearLayout) findViewById(R.id.llyt_laf_stu_card);
		othersLayout = (LinearLayout) findViewById(R.id.llyt_laf_others);
		stuNoInput = (EditText) findViewById(R.id.et_laf_add_topic_stu_no);
		stuNameInput = (EditText) findViewById(R.id.et_laf_add_topic_stu_name);
		phoneInput = (EditText) findViewById(R.id.et_laf_add_topic_contact_phone);
		titleInput = (EditText) findViewById(R.id.et_laf_add_topic_title);
		contentInput = (EditText) findViewById(R.id.et_laf_add_topic_content);
		commitButton = (Button) findViewById(R.id.btn_laf_add_topic_commit);
		retryButton = (Button) findViewById(R.id.btn_laf_add_topic_send_image_again);
		image1 = (ImageView) findViewById(R.id.iv_laf_addimage_iv1);
		image2 = (ImageView) findViewById(R.id.iv_laf_addimage_iv2);
		image3 = (ImageView) findViewById(R.id.iv_laf_addimage_iv3);

		foundCheck = (CheckBox) findViewById(R.id.cb_laf_add_found);
		lostCheck = (CheckBox) findViewById(R.id.cb_laf_add_lost);

		foundIcon = (ImageView) findViewById(R.id.iv_laf_add_found);
		lostIcon = (ImageView) findViewById(R.id.iv_laf_add_lost);
	}

	/**
	 * 点击的是下一个空图片位时弹出选图对话框，否则预览图片
	 * 
	 * @param imagePathSize 已有图片数
	 * @param currIndex 点击的图片位
	 */
	void previewImage(int imagePathSize, int currIndex) {
		// Equality means the tapped slot is the next empty one. refreshImages hides every slot
		// beyond it, so currIndex never exceeds imagePathSize. Example: with two images, tapping
		// slot 2 opens the photo dialog, and tapping slot 0 opens GalleryUrlActivity with all
		// paths and the first one as the current image.
		if (imagePathSize == currIndex) {
			photoDialog.show();
		} else {
			Intent gallery = new Intent(this, GalleryUrlActivity.class);
			gallery.putStringArrayListExtra("urls", imagePaths);
			gallery.putExtra("url", (String) imagePaths.get(currIndex));
			startActivity(gallery);	
		}
	}

	/**
	 * 逐张上传所有图片
	 * 
	 * @param title
	 */
	void uploadImages(String title) {
		// Starts every thread at once, each with its own index and the same title string, so the
		// uploads run concurrently and finish in no fixed order.
		for (int i = 0; i < imagePaths.size(); i++) {
			new LafImageUploadThread(this, i, title).start();
		}
	}

	/**
	 * 初始化视图
	 */
	void initViews() {
		loadingDialog = LoadingDialogs.createLoadingDialog(LafPublishAty.this);
		backButton.setOnClickListener(this);
		// The type spinner shows LafPaths.tabNames, and LafTypeSelectListener reacts to the
		// choice.
		typeAdapter = new ArrayAdapter(LafPublishAty.this,
				android.R.layout.simple_spinner_item, LafPaths.tabNames);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(new LafTypeSelectListener(this));
		commitButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		// LafPhotoPickListener receives the chosen index: 0 is the camera entry and 1 is the
		// local-picture entry.
		photoDialog = new AlertDialog.Builder(LafPublishAty.this)
				.setItems(new String[] { "拍照上传", "本地图片" },
						new LafPhotoPickListener(this)).create();
	}

	/**
	 * 启动后台加载线程
	 */
	void loadSavedImages() {
		new LafInstituteLoadThread(this).start();
	}

	/**
	 * 提交主题申请
	 */
	void submitTopic() {
		// Type "1" is the student-card form: college, number, name and phone must all be
		// non-empty. college stays "" until it is set from outside this class.
		if ("1".equals(topicType)) {
			stuNo = stuNoInput.getText().toString().trim();
			stuName = stuNameInput.getText().toString().trim();
			contactPhone = phoneInput.getText().toString().trim();
			if (college.length() == 0 || stuNo.length() == 0
					|| stuName.length() == 0 || contactPhone.length() == 0) {
				Toast.makeText(LafPublishAty.this, "内容不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Example: college "A", number "123", name "B" give the title "A|123|B"; the
				// content repeats those fields with labels and adds the phone.
				title = college + "|" + stuNo + "|" + stuName;
				content = "学院: " + college + "; " + "学号: " + stuNo + "; "
						+ "姓名: " + stuName + "; " + "请联系: " + contactPhone;
				uploadTopic();
			}
		} else {
			// Every other type takes the free title and content fields, and both must be non-empty
			// after trimming.
			title = titleInput.getText().toString().trim();
			content = contentInput.getText().toString().trim();
			if (title.length() == 0 || content.length() == 0) {
				Toast.makeText(LafPublishAty.this, "请输入内容", Toast.LENGTH_SHORT)
						.show();
			} else {
				uploadTopic();
			}
		}
	}

	/**
	 * 上传主题申请 to server
	 */
	void uploadTopic() {
		// The loading dialog is shown only when a new publish thread actually starts.
		if (uploadThread == null || !uploadThread.isAlive()) {
			loadingDialog.show();
			uploadThread = new Thread(new LafPublishTask(this));
			uploadThread.start();
		}
	}
	
	/**
	 * 刷新所有图片的展示
	 */
	void refreshImages() {
		// Filled slots show thumbnails and the next slot shows the add-image placeholder. With
		// three paths there is no placeholder, and a count above three changes nothing. Example:
		// size 1 shows the first thumbnail plus the placeholder in slot 2, and hides slot 3.
		switch (imagePaths.size()) {
		case 0:
			image1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.INVISIBLE);
			image3.setVisibility(View.INVISIBLE);
			image1.setImageResource(R.drawable.lost_and_found_addimage);
			break;
		case 1:
			image1.setVisibility(View.VISIBLE);
			if (thumb1 == null) {
				thumb1 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(0))),
								70, false);
				image1.setImageBitmap(thumb1);
			}
			
			image2.setVisibility(View.VISIBLE);
			image2.setImageResource(R.drawable.lost_and_found_addimage);
			image3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			image1.setVisibility(View.VISIBLE);
			if (thumb1 == null) {
				thumb1 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(0))),
								70, false);
				image1.setImageBitmap(thumb1);
			}
			
			image2.setVisibility(View.VISIBLE);
			if (thumb2 == null) {
				thumb2 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(1))),
								70, false);
				image2.setImageBitmap(thumb2);
			}
			
			image3.setVisibility(View.VISIBLE);
			image3.setImageResource(R.drawable.lost_and_found_addimage);
			break;
		case 3:
			image1.setVisibility(View.VISIBLE);
			if (thumb1 == null) {
				thumb1 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(0))),
								70, false);
				image1.setImageBitmap(thumb1);
			}
			
			image2.setVisibility(View.VISIBLE);
			if (thumb2 == null) {
				thumb2 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(1))),
								70, false);
				image2.setImageBitmap(thumb2);
			}
			
			image3.setVisibility(View.VISIBLE);
			if (thumb3 == null) {
				thumb3 = BitmapUtil
						.loadBitmap(null, null,
								this,
								Uri.fromFile(new File((String) imagePaths.get(2))),
								70, false);
				image3.setImageBitmap(thumb3);
			}
			
			break;
		}
	}
	
	/**
	 * 拍照或选择本地图片返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 403 appends cameraPath, which has to be set before the camera is launched. 404 resolves
		// the returned Uri through FileUtils.getDataPath and skips a null path. The slots are
		// redrawn by onResume, which runs after this method.
		if (requestCode == 403 && resultCode == RESULT_OK) {
			imagePaths.add(cameraPath);
		} else if (requestCode == 404
				&& resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			Uri selectedImageUri = data.getData();
			String selectedImagePath = FileUtils.getDataPath(this, selectedImageUri);
			if (selectedImagePath != null) {
				imagePaths.add(selectedImagePath);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Read before the switch so that every image-slot case compares against the same count.
		int imagePathSize = imagePaths.size();
		switch (view.getId()) {
		case R.id.laf_addtopic_title_left_button_layout:
			finish();
			break;
		// Choosing found sets selectedType "2" and flips both checkboxes and icons, so only one
		// option ever shows as checked; the lost case below mirrors it with "1".
		case R.id.llyt_laf_add_found:
			selectedType = "2";
			foundCheck.setChecked(true);
			lostCheck.setChecked(false);

			foundIcon.setImageResource(R.drawable.checkbox_checked_true);
			lostIcon.setImageResource(R.drawable.checkbox_checked_false);
			break;
		case R.id.llyt_laf_add_lost:
			selectedType = "1";
			foundCheck.setChecked(false);
			lostCheck.setChecked(true);

			foundIcon.setImageResource(R.drawable.checkbox_checked_false);
			lostIcon.setImageResource(R.drawable.checkbox_checked_true);
			break;
		case R.id.iv_laf_addimage_iv1:
			previewImage(imagePathSize, 0);
			break;
		case R.id.iv_laf_addimage_iv2:
			previewImage(imagePathSize, 1);
			break;
		case R.id.iv_laf_addimage_iv3:
			previewImage(imagePathSize, 2);
			break;
		case R.id.btn_laf_add_topic_commit:
			// For type "2" the free title may not contain "|", the separator used in student-card
			// titles built by submitTopic.
			if ("2".equals(topicType)) {
				title = titleInput.getText().toString().trim();
				if (title.indexOf("|") >= 0) {
					Toast.makeText(LafPublishAty.this, "标题含有非法字符,请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					submitTopic();
				}
			} else {
				submitTopic();
			}
			break;
		case R.id.btn_laf_add_topic_send_image_again:
			// Resends every path in imagePaths with uploadParams as the title argument, so
			// uploadParams has to be non-null by this point.
			uploadImages(uploadParams.toString());
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the temporary photo and send directories before the activity is torn down.
		CacheFileUtil.deleteFiles(LafPaths.tempImageDir);
		CacheFileUtil.deleteFiles(LafPaths.sendTempDir);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("LafPublishAty");
		f.b(this);
		// Redrawing here picks up images added in onActivityResult when control returns from the
		// camera or the picker.
		refreshImages();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		f.b("LafPublishAty");
		f.a(this);
	}

}
