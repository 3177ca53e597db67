package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

class FavorityClickListener implements android.view.View.OnClickListener
{
    /**
     * the hosting activity.
     */
    private final LibraryFavorityAty activity;

    /**
     * Instantiates a new favority click listener.
     *
     * @param activity the activity
     */
    FavorityClickListener(LibraryFavorityAty activity)
    {
        this.activity = activity;
    }

    /**
     * On click.
     *
     * @param view the view
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.library_title_left_button_layout:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
