/*
 * Sends a new post in the major category through the inherited requester and reports success only
 * for the exact response RIGHT.
 */
package cn.renvarel.infoplatform.gdut.interaction.api;

import cn.renvarel.infoplatform.gdut.interaction.api2.InteractionUrls;

public class MajorPostService extends InteractionPostService {
    
    public MajorPostService() {
        super("major");
    }

    public boolean submitMajorPost(String user_no,
            String user_nickname, String major_sn, String title, 
            String content, String im_type, 
            String isAnonymous, String existImage, String existVoice,
            String voiceLength) {

        String response = null;
        
        String url = InteractionUrls.getReleaseUrl("major");
        // The value array must match this key order index by index. im_type goes out as one
        // string, the same field getPostPage later splits on full-width commas.
        String[] key = new String[]{"user_no", "user_nickname", "major_sn", "title", 
        		"content", "im_type", 
        		"is_anonymous", "existImage", "existVoice", "voice_length"};
        String[] value = new String[]{user_no, user_nickname,
                major_sn, title, content, im_type, 
                isAnonymous, existImage, existVoice, voiceLength};
        
        response = httpClient.request(key, value, url);

        if (response != null && response.equals("RIGHT")) {
            return true;
        } else {
            return false;
        }

    }

}
