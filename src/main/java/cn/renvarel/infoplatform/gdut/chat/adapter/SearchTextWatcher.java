/*
 * Reacts to edits in the contact search bar. Each change filters the ContactAdapter by the new
 * text, and while text is present it shows the clear button and hides the sidebar. When the field
 * becomes empty, both are reversed.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        adapter.getFilter().filter(text);
        if (text.length() > 0) {
            adapter.clearButton.setVisibility(View.VISIBLE);
            // The sidebar is null when the adapter was built without one.
            if (adapter.sidebar != null)
                adapter.sidebar.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            adapter.clearButton.setVisibility(View.INVISIBLE);
            if (adapter.sidebar != null)
                adapter.sidebar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

	final ContactAdapter adapter;

	SearchTextWatcher(ContactAdapter adapter){
		this.adapter = adapter;
	}

}
