/*
 * Sends a user-management command for a caller number to a remote device, either by SMS or through
 * an HTTP gateway. onCreate fills the spinner with the fixed items list. onClick reads the
 * selected function, the notify checkbox, the number the user typed and the Intent extras, then
 * builds the command in finalString. It either sends that command with SmsManager or starts
 * Connection, whose background connect() sends it over HTTP. Only functions that map to a prefix
 * produce a message; the rest stop with a toast.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UtentiActivity extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * These are the labels shown in the spinner; onClick compares the selected label against these
	 * same literals to pick the command prefix.
	 */
	private static final String[] items = { "Aggiungi", "Cancella",
			"Reset Users","User Stored","Disattiva Segreteria" };
	Spinner spinner;
	String FRnumber, Password, finalString, ServerSetup;
	boolean ServerChecked = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_utenti);
		Button send = (Button) findViewById(R.id.button1);
		send.setOnClickListener(this);
		
		Spinner my_spin = (Spinner) findViewById(R.id.spinner1);
		 ArrayAdapter<String> aa = new ArrayAdapter<String>
		 (this,android.R.layout.simple_spinner_item,items);
		 aa.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		 my_spin.setAdapter(aa);
	

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		EditText numberCLInput = (EditText) findViewById(R.id.numberCLinput);
		Intent UtentiIntent = getIntent();
		FRnumber = UtentiIntent.getStringExtra("FRnumberSetup");
		Password = UtentiIntent.getStringExtra("PasstoSetup");
		String CLnumber=numberCLInput.getText().toString();
		ServerSetup = UtentiIntent.getStringExtra("Server");
		ServerChecked = ServerSetup.equals("1");
		Spinner my_spin = (Spinner) findViewById(R.id.spinner1);
		String function = my_spin.getSelectedItem().toString();
		CheckBox Notifica = (CheckBox) findViewById(R.id.checkBox1);
		 // "0" marks that no function matched, and any match overwrites it with a prefix.
		 String temp = "0";
		 

		// The digit after the letter is 1 when Notifica is checked and 0 otherwise, so Aggiungi
		// with notification gives #A1+39.
		if (function == "Aggiungi") {
			temp = "#A0+39";
			if (Notifica.isChecked()) {
				temp = "#A1+39";
			}
		}
		if (function == "Cancella") {
			temp = "#C0+39";
			if (Notifica.isChecked()) {
				temp = "#C1+39";
			}
		}
		if (function == "Setup") {
			temp = "#S0+39";
			if (Notifica.isChecked()) {
				temp = "#S1+39";
			}
		}

		if (function == "Reset Users") {
			temp = "#Z0+39";
			if (Notifica.isChecked()) {
				temp = "#Z1+39";
			}
		}
		// User Stored and Disattiva Segreteria reach here with temp unchanged, so they send
		// nothing.
		if (temp.equals("0")) {
			Toast.makeText(this, "Function not available", Toast.LENGTH_LONG).show();
			return;
		}
		
		// For Aggiungi without notification, number 3331234567 and password 1234, this gives
		// #A0+393331234567*1234#.
		finalString = temp + CLnumber+"*"+ Password + "#";

		// button1 is the only view registered with this listener, so the switch has a single case.
		switch (v.getId()) {

		case R.id.button1:
			if (ServerChecked) {
				Toast.makeText(getBaseContext(),
						"Please wait, connecting to server.",
						Toast.LENGTH_LONG).show();
				new Connection().execute();
			} else {
				try {
					SmsManager smsManager = SmsManager.getDefault();
					// With null sent and delivery intents, no callback reports the outcome, so
					// "SMS Sent!" only means the call returned without throwing.
					smsManager.sendTextMessage(FRnumber, null, finalString,
							null, null);
					Toast.makeText(getApplicationContext(), "SMS Sent!",
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"SMS faild, please try again later!",
							Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
			break;
		}
	}

	// Sends the command through the HTTP SMS gateway instead of the phone
	private void connect() {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The prefix is already percent-encoded, so it stays outside URLEncoder.encode, which
			// would otherwise encode its percent sign again.
			String getURL = "http://sms-gateway.example:9333/ozeki?action=sendMessage&login=admin&password=GATEWAY_PASSWORD&recepient="
					+ "%2B39"
					+ URLEncoder.encode(FRnumber)
					+ "&messagetype=SMS:TEXT&messageData="
					+ URLEncoder.encode(finalString);
			HttpGet httpGet = new HttpGet(getURL);
			HttpResponse responseGet = httpClient.execute(httpGet);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null) {
				Log.i("GET RESPONSE", EntityUtils.toString(resEntityGet)); // print
																			// response
			}
			// Shutting down the connection manager releases the connections this one-off client
			// opened.
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
			// connect runs on the worker thread, so the failure toast is posted back to the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Server failed, please try again later!", Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Takes no parameters and returns nothing; it runs connect off the main thread, which reads
	 * FRnumber and finalString from the enclosing activity.
	 */
	private class Connection extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... arg0) {
			connect();
			return null;
		}
	}
}
