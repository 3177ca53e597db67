/*
 * Switches the publish form between free and paid when the type spinner changes.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

class UsedBookPublicTypeSelectListener implements AdapterView.OnItemSelectedListener {
    UsedBookPublicTypeSelectListener(UsedBookPublicAty activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int postition,
                               long id) {
        switch (postition) {
        // Position 0 sets isFree to "1" and locks the fee at 0.0 in grey, so no price can be
        // entered.
        case 0:
        	//免费 
            this.activity.isFree = "1";
            this.activity.feeEdit.setText("0.0");
            this.activity.feeEdit.setTextColor(Color.rgb(158, 158, 158));
            this.activity.feeEdit.setEnabled(false);
            break;
        case 1:
        	//收费
        	//售价
        	this.activity.isFree = "2";
        	 this.activity.feeEdit.setText("");
             this.activity.feeEdit.setTextColor(Color.BLACK);
             this.activity.feeEdit.setEnabled(true);
             break;
        default:
             break;
        }
    }

    /**
     * Selecting nothing keeps the previous type and fee state.
     */
    public void onNothingSelected(AdapterView<?> parent) {
    }
    private final UsedBookPublicAty activity;
}
