/*
 * Screen for rating an order with three star ratings, a text remark and an optional photo from the
 * camera or gallery. initData copies the order ids, user number and phone from the "order" extra
 * into a new Evaluation. Commit fills in the ratings and remark, then hands the evaluation to a
 * RemarkProductThread that reports to EvaluationHandler. Photo picks come back through
 * onActivityResult under request codes 403 for the camera and 404 for the gallery, which set
 * hasPhoto and photoPath and refresh the preview.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.RemarkProductThread;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;

import com.e.a.f;

import java.io.File;
import java.util.Date;

public class EvaluationEditActivity extends Activity implements View.OnClickListener{

    /**
     * Created in a field initializer on the main thread, so messages posted by the submit thread
     * are handled on the main thread.
     */
    Handler handler = new EvaluationHandler(this);

    View backButton;
    View cameraButton;
    View albumButton;
    View commitButton;
    RatingBar goodsRating;
    RatingBar speedRating;
    RatingBar attitudeRating;
    ImageView photoView;
    EditText contentEdit;

    Thread submitThread;
    UserInfo user;
    LoadingDialog loadingDialog;
    Order order;
    /**
     * Built once in initData and reused for every commit, so a retry resends the same object with
     * refreshed ratings and text.
     */
    Evaluation evaluation;
    String content;
    String photoPath;
    boolean photoChanged;
    
    private void initViews() {
        this.backButton = findViewById(R.id.ibtn_title_bar_back);
        this.goodsRating = (RatingBar) findViewById(R.id.ratingbar_supermarket_evaluation_goods_credit);
        this.speedRating = (RatingBar) findViewById(R.id.ratingbar_supermarket_evaluation_speed_credit);
        this.attitudeRating = (RatingBar) findViewById(R.id.ratingbar_supermarket_evaluation_attitude_credit);
        this.commitButton = findViewById(R.id.btn_supermarket_evaluation_commit);
        this.photoView = (ImageView) findViewById(R.id.iv_supermarket_evaluation_photo);
        this.cameraButton = findViewById(R.id.btn_supermarket_evaluation_camera);
        this.albumButton = findViewById(R.id.btn_supermarket_evaluation_album);
        this.contentEdit = (EditText) findViewById(R.id.et_supermarket_evaluation_edit_content);
    }
	
    private void initData() {
        this.user = MyApplication.getInstance().getUserInfo();
		this.loadingDialog = new LoadingDialog(this);
		// Requires an "order" extra that has goods and an address; without them, the lines below
		// throw NullPointerException.
		order = (Order)getIntent().getSerializableExtra("order");
        evaluation = new Evaluation();
        evaluation.orderId = this.order.orderId;
        evaluation.orderNumber = this.order.orderNo;
        evaluation.productId = this.order.goods.id;
        evaluation.userNo = this.order.userNo;
        // The nickname comes from the user info held by MyApplication, not from the order.
        evaluation.userNickname = this.user.getNickname();
        evaluation.telephone = this.order.address.telephone;
        
        this.backButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.cameraButton.setOnClickListener(this);
        this.albumButton.setOnClickListener(this);
    }
    
    /**
     * Starts a new ImageUploadThread for this activity each time it is called.
     */
    final void startUpload() {
        new ImageUploadThread(this).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // For the camera the photo path was fixed before launch, so only hasPhoto needs setting.
        if (requestCode == 403
                && resultCode == Activity.RESULT_OK) {
            evaluation.hasPhoto = true;
        } else if (requestCode == 404
                && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Uri selectedImage = intent.getData();
                // Turns the gallery content Uri into a file path; a null result keeps any earlier
                // path, while hasPhoto is still set.
                String filePath = FileUtils.getDataPath(this, selectedImage);
                if (filePath != null) {
                    this.photoPath = filePath;
                }
                evaluation.hasPhoto = true;
            }
        }
        // The preview is refreshed after every result, from whichever path is current.
        if (this.photoPath != null) {
            this.photoView.setImageURI(Uri.fromFile(new File(this.photoPath)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_title_bar_back:
            setResult(RESULT_CANCELED);
            finish();
            break;
        case R.id.btn_supermarket_evaluation_commit:
            // Only one submit may be in flight; a press while the previous thread is alive does
            // nothing.
            if (submitThread == null || submitThread.isAlive() == false) {
                loadingDialog.show();
                this.content = contentEdit.getText().toString();
                // RatingBar values are floats read at commit time, not when the user moves the
                // stars.
                evaluation.productEvaluate = this.goodsRating.getRating();
                evaluation.speedEvaluate = this.speedRating.getRating();
                evaluation.attitudeEvaluate = this.attitudeRating.getRating();
                evaluation.overallRemark = this.content;
                submitThread = new RemarkProductThread(this.evaluation, this, handler);
                submitThread.start();
            }
            break;
        case R.id.btn_supermarket_evaluation_camera: {
            Intent getImageByCamera = new Intent(
                    "android.media.action.IMAGE_CAPTURE");
            String dirPath = CacheFileUtil.getDirPath(this,
                    "supermarket");
            // The name uses the current time formatted by DateUtil.sdfCompact, so separate
            // captures get separate files unless the formatted time repeats.
            String photoName = "evaluation_"
                    + DateUtil.sdfCompact.format(new Date()) + ".jpg";
            CacheFileUtil.ensureDir(dirPath);
            File photoFile = new File(dirPath, photoName);
            this.photoPath = dirPath + photoName;
            // EXTRA_OUTPUT makes the camera write the full image to photoFile instead of returning
            // a thumbnail.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(photoFile));
            startActivityForResult(getImageByCamera,
                    403);
        }
            break;
        case R.id.btn_supermarket_evaluation_album:
            Intent i = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(i, 404);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_evaluation_edit_aty);

        initViews();
        initData();
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(event.getAction() == KeyEvent.ACTION_DOWN){
    		if(keyCode == KeyEvent.KEYCODE_BACK){
                // Back reports cancel and finishes here; super then sees the same key as well.
                setResult(RESULT_CANCELED);
                finish();
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        
        f.b("EvaluationEditActivity");
        f.a(this);
    }
	
    @Override
    public void onResume() {
        super.onResume();
		
        f.a("EvaluationEditActivity");
        f.b(this);
    }
}
