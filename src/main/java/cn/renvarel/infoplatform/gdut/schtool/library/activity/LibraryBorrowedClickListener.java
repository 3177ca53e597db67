/*
 * Click listener bound to a LibraryBorrowedFragment, which creates one and keeps it in its
 * clickListener field.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.view.View;

class LibraryBorrowedClickListener implements View.OnClickListener {
	final LibraryBorrowedFragment fragment;

	LibraryBorrowedClickListener(LibraryBorrowedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
