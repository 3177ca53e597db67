package cn.renvarel.infoplatform.gdut.interaction.widget;

/**
 * Called on release only if recording lasted at least the minimum. Duration is whole seconds as a
 * string.
 */
public interface OnRecordFinishedListener {

    /**
     * 录音结束后的回调
     *
     * @param voiceFilePath     语音文件的路径
     * @param voiceDurationSecs 语音的持续时间,单位是秒
     */
    void onRecordFinished(String voiceFilePath, String voiceDurationSecs);
}
