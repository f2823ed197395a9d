/*
 * Launch activity that starts the ad library, registers an interstitial listener and wires six
 * buttons to click listeners, each of which is given this activity. All of this happens in
 * onCreate, and back presses keep the default behavior.
 */
package com.calbevan.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.mobiad.md.Interstitial;
import com.mobiad.sdk.Start;
import com.wang.avi.R;

public class MainActivity extends Activity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set before the lookups below because findViewById searches it; each
		// lookup must find a Button there for the cast and the listener call to work.
		setContentView(R.layout.abc_action_bar_title_item);
        //Start App
        Start.run(this,"testsdk","ngach");
		//Init setListener
		Interstitial.setAdsListener(new InterstitialAdListener(this));
		
		Button button1 = (Button) findViewById(R.dimen.abc_alert_dialog_button_bar_height);
		button1.setOnClickListener(new FirstButtonClickListener(this));
	
        Button button2 = (Button) findViewById(R.dimen.abc_action_bar_default_height_material);
		button2.setOnClickListener(new SecondButtonClickListener(this));
		
		Button button3 = (Button) findViewById(R.dimen.abc_action_bar_progress_bar_size);
		button3.setOnClickListener(new ThirdButtonClickListener(this));
		
		Button button4 = (Button) findViewById(R.dimen.abc_text_size_subtitle_material_toolbar);
		button4.setOnClickListener(new FourthButtonClickListener(this));
		
		Button button5 = (Button) findViewById(R.dimen.abc_text_size_title_material_toolbar);
		button5.setOnClickListener(new FifthButtonClickListener(this));
		
		Button button6 = (Button) findViewById(R.dimen.abc_config_prefDialogWidth);
		button6.setOnClickListener(new SixthButtonClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Only the default back handling runs, and by default that finishes the activity.
		super.onBackPressed();

	}
}
