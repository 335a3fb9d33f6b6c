/*
 * Shows the item_bj_source layout as a whole screen and does nothing else.
 */
package com.manager.etrans.activity.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.manager.etrans.R;
import com.manager.etrans.bean.BJqueryBean;

public class BJResponseSourceActivity extends Activity {

    private Context context = this;
    private BJqueryBean bean;
    private TextView titleTv;
    private ImageView back;
    private TextView carNumTv;
    private TextView timeTv;
    private TextView timesTv;
    private TextView mileageTv;
    private TextView resourceTv;
    private TextView speedTv;
    private TextView addressTv;
    private TextView dwwzTv;
    private TextView ckspTv;
    private TextView bjclTv;
    private Intent intent;
    private TextView dealContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view is looked up and no extra is read from the intent, so every field except context
        // stays null.
        setContentView(R.layout.item_bj_source);
    }
}
