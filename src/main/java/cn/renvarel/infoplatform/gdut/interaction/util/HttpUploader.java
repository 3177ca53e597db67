/*
 * Sends a multipart POST with text fields and, for upload type 4, one image file, and returns the
 * response body as a string. A fresh HTTP client is created and closed for each call.
 */
package cn.renvarel.infoplatform.gdut.interaction.util;

import cxhttp.HttpResponse;
import cxhttp.client.methods.HttpPost;
import cxhttp.entity.ContentType;
import cxhttp.entity.mime.MultipartEntityBuilder;
import cxhttp.entity.mime.content.FileBody;
import cxhttp.entity.mime.content.StringBody;
import cxhttp.impl.client.CloseableHttpClient;
import cxhttp.impl.client.HttpClients;
import cxhttp.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *
 * 上传工具
 *
 */
public class HttpUploader {

 /**
  * <p>POST MultipartRequest</p>
  * @param paramName 参数名称数组
  * @param paramValue 参数值数组
  * @param picPath 要上传的图片路径
  * @param uploadUrl 要上传的URL路径
  * @param uploadType 上传类型，为4时附带上传图片
  * @return 服务器的响应内容
  */
 public static String postMultipartForm(String[] paramName,String[] paramValue,String picPath,String uploadUrl,int uploadType){

  String json = "";
  // A null picPath returns null before any request, even for upload types that add no image.
  if (picPath == null){
   return null;
  }
  CloseableHttpClient httpClient = HttpClients.createDefault();
  HttpPost uploadRequest = new HttpPost(uploadUrl);
  MultipartEntityBuilder builder = MultipartEntityBuilder.create();
  // Fields are sent only when both arrays are present and equally long. Each value is URL-encoded
  // as UTF-8 first, so "a b" is sent as "a+b".
  if(paramName!=null && paramValue!=null && paramName.length == paramValue.length){
      for (int i=0;i< paramValue.length;i++){
          try {
              builder.addPart(paramName[i], new StringBody(URLEncoder.encode(paramValue[i], "UTF-8"), ContentType.DEFAULT_TEXT));
          } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
          }
      }
  }
  String suffix = ".jpg";
  switch (uploadType) {
      // 4: 附带图片
      case 4:
          // The part's file name is the text after the last "/", with ".jpg" added when it has no
          // dot, so "/sdcard/pic/photo" becomes "photo.jpg".
          String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
          if(!fileName.contains(".")){
              fileName += suffix;
          }
          builder.addPart("image", new FileBody(new File(picPath), ContentType.create("image/jpeg"), fileName));
          break;
  }
  try{
      uploadRequest.setEntity(builder.build());
      HttpResponse response = httpClient.execute(uploadRequest);
      int statusCode = response.getStatusLine().getStatusCode();
      // A non-200 status returns "", an exception leaves json at "", and only a 200 returns the
      // body.
      if(statusCode==200){
          json = EntityUtils.toString(response.getEntity(), "UTF-8");
          // 去掉响应开头的BOM字符
          if(json.startsWith("\uFEFF"))
              json = json.substring(1);
      }else{
          return "";
      }
  }catch (Exception e) {
      e.printStackTrace();
  } finally {
      try {
          httpClient.close();
      } catch (IOException e) {
          e.printStackTrace();
      }
  }

  return json;
 }

}
