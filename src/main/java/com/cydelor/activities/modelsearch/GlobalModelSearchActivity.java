/*
 * Shows the model search layout and closes itself on any click it receives.
 */
package com.cydelor.activities.modelsearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.selfiecam.iawd.cosbook.R;

/**
 * The model search screen, opened from settings: a title and a back button.
 */
public class GlobalModelSearchActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_search);
		// The activity is its own listener, and only this button is wired to it, so onClick serves
		// just the back button.
		findViewById(R.id.model_search_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
