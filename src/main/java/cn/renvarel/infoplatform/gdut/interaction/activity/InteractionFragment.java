/*
 * Builds the community home page and keeps it in step with the server and with incoming messages.
 * Two worker threads, one for the per-module new-post counts and one for the banner, report back
 * through a single Handler. Its handleMessage dispatches on msg.what and also drives the banner's
 * timed page turn. When a fetch fails, the counts and the banner fall back to values read from the
 * "interaction" preferences. Push and chat receivers are registered in onCreate and removed in
 * onDestroy, and badges and counts are refreshed on every onResume.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.IMHomeActivity;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.interaction.adapter.DetailPagerAdapter;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ModuleAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.AdBoardInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.util.AdBoardDetailFragment;

/**
 * 社区主页 (page 0 of the home screen): the auto-playing ad banner, the four module entries with
 * the number of posts that are new since each module was last left, and the way into the chat
 * home with its unread badge and the push reminder dot.
 */
public class InteractionFragment extends Fragment implements Handler.Callback,
		View.OnClickListener {

	static String TAG = InteractionFragment.class.getSimpleName() + "--";

	/** Unread badge on the chat entry: red for chat messages and invites, another colour for notices. */
	public View unreadBadge;
	/** Dot on the chat entry for push reminders (new attention, new chat message). */
	View newMsgRemind;
	View rootView;

	/** Banner state, shared with AdPageChangeListener and TabTouchListener. */
	List<AdBoardInfo> boardItems;
	/**
	 * Number of banner pages; it stays 0 until showAdBoard runs, and while it is 0 the timed page
	 * turn in handleMessage does not reschedule itself.
	 */
	int adCount;
	View[] pageDots;
	/**
	 * While false, the timer keeps ticking but does not turn the page.
	 */
	boolean autoPlay = true;
	/**
	 * Index of the banner page shown; showAdBoard sets it to 0, and the timer reads it to pick the
	 * next page.
	 */
	AtomicInteger currentIndex = new AtomicInteger(0);

	/**
	 * Must differ from the result codes handled in handleMessage (160, 161, 170, 171, 172 and 2),
	 * since all of them arrive on the same handler.
	 */
	private static final int MSG_NEXT_AD = 174;
	private static final long AD_INTERVAL = 4000;
	/**
	 * MODULE_KEYS and NEW_NUM_KEYS are matched by index, in the order the four offline times are
	 * passed to FetchListThread.
	 */
	private static final String[] MODULE_KEYS = { "life", "team", "know", "major" };
	private static final String[] NEW_NUM_KEYS = { "life_new_num", "team_new_num",
			"knowledge_new_num", "major_new_num" };

	private View adLayout;
	private ViewPager adPager;
	private LinearLayout dotsLayout;
	private List adPages;
	private ModuleAdapter moduleAdapter;
	private ArrayList moduleCounts;

	private FetchListThread countThread;
	private FetchModuleListThread boardThread;
	private InteractionPushReceiver pushReceiver;
	private MessageBroadcastReceiver messageReceiver;

	/**
	 * Built with this fragment as its callback, so fetch results and banner ticks all reach
	 * handleMessage on the main thread.
	 */
	private Handler handler = new Handler(this);

	public InteractionFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate, so the receivers stay active until onDestroy even while the view
		// is torn down and rebuilt.
		registerReceivers();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.interaction_fragment_interaction, container, false);
		initChatEntry();
		initModules();
		initAdBoard();
		// The banner is fetched once per view creation; the counts are fetched on every resume.
		loadAdBoard();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshBadges();
		loadNewCounts();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner timer, which would otherwise keep posting itself on the handler after
		// the fragment is gone.
		handler.removeMessages(MSG_NEXT_AD);
		unregisterReceivers();
	}

	private void initChatEntry() {
		rootView.findViewById(R.id.rl_interaction_chat).setOnClickListener(this);
		unreadBadge = rootView.findViewById(R.id.v_interaction_unread_badge);
		newMsgRemind = rootView.findViewById(R.id.iv_interaction_new_msg_remind);
	}

	/**
	 * The grid shows the counts saved by the last fetch until a new fetch answers.
	 */
	private void initModules() {
		SharedPreferences prefs = getActivity().getSharedPreferences("interaction",
				Activity.MODE_PRIVATE);
		moduleCounts = new ArrayList();
		for (int i = 0; i < NEW_NUM_KEYS.length; i++) {
			// Defaults to "0", so a module with no saved count shows zero until the fetch answers.
			moduleCounts.add(prefs.getString(NEW_NUM_KEYS[i], "0"));
		}
		moduleAdapter = new ModuleAdapter(getActivity(), moduleCounts);
		GridView moduleGrid = (GridView) rootView.findViewById(R.id.gv_interaction_module);
		moduleGrid.setAdapter(moduleAdapter);
		moduleGrid.setOnItemClickListener(new ModuleItemClickListener(this));
	}

	private void initAdBoard() {
		adLayout = rootView.findViewById(R.id.rl_interaction_ad_layout);
		adPager = (ViewPager) rootView.findViewById(R.id.vp_interaction_ad);
		dotsLayout = (LinearLayout) rootView.findViewById(R.id.ll_interaction_ad_dots);
		adPager.setOnPageChangeListener(new AdPageChangeListener(this));
		adPager.setOnTouchListener(new TabTouchListener(this));
	}

	private void registerReceivers() {
		pushReceiver = new InteractionPushReceiver(this);
		getActivity().registerReceiver(pushReceiver,
				new IntentFilter("com.baidu.android.pushservice.action.MESSAGE"));

		messageReceiver = new MessageBroadcastReceiver(this);
		IntentFilter messageFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// A higher priority receives an ordered broadcast earlier; 3 places this receiver among
		// others listening for the same chat action.
		messageFilter.setPriority(3);
		getActivity().registerReceiver(messageReceiver, messageFilter);
	}

	private void unregisterReceivers() {
		// Once the fragment is detached there is no activity to unregister through, so nothing is
		// done.
		if (getActivity() == null) {
			return;
		}
		if (pushReceiver != null) {
			getActivity().unregisterReceiver(pushReceiver);
			pushReceiver = null;
		}
		if (messageReceiver != null) {
			getActivity().unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
	}

	/**
	 * Asks for the number of new posts of each module since the module was last left; a module
	 * never left counts from 0.
	 */
	private void loadNewCounts() {
		// A fetch that is still running is not started again, so repeated resumes do not stack
		// threads.
		if (countThread == null || !countThread.isAlive()) {
			SharedPreferences prefs = getActivity().getSharedPreferences("interaction",
					Activity.MODE_PRIVATE);
			String[] offline = new String[MODULE_KEYS.length];
			for (int i = 0; i < MODULE_KEYS.length; i++) {
				offline[i] = prefs.getString(MODULE_KEYS[i] + "_last_offline_time", "0");
			}
			countThread = new FetchListThread(this, offline[0], offline[1], offline[2],
					offline[3], handler);
			countThread.start();
		}
	}

	private void loadAdBoard() {
		if (boardThread == null || !boardThread.isAlive()) {
			boardThread = new FetchModuleListThread(this, getActivity(), handler);
			boardThread.start();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Results can arrive after the view or activity is gone; they are consumed and ignored.
		if (getActivity() == null || rootView == null) {
			return true;
		}
		switch (msg.what) {
		// The message object is the list of new counts, which replaces the grid's items.
		case 161:
			moduleAdapter.updateItems((ArrayList) msg.obj);
			break;
		case 160:
			// No answer: the saved counts stay.
			break;
		case 172:
			// The message object is the list of banner items.
			showAdBoard((List<AdBoardInfo>) msg.obj);
			break;
		case 171:
			// The server has no ad at present.
			adLayout.setVisibility(View.GONE);
			break;
		case 170:
		case 2:
			// No answer or an unreadable one: the banner saved by the last fetch is shown.
			if (boardItems == null) {
				List<AdBoardInfo> saved = readSavedBoard();
				if (saved.size() > 0) {
					showAdBoard(saved);
				}
			}
			break;
		case MSG_NEXT_AD:
			// Example: with 3 pages and page 2 shown, (2 + 1) % 3 = 0 wraps to the first page. The
			// tick reschedules itself every 4000 ms, so it stops only when adCount is 0 or the
			// message is removed.
			if (adCount > 0) {
				if (autoPlay) {
					adPager.setCurrentItem((currentIndex.get() + 1) % adCount);
				}
				handler.sendEmptyMessageDelayed(MSG_NEXT_AD, AD_INTERVAL);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void showAdBoard(List<AdBoardInfo> items) {
		// An empty list hides the banner and leaves boardItems and adCount as they were.
		if (items == null || items.size() == 0) {
			adLayout.setVisibility(View.GONE);
			return;
		}
		boardItems = items;
		adCount = items.size();
		adPages = new ArrayList();
		for (int i = 0; i < adCount; i++) {
			adPages.add(new AdBoardDetailFragment(items.get(i)));
		}
		adLayout.setVisibility(View.VISIBLE);
		adPager.setAdapter(new DetailPagerAdapter(getActivity().getSupportFragmentManager(), adPages));

		dotsLayout.removeAllViews();
		pageDots = new View[adCount];
		// Each dot is size by size pixels with half a dot of margin on each side; the first dot
		// starts selected to match page 0.
		int size = getResources().getDimensionPixelSize(R.dimen.interaction_ad_dot_size);
		for (int i = 0; i < adCount; i++) {
			ImageView dot = new ImageView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? R.drawable.interaction_ic_ad_page_selected
					: R.drawable.interaction_ic_ad_page_unselected);
			dotsLayout.addView(dot);
			pageDots[i] = dot;
		}
		currentIndex.set(0);
		adPager.setCurrentItem(0);
		((TextView) rootView.findViewById(R.id.tv_interaction_ad_title)).setText(items.get(0)
				.getTitle());

		// Removing pending ticks first keeps a single tick chain when the banner is shown again,
		// such as after the saved banner was shown and a later fetch answers.
		handler.removeMessages(MSG_NEXT_AD);
		handler.sendEmptyMessageDelayed(MSG_NEXT_AD, AD_INTERVAL);
	}

	/**
	 * The banner JSON saved in the "board" preference by the last successful fetch.
	 */
	private List<AdBoardInfo> readSavedBoard() {
		List<AdBoardInfo> items = new ArrayList<AdBoardInfo>();
		String saved = getActivity().getSharedPreferences("interaction", Activity.MODE_PRIVATE)
				.getString("board", "");
		if (TextUtils.isEmpty(saved)) {
			return items;
		}
		// A parse error keeps the items read before it, so a partly broken save gives a shorter
		// list; one that is unreadable from the start gives an empty list, and the banner stays as
		// it is.
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				AdBoardInfo item = new AdBoardInfo();
				item.setTitle(json.getString("title"));
				item.setImageUrl(json.getString("image_url"));
				item.setContentUrl(json.getString("content_url"));
				items.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * The push reminder dot shows while an attention reminder or a chat reminder is stored; the
	 * badge follows the unread counts of the chat.
	 */
	private void refreshBadges() {
		Context context = getActivity();
		// An empty attention reminder counts as none.
		if (!TextUtils.isEmpty(InteractionUtils.getAttentionReminder(context))
				|| InteractionUtils.getChatReminder(context)) {
			newMsgRemind.setVisibility(View.VISIBLE);
		} else {
			newMsgRemind.setVisibility(View.GONE);
		}
		// Unread conversations or invites take precedence over notices, so the red badge wins when
		// both are present.
		if (MessageHelper.countUnreadConversations() > 0
				|| MessageHelper.getUnreadInviteCount(context) > 0) {
			showRedBadge();
		} else if (MessageHelper.countUnreadTotal(context) > 0) {
			showNoticeBadge();
		} else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	void showRedBadge() {
		unreadBadge.setVisibility(View.VISIBLE);
		unreadBadge.setBackgroundResource(R.drawable.im_red_circle);
	}

	void showNoticeBadge() {
		unreadBadge.setVisibility(View.VISIBLE);
		unreadBadge.setBackgroundResource(R.drawable.interaction_notice_circle);
	}

	/**
	 * The chat entry: clears the stored reminders, hides the dot and the badge and opens the chat
	 * home.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rl_interaction_chat) {
			InteractionUtils.saveAttentionReminder(getActivity(), "");
			InteractionUtils.saveChatReminder(getActivity(), false);
			newMsgRemind.setVisibility(View.GONE);
			unreadBadge.setVisibility(View.GONE);
			startActivity(new Intent(getActivity(), IMHomeActivity.class));
		}
	}
}
