/*
 * Form for publishing a used book as either a share (publishType "1") or a request (publishType
 * "2"). A barcode scan through CaptureActivity (request 8) fills the ISBN field and starts a
 * BookInfoLoader thread. The picture dialog leads to camera (601) or gallery (602) results, which
 * store one image path in imagePaths for onResume to display. The commit button checks the book
 * name and contact fields, then either calls submitBook directly or first shows the invalid-ISBN
 * confirmation dialog. submitBook copies the form into this activity's string fields and starts a
 * BookSubmitThread that receives this activity. onResume also refills the contact fields from the
 * stored UserInfo and shows a tip while any of them is empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.dialog.BitmapUtil;
import cn.renvarel.infoplatform.gdut.common.zxing.activity.CaptureActivity;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.IsbnValidator;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class UsedBookPublicAty extends Activity implements View.OnClickListener {
	
	AlertDialog pictureDialog;
	Dialog progressDialog;
	private Dialog emptyText; //ISBN不合法时的确认发送对话框
	private ImageButton backButton;
	private EditText isbnEdit, phoneEdit, shortNumberEdit, qqEdit, addressEdit, remarkEdit;
	EditText nameEdit, authorEdit, pressEdit, publishTimeEdit, feeEdit;
	ImageView shareIcon, requireIcon, bookImageView;
	CheckBox shareCheckBox, requireCheckBox;
	private Button getIsbnButton;
	private Button changeImageButton, commitButton;
	private Spinner isFreeSpinner;
	/**
	 * Kept so that startLoadingThread and submitBook start a new thread only after the previous
	 * one has finished.
	 */
	private Thread commitThread, loadThread;
	private TextView tipView;
	
	String tag = UsedBookPublicAty.class.getSimpleName() + "--";
	
	String bookStatus = "";
	String bookInfoJson;	//豆瓣返回的图书信息
	private String bookIntro = "";
	String shareType;
	String publishType = "1";	//发布类型，1为分享，2为求书
	String isbn = "";		//isbn号码
	String bookName = "";				//书名
	String author = "";				//作者
	String press = "";				//出版社
	String publishTime = "";			//出版时间
	String summary = "";
	String language = "";
	String phone = "";				//手机号码
	String shortNumber = "";		//短号
	String qq = "";					//qq号码
	String address = "";			//地址
	String isFree = "1";				//1表示免费
	String remark  = "";			//备注
	String fee = "";				//费用
	/**
	 * Read back when request 601 returns OK; the result intent is not consulted for that request,
	 * so this path has to be set before the camera is launched.
	 */
	String cameraImagePath = "";				//拍照保存的图片路径
	/**
	 * Never holds more than one path, because each successful image result clears it before
	 * adding; onResume displays element 0.
	 */
	ArrayList imagePaths = new ArrayList();	//存放本地图片文件路径
	
	String isbnApiUrl = "http://api.douban.com/v2/book/isbn/";		//豆瓣的isbn接口
	String isbnApiFields = "fields=title,author,publisher,pubdate,images";
	
	Handler handler = new UsedBookPublicHandler(UsedBookPublicAty.this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook_public);
		
		initViews();
		
		initDialogsAndListeners();
	}
	
	private void initViews() {
		
		tipView = (TextView) findViewById(R.id.tv_complete_usreinfo_tip); 
		getIsbnButton = (Button) findViewById(R.id.usedbook_publish_getisbn_btn);		//扫码获取ISBN
		backButton = (ImageButton) findViewById(R.id.usedbook_title_left_button_layout); //返回按钮
		commitButton = (Button) findViewById(R.id.usedbook_publish_commit);				//提交发布图书
		
		bookImageView = (ImageView) findViewById(R.id.usedbook_publish_img_iv);			//展示图书图片
		changeImageButton = (Button) findViewById(R.id.usedbook_publish_changeimge_btn);  // 点击更换图片
		
		shareCheckBox = (CheckBox) findViewById(R.id.cb_usedbook_add_share);
		requireCheckBox  = (CheckBox) findViewById(R.id.cb_usedbook_add_require);
		shareIcon = (ImageView) findViewById(R.id.iv_usedbook_add_share);
		requireIcon = (ImageView) findViewById(R.id.iv_usedbook_add_require);
		
		isbnEdit = (EditText) findViewById(R.id.usedbook_publish_isbn);					//isbn号
		nameEdit = (EditText) findViewById(R.id.usedbook_publish_name);					//书名
		authorEdit = (EditText) findViewById(R.id.usedbook_publish_author);				//作者
		pressEdit = (EditText) findViewById(R.id.usedbook_publish_press);				//出版社
		publishTimeEdit = (EditText) findViewById(R.id.usedbook_publish_publishtime);	//出版时间
		
		isFreeSpinner = (Spinner) findViewById(R.id.usedbook_publish_isfree);			//免费或付费
		feeEdit = (EditText) findViewById(R.id.usedbook_publish_fee);					//费用
		phoneEdit = (EditText) findViewById(R.id.usedbook_publish_phonenumber);			//手机
		shortNumberEdit = (EditText) findViewById(R.id.usedbook_publish_shortnumber);	//短号
		qqEdit = (EditText) findViewById(R.id.usedbook_publish_qq);						//qq
		addressEdit = (EditText) findViewById(R.id.usedbook_publish_address);			//地址
		remarkEdit = (EditText) findViewById(R.id.usedbook_publish_remark);				//备注
	}

	/*
	 * 为控件注册监听器，及设置一些控件初始化属性
	 */
	private void initDialogsAndListeners() {
		changeImageButton.setOnClickListener(this);
		getIsbnButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		bookImageView.setOnClickListener(this);
		
		// Shown from the commit button when the ISBN is empty or fails IsbnValidator; its positive
		// and negative buttons are handled by listeners given this activity.
		emptyText = new AlertDialog.Builder(UsedBookPublicAty.this)
		.setTitle("提示")
		.setMessage("亲,ISBN号码检查不合法,错误的ISBN号会令别人找不到您的图书哦,是否确认发送")
		.setPositiveButton("确定", new UsedBookPublicConfirmListener(this))
		.setNegativeButton("取消", new UsedBookPublicCancelListener(this))
		.create();
		
		isFreeSpinner.setOnItemSelectedListener(new UsedBookPublicTypeSelectListener(this));
		
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		
		// Two items, at index 0 and 1, are passed to UsedBookPublicImageSourceListener, which
		// receives this activity.
		pictureDialog = new AlertDialog.Builder(UsedBookPublicAty.this)
		.setItems(new String[]{"拍照上传", "本地图片"}, new UsedBookPublicImageSourceListener(this))
		.create();
	}
	
	//启动图书信息加载线程
	private void startLoadingThread() {
		if ((loadThread == null) || (!loadThread.isAlive())) {
			loadThread = new BookInfoLoader(this);
			loadThread.start();
		}
	}
	
	/*
	 * 提交发布书籍信息
	 */
	final void submitBook() {
		// Rereads the text fields so that the submit thread sees the current input. The values
		// here are untrimmed, while phone, shortNumber and qq keep the trimmed values set in
		// onClick.
		isbn = isbnEdit.getText().toString();
		bookName = nameEdit.getText().toString();
		author = authorEdit.getText().toString();
		press = pressEdit.getText().toString();
		publishTime = publishTimeEdit.getText().toString();
		
		if ("1".equals(isFree)) { //免费书籍，价格为0
			fee = "0.0";
		} else {
			fee = feeEdit.getText().toString();
		}
		address = addressEdit.getText().toString();
		remark = remarkEdit.getText().toString();
		
		// The progress dialog is shown only when a new thread actually starts, so a second tap
		// during a submission is ignored.
		if ((commitThread == null) || (!commitThread.isAlive())) {
			progressDialog.show();
			commitThread = new BookSubmitThread(this);
			commitThread.start();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 8 matches the scan launched from the get-ISBN button.
		if ((requestCode == 8) && (resultCode == Activity.RESULT_OK)) {
			isbn = data.getExtras().getString("result"); //获取扫描结果
			String isbnText = isbnEdit.getText().toString(); // 获取输入框结果
			// If the scan repeats the ISBN already typed, the name, author, press and date fields
			// are kept; a different ISBN clears them first. Either way the loader is started.
			if ((isbn != null) && (isbn.length() > 0) && (new IsbnValidator().isValidIsbn(isbn))) { //条码扫描
				if (!isbn.equals(isbnText)) { // 输入框与扫描结果不一致
					isbnEdit.setText(isbn);
					//输入框中ISBN与扫描结果不一致，清空相关信息
					nameEdit.setText("");
					authorEdit.setText("");
					pressEdit.setText("");
					publishTimeEdit.setText("");
				}
				startLoadingThread();
			} else {
				Toast.makeText(this, "扫描出错，请重新扫描或手工输入", Toast.LENGTH_SHORT).show();
			}
		} else if ((requestCode == 601) && (resultCode == Activity.RESULT_OK)) {
			//拍照之后的图片路径
			if (imagePaths.size() > 0) imagePaths.clear();
			imagePaths.add(cameraImagePath);
		} else if ((requestCode == 602) && (resultCode == Activity.RESULT_OK) && (data != null)) {
			//本地图片的完整路径
			Uri selectedImage = data.getData();
			// When no path can be resolved, the previously chosen image stays in imagePaths.
			String picturePath = FileUtils.getDataPath(this, selectedImage);
			if (picturePath != null) {
				if (imagePaths.size() > 0) imagePaths.clear();
				imagePaths.add(picturePath);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UsedBookPublicAty.this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.usedbook_title_left_button_layout :
			finish();
			break;
		// Each of the share and request cases keeps the two checkboxes and their icons mutually
		// exclusive and sets publishType to match.
		case R.id.llyt_usedbook_add_share :
			publishType = "1";
			shareCheckBox.setChecked(true);
			requireCheckBox.setChecked(false);
			shareIcon.setImageResource(R.drawable.checkbox_checked_true);
			requireIcon.setImageResource(R.drawable.checkbox_checked_false);
			break;
		case R.id.llyt_usedbook_add_require :
			publishType = "2";
			shareCheckBox.setChecked(false);
			requireCheckBox.setChecked(true);
			shareIcon.setImageResource(R.drawable.checkbox_checked_false);
			requireIcon.setImageResource(R.drawable.checkbox_checked_true);
			break;
		case R.id.usedbook_publish_changeimge_btn:
		case R.id.usedbook_publish_img_iv:
			pictureDialog.show();
			break;
		case R.id.usedbook_publish_getisbn_btn:
			startActivityForResult(new Intent(this, CaptureActivity.class), 8);
			break;
		case R.id.usedbook_publish_commit:
			// Checks run in this order: book name required, then at least one of phone, short
			// number or qq. For example, a name plus only a qq number passes, and the ISBN is
			// checked last.
			isbn = isbnEdit.getText().toString().trim();   		//获取isbn
			bookName = nameEdit.getText().toString().trim();    //获取书名
			phone = phoneEdit.getText().toString().trim();		//电话号
			shortNumber = shortNumberEdit.getText().toString().trim(); //短号
			qq = qqEdit.getText().toString().trim();					//qq号码
			if (bookName.length() == 0) {
				Toast.makeText(this, "书名不能为空", Toast.LENGTH_SHORT).show();
			} else if ((phone.length() == 0) && (shortNumber.length() == 0) && (qq.length() == 0)) {
				Toast.makeText(this, "长号,短号和qq必须填写其中之一", Toast.LENGTH_SHORT).show();
			} else {
				// An empty ISBN and an invalid one both lead to the confirmation dialog instead of
				// a direct submit.
				if ((isbn.length() > 0) && (new IsbnValidator().isValidIsbn(isbn))){ //合法的isbn号码直接提交
					submitBook();
				} else {
					emptyText.show();;
				}
			}
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedBookPublicAty");
		com.e.a.f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.a("UsedBookPublicAty");
		com.e.a.f.b(this);
		
		// Android delivers onActivityResult before onResume, so a new camera or gallery image is
		// already in imagePaths when this runs and gets displayed here.
		if (imagePaths.size() > 0) {
			Bitmap bitmap = BitmapUtil.loadBitmap(null, null, this, Uri.fromFile(new File((String) imagePaths.get(0))), 400, false);
			bookImageView.setImageBitmap(bitmap);
		}
		// The tip stays visible if there is no user info or any of long number, short number, qq
		// or dormitory is empty.
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if (userInfo == null || userInfo.getTelLong().length() <= 0 || userInfo.getTelShort().length() <= 0  
				|| userInfo.getQq().length() <= 0 || userInfo.getDormitory().length() <= 0) {
			tipView.setVisibility(View.VISIBLE);
		} else {
			tipView.setVisibility(View.GONE);
		}
		
		// Runs on every resume, so contact text the user typed earlier is replaced by the stored
		// profile values each time the screen returns.
		if (userInfo != null) {
			phoneEdit.setText(userInfo.getTelLong());
			shortNumberEdit.setText(userInfo.getTelShort());
			qqEdit.setText(userInfo.getQq());
			addressEdit.setText(userInfo.getDormitory());
		}
	}
}
