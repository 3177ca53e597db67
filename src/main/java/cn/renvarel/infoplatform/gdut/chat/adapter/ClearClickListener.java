/*
 * Clears the contact list's search text when the clear button is tapped, first hiding the soft
 * keyboard unless the window's soft input mode is state-hidden; it reads the context and
 * searchEditText from the ContactAdapter it was built with.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class ClearClickListener implements View.OnClickListener {
    final ContactAdapter adapter;

    ClearClickListener(ContactAdapter adapter){
        this.adapter = adapter;
    }

        @Override
        public void onClick(View view) {
            InputMethodManager imm = (InputMethodManager) adapter.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The adapter's context is cast to Activity here, so this listener needs an adapter
            // created with an Activity context.
            if (((Activity) adapter.getContext()).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                imm.hideSoftInputFromWindow(((Activity) adapter.getContext()).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Clearing the Editable fires SearchTextWatcher.onTextChanged with empty text, which
            // resets the filter, button and sidebar.
            adapter.searchEditText.getText().clear();
        }
}
