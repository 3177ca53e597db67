/*
 * Shows the goods of the order returned by Order.getInstance() as a basket list with its total
 * price, and lets the user attach a note to each line. The goodsList is edited in place, so
 * dropping zero-quantity items at start and on destroy changes the same order object other screens
 * read. A note edit goes out as request 98 and comes back through onActivityResult, which writes
 * it into the item remembered in selectedPosition. A successful request 100 result closes the
 * basket with RESULT_OK.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.BasketAdapter;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter.BasketItemCallback;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import com.e.a.f;

public class BasketActivity extends Activity implements BasketItemCallback {

    TextView totalPriceView;
    Button checkoutButton;
    View backButton;
    ListView listView;
    BasketAdapter adapter;
    Order order;
    int selectedPosition;

    private void initViews() {
        this.totalPriceView = (TextView) findViewById(R.id.tv_supermarket_basket_total_price);
        this.checkoutButton = (Button) findViewById(R.id.btn_supermarket_basket_ack);
        this.listView = (ListView) findViewById(R.id.lv_supermarket_basket_shopping_list);
        this.backButton = findViewById(R.id.ibtn_title_bar_back);
    }

    private void initData() {
        Intent intent = getIntent();
        this.order = Order.getInstance();
        
        //将商品数量为0的条目删除
        for (int i = 0; i < this.order.goodsList.size(); i++) {
        	// Removing an item shifts the later ones left, so i is stepped back to re-examine the
        	// same index; with nums [0, 0, 2] both zeros are removed at index 0 and [2] remains.
        	if ( ((GoodsItem) this.order.goodsList.get(i)).num == 0 ) {
        		this.order.goodsList.remove(i);
        		i--;
        	}
 		}
        
        this.backButton.setOnClickListener(new SubmitOrderListener(this));
        // The adapter is handed totalPriceView along with the order; the line below sets only the
        // starting total.
        this.adapter = new BasketAdapter(this, order, totalPriceView);
        this.listView.setAdapter(adapter);
        this.totalPriceView.setText(this.order.totalPrice + "");
        this.checkoutButton.setOnClickListener(new CheckoutClickListener(this));
    }

    @Override
    public void onNoteClick(int position) {
        // Kept in a field because the result for request 98 arrives in a later callback that
        // carries no position of its own.
        this.selectedPosition = position;
        Intent intent = new Intent(this, NoteActivity.class);
        intent.putExtra("note", ((GoodsItem) this.order.goodsList.get(position)).note);
        startActivityForResult(intent, 98);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
        case 98:
            if (resultCode == RESULT_OK) {
                // Relies on selectedPosition still pointing at the same item, which holds only
                // while goodsList is not reordered during the note screen.
                String note = intent.getStringExtra("note");
                ((GoodsItem) this.order.goodsList.get(this.selectedPosition)).note = note;
                this.adapter.notifyDataSetChanged();
            }
            break;
        case 100:
            if (resultCode == RESULT_OK) {
                // Passes the success of request 100 on to whatever started the basket.
                setResult(RESULT_OK);
                this.finish();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supermarket_basket_aty);

        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        //将之前保存过的到Order对象中商品数量为0的条目删除
        for (int i = 0; i < this.order.goodsList.size(); i++) {
        	// Repeats the sweep from initData, with the same index step-back, so zero-quantity
        	// items left in the shared order while the basket was open are removed from it as
        	// well.
        	if ( ((GoodsItem) this.order.goodsList.get(i)).num == 0 ) {
        		this.order.goodsList.remove(i);
        		i--;
        	}
 		}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Marks a back press as cancelled; super then handles the key, which by default
            // finishes the activity.
            setResult(RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
    public void onPause() {
		super.onPause();
		
		f.b("BasketActivity");
		f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		f.a("BasketActivity");
		f.b(this);
	}
}
