/*
 * Logs a student into the GDUT teaching-management site through one cookie-keeping HTTP client,
 * and downloads bytes with the same session. fetchViewState must run first: it GETs the start page
 * and stores the hidden __VIEWSTATE value, which login posts back with the user name, password and
 * captcha. On success, login fetches the student main page, copies the session objects into
 * AcademicScraper's static fields and returns the parsed result. Failures come back as status
 * strings or null. Because viewState, cookieStore and httpClient are static, every instance shares
 * one session.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.util.Log;

import cxhttp.HttpEntity;
import cxhttp.client.methods.CloseableHttpResponse;
import cxhttp.client.methods.HttpGet;
import cxhttp.client.methods.HttpUriRequest;
import cxhttp.client.methods.RequestBuilder;
import cxhttp.impl.client.BasicCookieStore;
import cxhttp.impl.client.CloseableHttpClient;
import cxhttp.impl.client.HttpClients;
import cxhttp.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;

public class JwglClient {
	static String viewState = "";
	/**
	 * Cookies set during fetchViewState stay here, so the later login post and any fetchBytes call
	 * carry the same session cookies.
	 */
	static BasicCookieStore cookieStore = new BasicCookieStore();
	static CloseableHttpClient httpClient = HttpClients.custom()
			.setDefaultCookieStore(cookieStore).build();
	
	public String login(String nickName, String psw, String code) {
		try {
			HttpUriRequest formPost = RequestBuilder
					.post()
					.setUri(new URI("http://jwgl.gdut.edu.cn/default2.aspx"))
					.addHeader("Referer",
							"http://jwgl.gdut.edu.cn/default2.aspx")
					.addParameter("__VIEWSTATE", viewState)
					.addParameter("txtUserName", nickName)
					.addParameter("TextBox2", psw)
					.addParameter("txtSecretCode", code)
					.addParameter("RadioButtonList1",
							URLEncoder.encode("学生", "utf-8"))
					.addParameter("Button1", "").addParameter("lbLanguage", "")
					.addParameter("hidPdrs", "").addParameter("hidsc", "")
					.build();
			
			CloseableHttpResponse response = httpClient.execute(formPost);

			try {
				HttpEntity entity = response.getEntity();
				 
				// A 302 redirect means the form was accepted; any other status is read as the
				// login page shown again, and its text is searched for error messages.
				if (response.getStatusLine().getStatusCode() == 302) {
					// Builds the main-page URL by replacing the placeholder 000 with the user
					// name; for example, abc gives xs_main.aspx?xh=abc.
					String url = "http://jwgl.gdut.edu.cn/xs_main.aspx?xh=000"
							.replace("000", nickName);
					HttpGet httpGet = new HttpGet(url);
					httpGet.addHeader("Referer",
							"http://jwgl.gdut.edu.cn/default2.aspx");
					CloseableHttpResponse response1 = httpClient
							.execute(httpGet);
					
					try {
						if (response1.getStatusLine().getStatusCode() == 200) {
							 
							// The session state is copied into AcademicScraper's static fields
							// before parseMainPage is called.
							AcademicScraper.refererUrl=url;
							AcademicScraper.loginViewState=JwglClient.viewState;
							AcademicScraper.lastUrl=nickName;
							AcademicScraper.baseUrl="http://jwgl.gdut.edu.cn/";
							AcademicScraper.cookieStore=cookieStore;
				    	    AcademicScraper.httpClient=httpClient;
							String mainHtml = EntityUtils.toString(response1
									.getEntity(), "gb2312");
							Log.i("AppLog", "login success-- "+mainHtml);
							return new  AcademicScraper().parseMainPage(mainHtml);
						} else {
							return "ERROR";
						}

					} catch (Exception e) {
						// An exception here is only logged; control leaves both try blocks and
						// login ends by returning null.
						e.printStackTrace();
					} finally {
						response1.close();
					}
				} else {
					
					String conStr = EntityUtils.toString(entity);
					EntityUtils.consume(entity);
					// Checks for the captcha-incorrect message before the wrong-password message;
					// a page with neither yields ERROR.
					if (conStr.indexOf("验证码不正确") > -1) { 
						return "CHECKCODEERROR";
					} else if (conStr.indexOf("密码错误！！") > -1) { 
						return "PSWERROR";
					} else {
						
						
						return "ERROR";
					}
				}
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only after a caught exception, so null signals a network or parsing failure
		// rather than a rejected login.
		return null;
	}

	public boolean fetchViewState() {
		// Cleared first, so a failed fetch leaves an empty value and the method returns false.
		viewState = "";
		boolean isOk = false;
		try {
			HttpGet httpGet = new HttpGet("http://jwgl.gdut.edu.cn");
			CloseableHttpResponse response = httpClient.execute(httpGet);
			 
			try {
				HttpEntity entity = response.getEntity();
				String conStr = EntityUtils.toString(entity);
				
				org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(conStr);

				if (doc != null) {
					org.jsoup.select.Elements docElements = doc.getElementsByAttributeValue("name",
							"__VIEWSTATE");
					if (docElements.size() > 0) {
						viewState = docElements.first()
								.val();
					}
					else{
						System.out.println("no viewState");
					}
				}
				if (viewState.length() > 0)
					isOk = true;
				else
					isOk = false;

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				response.close();
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return isOk;
	}

	/**
	 * 
	 * 下载指定jwgl路径的图片
	 * 
	 * @param imgUrl
	 * 
	 * @return 字节数据
	 */

	public byte[] downloadUrl(String imgUrl) {

		return fetchBytes(imgUrl);
	}
	
	/**
	 * Never returns null: a missing entity or a caught exception yields the bytes read so far,
	 * which may be an empty array.
	 */
	public byte[] fetchBytes(final String url) {

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			HttpGet httpGet = new HttpGet(url);
			CloseableHttpResponse response = httpClient.execute(httpGet);
			try {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream input = entity.getContent();
					byte[] buffer = new byte[1024];
					int len = -1;
					while ((len = input.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
			} finally {
				response.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
}
