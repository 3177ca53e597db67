/*
 * Timing loop for one recording. While the recorder stays in state 1, it sleeps 200 ms, adds 0.2 s
 * to voiceDuration, samples the amplitude and posts messages to the recorder's handler. It ends
 * once another thread changes the state.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

class RecordingThread extends Thread {

    final VoiceRecorder recorder;

    RecordingThread(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        super.run();
        int ii = 0;
        while (recorder.state == 1) {
            // At the limit it posts 0 without sleeping, repeating until the handler sets state to
            // 2.
            if (recorder.voiceDuration >= VoiceRecorder.maxDuration && VoiceRecorder.maxDuration != 0) {
                recorder.handler.sendEmptyMessage(0);
            } else {
                try {
                    Thread.sleep(200);
                    recorder.voiceDuration += 0.2;
                    // ii++ == 5 compares before incrementing, so it is true on the sixth tick;
                    // with the reset, message 2 goes out every six ticks, about every 1.2 s.
                    if (ii++ == 5) {
                        recorder.handler.sendEmptyMessage(2);
                        ii = 0;
                    }
                    // Checked again after the sleep, because a release may have stopped the
                    // recorder meanwhile.
                    if (recorder.state == 1) {
                        recorder.amplitude = recorder.getAmplitude();
                        recorder.handler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
