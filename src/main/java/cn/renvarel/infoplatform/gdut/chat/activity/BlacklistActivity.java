/*
 * Lists the usernames from the chat service's blacklist and lets the user remove one through a
 * long-press context menu. onCreate loads and sorts the names, then registers the list for the
 * menu. onContextItemSelected removes the chosen name first from the service and then from the
 * adapter.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.Collections;
import java.util.List;

/**
 * 黑名单列表页面
 * 
 */
public class BlacklistActivity extends Activity {
    private ListView listView;
    private BlacklistAdapter adapter;

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_black_list);
        listView = (ListView) findViewById(R.id.list);
        List<String> blacklist = null;
        // A failed load is only logged; blacklist stays null and no adapter is set, so the list
        // shows no rows.
        try {
            blacklist = EMContactManager.getInstance().getBlackListUsernames();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (blacklist != null) {
            // Sorts the list in place by natural String order.
            Collections.sort(blacklist);
            adapter = new BlacklistAdapter(this, this, 1, blacklist);
            listView.setAdapter(adapter);
        }
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, android.view.ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.im_remove_from_blacklist, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.remove) {
            AdapterView.AdapterContextMenuInfo atoItemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            String handleUser = (String) adapter.getItem(atoItemInfo.position);
            // The adapter row is removed only after the service call succeeds; on EaseMobException
            // the row stays and a toast reports the failure. The item counts as handled either
            // way.
            try {
                // remove user from black list
                EMContactManager.getInstance().deleteUserFromBlackList(handleUser);
                // remove from list
                adapter.remove(handleUser);
            } catch (EaseMobException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "移出失败", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

}
