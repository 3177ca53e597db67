/*
 * Video recorder screen. surfaceCreated opens the camera and shows its preview. startRecording
 * unlocks the camera and hands it to a new MediaRecorder that writes an mp4 named by the current
 * time. stopRecording releases the recorder and asks for confirmation before sending. camera and
 * recorder are shared fields. releaseRecorder stops and frees the recorder and reconnects the
 * camera, and onPause additionally releases the camera. startRecording, stopRecording, sendVideo
 * and back each take a View, the signature of a layout click handler.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.AlertDialog;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import java.io.File;

/**
 * Records a video with the back camera. After recording stops the user confirms sending; the file
 * is then registered with the media scanner and its content uri returned as extra "uri".
 */
public class RecorderVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Kept as a field so onDestroy can disconnect it if it is still connected.
	 */
	MediaScannerConnection scanner;
	/**
	 * Output path of the current or last recording. It is null after a failed start, or after a
	 * recording stopped too early to keep; sendVideo then reports failure.
	 */
	String filePath;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private ImageView startButton;
	private ImageView stopButton;
	private Chronometer chronometer;
	private Camera camera;
	private MediaRecorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_recorder_video);
		surfaceView = (SurfaceView) findViewById(R.id.im_recorder_surface);
		startButton = (ImageView) findViewById(R.id.im_recorder_start);
		stopButton = (ImageView) findViewById(R.id.im_recorder_stop);
		chronometer = (Chronometer) findViewById(R.id.im_recorder_chronometer);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		stopButton.setVisibility(View.INVISIBLE);
	}

	/** the start button */
	public void startRecording(View view) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/infoplatform/gdut/video/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Named by the current time in milliseconds, so each recording goes to a new file.
		filePath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
		try {
			if (camera == null) {
				camera = Camera.open();
			}
			// The camera must be unlocked before MediaRecorder.setCamera can use it;
			// camera.reconnect in releaseRecorder takes it back afterwards.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// MediaRecorder needs its sources set before setProfile, and setProfile before
			// setOutputFile and prepare. Putting these calls in another order makes the setters or
			// prepare throw.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// QUALITY_LOW picks the device's lowest camcorder profile, which sets output format,
			// codecs and frame size in one call.
			recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
			recorder.setOutputFile(filePath);
			recorder.setPreviewDisplay(surfaceHolder.getSurface());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the half-built recorder is freed and filePath is cleared, so a later
			// send is refused.
			releaseRecorder();
			filePath = null;
			Toast.makeText(this, R.string.chat_video_record_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		startButton.setVisibility(View.INVISIBLE);
		stopButton.setVisibility(View.VISIBLE);
		chronometer.setBase(SystemClock.elapsedRealtime());
		chronometer.start();
	}

	/** the stop button: ends the recording and asks whether to send it */
	public void stopRecording(View view) {
		chronometer.stop();
		// If stop fails right after start, releaseRecorder deletes the file and clears filePath.
		releaseRecorder();
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		// The dialog cannot be dismissed by back or an outside tap. The ok button is handled by
		// VideoDialogListener; cancel only closes the dialog and leaves the file on disk.
		new AlertDialog.Builder(this).setMessage(R.string.chat_video_send_confirm)
				.setPositiveButton(R.string.ok, new VideoDialogListener(this))
				.setNegativeButton(R.string.cancel, null).setCancelable(false).show();
	}

	/**
	 * Hands the recorded file to the media scanner; VideoScanClient returns its uri as the result.
	 */
	public void sendVideo(View view) {
		// Both conditions are needed: a path must be set, and the file must still exist.
		if (filePath == null || !new File(filePath).exists()) {
			Toast.makeText(this, R.string.chat_video_record_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		scanner = new MediaScannerConnection(this, new VideoScanClient(this));
		scanner.connect();
	}

	public void back(View view) {
		finish();
	}

	private void releaseRecorder() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped right after starting: nothing usable was written
				if (filePath != null) {
					new File(filePath).delete();
					filePath = null;
				}
			}
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			try {
				// Takes back the lock given up by unlock, so this process can use the camera
				// again. Failures are only logged.
				camera.reconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (camera == null) {
				// Reuses a camera that is already open, because Camera.open fails while another
				// client holds the camera.
				camera = Camera.open();
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The recorder is freed before the camera it uses. camera is then set to null, so
		// surfaceCreated or startRecording opens it again.
		releaseRecorder();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scanner != null && scanner.isConnected()) {
			scanner.disconnect();
		}
	}
}
