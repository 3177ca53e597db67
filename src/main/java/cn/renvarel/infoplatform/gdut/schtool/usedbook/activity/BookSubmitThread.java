/*
 * Posts the book the user filled in on the owner screen to the server as a one-element JSON array.
 * If the server answers exactly "ok" and the owner has at least one image path, it then uploads
 * the first image. The owner's handler gets 603 when the post succeeded and either no image was
 * pending or the upload returned "OK". Any other answer, a failed upload or any exception gives 4.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.BookUploadClient;

import org.json.JSONArray;
import org.json.JSONObject;

//提交二手书信息，有图片时再上传第一张图片
class BookSubmitThread extends Thread
{	
	BookSubmitThread(UsedBookPublicAty aty)
	{
		super();
		this.owner = aty;
	}

	@Override
	public void run()
	{
		// The same timestamp serial is sent as ut_sn and passed to uploadImage, which ties the
		// uploaded picture to this book record.
		String serial = System.currentTimeMillis() + "";
		try
		{
			JSONArray bookArray = new JSONArray();
			JSONObject bookObject = new JSONObject();
			bookObject.put("ut_sn", serial);
			bookObject.put("user_no", MyApplication.getInstance().getUserInfo().getUserNo());
			bookObject.put("user_nickname", MyApplication.getInstance().getUserInfo().getNickname());
			bookObject.put("ub_type", owner.publishType);
			bookObject.put("isbn", owner.isbn);
			bookObject.put("bookname", owner.bookName);
			bookObject.put("author", owner.author);
			bookObject.put("publisher", owner.press);
			bookObject.put("pubdate", owner.publishTime);
			bookObject.put("imageurlTip", owner.summary);
			bookObject.put("imageurl", owner.language);
			bookObject.put("phonenum", owner.phone);
			bookObject.put("shortnum", owner.shortNumber);
			bookObject.put("contactqq", owner.qq);
			bookObject.put("address", owner.address);
			bookObject.put("comment", owner.remark);
			bookObject.put("feetype", owner.isFree);
			// The fee is sent as text with a space and 元 appended, so 15 becomes "15 元".
			bookObject.put("fee", owner.fee + " 元");
			bookArray.put(bookObject);

			Log.i("usedbook", owner.tag + "send data--" + bookArray.toString());

			String INSERTURL = "http://usedbook-api.example/index.php/userbook_c/insertUserBook";

			String ret = new HttpRequester().doPost(INSERTURL, bookArray.toString());

			if ("ok".equals(ret))
			{
			    // Only imagePaths.get(0) is uploaded; any further paths are not sent.
			    if(owner.imagePaths.size()>0){
			        String imgPath = (String) owner.imagePaths.get(0);
	                String status = new BookUploadClient().uploadImage(serial, imgPath);
	                if (status != null && "OK".equals(status))
	                	owner.handler.sendEmptyMessage(603);
	                else
	                	owner.handler.sendEmptyMessage(4);			        
			    }else{
			        owner.handler.sendEmptyMessage(603);
			    }
			    
			} else
				owner.handler.sendEmptyMessage(4);
			
		} catch (Exception e)
		{
			e.printStackTrace();
			owner.handler.sendEmptyMessage(4);
		}
	}

	final UsedBookPublicAty owner;

}
