/*
 * Configures two relay outputs and sends the configuration as one command string. Each relay has a
 * source spinner (CALL, SMS, INPUT) and a mode spinner; a source listener swaps the mode choices,
 * and a mode listener shows or hides that relay's pulse-time field. On Save, onClick encodes the
 * selections, a notification checkbox and the password from the launching intent into a string. It
 * then sends the string either directly by SMS or through an HTTP gateway on a background thread,
 * depending on the "Server" extra.
 */
package com.example.italialinuxexample;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SetupActivity extends Activity implements View.OnClickListener{
	/**
	 * Derived from the "Server" extra on each Save click; true routes the command through the HTTP
	 * gateway instead of SmsManager.
	 */
	boolean ServerChecked = false;
	String FRnumber;
	String Password;
	/**
	 * Built in onClick before Connection is started and read by connect() on the background
	 * thread, so it must be assigned before execute() is called.
	 */
	String finalString;
	String ServerSetup = "0";
	Spinner spinner;
    private TextView userSelection;
 // Spinner Drop down elements
    private static final String[] itemsRl1 = {"CALL", "SMS", "INPUT"};
    private static final String[] itemsRl2 = {"SMS", "CALL", "INPUT"};
    private static final String[] itemsRl1Mode = {"PULSE", "TOGGLE"};
    private static final String[] itemsRl2Mode = {"TOGGLE", "PULSE"};
    private static final String[] itemsRl1ModeOnOFF = {"PULSE", "TOGGLE", "ON/OFF"};
    private static final String[] itemsRl2ModeOnOFF = {"ON/OFF", "TOGGLE", "PULSE"};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		
		Button SaveSetup = (Button)findViewById(R.id.button1);
		SaveSetup.setOnClickListener(this);
		
	    final Spinner RL1 = (Spinner) findViewById(R.id.RL1);
	    final Spinner RL2 = (Spinner) findViewById(R.id.RL2);
	    final Spinner RL1Mode = (Spinner) findViewById(R.id.RL1Mode);
	    final Spinner RL2Mode = (Spinner) findViewById(R.id.RL2Mode);
	    // RL1Mode gets no adapter here; its list is filled by RL1's listener once RL1 reports a
	    // selection.
	    ArrayAdapter<String> aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsRl1);
	    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    RL1.setAdapter(aa);
	    ArrayAdapter<String> bb = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsRl2);
	    bb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    RL2.setAdapter(bb);
	    ArrayAdapter<String> cc = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsRl2Mode);
	    cc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    RL2Mode.setAdapter(cc);
	    // This second setAdapter replaces cc, so RL2Mode starts with the ON/OFF list, which fits
	    // RL2's initial choice of SMS.
	    ArrayAdapter<String> dd = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,itemsRl2ModeOnOFF);
	    dd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    RL2Mode.setAdapter(dd);
	    
        RL1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
            	String RL1CallSmsInput = RL1.getSelectedItem().toString();
            	if(RL1CallSmsInput == "CALL"){
            		 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl1Mode);
  	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	               RL1Mode.setAdapter(dataAdapter);
            	}
            	// SMS and INPUT both install the three-option list, so ON/OFF can only be picked
            	// for those sources.
            	if(RL1CallSmsInput.equals("SMS")){
            		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl1ModeOnOFF);
 	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 	               RL1Mode.setAdapter(dataAdapter);
            	}
            	if(RL1CallSmsInput.equals("INPUT")){
            		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl1ModeOnOFF);
 	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 	               RL1Mode.setAdapter(dataAdapter);
            	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        RL2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
            	String RL2CallSmsInput = RL2.getSelectedItem().toString();
            	if(RL2CallSmsInput == "CALL"){
            		 ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl2Mode);
  	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  	               RL2Mode.setAdapter(dataAdapter);
            	}
            	if(RL2CallSmsInput.equals("SMS")){
            		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl2ModeOnOFF);
 	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 	               RL2Mode.setAdapter(dataAdapter);
            	}
            	if(RL2CallSmsInput.equals("INPUT")){
            		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SetupActivity.this,android.R.layout.simple_spinner_item, itemsRl2ModeOnOFF);
 	               dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
 	               RL2Mode.setAdapter(dataAdapter);
            	}
                }
            
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        }); 
	    RL1Mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	            public void onItemSelected(AdapterView<?> arg0, View arg1,
	                    int arg2, long arg3) {
	            	String RL1TogglePulse = RL1Mode.getSelectedItem().toString();
	            	if(RL1TogglePulse == "PULSE"){
	            		findViewById(R.id.RL1TPULSE).setVisibility(View.VISIBLE);
	            	}
	            	else {
				        // INVISIBLE, not GONE, so hiding the pulse field keeps its space and the
				        // layout doesn't shift.
				        findViewById(R.id.RL1TPULSE)
				                       .setVisibility(View.INVISIBLE);
            	}
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> arg0) {
	            }
	        });
	    RL2Mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {
            	String RL2TogglePulse = RL2Mode.getSelectedItem().toString();
            	if(RL2TogglePulse == "PULSE"){
            		findViewById(R.id.RL2TPULSE).setVisibility(View.VISIBLE);
            	}
            	else {
			        findViewById(R.id.RL2TPULSE)
			                       .setVisibility(View.INVISIBLE);
        	}
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });    
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Extras are read on each click. MainActivity's launchers always set "Server", so the
		// equals call sees "0" or "1".
		Intent SetupIntent = getIntent();
		FRnumber = SetupIntent.getStringExtra("FRnumberSetup");
		Password = SetupIntent.getStringExtra("PasstoSetup");
		ServerSetup = SetupIntent.getStringExtra("Server");
		if(ServerSetup.equals("1")){
			ServerChecked = true;
		}
		else{
			ServerChecked = false;
		}
		// Defaults used when a spinner matches none of the cases; the pulse time stays "002"
		// unless that relay's mode is PULSE.
		String RL1_CTRL = "0";
		String RL1_Mode = "0";
		String T_Pulse1 = "002";
		String RL2_CTRL = "0";
		String RL2_Mode = "0";
		String T_Pulse2 = "002";
		final Spinner RL1 = (Spinner) findViewById(R.id.RL1);
		String RL1CallSmsInput = RL1.getSelectedItem().toString();
		final Spinner RL2 = (Spinner) findViewById(R.id.RL2);
		String RL2CallSmsInput = RL2.getSelectedItem().toString();
		final Spinner RL1Mode = (Spinner) findViewById(R.id.RL1Mode);
		String RL1TogglePulse = RL1Mode.getSelectedItem().toString();
		final Spinner RL2Mode = (Spinner) findViewById(R.id.RL2Mode);
		String RL2TogglePulse = RL2Mode.getSelectedItem().toString();
		CheckBox Notifica = (CheckBox)findViewById(R.id.checkBox1);
		// Source codes: CALL=0, SMS=1, INPUT=2. Mode codes below: PULSE=0, TOGGLE=1, ON/OFF=2.
		if(RL1CallSmsInput.equals("CALL")){
			RL1_CTRL = "0";
		}
		if(RL1CallSmsInput.equals("SMS")){
			RL1_CTRL = "1";
		}
		if(RL1CallSmsInput.equals("INPUT")){
			RL1_CTRL = "2";
		}
		if(RL1TogglePulse.equals("PULSE")){
			RL1_Mode = "0";
			// The pulse time is copied as typed, with no padding or range check, so its length and
			// thus the command's length follow the input.
			EditText T_Pulse = (EditText)findViewById(R.id.RL1TPULSE);
		    T_Pulse1 = T_Pulse.getText().toString();
		}
		if(RL1TogglePulse.equals("TOGGLE")){
			RL1_Mode = "1";
		}
		if(RL1TogglePulse.equals("ON/OFF")){
			RL1_Mode = "2";
		}
		if(RL2CallSmsInput.equals("CALL")){
			RL2_CTRL = "0";
		}
		if(RL2CallSmsInput.equals("SMS")){
			RL2_CTRL = "1";
		}
		if(RL2CallSmsInput.equals("INPUT")){
			RL2_CTRL = "2";
		}
		if(RL2TogglePulse.equals("PULSE")){
			RL2_Mode = "0";
			EditText T_Pulse = (EditText)findViewById(R.id.RL2TPULSE);
		    T_Pulse2 = T_Pulse.getText().toString();
		}
		if(RL2TogglePulse.equals("TOGGLE")){
			RL2_Mode = "1";
		}
		if(RL2TogglePulse.equals("ON/OFF")){
			RL2_Mode = "2";
		}
		String NotificaSMS = "0";
		if(Notifica.isChecked()){
			NotificaSMS = "1";
		}
		else{
			NotificaSMS = "0";
		}
		// Example: notification checked, RL1 SMS/TOGGLE, RL2 CALL/PULSE with "005", password
		// "1234" gives "#S1" + "+3" + "11002" + "00005" + "0" + "*1234#" =
		// "#S1+311002000050*1234#".
		finalString = "#S" + NotificaSMS
				+ "+3" + RL1_CTRL + RL1_Mode + T_Pulse1
				+ RL2_CTRL + RL2_Mode + T_Pulse2
				+ "0" + "*" + Password + "#";
		
		// Only the Save button is registered with this listener, so only button1 is handled.
		switch (v.getId()) {
			case R.id.button1:
				if(ServerChecked == false){
					try {
					SmsManager smsManager = SmsManager.getDefault(); 

					// No sent or delivery intents are passed, so "SMS Sent!" only means
					// sendTextMessage returned without throwing.
					smsManager.sendTextMessage(FRnumber, null, finalString, null, null);
					Toast.makeText(getApplicationContext(), "SMS Sent!",
                                   Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), 
       	                 "SMS faild, please try again later!",
       	                 Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				else{
					Toast.makeText(getBaseContext(), "Please wait, "+"connecting to server.", Toast.LENGTH_LONG).show();
	        		// The HTTP request runs in an AsyncTask because Android rejects network calls
	        		// on the main thread.
	        		new Connection().execute();
				}
				break;
		}
	}
	/**
	 * Raw AsyncTask with no onPostExecute: success gives no feedback to the user, and only
	 * failures reach the screen, through connect()'s toast.
	 */
	private class Connection extends AsyncTask{
		protected Object doInBackground(Object... arg0) {
			connect();
			return null;
			}
	}	
	private void connect(){
		//HTTP Client
		
	  	try {
		    HttpClient httpclient = new DefaultHttpClient();    
		    // The number and the command are URL-encoded, so the '#', '+' and '*' in finalString
		    // reach the gateway literally instead of being read as URL syntax; the number follows
		    // a fixed encoded prefix after recepient=.
		    String getURL = "http://sms-gateway.example:9333/ozeki?action=sendMessage&login=admin&password=PASSWORD_PLACEHOLDER&recepient=%2B39"+URLEncoder.encode(FRnumber)+"&messagetype=SMS:TEXT&messageData="+URLEncoder.encode(finalString);
            HttpGet httpget = new HttpGet(getURL);
            HttpResponse responseGet = httpclient.execute(httpget);  
            HttpEntity resEntityGet = responseGet.getEntity();  
            if (resEntityGet != null) {  
                // The response body is only logged; its content doesn't change what the user sees.
                Log.i("GET RESPONSE",EntityUtils.toString(resEntityGet));
            } 
            httpclient.getConnectionManager().shutdown();
		        } catch (Exception e){
		        	e.printStackTrace();
		        	// connect() runs on the AsyncTask thread, so the failure toast is posted to
		        	// the UI thread to be shown.
		        	runOnUiThread(new Runnable() {
		        		public void run() {
		        			Toast.makeText(getApplicationContext(), "Server failed, please try again later!", Toast.LENGTH_LONG).show();
		        		}
		        	});
		        }
	}
	/**
	 * These lifecycle overrides only call super, so the framework's default behavior is unchanged.
	 */
	@Override
    public void onStart()
    {
        super.onStart();
        // The activity is about to become visible.
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // The activity has become visible (it is now "resumed").
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // Another activity is taking focus (this activity is about to be "paused").
    }
    @Override
    public void onStop()
    {
        super.onStop();
        // The activity is no longer visible (it is now "stopped")
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The activity is about to be destroyed.
    }
}
