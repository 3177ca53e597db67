/*
 * Form for adding or editing one delivery address, picked from cascading campus, area and building
 * spinners plus room and phone fields. initData reads the "action" extra ("add", or "edit" with
 * the old Address and its list position), then starts an AddressThread that reports to
 * AddressLoadHandler. Choosing a campus refills the area and building spinners from campusAreaMap,
 * and choosing an area refills the buildings from areaBuildingMap. On commit the input is checked,
 * turned into an Address and written into the list in the "distribution" file, either appended or
 * replacing the entry at editPosition.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.util.DistributionStorage;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.AddressThread;

import com.e.a.f;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class DistributionEditActivity extends Activity 
										implements View.OnClickListener, 
										View.OnTouchListener,
										AdapterView.OnItemSelectedListener{

	/**
	 * Maps each campus name to a map from area name to an ArrayList of building names;
	 * onItemSelected walks it down one level per spinner.
	 */
	Map campusAreaMap;
    Map areaBuildingMap;
    ArrayList buildingNames;

    Spinner campusSpinner;
    Spinner areaSpinner;
    Spinner buildingSpinner;

    SpinnerOptionAdapter campusAdapter;
    SpinnerOptionAdapter areaAdapter;
    SpinnerOptionAdapter buildingAdapter;

    View backButton;
    EditText floorEdit;
    EditText phoneEdit;
    Button commitButton;
    LoadingDialog loadingDialog;
    Thread loadThread;
    String action;
    Address address;
    int editPosition;
    /**
     * Created with this activity and passed to the address thread so its result is posted back
     * here.
     */
    private Handler handler = new AddressLoadHandler(this);

    private void initViews() {
        this.backButton = findViewById(R.id.ibtn_title_bar_back);
        this.campusSpinner = (Spinner) findViewById(R.id.spinner_supermarket_distribution_edit_to_campus);
        this.areaSpinner = (Spinner) findViewById(R.id.spinner_supermarket_distribution_edit_to_area);
        this.buildingSpinner = (Spinner) findViewById(R.id.spinner_supermarket_distribution_edit_to_building);
        this.floorEdit = (EditText) findViewById(R.id.et_supermarket_distribution_edit_to_floor);
        this.phoneEdit = (EditText) findViewById(R.id.et_supermarket_distribution_edit_to_telephone);
        this.commitButton = (Button) findViewById(R.id.btn_supermarket_dsitribution_edit_commit);
    }

    /**
     * Restores an existing address by spinner positions, so it is meaningful only once the
     * spinners hold their items; a null address, as for "add", leaves the form untouched.
     */
    final void fillForm(Address address) {
        if (address != null) {
            this.campusSpinner.setSelection(address.campusIndex);
            this.areaSpinner.setSelection(address.areaPosition);
            this.buildingSpinner.setSelection(address.buildingPosition);
            this.floorEdit.setText(address.room);
            this.phoneEdit.setText(address.telephone);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        this.action = intent.getStringExtra("action");
        if ("edit".equals(action)) {
            this.address = (Address) intent
                    .getSerializableExtra("distribution");
            // Defaults to 0 when no position extra is given.
            this.editPosition = intent.getIntExtra("position", 0);
        }
        this.loadingDialog = new LoadingDialog(this);
        this.backButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        loadAddresses();
    }

    private void loadAddresses() {
        this.loadingDialog.show();
        // A fresh thread is created on every call, including each retry from the commit button.
        this.loadThread = new AddressThread(this, handler);
        this.loadThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibtn_title_bar_back:
            finish();
            break;
        case R.id.btn_supermarket_dsitribution_edit_commit:
            // Each chosen flag is set in onTouch and cleared when a parent spinner changes, so
            // every level has to be touched again after its parent is changed.
            String campus = (String) this.campusSpinner.getSelectedItem();
            String area = (String) this.areaSpinner.getSelectedItem();
            String building = (String) this.buildingSpinner
                    .getSelectedItem();
            String number = this.floorEdit.getText().toString().trim();
            String tel = this.phoneEdit.getText().toString().trim();
            // getSelectedItem is null when the building spinner holds no items; commit then starts
            // the load again instead of validating.
            if (building == null) {
                loadAddresses();
            } else if (this.campusAdapter.chosen == false) {
                Toast.makeText(this, "请选择校区", Toast.LENGTH_SHORT).show();
            } else if (this.areaAdapter.chosen == false) {
                Toast.makeText(this, "请选择宿舍区", Toast.LENGTH_SHORT).show();
            } else if (buildingAdapter.chosen == false) {
                Toast.makeText(this, "请选择宿舍栋", Toast.LENGTH_SHORT).show();
            } else if ("".equals(number)) {
                Toast.makeText(this, "请填写房间号", Toast.LENGTH_SHORT).show();
            } else if ("".equals(tel)) {
                Toast.makeText(this, "请填写联系电话", Toast.LENGTH_SHORT).show();
            } else if (tel.length() != 11) {
                // Only the length is checked after trimming, so 10 or 12 characters are refused.
                Toast.makeText(this, "请填写11位有效联系电话",
                        Toast.LENGTH_SHORT).show();
            } else {
                String dirPath = CacheFileUtil.getDirPath(
                        this, "supermarket");
                File dataDir = new File(dirPath);

                // Same directory and empty-file setup as the choose screen, so the load below
                // always finds a file.
                if (dataDir.exists() == false) {
                    dataDir.mkdirs();
                }

                File distributionFile = new File(dirPath, "distribution");
                if (distributionFile.exists() == false) {
                    ArrayList distributions = new ArrayList();
                    DistributionStorage.save(distributionFile, distributions);
                }
                Address newAddress = new Address();
                newAddress.telephone = tel;
                // Campus names map to 1 to 3 and anything else to 0; fillForm passes campusIndex
                // straight to campusSpinner.setSelection, so "龙洞" is restored as position 2.
                if ("大学城".equals(campus)) {
                    newAddress.campusIndex = 1;
                } else if ("龙洞".equals(campus)) {
                    newAddress.campusIndex = 2;
                } else if ("东风路".equals(campus)) {
                    newAddress.campusIndex = 3;
                } else {
                    newAddress.campusIndex = 0;
                }
                newAddress.campus = campus;
                newAddress.areaPosition = this.areaSpinner.getSelectedItemPosition();
                newAddress.area = area;
                newAddress.buildingPosition = this.buildingSpinner.getSelectedItemPosition();
                newAddress.building = building;
                newAddress.room = number;
                // Joined with no separator and without the area: campus "东风路", building "A" and
                // room "301" give "东风路A301".
                newAddress.address = newAddress.campus + newAddress.building + newAddress.room;

                // Read fresh from the file, not from a list in memory, so an open choose screen
                // sees the change only when it reloads.
                ArrayList distributions = (ArrayList) DistributionStorage
                        .load(distributionFile);
                if ("edit".equals(this.action)) {
                    // Replaces the entry at editPosition; an action other than "add" or "edit"
                    // leaves the list as it was, though it is still saved.
                    distributions.set(this.editPosition, newAddress);
                } else if ("add".equals(this.action)) {
                    distributions.add(newAddress);
                }
                DistributionStorage.save(distributionFile,
                        distributions);
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_distribution_edit_aty);

        initViews();
        initData();
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id) {
        // Requires campusAreaMap and the three adapters to be set before any spinner fires a
        // selection.
        switch (parent.getId()) {
        case R.id.spinner_supermarket_distribution_edit_to_campus:
            // A new campus invalidates both lower levels: they lose their chosen flag and their
            // items before being refilled.
            this.areaAdapter.chosen = false;
            this.buildingAdapter.chosen = false;
            this.areaAdapter.clearItems();
            this.buildingAdapter.clearItems();
            this.areaBuildingMap = (Map) this.campusAreaMap
                    .get(this.campusSpinner.getSelectedItem());

            Iterator areaIter = this.areaBuildingMap.keySet()
                    .iterator();
            while (areaIter.hasNext()) {
                this.areaAdapter.addItem((String) areaIter.next());
            }
            this.areaAdapter.notifyDataSetChanged();
            // Area 0 is selected here and its buildings are loaded directly, since the area list
            // was just rebuilt.
            this.areaSpinner.setSelection(0);
            this.buildingNames = (ArrayList) this.areaBuildingMap
                    .get(this.areaSpinner.getSelectedItem());
            Iterator buildingIter = this.buildingNames.iterator();
            while (buildingIter.hasNext()) {
                this.buildingAdapter
                        .addItem((String) buildingIter.next());
            }
            this.buildingAdapter.notifyDataSetChanged();
            break;
        case R.id.spinner_supermarket_distribution_edit_to_area:
            // Only the building level is reset when the area changes; the campus choice stands.
            this.buildingAdapter.chosen = false;
            this.buildingAdapter.clearItems();
            this.buildingNames = (ArrayList) this.areaBuildingMap
                    .get(this.areaSpinner.getSelectedItem());
            buildingIter = this.buildingNames.iterator();
            while (buildingIter.hasNext()) {
                this.buildingAdapter
                        .addItem((String) buildingIter.next());
            }
            this.buildingAdapter.notifyDataSetChanged();
            // Moves the building spinner back to its first item after its list is replaced.
            this.buildingSpinner.setSelection(0);
            break;
        default:
            break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
	
	@Override
	public void onPause() {
		super.onPause();
		
		f.b("DistributionEditActivity");
		f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		f.a("DistributionEditActivity");
		f.b(this);
	}

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching a spinner is what counts as choosing it; the commit checks read these flags.
        switch (v.getId()) {
        case R.id.spinner_supermarket_distribution_edit_to_campus:
            this.campusAdapter.chosen = true;
            this.campusAdapter.notifyDataSetChanged();
            break;
        case R.id.spinner_supermarket_distribution_edit_to_area:
            this.areaAdapter.chosen = true;
            this.areaAdapter.notifyDataSetChanged();
            break;
        case R.id.spinner_supermarket_distribution_edit_to_building:
            this.buildingAdapter.chosen = true;
            this.buildingAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
        // Returning false lets the spinner still handle the touch and open its dropdown.
        return false;
    }
}
