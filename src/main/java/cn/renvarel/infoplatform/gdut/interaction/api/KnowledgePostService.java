/*
 * Sends a new post in the know category through the requester inherited from the parent; it
 * succeeds only when the response text is exactly RIGHT.
 */
package cn.renvarel.infoplatform.gdut.interaction.api;

import cn.renvarel.infoplatform.gdut.interaction.api2.InteractionUrls;

public class KnowledgePostService extends InteractionPostService {
    
    public KnowledgePostService() {
        super("know");
    }

    public boolean submitKnowledgePost(String user_no,
            String user_nickname, String knowledge_sn, String title,
            String content, String knowType, String software_info,
            String phone_info, String isAnonymous, String existImage, String existVoice,
            String voiceLength) {

        String response = null;

        String url = InteractionUrls.getReleaseUrl("know");
        // Keys and values pair by index, so knowType is sent as ik_type and knowledge_sn as
        // know_sn; both arrays hold twelve entries and must stay aligned.
        String[] key = new String[] { "user_no", "user_nickname", "know_sn",
                "title", "ik_type", "content", "software_info", "phone_info",
                "is_anonymous", "existImage", "existVoice", "voice_length" };
        String[] value = new String[] { user_no, user_nickname, knowledge_sn,
                title, knowType, content, software_info, phone_info,
                isAnonymous, existImage, existVoice, voiceLength };

        response = httpClient.request(key, value, url);

        // Null, ERROR or any other text gives false.
        if (response != null && response.equals("RIGHT")) {
            return true;
        } else {
            return false;
        }

    }

}
