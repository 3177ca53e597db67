/*
 * Robolectric tests of media messages in ChatActivity. The first test sends a picture, file,
 * location, voice clip and video as alice, then reads bob's inbox to check each body and downloads
 * the uploaded bytes back. The second test uploads files as bob, injects one message of each media
 * kind through the relay, opens each row's viewer and checks the downloaded content, and checks
 * that bob received read acks for every injected message. The third test forwards a received text
 * to a newly added friend. Helpers answer pickers, wait until all of a conversation's messages are
 * sent, and lay out the list to reach row views.
 */
package cn.renvarel.infoplatform.gdut.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.BaiduMapActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ForwardMessageActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ImageGridActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatMediaTest {

    /** The device's media store: one video of 3 s. */
    public static class DeviceVideos extends android.content.ContentProvider {
        /**
         * Must be set before the picker queries; every query returns one row pointing here,
         * whatever uri, projection or selection is asked for.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(
                    new String[] {"_id", "_data", "duration", "_size", "date_added"});
            // Duration 3000 ms becomes the 3 s video length checked later; size 12 matches the
            // 12-byte clip the test writes.
            c.addRow(new Object[] {7L, path, 3000, 12L, 1L});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            // Read-only: insert returns null, and delete and update change no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File file(String name, byte[] bytes) throws Exception {
        // Written into the app cache directory, replacing any earlier file with the same name.
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] png() throws Exception {
        // A 40x30 bitmap in one colour, compressed losslessly, so uploaded and downloaded copies
        // can be compared byte for byte with this array.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Answers the chat's open picker (a gallery or file chooser) with the file picked. */
    private static void pick(ChatActivity chat, File picked) {
        // Takes the last activity started for a result, fails unless it is a GET_CONTENT picker,
        // and feeds back a file Uri as the picked result.
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    private static void waitSent(EMConversation talk, int count) {
        // Stays false until the conversation has at least count messages and each reports SUCCESS;
        // one message still sending or failed keeps it false.
        AppTestSupport.waitUntil(() -> {
            if (talk.getMsgCount() < count) {
                return false;
            }
            for (EMMessage m : talk.getAllMessages()) {
                if (m.status != EMMessage.Status.SUCCESS) {
                    return false;
                }
            }
            return true;
        });
    }

    private static byte[] download(String url, String secret) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(url).openConnection();
        // The secret goes in the share-secret header, the name the file store used when it
        // returned it on upload.
        c.setRequestProperty("share-secret", secret);
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void pictureFileVoiceAndLocationReachTheOtherSide() throws Exception {
        ChatTestSupport.login("alice@example.com");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "bob"))
                .setup().get();
        EMConversation talk = EMChatManager.getInstance().getConversation("bob");
        byte[] picture = png();
        // toggleMore shows the extra buttons; each select call then opens a picker or screen that
        // is answered right after.
        chat.toggleMore(null);
        chat.selectPicture(null);
        pick(chat, file("beach.png", picture));
        chat.selectFile(null);
        pick(chat, file("notes.txt", "chapter 1".getBytes("UTF-8")));
        chat.selectLocation(null);
        // The map screen is built and idled 100 ms before sendLocation, so its current position is
        // available when it answers the chat.
        ChatTestSupport.answer(chat, BaiduMapActivity.class, map -> {
            ChatTestSupport.idleFor(100);
            map.sendLocation(null);
        });
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        chat.setModeVoice(null);
        android.view.View speak = chat.findViewById(R.id.chat_btn_press_to_speak);
        long t = SystemClock.uptimeMillis();
        // Press and release on the speak button 1100 ms apart; the audio body is later expected to
        // last at least 1 s.
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the microphone: the stand-in recorder writes no sound under the test runner
        Files.write(new File(voicePath(chat)).toPath(), new byte[] {'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // The sleep lets real time pass as well as event time, so the recording covers more than
        // one second.
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        // 12 bytes, the same as the _size the provider reports and the download length checked at
        // the end.
        File clip = file("trip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        DeviceVideos.path = clip.getPath();
        // Registers DeviceVideos under the authority "media", so the video picker's query reaches
        // it.
        Robolectric.setupContentProvider(DeviceVideos.class, "media");
        chat.selectVideo(null);
        ChatTestSupport.answer(chat, ImageGridActivity.class, picker -> {
            android.widget.GridView grid = picker.findViewById(R.id.im_grid_view);
            List<String> cells = ChatTestSupport.rows(grid);
            // Two cells: the first offers recording a new video, and the second is the single
            // provider row, which position 1 picks.
            assertEquals(cells.toString(), 2, cells.size());
            assertTrue(cells.get(0), cells.get(0).contains("拍摄录像"));
            grid.performItemClick(null, 1, 1);
        });
        // Five sends: picture, file, location, voice and video.
        waitSent(talk, 5);

        JSONArray atBob = ChatTestSupport.inboxOf("bob");
        // Bodies are keyed by type, so a repeated type would overwrite an earlier one; the count
        // check below catches that.
        Map<String, JSONObject> byType = new HashMap<>();
        for (int i = 0; i < atBob.length(); i++) {
            byType.put(atBob.getJSONObject(i).getString("type"), atBob.getJSONObject(i).getJSONObject("body"));
        }
        assertEquals(byType.toString(), 5, atBob.length());
        JSONObject img = byType.get("img");
        // The url and secret in bob's copy fetch exactly the bytes alice sent.
        assertArrayEquals(picture, download(img.getString("url"), img.getString("secret")));
        JSONObject doc = byType.get("file");
        assertEquals("notes.txt", doc.getString("filename"));
        assertEquals("chapter 1", new String(download(doc.getString("url"), doc.getString("secret")), "UTF-8"));
        JSONObject loc = byType.get("loc");
        // Only requires an address containing the city name and a latitude above 23, not an exact
        // position.
        assertTrue(loc.toString(), loc.getString("addr").contains("广州") && loc.getDouble("lat") > 23);
        assertTrue(byType.toString(), byType.get("audio").getInt("length") >= 1);
        JSONObject video = byType.get("video");
        // Length is in seconds: the provider's 3000 ms becomes 3.
        assertEquals(3, video.getInt("length"));
        assertEquals(12, download(video.getString("url"), video.getString("secret")).length);
    }

    /** Bob's phone: puts the file in the chat file store, returns {url, secret}. */
    private static String[] upload(File f) throws Exception {
        // answer[0] is read as soon as uploadFile returns, so the success callback must already
        // have run by then.
        String[] answer = new String[1];
        new com.easemob.cloud.HttpFileManager(null, com.easemob.chat.EMChatConfig.getInstance().getStorageUrl())
                .uploadFile(f.getPath(), null, new com.easemob.cloud.CloudOperationCallback() {
                    public void onSuccess(String s) {
                        answer[0] = s;
                    }

                    public void onError(String s) {
                        // Any upload error fails the test at once.
                        throw new AssertionError(s);
                    }

                    public void onProgress(int p) {
                    }
                });
        JSONObject json = new JSONObject(answer[0]);
        // The store returns the secret under "share-secret"; message bodies carry it as "secret".
        return new String[] {json.getString("url"), json.getString("share-secret")};
    }

    /**
     * Collects the id of every message sent as bob, so the ack check can require all of them.
     */
    private static final java.util.Set<String> FROM_BOB = new java.util.HashSet<>();

    private static void sendFromBob(String type, JSONObject body) throws Exception {
        // nanoTime keeps ids distinct between calls.
        String id = "b" + System.nanoTime();
        FROM_BOB.add(id);
        String session = ChatTestSupport.relay("login", "user", "bob").getString("session");
        // The message goes straight to the relay under bob's session, with ext.msgType 1 like text
        // sent from the app.
        ChatTestSupport.relay("messages", "session", session, "message", new JSONObject().put("msg_id", id)
                .put("from", "bob").put("to", "alice").put("chat_type", "chat").put("type", type).put("body", body)
                .put("ext", new JSONObject().put("msgType", 1)).toString());
    }

    private static android.view.View rowPart(ChatActivity chat, int position, int id) {
        ListView list = chat.findViewById(R.id.chat_list);
        // Lays out at 480x4000 so the four rows these tests use become children; the child index
        // is the position minus the first visible position.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    private static <T extends Activity> T opened(ChatActivity chat, Class<T> screen) {
        // Fails unless the chat's last started activity is the expected screen, then builds that
        // screen from the same intent.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void receivedPictureFileVideoAndLocationOpenInTheirViewers() throws Exception {
        ChatTestSupport.login("alice@example.com");
        byte[] picture = png();
        String[] pic = upload(file("sunset.png", picture));
        // The picture upload also serves as the thumbnail for both the image and the video
        // messages.
        sendFromBob("img", new JSONObject().put("filename", "sunset.png").put("url", pic[0]).put("secret", pic[1])
                .put("thumb", pic[0]).put("thumb_secret", pic[1]));
        String[] doc = upload(file("plan.txt", "day 1: arrive".getBytes("UTF-8")));
        sendFromBob("file", new JSONObject().put("filename", "plan.txt").put("url", doc[0]).put("secret", doc[1])
                .put("file_length", 13));
        sendFromBob("loc", new JSONObject().put("addr", "Library gate").put("lat", 23.05).put("lng", 113.4));
        String[] clip = upload(file("clip.mp4", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'}));
        sendFromBob("video", new JSONObject().put("filename", "clip.mp4").put("url", clip[0]).put("secret", clip[1])
                .put("thumb", pic[0]).put("thumb_secret", pic[1]).put("length", 3).put("file_length", 8));
        // The chat is opened before deliver, so the messages arrive into an open conversation.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "bob"))
                .setup().get();
        ChatTestSupport.deliver();
        // Rows 0 and 3 are clicked only after they have click listeners.
        AppTestSupport.waitUntil(() -> rowPart(chat, 0, R.id.chat_row_picture).hasOnClickListeners());
        AppTestSupport.waitUntil(() -> rowPart(chat, 3, R.id.chat_row_picture).hasOnClickListeners());
        java.util.List<String> rows = ChatTestSupport.rows((ListView) chat.findViewById(R.id.chat_list));
        // Rows follow send order: picture, file, location, video.
        assertTrue(rows.toString(), rows.get(1).contains("plan.txt") && rows.get(2).contains("Library gate"));

        rowPart(chat, 0, R.id.chat_row_picture).performClick();
        cn.renvarel.infoplatform.gdut.chat.activity.ShowBigImage big =
                opened(chat, cn.renvarel.infoplatform.gdut.chat.activity.ShowBigImage.class);
        // localFilePath is private; reading it by reflection shows where ShowBigImage saves its
        // download, polled until its size equals the PNG's.
        java.lang.reflect.Field local = big.getClass().getDeclaredField("localFilePath");
        local.setAccessible(true);
        AppTestSupport.waitUntil(() -> {
            try {
                File f = new File((String) local.get(big));
                return f.length() == picture.length;
            } catch (Exception e) {
                // A null or unreadable path counts as not finished yet.
                return false;
            }
        });
        assertArrayEquals(picture, Files.readAllBytes(new File((String) local.get(big)).toPath()));

        rowPart(chat, 1, R.id.chat_row_bubble).performClick();
        Activity fileScreen = opened(chat, cn.renvarel.infoplatform.gdut.chat.activity.ShowNormalFileActivity.class);
        // The file screen finishes after its download and starts a viewer intent on the local
        // copy.
        AppTestSupport.waitUntil(fileScreen::isFinishing);
        Intent open = shadowOf(fileScreen).getNextStartedActivity();
        assertEquals("day 1: arrive", new String(Files.readAllBytes(new File(open.getData().getPath()).toPath()), "UTF-8"));

        rowPart(chat, 2, R.id.chat_row_bubble).performClick();
        BaiduMapActivity map = opened(chat, BaiduMapActivity.class);
        // For a received location the send button is hidden, and the marker's snippet holds the
        // address from the message.
        assertEquals(android.view.View.GONE, map.findViewById(R.id.im_btn_location_send).getVisibility());
        java.lang.reflect.Field markers = BaiduMapActivity.class.getDeclaredField("markerOverlay");
        markers.setAccessible(true);
        assertEquals("Library gate", ((com.baidu.mapapi.map.ItemizedOverlay<?>) markers.get(map)).getAllItem().get(0).getSnippet());

        rowPart(chat, 3, R.id.chat_row_picture).performClick();
        Activity player = opened(chat, cn.renvarel.infoplatform.gdut.chat.activity.ShowVideoActivity.class);
        // The video screen likewise finishes and starts ACTION_VIEW on the 8-byte downloaded clip.
        AppTestSupport.waitUntil(player::isFinishing);
        Intent play = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(8, new File(play.getData().getPath()).length());
        // Fetches bob's relay queue; every id in FROM_BOB must appear among the acks' msgid
        // values, meaning each message was marked read.
        JSONArray acks = ChatTestSupport.relay("fetch", "session",
                ChatTestSupport.relay("login", "user", "bob").getString("session")).getJSONArray("acks");
        java.util.Set<String> read = new java.util.HashSet<>();
        for (int i = 0; i < acks.length(); i++) {
            read.add(acks.getJSONObject(i).getString("msgid"));
        }
        assertTrue("every message read", read.containsAll(FROM_BOB));
    }

    @Test
    public void aReceivedMessageIsForwardedToAnotherFriend() throws Exception {
        // The friend list is saved before it is changed and restored in finally, so later tests
        // see it unchanged even if this one fails.
        ChatTestSupport.saveFriends();
        // Carol is added so the forward picker lists her.
        replacement.Users.find("alice@example.com").getJSONArray("friends").put("carol");
        try {
            ChatTestSupport.login("alice@example.com");
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "bob"))
                    .setup().get();
            ChatTestSupport.sendAs("bob", "alice", "meet at 5", null);
            ChatTestSupport.deliver();
            rowPart(chat, 0, R.id.chat_row_bubble).performLongClick();
            ChatTestSupport.answer(chat, cn.renvarel.infoplatform.gdut.chat.activity.ContextMenu.class, m -> m.forward(null));
            ForwardMessageActivity pick = opened(chat, ForwardMessageActivity.class);
            ListView friends = pick.findViewById(R.id.list);
            List<String> rows = ChatTestSupport.rows(friends);
            int carol = 0;
            // Scans for Carol's row; if none matches, rows.get throws once the index passes the
            // end.
            while (!rows.get(carol).contains("Carol")) {
                carol++;
            }
            friends.performItemClick(null, carol, carol);
            // Confirming finishes both the picker and the chat and starts a ChatActivity for
            // carol, built next from that intent.
            ChatTestSupport.answer(pick, cn.renvarel.infoplatform.gdut.chat.activity.AlertDialog.class, d -> d.ok(null));
            assertTrue(pick.isFinishing() && chat.isFinishing());
            ChatActivity toCarol = Robolectric.buildActivity(ChatActivity.class, shadowOf(pick).getNextStartedActivity())
                    .setup().get();
            // The new chat sends the forwarded text to carol; her inbox must hold exactly that one
            // message.
            waitSent(EMChatManager.getInstance().getConversation("carol"), 1);
            JSONArray atCarol = ChatTestSupport.inboxOf("carol");
            assertEquals(1, atCarol.length());
            assertEquals("meet at 5", java.net.URLDecoder.decode(
                    atCarol.getJSONObject(0).getJSONObject("body").getString("msg"), "UTF-8"));
            assertTrue(ChatTestSupport.rows((ListView) toCarol.findViewById(R.id.chat_list)).get(0).contains("meet at 5"));
        } finally {
            ChatTestSupport.restoreFriends();
        }
    }

    private static String voicePath(ChatActivity chat) throws Exception {
        // voiceRecorder is private; its file path tells the test where the recording is written,
        // so data can be put there while the button is held.
        java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("voiceRecorder");
        f.setAccessible(true);
        return ((com.easemob.util.VoiceRecorder) f.get(chat)).getVoiceFilePath();
    }
}
