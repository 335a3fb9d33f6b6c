/*
 * Switches between two statistics fragments in one container, driven by a radio group. onCreate
 * opens a first transaction that shows the business fragment, then wires the back icon and the
 * radio group. Each checked change opens a new transaction and replaces the container's fragment
 * with one of the two instances, which are created once and reused.
 */
package com.manager.etrans.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.manager.etrans.R;

/**
 * 库存统计界面
 */
public class InventoryTransactionActivity extends FragmentActivity {
	
	private Context context = this;
	private ImageView back;
	private TextView title;
	private RadioGroup rg;
	
	/**
	 * Both fragments are created once in initView, so switching tabs reuses the same instances.
	 */
	private BusinessStatisticsFragment bf;
	private InputOutStatisticsFragment isf;
	private FragmentManager fm;
	private FragmentTransaction ft;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_transaction);
		fm = getSupportFragmentManager();
        // Only used for the initial display; a transaction can be committed once, so later
        // switches start their own.
        ft = fm.beginTransaction();
		initView();
		setListener();
	}
	
	private void initView(){
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.inventory_transaction));
		back = (ImageView) findViewById(R.id.back);
		rg = (RadioGroup) findViewById(R.id.inventory_transaction_rg);
		bf = new BusinessStatisticsFragment();
		isf = new InputOutStatisticsFragment();
		// Shows the business fragment first, without any radio button being checked.
		ft.replace(R.id.inventory_transaction_fragment, bf);
		ft.commit();
		
	}
	
	private void setListener(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A fresh transaction per change, since the one from onCreate is already
				// committed.
				ft = fm.beginTransaction();
				switch (checkedId) {
				case R.id.business_statistics:
					ft.replace(R.id.inventory_transaction_fragment, bf);
					ft.commit();
					break;
				case R.id.inputout_statistics:
					ft.replace(R.id.inventory_transaction_fragment, isf);
					ft.commit();
					break;
				// For any other id the new transaction is never committed and the current fragment
				// stays.
				default:
					break;
				}
			}
		});
	}
}
