/*
 * Shows the test introduction text and starts the inherited welcome sound. Pressing the okay
 * button closes this screen, stops and frees the player if it is still playing, and opens
 * VorschauTest.
 */
package com.bratenia.personal_coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bratenia.bikinibody.R;

public class PCWelcomeTestScreen extends ExerciseKeys implements View.OnClickListener {

	
	private TextView headlineView;
	private TextView bodyView;
	private ImageButton okayButton;
	
	
	public void onClick(View view)
	{
	finish();
	
	// Stopping and releasing happen only while the sound is still playing. Setting the field to
	// null afterwards keeps later null checks of welcomeplayer from touching a released player.
	if (welcomeplayer != null)
		{
			
			if (welcomeplayer.isPlaying()) 
			
				{
				
		    		welcomeplayer.stop();
		    		welcomeplayer.release();
		    		welcomeplayer = null;
		    	}
		}

		
		Intent myIntent = new Intent(this, VorschauTest.class);
		startActivity(myIntent);
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_test_screen);
		setupToolbar();
		playWelcome();
		
		
		headlineView = (TextView) findViewById(R.id.welcome_ueberschrift);
		headlineView.setText(getString(R.string.today_we_test));
		
		bodyView = (TextView) findViewById(R.id.welcome_text);
		bodyView.setText(getString(R.string.today_we_test_dialog));
		
		okayButton = (ImageButton) findViewById(R.id.okay_button_welcomescreen);
		
		
		// Only this button is registered with the activity as its listener, so onClick needs no id
		// check.
		okayButton.setOnClickListener(this);
	}
	
	

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) 
	   {
				menu.findItem(R.id.video).setVisible(false);
				
				menu.findItem(R.id.text_in_actionbar).setVisible(false);
				return true;
	   }
	
	
}
