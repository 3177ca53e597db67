/*
 * Posted by VideoDownloadCallback after a failed video download. Its run method does nothing, so
 * the screen is left unchanged.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class EmptyRunnable
    implements Runnable
{
    final VideoDownloadCallback callback;

    EmptyRunnable(VideoDownloadCallback videoDownloadCallback)
    {
        callback = videoDownloadCallback;
    }

    public void run()
    {
    }
}
