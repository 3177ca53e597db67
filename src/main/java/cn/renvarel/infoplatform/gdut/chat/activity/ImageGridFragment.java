/*
 * Video picker fragment. onCreate reads every video row from the external media store into items,
 * then builds the thumbnail loader and the grid adapter. onCreateView attaches the adapter
 * together with click, scroll and layout listeners. Grid positions are one ahead of items because
 * position 0 is the record cell. A picked video is checked against a size limit and sent back
 * through returnVideo. A recording made through RecorderVideoActivity comes back in
 * onActivityResult, and its uri is queried for the file path and duration.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.model.ItemData;
import cn.renvarel.infoplatform.gdut.chat.util.image.ImageResizer;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the videos on the device for the chat's video picker. Cell 0 records a new video; any
 * other cell picks that video. The choice goes back to the hosting activity's caller as extras
 * "path" and "dur" (milliseconds).
 */
public class ImageGridFragment extends android.support.v4.app.Fragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code for launching the recorder; onActivityResult ignores results that carry any
	 * other code.
	 */
	private static final int REQUEST_CODE_RECORD = 100;
	/** videos above this size are not sent */
	private static final long MAX_SIZE = 10 * 1024 * 1024;

	/**
	 * Thumbnail cell size in pixels, read from resources; it is also the target size given to the
	 * ImageResizer.
	 */
	int itemWidth;
	int spacing;
	ImageGridAdapter adapter;
	/**
	 * Videos in media-store order, newest first; grid position p shows items.get(p - 1).
	 */
	List<ItemData> items;
	ImageResizer imageLoader;

	public ImageGridFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemWidth = getResources().getDimensionPixelSize(R.dimen.im_image_thumbnail_size);
		spacing = getResources().getDimensionPixelSize(R.dimen.im_image_thumbnail_spacing);
		items = new ArrayList<ItemData>();
		// items is filled synchronously on the main thread here, before the adapter is
		// constructed.
		loadVideos();
		imageLoader = new ImageResizer(itemWidth);
		adapter = new ImageGridAdapter(this, getActivity());
	}

	/** every video in the media store, newest first */
	private void loadVideos() {
		Cursor cursor = getActivity().getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DATE_ADDED + " DESC");
		// A null cursor leaves items empty.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			ItemData item = new ItemData();
			long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
			// url is the row's content uri: the base video uri with the row id appended, e.g. /42
			// for id 42.
			item.url = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
					.toString();
			item.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
			// The ItemData fields are reused for other data: height holds the duration in
			// milliseconds, and width holds the file size in bytes cast to int.
			item.height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			item.width = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
			items.add(item);
		}
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_image_grid_fragment, container, false);
		GridView gridView = (GridView) view.findViewById(R.id.im_grid_view);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(new GridScrollListener(this));
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GridLayoutListener(this, gridView));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		imageLoader.setPauseWork(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
		imageLoader.setPauseWork(false);
	}

	private void returnVideo(String path, int duration) {
		Activity activity = getActivity();
		// The result is the activity's own launching intent with the extras added. The activity
		// then finishes, so its caller's onActivityResult receives them.
		activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("path", path)
				.putExtra("dur", duration));
		activity.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			startActivityForResult(new Intent(getActivity(), RecorderVideoActivity.class),
					REQUEST_CODE_RECORD);
			return;
		}
		// Shift by one because cell 0 is the record cell; for example, position 3 picks
		// items.get(2).
		ItemData item = items.get(position - 1);
		// width holds the byte size read in loadVideos. MAX_SIZE is 10 * 1024 * 1024 = 10485760
		// bytes, so a 12 MB file is refused with a toast and nothing is returned.
		if (item.width > MAX_SIZE) {
			Toast.makeText(getActivity(), R.string.chat_video_too_large, Toast.LENGTH_SHORT).show();
			return;
		}
		returnVideo(item.path, item.height);
	}

	/** a video just recorded: its path and length are read back from the media store */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled recording, another request code or missing data all leave the picker open.
		if (requestCode != REQUEST_CODE_RECORD || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The recorder's result carries the content uri of the scanned file under the key "uri".
		Uri uri = data.getParcelableExtra("uri");
		if (uri == null) {
			return;
		}
		String path = null;
		int duration = 0;
		Cursor cursor = getActivity().getContentResolver().query(uri,
				new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				duration = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
			}
			cursor.close();
		}
		// If the uri matches no row, nothing is returned and the picker stays open.
		if (path != null) {
			returnVideo(path, duration);
		}
	}
}
