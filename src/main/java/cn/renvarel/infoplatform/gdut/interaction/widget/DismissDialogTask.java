/*
 * Runnable that closes the recorder's dialog only if it is still open; VoiceRecorder posts it 350
 * ms after a release.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

class DismissDialogTask implements Runnable {

    final VoiceRecorder recorder;

    DismissDialogTask(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        if (recorder.recordDialog.isShowing()) {
            recorder.recordDialog.dismiss();
        }
    }
}
