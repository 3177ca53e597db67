/*
 * Runnable that sends the activity's read-count broadcast; readIntentExtras posts it half a second
 * after the screen is created.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

/** 
 * @ClassName: ReadCountTask
 */
class ReadCountTask implements Runnable {

    final BaseDetailActivity activity;
    
	ReadCountTask(BaseDetailActivity act) {
		activity = act;
	}
	
    @Override
    public void run() {
        activity.sendReadCountBroadcast();
    }
};
