/*
 * Lists saved delivery addresses kept in the "distribution" file under the app's supermarket cache
 * directory, with a footer row and an edit/delete dialog. setupList creates the directory and an
 * empty file when they are missing, and binds an adapter to the distributions list, which stays
 * the same object for the activity's life. onPause writes that list to the file and onResume
 * refills it from the file, so changes another screen writes to the file while this one is paused
 * show up on return.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.AddressAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.util.DistributionStorage;

import com.e.a.f;

import java.io.File;
import java.util.ArrayList;

public class DistributionChooseActivity extends Activity {

    View backButton;
    ListView listView;
    Dialog actionDialog;
    File dataDir;
    File distributionFile;
    AddressAdapter adapter;
    ArrayList distributions;
    int selectedPosition;

    private void initViews() {
        this.backButton = findViewById(R.id.ibtn_title_bar_back);
        this.listView = (ListView) findViewById(R.id.lv_supermarket_distribution_choose);
    }

    private void setupList() {
        this.backButton.setOnClickListener(new DistributionBackClickListener(this));
        this.actionDialog = new AlertDialog.Builder(this)
                .setItems(new String[] { "编辑", "删除" }, new DistributionActionListener(this))
                .create();
        String dirPath = CacheFileUtil.getDirPath(this,
                "supermarket");
        this.dataDir = new File(dirPath);
        // The directory is made only when absent, and before the file below is created inside it.
        if (this.dataDir.exists() == false) {
            this.dataDir.mkdirs();
        }

        this.distributionFile = new File(dirPath, "distribution");
        if (this.distributionFile.exists() == false) {
            // Writing an empty list first means the load in onResume always has a file to read on
            // first use.
            ArrayList distributions = new ArrayList();
            DistributionStorage.save(distributionFile, distributions);
        }

        // Still null at this point because setupList runs once from onCreate; the list starts
        // empty and is filled in onResume.
        if (this.distributions == null) {
            this.distributions = new ArrayList();
        }
        this.adapter = new AddressAdapter(this, distributions);
        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.supermarket_distribution_item_footerview, null);
        // Added before setAdapter, which older ListView versions require for footers.
        this.listView.addFooterView(footerView);
        this.listView.setAdapter(adapter);
        DistributionItemClickListener itemClickListener = new DistributionItemClickListener(this);
        DistributionLongClickListener longClickListener = new DistributionLongClickListener(this);
        this.listView.setOnItemClickListener(itemClickListener);
        this.listView.setOnItemLongClickListener(longClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_distribution_choose_aty);

        initViews();
        setupList();
    }

    @Override
    protected void onPause() {
        DistributionStorage.save(distributionFile, distributions);
		
        f.b("DistributionChooseActivity");
        f.a(this);
		
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // object.
        this.distributions.clear();
        this.distributions.addAll(
                (ArrayList) DistributionStorage
                    .load(this.distributionFile));
        this.adapter.notifyDataSetChanged();
        
        f.a("DistributionChooseActivity");
        f.b(this);
        
        super.onResume();
    }
}
