/*
 * Loads a captcha image as bytes on a background thread through AcademicScraper, then decodes it
 * into the owner's checkCodeImage on the UI thread. The first execute argument picks the request,
 * and the empty-or-not pendingText of the owner picks between the two non-"ENTRY" fetches. A null
 * result shows a fallback image instead.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 后台处理更新验证码显示
 */
class CheckCodeImageTask extends
		AsyncTask<String, Integer, byte[]> {
	String codeType;
    final ManagementFragment owner;
	CheckCodeImageTask(ManagementFragment frag){
		owner=frag;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	protected void onImageLoaded(byte[] loadedBytes){
		super.onPostExecute(loadedBytes);
		if(loadedBytes != null){ //获取到验证码图片
			Bitmap bitmap = BitmapFactory.decodeByteArray(loadedBytes, 0,
					loadedBytes.length);
			owner.checkCodeImage.setImageBitmap(bitmap);
		} else {
			// An "ENTRY" load that fails only shows the failure image; other types, such as
			// "CHECKCODE", also show a retry toast.
			if(codeType!=null && !codeType.equals("ENTRY"))
				Toast.makeText(owner.getActivity(), "获取验证码失败,请重新点击!", Toast.LENGTH_SHORT).show();
			owner.checkCodeImage.setImageResource(R.drawable.checkcode_fail);
		}
	}
	
	protected byte[] loadImageInBackground(String... params){
		// Stored so that onImageLoaded, which runs after doInBackground, knows which kind of load
		// failed; params[0] must not be null, or the equals calls below throw.
		codeType=params[0];
		AcademicScraper loader = new AcademicScraper();
		if(params[0].equals("ENTRY")){
			return loader.loadCaptcha(owner.pendingText);
		} else if(owner.pendingText.equals("")){	
			return loader.fetchRedirectedCaptcha(owner.schoolUrl);
		} else {
			return loader.fetchCaptchaImage();
		}
	}

	@Override
	protected byte[] doInBackground(String... params) {
		return loadImageInBackground(params);
	}
	
	@Override
	protected void onPostExecute(byte[] result) {
		onImageLoaded(result);
	}
}
