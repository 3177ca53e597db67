package cn.renvarel.infoplatform.gdut.interaction.api;

import cn.renvarel.infoplatform.gdut.interaction.api2.InteractionUrls;

/**
 * 互动类-生活互动的主贴接口实现
 */

public class LifePostService extends InteractionPostService {
    
    /**
     * "life" matches the life branches of every inherited method, so posts come back as
     * InteractionNotice.
     */
    public LifePostService() {
        super("life");
    }
    
    /**
     * 发帖
     * @param user_no 用户号
     * @param user_nickname 用户昵称
     * @param life_sn 发贴流水号
     * @param title 贴子标题
     * @param content 贴子内容
     * @param address 贴子带有的地址信息
     * @param phone_info 发贴用户使用的手机信息
     * @param isAnonymous 是否匿名发布
     * @param existImage 是否有图片
     * @param existVoice 是否有语音
     * @param voiceLength 语音长度
     * @return true 服务器返回RIGHT
     *         false 其他情况
     */
    public boolean submitLifePost(String user_no, String user_nickname, String life_sn,
            String title, String content, String address, String phone_info, 
            String isAnonymous, String existImage, String existVoice, String voiceLength) {
    
        String response = null;
        
        // The release URL is fetched with "life" explicitly, the same value the constructor
        // stores.
        String url = InteractionUrls.getReleaseUrl("life");
        // Eleven keys are paired by index with the eleven values. The flags isAnonymous,
        // existImage and existVoice are sent as given, without conversion.
        String[] key = new String[]{"user_no", "user_nickname", "life_sn", "title", 
        		"content", "address", "phone_info", "is_anonymous", "existImage", 
        		"existVoice", "voice_length"};
        String[] value = new String[]{user_no, user_nickname, life_sn, 
        		title, content, address, phone_info, isAnonymous,
        		existImage, existVoice, voiceLength};
        response = httpClient.request(key, value, url);

        // Success only when the server answers exactly "RIGHT".
        if (response != null && response.equals("RIGHT")) {
            return true;
        } else {
            return false;
        }
        
    }
    
}
