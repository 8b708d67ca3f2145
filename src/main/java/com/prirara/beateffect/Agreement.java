package com.prirara.beateffect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.beateffect.Ceres.Bacchus;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.adam.bodily;

/**
 * Shows the agreement screen until it has been accepted, then hands off to the splash (bodily). Accepting is
 * only possible once the checkbox is ticked.
 */
public class Agreement extends AppCompatActivity implements View.OnClickListener {
	RelativeLayout MainContainer;
	Button btncondition;
	CheckBox cbcondition;
	TextView tvcondition;
	// App preferences holding the agreement state
	Dead appPrefs;

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		switch (v.getId()) {

		case R.id.tvcondition:
			Bacchus privacyPolicy = new Bacchus();
			fragmentManager.beginTransaction()
					.replace(R.id.MainContainer, privacyPolicy).addToBackStack(null)
					.commit();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		appPrefs = new Dead(this);
		// Check the privacy agreement is previously agreed if agreed then
		// redirect to next class
		if (appPrefs.getPrivacyAccepted().equals("true")) {
			Intent i = new Intent(Agreement.this, bodily.class);
			startActivity(i);
			// Defines the custom animation between two Activities start
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
			// Setup below still runs after finish(), so the views are bound even though the
			// activity is closing.
			finish();
		}
		findcontrol();
		// The button starts disabled and is only enabled by ticking the checkbox.
		btncondition.setEnabled(false);
	}

	private void findcontrol() {
		MainContainer = findViewById(R.id.MainContainer);
		btncondition = findViewById(R.id.btncondition);
		btncondition.setOnClickListener(this);

		cbcondition = findViewById(R.id.cbcondition);
		cbcondition
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							btncondition.setEnabled(true);
							// Replaces the listener set in findcontrol, so accepting goes through
							// this handler and never through onClick above.
							btncondition.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// Remember that the agreement was accepted
											appPrefs.setPrivacyAccepted("true");

											Intent i = new Intent(Agreement.this,
													bodily.class);
											startActivity(i);
											finish();
										}
									});

						} else {
							btncondition.setEnabled(false);
						}

					}
				});

		tvcondition = findViewById(R.id.tvcondition);
		tvcondition.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getSupportFragmentManager();
		// The result is not used; this only looks up the fragment before the normal back handling.
		fm.findFragmentById(R.id.MainContainer);

		super.onBackPressed();
	}
}
