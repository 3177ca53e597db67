package cn.renvarel.infoplatform.gdut.schtool.library.activity;

class TabColorRunnable implements Runnable
{
    /**
     * the helper listener.
     */
    final TabPageChangeListener listener;

    /**
     * the indicator position.
     */
    private final int position;

    /**
     * Instantiates a new tab color runnable.
     *
     * @param listener the listener
     * @param position the position
     */
    TabColorRunnable(TabPageChangeListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        listener.activity.tabViews[position].setTextColor(-1);
    }
}
