/*
 * Draws 28 labels (an arrow for the search row, then A to Z and #) in equal cells down the view
 * and turns a touch or drag on them into a list scroll. onTouchEvent passes the finger's y to
 * scrollTo, which maps it to a label with sectionAt and looks that label up in the sections of the
 * list's adapter. Nothing scrolls until setListView has been called.
 */
package cn.renvarel.infoplatform.gdut.chat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import cn.renvarel.infoplatform.gdut.R;

/**
 * A–Z index bar beside a contact list. Touching a letter scrolls the list to the first row of that
 * section; the list's adapter must be a SectionIndexer whose sections are the row letters.
 */
public class Sidebar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final String[] sections;
	private ListView listView;
	private float cellHeight;

	public Sidebar(Context context) {
		this(context, null);
	}

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		sections = new String[LETTERS.length + 1];
		// Entry 0 is the search row at the top of the list.
		sections[0] = context.getString(R.string.search_header);
		System.arraycopy(LETTERS, 0, sections, 1, LETTERS.length);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		cellHeight = getHeight() / (float) sections.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < sections.length; i++) {
			String text = i == 0 ? "↑" : sections[i];
			// The baseline is the bottom of cell i, raised by half the space the text leaves free:
			// with 20 px cells and 11 px text, cell 0 gets 20 - 4.5 = 15.5.
			canvas.drawText(text, x, cellHeight * (i + 1) - (cellHeight - paint.getTextSize()) / 2, paint);
		}
	}

	private int sectionAt(float y) {
		if (getHeight() <= 0) {
			return 0;
		}
		// Uses the same cell size as onDraw: at 560 px height, y = 45 gives 2.25, which is index
		// 2, "B". A y below the bottom clamps to "#".
		int index = (int) (y / (getHeight() / (float) sections.length));
		if (index < 0) {
			return 0;
		}
		return Math.min(index, sections.length - 1);
	}

	private SectionIndexer indexer() {
		if (listView == null) {
			return null;
		}
		ListAdapter adapter = listView.getAdapter();
		// Header or footer views make ListView wrap the adapter, so the inner adapter is checked
		// instead.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	/**
	 * Scrolls to the section named by the touched letter. A letter with no contacts leaves the
	 * list where it is.
	 */
	private void scrollTo(float y) {
		int touched = sectionAt(y);
		if (listView == null) {
			return;
		}
		if (touched == 0) {
			listView.setSelection(0);
			return;
		}
		SectionIndexer indexer = indexer();
		if (indexer == null) {
			return;
		}
		Object[] adapterSections = indexer.getSections();
		// Matching uses String equals, so the adapter's sections must be Strings. When a label
		// appears more than once, the last match wins.
		for (int i = adapterSections.length - 1; i >= 0; i--) {
			if (sections[touched].equals(adapterSections[i])) {
				listView.setSelection(indexer.getPositionForSection(i));
				return;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// Returning true on DOWN keeps MOVE events coming, so a drag keeps scrolling as it crosses
		// letters.
		case MotionEvent.ACTION_DOWN:
			setBackgroundResource(R.drawable.im_sidebar_background_pressed);
			scrollTo(event.getY());
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollTo(event.getY());
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
