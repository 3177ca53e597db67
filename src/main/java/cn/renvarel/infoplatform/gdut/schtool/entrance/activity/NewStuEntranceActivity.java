/*
 * Shows the new-student guide as an expandable list of group headlines with their child titles.
 * The data comes from two serialized cache files, or from a JSON web request on a background
 * thread when either file is missing or empty. Both paths fill the shared headlineGroups and
 * childrenTitle fields and then send message 1 to handler, which builds the adapter on the main
 * thread. onDestroy writes the two lists to the cache files when those files do not exist yet, so
 * a later launch reads the cache instead of the network. The title bar opens a search dialog or
 * closes the screen.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.ChildTitle;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineAdapter;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineCacheInputStream;
import cn.renvarel.infoplatform.gdut.schtool.entrance.custom.HeadlineGroup;
import cn.renvarel.infoplatform.gdut.schtool.entrance.network.HttpUtil;

import com.e.a.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新生入学指南首页
 */
public class NewStuEntranceActivity extends Activity {

    /**
     * Group headlines; entry i pairs with childrenTitle.get(i), the children of that group. The
     * field is replaced as a whole by network or cache results and serialized to fileCache in
     * onDestroy.
     */
    ArrayList<HeadlineGroup> headlineGroups = new ArrayList<HeadlineGroup>();
    /**
     * One child-title list per group, in the same order as headlineGroups; serialized as a single
     * object to ieTitleCache.
     */
    List<List<ChildTitle>> childrenTitle = new ArrayList<List<ChildTitle>>();
    ExpandableListView headline;
    // 新生指南内容查询接口
    private static final String ContentURL = "http://api.example/index.php/interentrance_c/reEntranceTitle";
    /**
     * Raw body of the last request; null counts as no response, which skips both parsing and the
     * update message.
     */
    String jsonString;// 请求返回的json字符串
    /**
     * Both cache files share one directory; onCreate derives it by cutting each path just after
     * its last slash.
     */
    private String fileCache = Environment.getExternalStorageDirectory()
            + "/infoplatform/gdut/headlinecache";// 文件缓存的位置
    private String ieTitleCache = Environment.getExternalStorageDirectory()
            + "/infoplatform/gdut/ietitlecache";// 文件缓存的位置
    HeadlineAdapter adapter;

    // 和搜索有关设定
    private ImageButton titleLeftBack, titleRightSearch;
    private EditText searchEdit;

    // 获取网络数据
    final String getData() {
        // Blocking HTTP call, so onCreate only calls it from its worker thread.
        return HttpUtil.post(ContentURL);

    }

    /**
     * 用于网络请求后组件的变更
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1 is handled; both the network path and the cache path of onCreate send
            // it.
            switch (msg.what) {
                case 1:
                    // The adapter is built only when both lists are non-empty. A failed parse or
                    // an unreadable cache leaves them empty and shows the connection-failure toast
                    // instead.
                    if (headlineGroups.size() != 0 && childrenTitle.size() != 0) {
                        adapter = new HeadlineAdapter(NewStuEntranceActivity.this,
                                headlineGroups, childrenTitle);
                        headline.setAdapter(adapter);
                    } else {
                        Toast.makeText(NewStuEntranceActivity.this, "连接请求失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    // 获取各个组件
    private void getLayout() {

        headline = (ExpandableListView) this.findViewById(R.id.newstuHeadline);

        // 搜索相关
        titleRightSearch = (ImageButton) findViewById(R.id.entrance_title_right_search);
        titleLeftBack = (ImageButton) findViewById(R.id.entrance_title_left_back);

        titleRightSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent onSearcIntent = new Intent(NewStuEntranceActivity.this, SearchDialogAty.class);
                // The search dialog receives, under "targetClassName", the name of the activity
                // that should handle the query.
                onSearcIntent.putExtra("targetClassName", NewStuContentSearchActivity.class.getName());
                startActivity(onSearcIntent);
            }

        });
        titleLeftBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newstu_entrance_fingerpost);
        getLayout();
        // 创建文件夹
        File fileDir = new File(fileCache.toString().substring(0,
                fileCache.toString().lastIndexOf("/") + 1));
        // For a path ending in /infoplatform/gdut/headlinecache, the substring keeps everything up
        // to and including the last slash, /infoplatform/gdut/, and that directory is created when
        // absent.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File fileDir2 = new File(ieTitleCache.toString().substring(0,
                ieTitleCache.toString().lastIndexOf("/") + 1));
        // Same directory as the one above, so it normally exists by this point.
        if (!fileDir2.exists()) {
            fileDir2.mkdirs();
        }

        File cachefile = new File(fileCache);
        File titlefile = new File(ieTitleCache);
        // 判断缓存文件是否存在，存在就读取缓存
        ArrayList<HeadlineGroup> localCacheList = new ArrayList<HeadlineGroup>();
        ArrayList<List<ChildTitle>> localTitleList = new ArrayList<List<ChildTitle>>();
        // The cache is read only when both files exist and are non-empty, because the two lists
        // must stay index-aligned; otherwise the data is fetched again.
        if ((!cachefile.exists()) || (cachefile.length() <= 0)
                || (!titlefile.exists()) || (titlefile.length() <= 0)) {

            // 创建网络请求的线程
            new Thread(new Runnable() {// 响应Json字符串

                @Override
                public void run() {
                    // The response is parsed into local lists first, so the fields the adapter
                    // reads are replaced only on the main thread.
                    jsonString = getData();
                    final ArrayList<HeadlineGroup> groups = new ArrayList<HeadlineGroup>();
                    final List<List<ChildTitle>> children = new ArrayList<List<ChildTitle>>();

                    // 解析Json字符串
                    try {
                        if (jsonString != null) {
                            JSONObject jsonobjs;
                            jsonobjs = new JSONObject(jsonString);
                            // Expected shape: {"Categories":[{"title1":...,
                            // "sub_categories":[{"title2":..., "ie_content_url":...}]}]}. Any
                            // missing key throws JSONException and abandons the whole parse.
                            JSONArray jsonarrays = jsonobjs
                                    .getJSONArray("Categories");
                            for (int i = 0; i < jsonarrays.length(); i++) {
                                JSONObject jsonobj = jsonarrays
                                        .getJSONObject(i);
                                HeadlineGroup headlineGroup = new HeadlineGroup(
                                        jsonobj.getString("title1"));
                                groups.add(headlineGroup);
                                JSONArray subjarr = jsonobj
                                        .getJSONArray("sub_categories");
                                List<ChildTitle> headlineChild = new ArrayList<ChildTitle>();
                                for (int j = 0; j < subjarr.length(); j++) {
                                    JSONObject subjson = subjarr
                                            .getJSONObject(j);
                                    String title2 = subjson.getString("title2");
                                    String ieURL = subjson
                                            .getString("ie_content_url");
                                    ChildTitle childTitle = new ChildTitle(
                                            title2, ieURL);
                                    headlineChild.add(childTitle);
                                }
                                // Each child list is appended right after its group, so index i in
                                // groups and children refers to the same category.
                                children.add(headlineChild);
                            }
                            // Assigns the parsed lists on the main thread. This is posted before
                            // message 1 below, so the main looper runs the assignment before
                            // handleMessage builds the adapter.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    headlineGroups = groups;
                                    childrenTitle = children;
                                }
                            });
                        }
                    } catch (JSONException e) {
                        Log.i("jsonError", "解析失败");
                        e.printStackTrace();
                    }
                    // Sent even after a JSONException; the fields are then still empty and the
                    // handler shows the failure toast. A null response sends nothing.
                    if (jsonString != null) {
                        // 发送更新消息
                        handler.sendMessage(handler.obtainMessage(1));
                    }
                }
            }).start();

        } else {
            // 读取缓存列表
            FileInputStream headlineFile = null;
            FileInputStream titleFile = null;
            try {
                headlineFile = new FileInputStream(cachefile);
                ObjectInputStream headlineInput = new HeadlineCacheInputStream(
                        headlineFile);
                titleFile = new FileInputStream(titlefile);
                ObjectInputStream titleInput = new HeadlineCacheInputStream(
                        titleFile);
                // Reads the group list that onDestroy wrote, through HeadlineCacheInputStream; an
                // empty list leaves the field unchanged.
                localCacheList = (ArrayList<HeadlineGroup>) headlineInput
                        .readObject();
                Log.i("localCacheListSize", localCacheList.size() + "");
                if (localCacheList.size() > 0) {
                    headlineGroups = localCacheList;
                    Log.i("headlineGroups", headlineGroups.get(0).getTitle());
                    Log.i("headlineGroups", headlineGroups.get(headlineGroups.size() - 1).getTitle());
                }
                // 读取子标题列表
                localTitleList = (ArrayList<List<ChildTitle>>) titleInput
                        .readObject();
                // Child lists come from the second file; an empty list also keeps the existing
                // field.
                if (localTitleList.size() > 0) {
                    childrenTitle = localTitleList;
                    Log.i("childrenTitle", childrenTitle.size() + "");
                }
                titleInput.close();
                headlineInput.close();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the underlying file streams on every path, including when an exception
                // skipped the object-stream closes above.
                try {
                    if (titleFile != null) {
                        titleFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (headlineFile != null) {
                        headlineFile.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Sent whether or not reading succeeded; after any failure the lists stay empty and
            // the handler shows the toast.
            handler.sendMessage(handler.obtainMessage(1));

        }
        // 第一次进入，建立缓存并存入数据，下次进入直接读取缓存数据

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        ObjectOutputStream cacheOutput = null;
        ObjectOutputStream titleOutput = null;
        File file = new File(fileCache);
        // 缓存列表
        if ((!file.exists()) && (headlineGroups.size() > 0)) {
            ArrayList<HeadlineGroup> cacheList = new ArrayList<HeadlineGroup>();
            for (int i = 0; i < headlineGroups.size(); i++) {
                HeadlineGroup group = headlineGroups.get(i);
                cacheList.add(group);
            }

            try {
                cacheOutput = new ObjectOutputStream(
                        new FileOutputStream(file));

                cacheOutput.writeObject(cacheList);
                Log.i("success", "write success");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (cacheOutput != null) {
                    try {
                        cacheOutput.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 缓存子标题列表
        File file2 = new File(ieTitleCache);
        // Same rule for the child titles; this file is written independently of the group file,
        // while onCreate needs both to use the cache.
        if ((!file2.exists()) && (childrenTitle.size() > 0)) {
            try {
                titleOutput = new ObjectOutputStream(new FileOutputStream(file2));

                titleOutput.writeObject(childrenTitle);
                Log.i("success", "write success");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (titleOutput != null) {
                    try {
                        titleOutput.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        f.b("NewStuEntranceActivity");
        f.a(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        f.a("NewStuEntranceActivity");
        f.b(this);

    }


}
