/*
 * Runs a chat screen over one EMConversation. onCreate reads the partner id and chat type, builds
 * the views, resets the unread count, records non-friends as strangers, binds a ChatAdapter to the
 * list and registers receivers for new messages and acks. Text goes to SendTextTask, while voice,
 * picture, video, file and location messages pass through addAndShow, which tags them and adds
 * them to the conversation. The mode methods swap between text input, the voice bar, the emoji
 * grid and the attachment buttons. onActivityResult sends picker results on, and applies copy,
 * delete or forward choices from the context menu.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ChatAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.StrangerDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.util.ImageConstants;
import cn.renvarel.infoplatform.gdut.common.file.FileUtils;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One-to-one chat. Extras: "userId" (the partner's IM id), "chatType" (1 single chat, the default;
 * 2 group chat) and "forward_msg_id" (a message to send on at once). Only chat messages (msgType 1)
 * are listed; sending a message just adds it to the conversation, and ChatAdapter sends every row
 * still in status CREATE.
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;

	/**
	 * Request codes for startActivityForResult. Code 3 returns a context-menu choice; codes 5, 6,
	 * 7, 8, 10 and 14 all lead to resendMessage; 4, 18, 19, 23 and 24 come back from the map,
	 * camera and pickers.
	 */
	public static final int REQUEST_CODE_CONTEXT_MENU = 3;
	private static final int REQUEST_CODE_MAP = 4;
	public static final int REQUEST_CODE_TEXT = 5;
	public static final int REQUEST_CODE_VOICE = 6;
	public static final int REQUEST_CODE_PICTURE = 7;
	public static final int REQUEST_CODE_LOCATION = 8;
	public static final int REQUEST_CODE_FILE = 10;
	public static final int REQUEST_CODE_VIDEO = 14;
	private static final int REQUEST_CODE_CAMERA = 18;
	private static final int REQUEST_CODE_LOCAL = 19;
	private static final int REQUEST_CODE_SELECT_VIDEO = 23;
	private static final int REQUEST_CODE_SELECT_FILE = 24;

	/**
	 * These are the result codes onActivityResult expects under REQUEST_CODE_CONTEXT_MENU,
	 * together with a "position" extra.
	 */
	static final int RESULT_CODE_COPY = 1;
	static final int RESULT_CODE_DELETE = 2;
	static final int RESULT_CODE_FORWARD = 3;

	/** the open chat screen, if any */
	public static ChatActivity instance = null;
	/** row chosen in the resend dialog (set by AlertDialog) */
	public static int selectedPosition = -1;

	/**
	 * Besides naming the partner, this id is the conversation key and the receipt set on every
	 * message sent through addAndShow.
	 */
	String toUserId;
	int chatType;
	EMConversation conversation;
	ChatAdapter messageAdapter;

	ListView listView;
	View loadMoreProgress;
	boolean isLoadingMore = false;
	boolean hasMore = true;
	ProgressDialog progressDialog;

	EditText inputEditText;
	View sendButton;
	private View moreButton;
	private View voiceModeButton;
	/** the emoji grid's container */
	View emojiPanel;
	/** the text input row */
	View inputPanel;
	/** the attachment buttons */
	View attachPanel;
	/** the press-to-speak bar */
	View voicePanel;
	/** the area below the input holding emojiPanel and attachPanel */
	View morePanel;
	/** the keyboard button shown in voice mode; emoji clicks are ignored while it shows */
	View smilePanel;

	View recordingView;
	TextView recordHint;
	ImageView voiceIcon;
	Drawable[] voiceFrames;
	PowerManager.WakeLock wakeLock;
	VoiceRecorder voiceRecorder;

	private InputMethodManager inputManager;
	private NewMessageReceiver messageReceiver;
	private ChatAckReceiver ackReceiver;
	/**
	 * This is where takePicture tells the camera app to write. It is read back in onActivityResult
	 * instead of the returned intent.
	 */
	private File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_chat);
		// The static instance is set as soon as the layout exists. onDestroy clears it only if no
		// newer chat screen has replaced it.
		instance = this;
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		toUserId = getIntent().getStringExtra("userId");
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);

		// The views must exist before the adapter and listeners are attached to listView.
		initViews();

		conversation = EMChatManager.getInstance().getConversation(toUserId);
		// Opening the chat resets the conversation's unread count.
		conversation.resetUnsetMsgCount();
		rememberStranger();

		messageAdapter = new ChatAdapter(this, toUserId, chatType);
		listView.setAdapter(messageAdapter);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
		listView.setOnTouchListener(new ChatPanelTouchListener(this));
		// The adapter already holds the conversation's messages at this point, so the list opens
		// on the last, newest row.
		int count = listView.getCount();
		if (count > 0) {
			listView.setSelection(count - 1);
		}

		messageReceiver = new NewMessageReceiver(this);
		IntentFilter messageFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 5 places these receivers ahead of lower-priority ones when the broadcast is
		// delivered in order.
		messageFilter.setPriority(5);
		registerReceiver(messageReceiver, messageFilter);

		ackReceiver = new ChatAckReceiver(this);
		IntentFilter ackFilter = new IntentFilter(EMChatManager.getInstance()
				.getAckMessageBroadcastAction());
		ackFilter.setPriority(5);
		registerReceiver(ackReceiver, ackFilter);

		String forwardMsgId = getIntent().getStringExtra("forward_msg_id");
		// Forwarding runs last because addAndShow and sendText need the adapter, the list and the
		// progress dialog already set up.
		if (forwardMsgId != null) {
			forwardMessage(forwardMsgId);
		}
	}

	private void initViews() {
		((TextView) findViewById(R.id.chat_title)).setText(partnerName());
		listView = (ListView) findViewById(R.id.chat_list);
		loadMoreProgress = findViewById(R.id.chat_load_more_progress);
		inputEditText = (EditText) findViewById(R.id.chat_edit_content);
		sendButton = findViewById(R.id.chat_btn_send);
		moreButton = findViewById(R.id.chat_btn_more);
		voiceModeButton = findViewById(R.id.chat_btn_set_mode_voice);
		smilePanel = findViewById(R.id.chat_btn_set_mode_keyboard);
		inputPanel = findViewById(R.id.chat_edittext_layout);
		voicePanel = findViewById(R.id.chat_btn_press_to_speak);
		morePanel = findViewById(R.id.chat_more);
		emojiPanel = findViewById(R.id.chat_face_container);
		attachPanel = findViewById(R.id.chat_btn_container);
		recordingView = findViewById(R.id.chat_recording_container);
		recordHint = (TextView) findViewById(R.id.chat_recording_hint);
		voiceIcon = (ImageView) findViewById(R.id.chat_mic_image);

		// the recorder reports sound levels 0 to 13, one frame each
		voiceFrames = new Drawable[] {
				getResources().getDrawable(R.drawable.im_record_animate_01),
				getResources().getDrawable(R.drawable.im_record_animate_02),
				getResources().getDrawable(R.drawable.im_record_animate_03),
				getResources().getDrawable(R.drawable.im_record_animate_04),
				getResources().getDrawable(R.drawable.im_record_animate_05),
				getResources().getDrawable(R.drawable.im_record_animate_06),
				getResources().getDrawable(R.drawable.im_record_animate_07),
				getResources().getDrawable(R.drawable.im_record_animate_08),
				getResources().getDrawable(R.drawable.im_record_animate_09),
				getResources().getDrawable(R.drawable.im_record_animate_10),
				getResources().getDrawable(R.drawable.im_record_animate_11),
				getResources().getDrawable(R.drawable.im_record_animate_12),
				getResources().getDrawable(R.drawable.im_record_animate_13),
				getResources().getDrawable(R.drawable.im_record_animate_14) };
		voiceRecorder = new VoiceRecorder(new ChatHandler(this));
		// A dim-screen wake lock keeps the screen on while held. onPause releases it if it is
		// still held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK, "gdut:chat");
		voicePanel.setOnTouchListener(new VoiceRecordTouchListener(this));

		// One dialog is built here and reused for every text send. onDestroy dismisses it if it is
		// still showing.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.chat_sending));
		progressDialog.setCanceledOnTouchOutside(false);

		// every emoticon of SmileUtils, then the delete key
		List<String> smiles = new ArrayList<String>();
		// Public fields ee_1, ee_2 and so on are probed by reflection until the first missing
		// number, so the grid gets an unbroken run. Fields ee_1 to ee_35, for example, give 35
		// entries plus the delete key.
		for (int i = 1;; i++) {
			try {
				SmileUtils.class.getField("ee_" + i);
				smiles.add("ee_" + i);
			} catch (NoSuchFieldException e) {
				break;
			}
		}
		smiles.add("delete_expression");
		ExpressionAdapter smileAdapter = new ExpressionAdapter(this, 1, smiles);
		GridView emojiGrid = (GridView) findViewById(R.id.chat_emoji_grid);
		emojiGrid.setAdapter(smileAdapter);
		emojiGrid.setOnItemClickListener(new SmileItemClickListener(this, smileAdapter));

		// The screen starts in text mode. Passing null skips requestFocus, so the input is not
		// focused when the screen opens.
		setModeKeyboard(null);
	}

	/** remark, nickname or IM id of the chat partner */
	private String partnerName() {
		Map contacts = MyApplication.getInstance().getChatContacts();
		ChatContact contact = contacts == null ? null : (ChatContact) contacts.get(toUserId);
		if (contact != null) {
			// The remark wins over the nickname, and empty strings fall through. A missing
			// contact, a null contact map or two empty names all end at toUserId.
			if (!TextUtils.isEmpty(contact.getFriendNickname())) {
				return contact.getFriendNickname();
			}
			if (!TextUtils.isEmpty(contact.getNick())) {
				return contact.getNick();
			}
		}
		return toUserId;
	}

	/**
	 * A chat with someone who is not a friend is kept as a stranger, so it shows on the
	 * conversation page.
	 */
	private void rememberStranger() {
		// Group chats are never stored as strangers, and a null id has nothing to save.
		if (chatType != CHATTYPE_SINGLE || toUserId == null) {
			return;
		}
		Map contacts = MyApplication.getInstance().getChatContacts();
		// A missing contact map counts as "not a friend", so the partner is saved.
		if (contacts == null || !contacts.containsKey(toUserId)) {
			new StrangerDao(this).saveStranger(toUserId);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (messageAdapter != null) {
			// The list is refreshed so messages that changed while the screen was away are shown.
			messageAdapter.refresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// A recording still in progress when the screen is left is discarded, and its overlay is
		// hidden.
		if (recordingView.getVisibility() == View.VISIBLE) {
			voiceRecorder.discardRecording();
			recordingView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only if it still points to this screen; a newer chat may
		// have replaced it.
		if (instance == this) {
			instance = null;
		}
		// Each unregister is guarded on its own, so an exception from the first does not skip the
		// second.
		try {
			unregisterReceiver(messageReceiver);
		} catch (Exception e) {
		}
		try {
			unregisterReceiver(ackReceiver);
		} catch (Exception e) {
		}
		// A dialog left showing when the activity is destroyed would leak its window.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	void hideKeyboard() {
		// The call is skipped when the window keeps the keyboard hidden or nothing has focus,
		// because hiding needs the focused view's window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** adds a new message to the list and scrolls to it */
	private void addAndShow(EMMessage message) {
		if (chatType == CHATTYPE_GROUP) {
			// Messages are sent as single-chat unless marked here.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toUserId);
		message.setAttribute("msgType", 1);
		conversation.addMessage(message);
		messageAdapter.refresh();
		listView.setSelection(listView.getCount() - 1);
		// RESULT_OK tells the caller that a message was added during this visit.
		setResult(RESULT_OK);
	}

	// ---- buttons (android:onClick in R.layout.im_activity_chat) ----

	public void back(View view) {
		finish();
	}

	public void send(View view) {
		sendText(inputEditText.getText().toString());
	}

	private void sendText(String content) {
		// Only an empty string is skipped; text made only of spaces is still sent.
		if (content.length() == 0) {
			return;
		}
		// Send is disabled and the dialog shown while SendTextTask runs, so a second tap cannot
		// start another task.
		sendButton.setClickable(false);
		progressDialog.show();
		new SendTextTask(this, content).execute();
	}

	/** voice mode: the press-to-speak bar replaces the text input */
	public void setModeVoice(View view) {
		// The keyboard is hidden first, then the input row is swapped for the press-to-speak bar
		// and the emoji and attachment area is closed. smilePanel, the keyboard button, is the way
		// back to text mode.
		hideKeyboard();
		inputPanel.setVisibility(View.GONE);
		voiceModeButton.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
		smilePanel.setVisibility(View.VISIBLE);
		voicePanel.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
		moreButton.setVisibility(View.VISIBLE);
	}

	/** text mode */
	public void setModeKeyboard(View view) {
		voicePanel.setVisibility(View.GONE);
		smilePanel.setVisibility(View.GONE);
		inputPanel.setVisibility(View.VISIBLE);
		voiceModeButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.VISIBLE);
		// Internal callers pass null and must not move focus; only a real tap on the button
		// focuses the input.
		if (view != null) {
			inputEditText.requestFocus();
		}
	}

	/** shows or hides the emoji grid below the text input */
	public void toggleEmoji(View view) {
		hideKeyboard();
		// A second tap while the emoji grid is showing closes the area. Otherwise, voice mode is
		// left, because emoji go into the text input.
		if (morePanel.getVisibility() == View.VISIBLE && emojiPanel.getVisibility() == View.VISIBLE) {
			morePanel.setVisibility(View.GONE);
			return;
		}
		setModeKeyboard(null);
		morePanel.setVisibility(View.VISIBLE);
		emojiPanel.setVisibility(View.VISIBLE);
		attachPanel.setVisibility(View.GONE);
	}

	/** shows or hides the attachment buttons */
	public void toggleMore(View view) {
		hideKeyboard();
		// Unlike toggleEmoji, this keeps the current voice or text mode and only swaps the
		// contents of the area.
		if (morePanel.getVisibility() == View.VISIBLE && attachPanel.getVisibility() == View.VISIBLE) {
			morePanel.setVisibility(View.GONE);
			return;
		}
		morePanel.setVisibility(View.VISIBLE);
		attachPanel.setVisibility(View.VISIBLE);
		emojiPanel.setVisibility(View.GONE);
	}

	public void selectPicture(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	public void takePicture(View view) {
		File dir = new File(ImageConstants.IMAGE_PATH + "chat/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name joins the partner id and the current millis: partner "abc" at millis 123 gives
		// abc123.jpg.
		cameraFile = new File(dir, toUserId + System.currentTimeMillis() + ".jpg");
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
				MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), REQUEST_CODE_CAMERA);
	}

	public void selectLocation(View view) {
		startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_CODE_MAP);
	}

	public void selectVideo(View view) {
		// The chosen video comes back with "path" and "dur" extras.
		startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT_VIDEO);
	}

	public void selectFile(View view) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
	}

	// ---- senders ----

	/** sends a recorded voice message of the given length in seconds */
	void sendVoiceMessage(String filePath, String fileName, String length, boolean isResend) {
		// A missing file drops the message without telling the user.
		if (filePath == null || !new File(filePath).exists()) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
		// length must be a decimal string of seconds, or parseInt throws NumberFormatException.
		message.addBody(new VoiceMessageBody(new File(filePath), Integer.parseInt(length)));
		addAndShow(message);
	}

	private void sendPicture(String filePath) {
		// Every caller checks that the file exists before calling this.
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(filePath)));
		addAndShow(message);
	}

	private void sendVideo(String filePath, int durationMs) {
		File videoFile = new File(filePath);
		if (!videoFile.exists()) {
			return;
		}
		// the thumbnail travels with the video
		String thumbPath = null;
		// When no frame can be made, or writing it fails, the video is sent with a null thumbnail
		// path.
		Bitmap frame = ThumbnailUtils.createVideoThumbnail(filePath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		if (frame != null) {
			File dir = new File(ImageConstants.IMAGE_PATH + "chat/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File thumb = new File(dir, "thvideo" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(thumb);
				frame.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				thumbPath = thumb.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
		// Milliseconds become whole seconds, truncated: 4999 ms becomes 4.
		message.addBody(new VideoMessageBody(videoFile, thumbPath, durationMs / 1000, videoFile
				.length()));
		addAndShow(message);
	}

	private void sendFile(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			Toast.makeText(this, R.string.chat_file_not_exist, Toast.LENGTH_SHORT).show();
			return;
		}
		// The limit is 10 × 1024 × 1024 = 10,485,760 bytes. A file of exactly that size is
		// allowed.
		if (file.length() > 10 * 1024 * 1024) {
			Toast.makeText(this, R.string.chat_file_too_large, Toast.LENGTH_SHORT).show();
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
		message.addBody(new NormalFileMessageBody(file));
		addAndShow(message);
	}

	private void sendLocation(double latitude, double longitude, String address) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		// LocationMessageBody takes the address first, then latitude and longitude.
		message.addBody(new LocationMessageBody(address, latitude, longitude));
		addAndShow(message);
	}

	/** the file path behind a content or file uri, or null */
	private String pathOf(Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			return FileUtils.getDataPath(this, uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** sends a copy of an earlier text or picture message to this chat */
	private void forwardMessage(String msgId) {
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// An id with no stored message is ignored.
		if (message == null) {
			return;
		}
		switch (message.getType()) {
		case TXT:
			String text = ((TextMessageBody) message.getBody()).getMessage();
			try {
				// The text is URL-decoded before being sent again, as for copy. If decoding fails,
				// the raw text is kept.
				text = URLDecoder.decode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Forwarded text goes through sendText, so it also shows the dialog and disables send.
			sendText(text);
			break;
		case IMAGE:
			String path = ((ImageMessageBody) message.getBody()).getLocalUrl();
			if (path != null && new File(path).exists()) {
				sendPicture(path);
			} else {
				Toast.makeText(this, R.string.chat_forward_image_missing, Toast.LENGTH_SHORT).show();
			}
			break;
		// Other types, such as voice, video, file or location, are not forwarded.
		default:
			break;
		}
	}

	/** puts the row chosen in the resend dialog back to CREATE, so the adapter sends it again */
	private void resendMessage() {
		// Both −1 and a position beyond the list, for example after a delete, do nothing.
		if (selectedPosition < 0 || selectedPosition >= messageAdapter.getCount()) {
			return;
		}
		EMMessage message = messageAdapter.getItem(selectedPosition);
		message.status = EMMessage.Status.CREATE;
		messageAdapter.refresh();
		// The list is positioned on the resent row.
		listView.setSelection(selectedPosition);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Context-menu results are handled before the RESULT_OK check, because their result codes
		// are 1 to 3, while RESULT_OK is −1.
		if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
			// If the intent or the position extra is missing, −1 is used, and it fails the range
			// check below.
			int position = data == null ? -1 : data.getIntExtra("position", -1);
			if (position < 0 || position >= messageAdapter.getCount()) {
				return;
			}
			EMMessage message = messageAdapter.getItem(position);
			switch (resultCode) {
			case RESULT_CODE_COPY:
				if (message.getType() == EMMessage.Type.TXT) {
					String text = ((TextMessageBody) message.getBody()).getMessage();
					try {
						text = URLDecoder.decode(text, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
				}
				break;
			case RESULT_CODE_DELETE:
				// After deleting row n the list moves to row n − 1, or to row 0 when the first row
				// was deleted.
				conversation.removeMessage(message.getMsgId());
				messageAdapter.refresh();
				listView.setSelection(position > 0 ? position - 1 : 0);
				break;
			case RESULT_CODE_FORWARD:
				// Only the id is passed on, under the same "forward_msg_id" extra that onCreate
				// reads.
				startActivity(new Intent(this, ForwardMessageActivity.class).putExtra(
						"forward_msg_id", message.getMsgId()));
				break;
			default:
				break;
			}
			return;
		}
		// Cancelled or failed picker results send nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAMERA:
			// The path set in takePicture is used, and the file must exist before a picture is
			// sent.
			if (cameraFile != null && cameraFile.exists()) {
				sendPicture(cameraFile.getAbsolutePath());
			}
			break;
		case REQUEST_CODE_LOCAL:
			String picturePath = data == null ? null : pathOf(data.getData());
			if (picturePath == null || !new File(picturePath).exists()) {
				Toast.makeText(this, R.string.chat_picture_not_found, Toast.LENGTH_SHORT).show();
			} else {
				sendPicture(picturePath);
			}
			break;
		case REQUEST_CODE_SELECT_VIDEO:
			// A missing "dur" extra gives 0, so the video body gets 0 seconds.
			if (data != null && data.getStringExtra("path") != null) {
				sendVideo(data.getStringExtra("path"), data.getIntExtra("dur", 0));
			}
			break;
		case REQUEST_CODE_SELECT_FILE:
			String filePath = data == null ? null : pathOf(data.getData());
			if (filePath != null) {
				sendFile(filePath);
			}
			break;
		case REQUEST_CODE_MAP:
			if (data != null) {
				double latitude = data.getDoubleExtra("latitude", 0);
				double longitude = data.getDoubleExtra("longitude", 0);
				String address = data.getStringExtra("address");
				// A missing or empty address is treated as no position, and the user is told the
				// location is unknown.
				if (address != null && !address.equals("")) {
					sendLocation(latitude, longitude, address);
				} else {
					Toast.makeText(this, R.string.chat_location_unknown, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case REQUEST_CODE_TEXT:
		case REQUEST_CODE_VOICE:
		case REQUEST_CODE_PICTURE:
		case REQUEST_CODE_LOCATION:
		case REQUEST_CODE_FILE:
		case REQUEST_CODE_VIDEO:
			// All resend codes share this branch; the row comes from selectedPosition, not from
			// the result intent.
			resendMessage();
			break;
		default:
			break;
		}
	}
}
