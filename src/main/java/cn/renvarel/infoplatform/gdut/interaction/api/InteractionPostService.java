/*
 * Wraps the server calls for one category of interaction posts: a page of posts, deleting a post,
 * adding a reply, a page of replies, and a request to the URL built by getCommendUrl. The category
 * given to the constructor picks, on every call, the URL from InteractionUrls and the key name for
 * the post id (il_id, it_id, ik_id or im_id). When a post page is parsed it also picks the model
 * class each item becomes. Each request goes through the instance's HttpRequester as a key array
 * and a value array paired by index. Write calls succeed only on the exact response text RIGHT;
 * page calls return null unless the response is non-null and not ERROR.
 */
package cn.renvarel.infoplatform.gdut.interaction.api;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.interaction.api2.InteractionUrls;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互动类-主贴接口实现
 */

public class InteractionPostService {

    /**
     * Fixed at construction. The code recognises life, team, know and major; any other value
     * matches no branch below. Then the write calls and getReplyPage send nothing and fail, while
     * getPostPage still makes its request but adds no items to the list.
     */
    private String category;
    /**
     * Built per instance in the constructor and public, so the subclasses' submit methods call it
     * directly; every call here passes a key array and a value array whose entries pair up by
     * index.
     */
    public HttpRequester httpClient;
    
    /**
     * Subclasses pass a fixed category here; the requester is created now, so it exists before any
     * request method runs.
     */
    public InteractionPostService(String category) {
        this.category = category;
        httpClient = new HttpRequester();
    }
    
    /**
     * 获取主贴信息列表
     * @param user_no 用户号
     * @param type 请求类型
     * @param keyword 搜索关键字
     * @param pageNum 所请求的页码
     * @return 含totalNum、pageSize及帖子列表(key为"list")的map，请求失败时为null
     */  
    public HashMap getPostPage(String user_no, String type, String keyword, String pageNum) throws JSONException {
        
    	// Unlike the other calls, the page request sends the same four keys for every category;
    	// only the URL depends on it.
    	String url = InteractionUrls.getTitleUrl(category);
        String[] key = new String []{"user_no", "type", "keyword", "pageNum"};
        String[] value = new String []{user_no, type, keyword, pageNum};
        // Keys and values pair by position, so index 0 sends user_no and index 3 sends pageNum;
        // the two arrays must keep the same order and length.
        String response = httpClient.request(key, value, url);		//传回的是json狗子
        // Stays null when the response is null or ERROR, which is how a caller tells a failed
        // request from an empty page.
        HashMap result = null;
        
        if (response != null && !response.equals("ERROR")) {
            
            result = new HashMap();
            // org.json throws JSONException here if the text is not a JSON object, and the method
            // passes that on to the caller instead of returning null.
            JSONObject jsonObject = new JSONObject(response);
            
            if (jsonObject != null) {
                // Both counts are required, since getString throws JSONException when either key
                // is missing; they are stored as strings, not numbers.
                result.put("totalNum", jsonObject.getString("totalNum"));
                result.put("pageSize", jsonObject.getString("pageSize"));
                
                // If the response has no list key the map still gets a list entry, but its value
                // is null rather than an empty list.
                ArrayList list = null;
                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) {
                        list = new ArrayList();
                        
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every field below is read with getString, so one item missing any
                            // expected field makes the whole page throw JSONException and no
                            // partial result is returned.
                            JSONObject json = jsonArray.optJSONObject(i);
                            // The category decides the model class and which fields are read: life
                            // becomes InteractionNotice, team InteractionDetail, know
                            // InteractionSummary and major InteractionTopic.
                            if (category.equals("life")) {
                                InteractionNotice interactionNotice = new InteractionNotice();
                                // Each category names its post id field differently; life posts
                                // use il_id.
                                interactionNotice.setPostId(json.getString("il_id"));
                                interactionNotice.setUserNo(json.getString("user_no"));
                                interactionNotice.setUserAvatar(json.getString("user_avatar"));
                                //如果为1,则贴子对应的发帖用户已经通过认证
                                if("1".equals(json.getString("is_certificated"))){
                                    // Certification is set only when the flag is 1; otherwise the
                                    // setter is not called and the new object keeps whatever value
                                    // it was created with.
                                    interactionNotice.setCertificated(true);
                                }
                                // For life posts, when is_publisher is 1 the real nickname is kept
                                // even if the post is anonymous; the anonymous flag itself is
                                // still recorded.
                                if (json.getString("is_publisher").equals("1")) {
                                    interactionNotice.setPublisher(true);
                                    // get returns the raw JSON value, so this check is true only
                                    // when is_anonymous is the string 1, not the number 1; the
                                    // other flags are read with getString.
                                    if (json.get("is_anonymous").equals("1")) {
                                        interactionNotice.setAnonymous(true);
                                    } else {
                                        interactionNotice.setAnonymous(false);
                                    }
                                    interactionNotice.setUserNickname(json.getString("user_nickname"));
                                } else {
                                    interactionNotice.setPublisher(false);
                                    if (json.get("is_anonymous").equals("1")) {
                                        interactionNotice.setAnonymous(true);
                                        // In this case an anonymous post shows the fixed
                                        // placeholder 匿名发布 instead of a nickname, and
                                        // user_nickname is never read.
                                        interactionNotice.setUserNickname("匿名发布");
                                    } else {
                                        interactionNotice.setAnonymous(false);
                                        interactionNotice.setUserNickname(json.getString("user_nickname"));
                                    }
                                }
                                interactionNotice.setReleaseTime(json.getString("release_time"));
                                interactionNotice.setTitle(json.getString("title"));

                                // Voice fields are read only when is_exist_voice is 1; otherwise
                                // both are set to null, so a null URL means the post has no voice.
                                if (json.getString("is_exist_voice").equals("1")) {
                                    interactionNotice.setVoiceUrl(json.getString("voice_url"));
                                    // Life posts append a double-quote mark to the length, so a
                                    // voice_length of 12 becomes 12" for display; team, know and
                                    // major posts keep the bare value.
                                    interactionNotice.setVoiceLength(json.getString("voice_length") + "\"");
                                } else {
                                    interactionNotice.setVoiceUrl(null);
                                    interactionNotice.setVoiceLength(null);
                                }

                                interactionNotice.setContent(json.getString("content"));

                                // The image branch is copied unchanged into every category and
                                // into getReplyPage, so a change to the slot names or the
                                // thumbnail rule has to be made in all five places.
                                if (json.getString("is_exist_image").equals("1")) {
                                    ArrayList tip_image_thumb_urls = new ArrayList();
                                    ArrayList tip_image_urls = new ArrayList();
                                    // Three image slots are checked in order, and each non-empty
                                    // one adds an entry to both lists at the same index. A post
                                    // with only slots 1 and 3 filled yields two-entry lists.
                                    String[] image = { "tip_image1_url", "tip_image2_url", "tip_image3_url" };
                                    for (int j = 0; j < image.length; j++) {
                                        String img = json.getString(image[j]);
                                        if (!img.equals("")) {
                                            tip_image_thumb_urls.add(img);
                                            // The full-size URL is the thumbnail URL with every
                                            // _thumb removed, for example pics/a_thumb.jpg becomes
                                            // pics/a.jpg.
                                            tip_image_urls.add(img.replace("_thumb", ""));
                                        }
                                    }
                                    interactionNotice.setThumbImageUrls(tip_image_thumb_urls);
                                    interactionNotice.setImageUrls(tip_image_urls);
                                } else {
                                    // When is_exist_image is not 1 both lists are null. When it is
                                    // 1 but all three slots are empty strings, they are empty
                                    // lists instead.
                                    interactionNotice.setThumbImageUrls((ArrayList)null);
                                    interactionNotice.setImageUrls((ArrayList)null);
                                }
                                // address and phone_info are copied only for life posts; know
                                // posts read phone_info too, while team and major posts read
                                // neither.
                                interactionNotice.setAddress(json.getString("address"));
                                interactionNotice.setPhoneInfo(json.getString("phone_info"));
                                // is_up and is_read become true only on the exact string 1; any
                                // other value, including 0 or an empty string, gives false.
                                if (json.getString("is_up").equals("1")) {
                                    interactionNotice.setUpvoted(true);
                                } else {
                                    interactionNotice.setUpvoted(false);
                                }
                                // up_count, browse_count and reply_count stay strings, unparsed,
                                // so callers get whatever text the server sent.
                                interactionNotice.setUpCount(json.getString("up_count"));
                                if (json.getString("is_read").equals("1")) {
                                    interactionNotice.setRead(true);
                                } else {
                                    interactionNotice.setRead(false);
                                }
                                interactionNotice.setBrowseCount(json.getString("browse_count"));
                                interactionNotice.setReplyCount(json.getString("reply_count"));
                                list.add(interactionNotice);
                            } else if (category.equals("team")) {
                                // Team posts replace the nickname whenever is_anonymous is 1,
                                // without the is_publisher exception used for life posts;
                                // is_publisher is read only as a flag further down.
                                InteractionDetail interactionDetail = new InteractionDetail();
                                interactionDetail.setPostId(json.getString("it_id"));
                                interactionDetail.setUserNo(json.getString("user_no"));
                                interactionDetail.setUserAvatar(json.getString("user_avatar"));
                                if (json.get("is_anonymous").equals("1")) {
                                    interactionDetail.setAnonymous(true);
                                    interactionDetail.setUserNickname("匿名发布");
                                } else {
                                    interactionDetail.setAnonymous(false);
                                    interactionDetail.setUserNickname(json.getString("user_nickname"));
                                }
                                //如果为1,则贴子对应的发帖用户已经通过认证
                                if("1".equals(json.getString("is_certificated"))){
                                    interactionDetail.setCertificated(true);
                                }
                                interactionDetail.setReleaseTime(json.getString("release_time"));
                                interactionDetail.setTitle(json.getString("title"));

                                if (json.getString("is_exist_voice").equals(
                                        "1")) {
                                    interactionDetail.setVoiceUrl(json
                                            .getString("voice_url"));
                                    // No quote mark is appended here, unlike life posts and
                                    // replies.
                                    interactionDetail.setVoiceLength(json
                                            .getString("voice_length"));
                                } else {
                                    interactionDetail.setVoiceUrl(null);
                                    interactionDetail.setVoiceLength(null);
                                }

                                interactionDetail.setContent(json.getString("content"));

                                if (json.getString("is_exist_image").equals("1")) {
                                    ArrayList tip_image_thumb_urls = new ArrayList();
                                    ArrayList tip_image_urls = new ArrayList();
                                    String[] image = { "tip_image1_url",
                                            "tip_image2_url", "tip_image3_url" };
                                    for (int j = 0; j < image.length; j++) {
                                        String img = json.getString(image[j]);
                                        if (!img.equals("")) {
                                            tip_image_thumb_urls.add(img);
                                            tip_image_urls.add(img.replace(
                                                            "_thumb", ""));
                                        }
                                    }
                                    interactionDetail.setThumbImageUrls(tip_image_thumb_urls);
                                    interactionDetail.setImageUrls(tip_image_urls);
                                } else {
                                    interactionDetail.setThumbImageUrls((ArrayList)null);
                                    interactionDetail.setImageUrls((ArrayList)null);
                                }

                                // The team-only fields end_time, hold_addr, limit_count,
                                // joined_status, apply_count and attended_count are copied as
                                // strings without parsing or range checks.
                                interactionDetail.setEndTime(json.getString("end_time"));
                                interactionDetail.setHoldAddress(json.getString("hold_addr"));
                                interactionDetail.setLimitCount(json.getString("limit_count"));
                                interactionDetail.setJoinedStatus(json
                                        .getString("joined_status"));
                                interactionDetail.setApplyCount(json.getString("apply_count"));
                                // Here is_publisher only sets the flag and has no effect on which
                                // nickname is shown.
                                if (json.getString("is_publisher").equals("1")) {
                                    interactionDetail.setPublisher(true);
                                } else {
                                    interactionDetail.setPublisher(false);
                                }
                                interactionDetail.setAttendedCount(json
                                        .getString("attended_count"));
                                if (json.getString("is_read").equals("1")) {
                                    interactionDetail.setRead(true);
                                } else {
                                    interactionDetail.setRead(false);
                                }

                                interactionDetail.setBrowseCount(json
                                        .getString("browse_count"));
                                interactionDetail.setReplyCount(json
                                        .getString("reply_count"));

                                list.add(interactionDetail);
                            } else if (category.equals("know")) {
                                // Know posts follow the team anonymity rule and add a type list,
                                // software_info and phone_info.
                                InteractionSummary interactionSummary = new InteractionSummary();
                                interactionSummary.setPostId(json.getString("ik_id"));
                                interactionSummary.setUserNo(json.getString("user_no"));
                                interactionSummary.setUserAvatar(json.getString("user_avatar"));
                                if (json.get("is_anonymous").equals("1")) {
                                    interactionSummary.setAnonymous(true);
                                    interactionSummary.setUserNickname("匿名发布");
                                } else {
                                    interactionSummary.setAnonymous(false);
                                    interactionSummary.setUserNickname(json.getString("user_nickname"));
                                }
                                //如果为1,则贴子对应的发帖用户已经通过认证
                                if("1".equals(json.getString("is_certificated"))){
                                    interactionSummary.setCertificated(true);
                                }
                                interactionSummary.setReleaseTime(json.getString("release_time"));
                                interactionSummary.setTitle(json.getString("title"));

                                if (json.getString("is_exist_voice").equals("1")) {
                                    interactionSummary.setVoiceUrl(json.getString("voice_url"));
                                    interactionSummary.setVoiceLength(json.getString("voice_length"));
                                } else {
                                    interactionSummary.setVoiceUrl(null);
                                    interactionSummary.setVoiceLength(null);
                                }
                                interactionSummary.setContent(json.getString("content"));
                                // ik_type holds several types in one string, separated by the
                                // full-width comma.
                                String ik_types = json.getString("ik_type");
                                if (ik_types != null && !ik_types.equals("")) {
                                    // For example A，B，C gives three entries, while A,B with an
                                    // ASCII comma stays one entry. An empty ik_type skips the
                                    // split and leaves the type list null rather than empty.
                                    String[] ik_type_array = ik_types.split("，");
                                    ArrayList ik_type_list = new ArrayList();
                                    for (int j = 0; j < ik_type_array.length; j++) {
                                        ik_type_list.add(ik_type_array[j]);
                                    }
                                    interactionSummary.setTypes(ik_type_list);
                                } else {
                                    interactionSummary.setTypes((ArrayList)null);                            
                                }

                                if (json.getString("is_exist_image")
                                        .equals("1")) {
                                    ArrayList tip_image_thumb_urls = new ArrayList();
                                    ArrayList tip_image_urls = new ArrayList();
                                    String[] image = { "tip_image1_url",
                                            "tip_image2_url", "tip_image3_url" };
                                    for (int j = 0; j < image.length; j++) {
                                        String img = json.getString(image[j]);
                                        if (!img.equals("")) {
                                            tip_image_thumb_urls.add(img);
                                            tip_image_urls
                                                    .add(img.replace("_thumb", ""));
                                        }
                                    }
                                    interactionSummary
                                            .setThumbImageUrls(tip_image_thumb_urls);
                                    interactionSummary.setImageUrls(tip_image_urls);
                                } else {
                                    interactionSummary.setThumbImageUrls((ArrayList)null);
                                    interactionSummary.setImageUrls((ArrayList)null);
                                }

                                // software_info and phone_info are copied only for know posts;
                                // major posts read academy and major in their place.
                                interactionSummary.setSoftwareInfo(json.getString("software_info"));
                                interactionSummary.setPhoneInfo(json.getString("phone_info"));

                                if (json.getString("is_up").equals("1")) {
                                    interactionSummary.setUpvoted(true);
                                } else {
                                    interactionSummary.setUpvoted(false);
                                }

                                interactionSummary.setUpCount(json.getString("up_count"));

                                if (json.getString("is_read").equals("1")) {
                                    interactionSummary.setRead(true);
                                } else {
                                    interactionSummary.setRead(false);
                                }

                                interactionSummary.setBrowseCount(json.getString("browse_count"));
                                interactionSummary.setReplyCount(json.getString("reply_count"));

                                list.add(interactionSummary);
                            } else if (category.equals("major")) {
                                // Major posts follow the know layout: they use im_id and im_type,
                                // and add academy and major.
                                InteractionTopic interactionTopic = new InteractionTopic();
                                interactionTopic.setPostId(json.getString("im_id"));
                                interactionTopic.setUserNo(json.getString("user_no"));
                                interactionTopic.setUserAvatar(json.getString("user_avatar"));
                                if (json.get("is_anonymous").equals("1")) {
                                    interactionTopic.setAnonymous(true);
                                    interactionTopic.setUserNickname("匿名发布");
                                } else {
                                    interactionTopic.setAnonymous(false);
                                    interactionTopic.setUserNickname(json
                                            .getString("user_nickname"));
                                }
                                //如果为1,则贴子对应的发帖用户已经通过认证
                                if("1".equals(json.getString("is_certificated"))){
                                    interactionTopic.setCertificated(true);
                                }
                                interactionTopic.setReleaseTime(json.getString("release_time"));
                                interactionTopic.setTitle(json.getString("title"));

                                if (json.getString("is_exist_voice").equals(
                                        "1")) {
                                    interactionTopic.setVoiceUrl(json
                                            .getString("voice_url"));
                                    interactionTopic.setVoiceLength(json
                                            .getString("voice_length"));
                                } else {
                                    interactionTopic.setVoiceUrl(null);
                                    interactionTopic.setVoiceLength(null);
                                }
                                interactionTopic.setContent(json.getString("content"));

                                // Split like ik_type, on full-width commas only; an empty value
                                // leaves the type list null.
                                String im_types = json.getString("im_type");
                                if (im_types != null && !im_types.equals("")) {
                                    String[] im_type_array = im_types
                                            .split("，");
                                    ArrayList im_type_list = new ArrayList();
                                    for (int j = 0; j < im_type_array.length; j++) {
                                        im_type_list.add(im_type_array[j]);
                                    }
                                    interactionTopic.setTypes(im_type_list);
                                } else {
                                    interactionTopic.setTypes((ArrayList)null);
                                }

                                if (json.getString("is_exist_image").equals("1")) {
                                    ArrayList tip_image_thumb_urls = new ArrayList();
                                    ArrayList tip_image_urls = new ArrayList();
                                    String[] image = { "tip_image1_url",
                                            "tip_image2_url", "tip_image3_url" };
                                    for (int j = 0; j < image.length; j++) {
                                        String img = json.getString(image[j]);
                                        if (!img.equals("")) {
                                            tip_image_thumb_urls.add(img);
                                            tip_image_urls.add(img.replace("_thumb", ""));
                                        }
                                    }
                                    interactionTopic.setThumbImageUrls(tip_image_thumb_urls);
                                    interactionTopic.setImageUrls(tip_image_urls);
                                } else {
                                    interactionTopic.setThumbImageUrls((ArrayList)null);
                                    interactionTopic.setImageUrls((ArrayList)null);
                                }

                                // academy and major are stored as sent, with no check against any
                                // list of valid values.
                                interactionTopic.setAcademy(json.getString("academy"));
                                interactionTopic.setMajor(json.getString("major"));

                                if (json.getString("is_up").equals("1")) {
                                    interactionTopic.setUpvoted(true);
                                } else {
                                    interactionTopic.setUpvoted(false);
                                }

                                interactionTopic.setUpCount(json.getString("up_count"));

                                if (json.getString("is_read").equals("1")) {
                                    interactionTopic.setRead(true);
                                } else {
                                    interactionTopic.setRead(false);
                                }

                                interactionTopic.setBrowseCount(json.getString("browse_count"));
                                interactionTopic.setReplyCount(json.getString("reply_count"));

                                list.add(interactionTopic);
                            }
                        }
                    }
                }
                // Put even when list is null, so a caller has to check for both a null map and a
                // null list value.
                result.put("list", list);
            }
        }
        // Null means the response was null or ERROR; a malformed response never gets here because
        // it throws first.
        return result;
    }
    
    /**
     * 删除帖子
     * @param post_id 主贴ID
     * @param user_no 用户号
     * @return true 删除成功（服务器返回RIGHT）
     *         false 其他情况
     */
    public boolean deletePost(String post_id, String user_no) {
        
        // Only the key name for the post id differs between branches; user_no is sent the same way
        // for every category.
        String url = InteractionUrls.getDeleteUrl(category);
        String response = null;
        if (category.equals("life")) {
            String[] key = new String[]{"il_id", "user_no"};
            String[] value = new String[]{post_id, user_no};
            response = httpClient.request(key, value, url);
        } else if (category.equals("team")) {
            String[] key = new String[]{"it_id", "user_no"};
            String[] value = new String[]{post_id, user_no};
            response = httpClient.request(key, value, url);
        } else if (category.equals("know")) {
            String[] key = new String[]{"ik_id", "user_no"};
            String[] value = new String[]{post_id, user_no};
            response = httpClient.request(key, value, url);
        } else if (category.equals("major")) {
            String[] key = new String[]{"im_id", "user_no"};
            String[] value = new String[]{post_id, user_no};
            response = httpClient.request(key, value, url);
        }
        
        // Only the exact text RIGHT counts as success. Null, ERROR or any other text returns
        // false, and so does an unrecognised category, where no request is sent.
        if (response == null || !response.equals("RIGHT")) {
            return false;
        } else {
            return true;
        }
        
    }
    
    /**
     * 添加回帖
     * @param post_id 主贴id
     * @param reply_sn 回帖流水号
     * @param from_user_no 回帖用户号
     * @param from_user_nickname 用户昵称
     * @param to_user_no 被回复人的用户号
     * @param content 回帖内容
     * @param existVoice 是否有语音
     * @param voiceLength 语音长度
     * @return true 服务器返回RIGHT，false 其他情况
     */
    public boolean addReply(String post_id, String reply_sn, String from_user_no,
            String from_user_nickname, String to_user_no, String content, 
            String existVoice, String voiceLength) {
        
        // Both the post id key and the reply_sn key follow the category prefix (ilr_sn, itr_sn,
        // ikr_sn, imr_sn); the other six keys are the same in every branch.
        String url = InteractionUrls.getReleaseCommentUrl(category);
        String response = null;
        if (category.equals("life")) {
            String[] key = new String[]{"il_id", "ilr_sn", "from_user_no",
                    "user_nickname", "to_user_no", "content", "existVoice", "voice_length"};
            String[] value = new String[]{post_id, reply_sn, from_user_no,
                    from_user_nickname, to_user_no, content, existVoice, voiceLength};
            // to_user_no and the voice fields are forwarded exactly as given; this method does not
            // check that voiceLength matches existVoice.
            response = httpClient.request(key, value, url);
        } else if (category.equals("team")) {
            String[] key = new String[]{"it_id", "itr_sn", "from_user_no",
                    "user_nickname", "to_user_no", "content", "existVoice", "voice_length"};
            String[] value = new String[]{post_id, reply_sn, from_user_no,
                    from_user_nickname, to_user_no, content, existVoice, voiceLength};
            response = httpClient.request(key, value, url);
        } else if (category.equals("know")) {
            String[] key = new String[]{"ik_id", "ikr_sn", "from_user_no",
                    "user_nickname", "to_user_no", "content", "existVoice", "voice_length"};
            String[] value = new String[]{post_id, reply_sn, from_user_no,
                    from_user_nickname, to_user_no, content, existVoice, voiceLength};
            response = httpClient.request(key, value, url);
        } else if (category.equals("major")) {
            String[] key = new String[]{"im_id", "imr_sn", "from_user_no",
                    "user_nickname", "to_user_no", "content", "existVoice", "voice_length"};
            String[] value = new String[]{post_id, reply_sn, from_user_no,
                    from_user_nickname, to_user_no, content, existVoice, voiceLength};
            response = httpClient.request(key, value, url);
        }
        
        // Same success test as deletePost: true only for the exact text RIGHT.
        if (response != null && response.equals("RIGHT")) {
            return true;
        } else {
            return false;
        }
        
    }
    
    /**
     * 获取回复信息列表
     * @param user_no 用户号
     * @param post_id 贴子id
     * @param pageNum 所请求的页码
     * @param read_type 标识本次读取回话的方式
     * @return hashmap 回话信息列表 (key为"list") 及相关数据，请求失败时为null
     */
    public HashMap getReplyPage(String user_no, String post_id, 
            String pageNum, String read_type) throws JSONException {
        
        // Only the post id key changes with the category; user_no, pageNum and read_type go out
        // under the same names for all four.
        String url = InteractionUrls.getCommentListUrl(category);
        String response = null;
        if (category.equals("life")) {
            String[] key = new String[]{"user_no", "il_id", "pageNum", "read_type"};
            String[] value = new String[]{user_no, post_id, pageNum, read_type};
            response = httpClient.request(key, value, url);
        } else if (category.equals("team")) {
            String[] key = new String[]{"user_no", "it_id", "pageNum", "read_type"};
            String[] value = new String[]{user_no, post_id, pageNum, read_type};
            response = httpClient.request(key, value, url);
        } else if (category.equals("know")) {
            String[] key = new String[]{"user_no", "ik_id", "pageNum", "read_type"};
            String[] value = new String[]{user_no, post_id, pageNum, read_type};
            response = httpClient.request(key, value, url);
        } else if (category.equals("major")) {
            String[] key = new String[]{"user_no", "im_id", "pageNum", "read_type"};
            String[] value = new String[]{user_no, post_id, pageNum, read_type};
            response = httpClient.request(key, value, url);
        }
        
        // Null for a null or ERROR response, which includes an unrecognised category because no
        // request is made.
        HashMap result = null;
        
        if (response != null && !response.equals("ERROR")) {
            
            result = new HashMap();
            JSONObject jsonObject = new JSONObject(response);
            
            if (jsonObject != null) {
                // As with post pages, a missing totalNum or pageSize throws JSONException.
                result.put("totalNum", jsonObject.getString("totalNum"));
                result.put("pageSize", jsonObject.getString("pageSize"));
                
                ArrayList list = null;
                if (jsonObject.has("list")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null) {
                        list = new ArrayList();
                        
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.optJSONObject(i);
                            // Replies in every category use the base model with the same fields.
                            // Unlike posts they read reply_time, have no post id and no anonymity
                            // check, so user_nickname is always shown as sent.
                            InteractionBase interactionMsg = new InteractionBase();
                            interactionMsg.setUserNo(json.getString("user_no"));
                            interactionMsg.setUserAvatar(json.getString("user_avatar"));
                            interactionMsg.setUserNickname(json
                                    .getString("user_nickname"));
                            interactionMsg
                                    .setReplyTime(json.getString("reply_time"));

                            if (json.getString("is_exist_voice").equals("1")) {
                                interactionMsg.setVoiceUrl(json.getString("voice_url"));
                                // As with life posts, a double-quote mark is appended, so a
                                // voice_length of 8 becomes 8".
                                interactionMsg.setVoiceLength(json.getString("voice_length") + "\"");
                            } else {
                                interactionMsg.setVoiceUrl(null);
                                interactionMsg.setVoiceLength(null);
                            }

                            interactionMsg.setContent(json.getString("content"));

                            if (json.getString("is_exist_image").equals("1")) {
                                ArrayList tip_image_thumb_urls = new ArrayList();
                                ArrayList tip_image_urls = new ArrayList();
                                String[] image = { "tip_image1_url",
                                        "tip_image2_url", "tip_image3_url" };
                                for (int j = 0; j < image.length; j++) {
                                    String img = json.getString(image[j]);
                                    if (!img.equals("")) {
                                        tip_image_thumb_urls.add(img);
                                        tip_image_urls.add(img.replace("_thumb", ""));
                                    }
                                }
                                interactionMsg.setThumbImageUrls(tip_image_thumb_urls);
                                interactionMsg.setImageUrls(tip_image_urls);
                            } else {
                                // No image flag means null lists, not empty ones.
                                interactionMsg.setThumbImageUrls(null);
                                interactionMsg.setImageUrls(null);
                            }
                            list.add(interactionMsg);
                        }
                        
                    }
                }
                // As in getPostPage, a missing list key leaves a null list value inside a non-null
                // map.
                result.put("list", list);
            }
        }
        return result;
        
    }
    
    /**
     * Posts the post id, user_no and user_nickname to the URL that InteractionUrls.getCommendUrl
     * builds from the category and thumb, and returns true only when the response text is RIGHT.
     */
    public boolean setPostNickname(String post_id, String user_no, String user_nickname, String thumb) {
        
        String url = InteractionUrls.getCommendUrl(category, thumb);
        String response = null;
        
        // thumb only shapes the URL and is not sent as a parameter; the id key again follows the
        // category prefix.
        if (category.equals("life")) {
            String[] key = new String[]{"il_id", "user_no", "user_nickname"};
            String[] value = new String[]{post_id, user_no, user_nickname};
            response = httpClient.request(key, value, url);
        } else if (category.equals("team")) {
            String[] key = new String[]{"it_id", "user_no", "user_nickname"};
            String[] value = new String[]{post_id, user_no, user_nickname};
            response = httpClient.request(key, value, url);
        } else if (category.equals("know")) {
            String[] key = new String[]{"ik_id", "user_no", "user_nickname"};
            String[] value = new String[]{post_id, user_no, user_nickname};
            response = httpClient.request(key, value, url);
        } else if (category.equals("major")) {
            String[] key = new String[]{"im_id", "user_no", "user_nickname"};
            String[] value = new String[]{post_id, user_no, user_nickname};
            response = httpClient.request(key, value, url);
        }
        
        // An unrecognised category leaves response null, so the result is false without any
        // request.
        if (response == null || !response.equals("RIGHT")) {
            return false;
        } else {
            return true;
        }
        
    }
}
