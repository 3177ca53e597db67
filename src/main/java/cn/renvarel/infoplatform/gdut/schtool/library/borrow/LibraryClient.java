/*
 * Talks to the library's web user system over HTTP and scrapes its HTML pages with jsoup into
 * lists of string maps for the adapters. Every call shares one static HttpClient and cookie store,
 * so login must succeed first for later requests to carry the session. getBorrowedBooks saves the
 * ASP.NET form state that renewBooks posts back, and getReservations saves the state that
 * cancelReservation posts back, so each pair must run in that order. Most methods catch and print
 * failures, then return a default result instead of throwing.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.util.Log;

import cxhttp.Header;
import cxhttp.HttpResponse;
import cxhttp.client.config.RequestConfig;
import cxhttp.client.entity.UrlEncodedFormEntity;
import cxhttp.client.methods.CloseableHttpResponse;
import cxhttp.client.methods.HttpGet;
import cxhttp.client.methods.HttpUriRequest;
import cxhttp.client.methods.RequestBuilder;
import cxhttp.impl.client.BasicCookieStore;
import cxhttp.impl.client.CloseableHttpClient;
import cxhttp.impl.client.HttpClients;
import cxhttp.message.BasicNameValuePair;
import cxhttp.util.EntityUtils;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.Jsoup;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LibraryClient {

	private static final String TAG = LibraryClient.class.getSimpleName() + "--";

	/**
	 * Static and shared by all instances, so cookies from login carry over to the new
	 * LibraryClient objects that tasks create.
	 */
	public static BasicCookieStore cookieStore = new BasicCookieStore();

	public static CloseableHttpClient httpClient = HttpClients.custom()
			.setDefaultCookieStore(cookieStore).build();

	/**
	 * Filled from the userinfo element by getBorrowedBooks.
	 */
	public static String userName = "";

	/**
	 * Both are set by getBorrowHistory from the pagination labels. They keep the last values read
	 * until the next successful read.
	 */
	public static int pageCount = 0;

	public static int recordCount = 0;

	/**
	 * Hidden form fields from the borrowed-books page, posted back by renewBooks.
	 */
	public static String renewViewState = "";

	public static String renewEventValidation = "";

	/**
	 * Hidden form fields from the reservations page, posted back by cancelReservation.
	 */
	public static String reserveViewState = "";

	public static String reserveEventValidation = "";

	/*
	 * 执行登录图书馆用户系统
	 */
	public String login(String baseUrl, String username, String password) {
		// The server answers a bare 1 on success. Any other body, a non-200 status or an exception
		// yields ERROR. Waits up to 7000 ms to obtain a pooled connection and 15000 ms to connect.
		try {
			// step.1 登录用户系统
			final HttpUriRequest request = RequestBuilder.post().setUri(new URI(baseUrl))
					.addHeader("Referer", "http://203.0.113.10:81/internal_login.aspx")
					.addParameter("username", username).addParameter("password", password)
					.setConfig(RequestConfig.custom().setConnectionRequestTimeout(7000)
							.setConnectTimeout(15000).build())
					.build();

			CloseableHttpResponse response = httpClient.execute(request);
			if (response != null) {
				try {
					if (response.getStatusLine().getStatusCode() == 200) {
						String longin_result = EntityUtils.toString(response.getEntity(),
								Charset.forName("UTF-8")).trim();
						boolean result = "1".equals(longin_result);
						if (result)
							return "OK";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Closing in finally returns the connection to the shared client even when
					// reading the body fails.
					response.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "ERROR";
	}

	/*
	 * 获得当前用户已借书籍列表(可续借的书籍) 
	 */
	public List getBorrowedBooks() {

		// Returns one map per borrowed book with renew_bookid, book_state, return_time, book_name,
		// book_type and borrow_time. A single map whose renew_bookid is faillogin means the page
		// lacked the userinfo element.
		List books = new ArrayList();
		try {
			HttpGet request = new HttpGet("http://203.0.113.10:81/user/bookborrowed.aspx");
			request.addHeader("Referer", "http://203.0.113.10:81/user/userinfo.aspx");
			CloseableHttpResponse response = httpClient.execute(request);
			try {
				if (response != null) {
					if (response.getStatusLine().getStatusCode() == 200) {

						Document doc = Jsoup.parse(EntityUtils.toString(response.getEntity(),
								Charset.forName("UTF-8")));
						if (doc != null) {
							// step.1 获取用户信息
							Elements userInfo = doc.getElementsByClass("userinfo");
							if (userInfo != null && userInfo.size() > 0) {
								userName = userInfo.get(0).text();
								Element borrowedcontent = doc.getElementById("borrowedcontent");
								// These are re-read on every load because renewBooks posts them
								// back. If either field is missing, the exception is caught and
								// the list is returned empty.
								renewViewState = doc.getElementById("__VIEWSTATE").val();
								renewEventValidation = doc.getElementById("__EVENTVALIDATION").val();
								// step.2 获取已借书目信息
								if (borrowedcontent != null) {
									Elements bookInfo = borrowedcontent.getElementsByTag("tr");
									if (bookInfo != null) {
										// Index 0 is taken to be the header row. On a table with
										// no rows, this call throws and the catch returns an empty
										// list.
										bookInfo.remove(0); // 移除图书列表表头
										if (!bookInfo.isEmpty()) {
											Elements tdlist;
											Map<String, String> map;

											for (Element element : (Iterable<Element>) bookInfo) {
												tdlist = element.getElementsByTag("td");

												map = new HashMap<String, String>();

												String book_rebacktmp = tdlist.get(0).html();

												int idCharPos = book_rebacktmp.indexOf("name=");
												int favicon_index = book_rebacktmp.indexOf("type=");

												String curTime = new SimpleDateFormat("yyyy-MM-dd")
														.format(new Date());
												String returnTime = tdlist.get(1).text();
												if (idCharPos != -1 && favicon_index != -1) {
													// Cuts the id out of the renew checkbox cell's HTML,
													// between the name and type attributes. For
													// name="X1" type=..., idCharPos+6 skips name=" and
													// favicon_index-2 drops the closing quote and space,
													// leaving X1.
													String id = book_rebacktmp.substring(
															idCharPos + 6, favicon_index - 2);
													map.put("renew_bookid", id);
													map.put("book_state", "可续借"); // 可续借
												} else {
													map.put("renew_bookid", "");
													// No checkbox means the book cannot be renewed. The
													// reason is chosen by plain string comparison of the
													// return date with today in yyyy-MM-dd: a later date
													// means renewals are used up, an earlier or equal
													// one means overdue. This orders correctly only when
													// the cell uses the same zero-padded form.
													if (returnTime.compareTo(curTime) > 0) {
														map.put("book_state", "续满"); // 续满不可续借
													} else {
														map.put("book_state", "已超期"); // 已超期,不可续借
													}
												}
												map.put("return_time", returnTime);
												map.put("book_name", tdlist.get(2).text());
												map.put("book_type", tdlist.get(4).text());
												map.put("borrow_time", tdlist.get(6).text());
												books.add(map);
											}
										}
									} else {
										Map map = new HashMap();
										map.put("renew_bookid", "faillogin"); // 单独的一条
										books.add(map);
									}
								}
							} else {
								Map map = new HashMap();
								map.put("renew_bookid", "faillogin"); // 单独的一条
								books.add(map);
							}
						}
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
		return books;
	}

	/*
	 * 当前用户续借图书(可批量续借多个)
	 * 
	 */
	public String renewBooks(ArrayList bookIds) {

		// Builds the postback for the renew button from four parts: the saved view state, the
		// event validation, one checkbox field set to on per id, and the button's own name and
		// label.
		List nvpsParm = new ArrayList();
		nvpsParm.add(new BasicNameValuePair("__VIEWSTATE", renewViewState));
		nvpsParm.add(new BasicNameValuePair("__EVENTVALIDATION", renewEventValidation));
		for (int i = 0; i < bookIds.size(); i++) {
			nvpsParm.add(new BasicNameValuePair((String) bookIds.get(i), "on"));
		}
		nvpsParm.add(new BasicNameValuePair("ctl00$cpRight$btnRenew", "续借"));

		String resultStr = "";

		try {
			UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(nvpsParm, "UTF-8");

			final HttpUriRequest request = RequestBuilder.post()
					.setUri(new URI("http://203.0.113.10:81/user/bookborrowed.aspx"))
					.addHeader("Referer", "http://203.0.113.10:81/user/bookborrowed.aspx")
					.setEntity(reqEntity)
					.setConfig(
							RequestConfig.custom().setRedirectsEnabled(true)
									.setRelativeRedirectsAllowed(true)
									.setConnectionRequestTimeout(7000).setConnectTimeout(15000)
									.build()).build();

			HttpResponse response = httpClient.execute(request);
			if (response != null) {
				// RenewTask reads the result this way. On 200, it is the first id when the page
				// shows the renew message element, otherwise an empty string. On 302, it is a
				// readable failure message. Any other status returns the raw body, and a network
				// or URI failure returns an empty string. bookIds must hold at least one id.
				resultStr = EntityUtils.toString(response.getEntity());
				// 解析续借结果
				Document doc = Jsoup.parse(resultStr);
				if (response.getStatusLine().getStatusCode() == 200) {
					if (doc != null) {
						Element msg = doc.getElementById("ctl00_cpRight_renewMsg");
						if (msg != null)
							resultStr = (String) bookIds.get(0);
						else
							resultStr = "";
					}
				} else if (response.getStatusLine().getStatusCode() == 302) { // 续借失败，跳转
					resultStr = "本次续借未能成功, 该书已被预约";
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return resultStr;
	}

	/*
	 * 获取当前已借书籍历史列表
	 */
	public List getBorrowHistory(int pageIndex) {

		// Reads page pageIndex of the history. Rows carry borrow_time, return_time, book_name,
		// book_type and a fixed state label. An empty table yields one map whose book_name is
		// EMPTY, and missing pagination labels yield an empty list.
		List books = new ArrayList();
		try {
			HttpGet request = new HttpGet(
					"http://203.0.113.10:81/user/bookborrowedhistory.aspx?page=" + pageIndex);
			request.addHeader("Referer", "http://203.0.113.10:81/user/userinfo.aspx");
			CloseableHttpResponse response = httpClient.execute(request);
			try {
				if (response != null) {
					if (response.getStatusLine().getStatusCode() == 200) {
						Document doc = Jsoup.parse(EntityUtils.toString(response.getEntity(),
								Charset.forName("UTF-8")));
						if (doc != null) {
							// step.1 读取借阅历史总页数和书目总数
							Element dp = doc.getElementById("ctl00_cpRight_Pagination1_dplbl2");
							Element gp = doc.getElementById("ctl00_cpRight_Pagination1_gplbl2");
							if (dp != null && gp != null) {
								// A non-numeric label throws NumberFormatException, which the
								// catch turns into an empty list.
								LibraryClient.recordCount = Integer.parseInt(dp.text());
								pageCount = Integer.parseInt(gp.text());
								// Only the first table on the page is read as the history list.
								Element bookinfos = doc.getElementsByTag("table").get(0);
								// step.2 获取历史已借书目信息
								if (bookinfos != null) {
									Elements bookInfo = bookinfos.getElementsByTag("tr");
									if (bookInfo != null) {
										bookInfo.remove(0); // 移除图书列表表头
										if (!bookInfo.isEmpty()) {
											Elements tdlist;
											Map<String, String> map;
											for (Element element : (Iterable<Element>) bookInfo) {
												tdlist = element.getElementsByTag("td");
												map = new HashMap<String, String>();
												map.put("borrow_time", tdlist.get(0).text());
												map.put("return_time", tdlist.get(1).text());
												map.put("book_name", tdlist.get(2).text());
												map.put("book_type", tdlist.get(3).text());
												map.put("book_state", "曾借过");
												books.add(map);
											}
										} else {
											Map map = new HashMap();
											map.put("book_name", "EMPTY"); // 当前已借历史为空
											books.add(map);
										}
									}
								}
							}
						}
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
		return books;
	}

	/*
	 * 提交对目标图书的预约信息, 返回预约是否限流
	 */
	public String reserveBook(String bookid, String type, String orgCode) {
		// Returns RIGHT when the trimmed body equals the fixed success marker, and FULL when it
		// contains the fixed percent-encoded limit marker. Any other 200 body gives FAIL, and
		// other statuses or exceptions keep ERROR.
		String resultcode = "ERROR";
		try {
			HttpGet request = new HttpGet(
					"http://203.0.113.10:81/addresvpAjax.aspx?vol=%40&volbooktype=%1Fb1b%40&org=0%40"
							+ "&bktype=0%40&ctrlno=" + bookid + "&_=");
			request.addHeader("Referer", "http://203.0.113.10:81/bookinfo.aspx?ctrlno="
					+ bookid);
			CloseableHttpResponse response = httpClient.execute(request);
			try {
				if (response != null && response.getStatusLine().getStatusCode() == 200) {
					final String result = EntityUtils.toString(response.getEntity(),
							Charset.forName("UTF-8")).trim();

					Log.i("dxr", TAG + "library do reserve result--" + result);
					if ("%40".equals(result)) { // 预约请求成功
						resultcode = "RIGHT";
					} else {
						// 针对限流标志的匹配
						int pos = result.indexOf("%e5%b7%b2%e8%be%be%e4%b8%8a%e9%99%90");
						if (pos != -1) {
							resultcode = "FULL";
						} else {
							resultcode = "FAIL"; // 预约请求失败
						}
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
		return resultcode;
	}

	/*
	 * 获取目前已预约书籍列表
	 */
	public List getReservations() {

		// Each reservation map has cancel_bookID, taken from the input whose id ends in _cbk in
		// the first cell. The name and the two times come from cells 2, 6 and 5. An empty table
		// yields one map with cancel_bookID EMPTY.
		List reservations = new ArrayList();
		try {
			HttpGet request = new HttpGet("http://203.0.113.10:81/user/resvp.aspx");
			request.addHeader("Referer", "http://203.0.113.10:81/user/userinfo.aspx");
			CloseableHttpResponse response = httpClient.execute(request);
			try {
				if (response != null) {
					if (response.getStatusLine().getStatusCode() == 200) {
						Document doc = Jsoup.parse(EntityUtils.toString(response.getEntity(),
								Charset.forName("UTF-8")));
						if (doc != null) {
							// step.1 读取表单状态参数
							Element viewstate = doc.getElementById("__VIEWSTATE");
							Element eventvalidation = doc.getElementById("__EVENTVALIDATION");
							// The saved state is overwritten only when both fields are present, so
							// a page without them leaves the previous values for
							// cancelReservation.
							if (viewstate != null && eventvalidation != null) {
								reserveViewState = viewstate.val();
								reserveEventValidation = eventvalidation.val();
							}
							Element reservebooks = doc.getElementsByTag("table").get(0);
							// step.2 获取已预约书目信息
							if (reservebooks != null) {
								Elements bookInfo = reservebooks.getElementsByTag("tr");
								if (bookInfo != null) {
									bookInfo.remove(0); // 移除图书列表表头
									if (!bookInfo.isEmpty()) {
										Elements tdlist;
										Map map;
										for (Element element : (Iterable<Element>) bookInfo) {
											tdlist = element.getElementsByTag("td");
											map = new HashMap();
											map.put("cancel_bookID", tdlist.get(0).select(
													"input[id$=_cbk]").first().val());
											map.put("reserverd_bookname", tdlist.get(2).text());
											map.put("reserverd_starttime", tdlist.get(6).text());
											map.put("reserverd_endtime", tdlist.get(5).text());
											reservations.add(map);
										}
									} else {
										Map map = new HashMap();
										map.put("cancel_bookID", "EMPTY");
										reservations.add(map);
									}
								}
							}
						}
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
		return reservations;
	}

	/*
	 * 取消对某本书籍的预约
	 */
	public String cancelReservation(String bookid, String viewstate) {

		// Posts the cancel button with the saved reservation form state and the chosen booking id
		// under the first row's checkbox name. Returns OK when a 200 page contains the result
		// message element, or when a 302 Location header, URL-decoded, contains the fixed success
		// phrase. Otherwise it returns an empty string.
		String cancel_Result = "";

		try {
			final HttpUriRequest request = RequestBuilder
					.post()
					.setUri(new URI("http://203.0.113.10:81/user/resvp.aspx"))
					.addHeader("Referer", "http://203.0.113.10:81/user/resvp.aspx")
					.addParameter("__VIEWSTATE", reserveViewState)
					.addParameter("__EVENTVALIDATION", reserveEventValidation)
					.addParameter("ctl00$cpRight$btnCan",
							URLEncoder.encode("取消预约", Charset.forName("utf-8").name()))
					.addParameter("ctl00$cpRight$borrowedRep$ctl01$cbk", bookid).build();
			CloseableHttpResponse response = httpClient.execute(request);
			if (null != response) {
				try {
					if (response.getStatusLine().getStatusCode() == 200) {
						Document doc = Jsoup.parse(EntityUtils.toString(response.getEntity(),
								Charset.forName("UTF-8")).trim());
						if (doc != null && doc.getElementById("ctl00_cpRight_resvpMsg") != null)
							cancel_Result = "OK";
					} else if ((response.getStatusLine().getStatusCode() == 302)
							&& URLDecoder.decode(getHeaderValue(response, "location"), "utf-8")
									.indexOf("成功取消预约") > -1) {
						cancel_Result = "OK";
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					response.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cancel_Result;
	}

	/**
	 * Returns the value of the last header with this name, or an empty string when none is
	 * present.
	 */
	private static String getHeaderValue(HttpResponse response, String headName) {
		Header[] header = response.getHeaders(headName);
		String retStr = "";
		for (Header header2 : header) {
			retStr = header2.getValue();
		}
		return retStr;
	}

}
