/*
 * Main screen that takes a target number, a password and a server checkbox, and uses them either
 * to place a phone call or to open the Setup, Utenti or SMS screen. All four buttons share one
 * click handler, which reads the three inputs again on every click and then picks an action by the
 * clicked view's id. The three screen launchers pass the same extras: "FRnumberSetup", "Server"
 * ("1" or "0") and "PasstoSetup". An empty password shows a toast and launches nothing.
 */
package com.example.italialinuxexample;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Never assigned, so it keeps its default of 0, and that is the request code the Setup launch
	 * passes to startActivityForResult.
	 */
	int requestCode;
	String FRnumber;
	String Password;
	String finalString;
	String FRnumberMain;
	/**
	 * Passed as the "Server" extra and compared against "1" by the receiving screen; onClick
	 * rewrites it on every click.
	 */
	String ServerSetup = "0";
	CheckBox ServerCheckBox;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		Button MakeCall = (Button)findViewById(R.id.button1);
		Button SendSMS  = (Button)findViewById(R.id.SMS);
		Button SendUTENTI  = (Button)findViewById(R.id.UTENTI);
        Button SendSetup  = (Button)findViewById(R.id.Setup);
          

		// Every button goes to the same onClick, so a new button also needs a case there keyed by
		// its view id.
		MakeCall.setOnClickListener(this);
		SendSMS.setOnClickListener(this);
		SendUTENTI.setOnClickListener(this);
		SendSetup.setOnClickListener(this);
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	  @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        super.onOptionsItemSelected(item); 
	         // A menu item with id R.id.Setup reuses onClick by passing the Setup button from the
	         // layout, so the menu path gets the same input reading and password check as the
	         // button.
	         switch (item.getItemId()) {
	            case R.id.Setup:
	            	onClick(findViewById(R.id.Setup));
	                break;
	        }
			// Returns true for every item, so any selection counts as handled, not only Setup.
			return true;
	    }

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The inputs are read here, before the switch, on each click; nothing is cached, so the
		// extras always match what the fields hold at the moment of the click.
		EditText inputNumber = (EditText)findViewById(R.id.numberFRinput);
	    FRnumber = inputNumber.getText().toString();
	    EditText Pass = (EditText)findViewById(R.id.textinput);
	    Password = Pass.getText().toString();
	    ServerCheckBox = (CheckBox)findViewById(R.id.checkBox2);
	    if(ServerCheckBox.isChecked()){
	    	ServerSetup = "1";
		}
		else{
			ServerSetup = "0";
		}
		switch (v.getId()) {
			case R.id.Setup:
				OpenSetupLayout();
				break;
			case R.id.UTENTI:
				OpenUtentiLayout();
				break;
			case R.id.SMS:
				OpenSmsLayout();
				break;
			case R.id.button1:
				// ACTION_CALL places the call at once rather than opening the dialer, and it needs
				// the CALL_PHONE permission; the number is used exactly as typed.
				Intent phoneCallIntent = new Intent(Intent.ACTION_CALL);
			    phoneCallIntent.setData(Uri.parse("tel:" + FRnumber));
			    startActivity(phoneCallIntent);
				break;
		}
	}
	
	/**
	 * The only screen started for a result; the result reaches onActivityResult, which just logs
	 * it.
	 */
	private void OpenSetupLayout() {
		Intent SetupIntent = new Intent(this, SetupActivity.class);
		SetupIntent.putExtra("FRnumberSetup", FRnumber);
		SetupIntent.putExtra("Server", ServerSetup);
	        // With an empty password the intent built above is dropped; a password of any length,
	        // even one space, passes this check.
	        if (Password.equals("")){
	        	Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
	        }
	        else{
	        	SetupIntent.putExtra("PasstoSetup", Password);
	        	startActivityForResult(SetupIntent, requestCode);
	        }
	}
	private void OpenUtentiLayout() {
		Intent UtentiIntent = new Intent(this, UtentiActivity.class);
		UtentiIntent.putExtra("FRnumberSetup", FRnumber);
		UtentiIntent.putExtra("Server", ServerSetup);
	        if (Password.equals("")){
	        	Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
	        }
	        else{
	        	UtentiIntent.putExtra("PasstoSetup", Password);
	        	startActivity(UtentiIntent);
	        }
	}
	private void OpenSmsLayout() {
		Intent SmsIntent = new Intent(this, SmsActivity.class);
		SmsIntent.putExtra("FRnumberSetup", FRnumber);
		SmsIntent.putExtra("Server", ServerSetup);
	        if (Password.equals("")){
	        	Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
	        }
	        else{
	        	SmsIntent.putExtra("PasstoSetup", Password);
	        	startActivity(SmsIntent);
	        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only the result code is logged; requestCode and data are handed to super and otherwise
	    // unused.
	    Log.d("CheckStartActivity", "onActivityResult and resultCode = " + resultCode);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
}
