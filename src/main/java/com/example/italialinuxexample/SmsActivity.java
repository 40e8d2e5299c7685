/*
 * Sends relay on/off commands to a remote device as a text message, built from the phone number,
 * password and delivery choice passed in the starting Intent. Each of the four buttons routes to
 * onClick, which rereads the Intent extras, builds the command in the shared finalString field and
 * calls sendmessage. sendmessage either sends the SMS directly through SmsManager or, when the
 * Server extra is "1", starts a Connection task whose background connect() call sends the same
 * text through an HTTP gateway. The fields are written on the UI thread before the task starts,
 * and connect reads them from the worker thread.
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
import android.widget.Button;
import android.widget.Toast;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SmsActivity extends Activity implements android.view.View.OnClickListener {

	/**
	 * Filled on every click from the Intent; finalString holds the last command built and is what
	 * both delivery paths send.
	 */
	String FRnumber,FRnumberMain,Password,finalString,ServerSetup;
	int requestCode;
	boolean ServerChecked=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms);
		Button rele1on = (Button) findViewById(R.id.RELE1ON);
		Button rele1off = (Button) findViewById(R.id.RELE1OFF);
		Button rele2on = (Button) findViewById(R.id.RELE2ON);
		Button rele2off = (Button) findViewById(R.id.RELE2OFF);

		rele1on.setOnClickListener(this);
		rele1off.setOnClickListener(this);
		rele2on.setOnClickListener(this);
		rele2off.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		// The extras are reread on each click rather than in onCreate, so every command uses the
		// values of the Intent returned by getIntent() at that moment.
		Intent SmsIntent = getIntent();
		FRnumber = SmsIntent.getStringExtra("FRnumberSetup");
		Password = SmsIntent.getStringExtra("PasstoSetup");
		ServerSetup = SmsIntent.getStringExtra("Server");
		// Any value other than "1" selects direct SMS.
		ServerChecked= ServerSetup.equals("1");

		switch (v.getId()) {

		case R.id.RELE1ON:
			// With password 1234 this yields #R1=ON*1234#; the other cases differ only in the
			// relay number and ON or OFF.
			finalString = "#R1=ON*" + Password + "#";
			// A null password means none was supplied, and returning here skips sending.
			if (Password == null) {
				Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
				return;
			}
			sendmessage();
			break;
		case R.id.RELE1OFF:
			finalString = "#R1=OFF*" + Password + "#";
			if (Password == null) {
				Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
				return;
			}
			sendmessage();
			break;
		case R.id.RELE2ON:
			if (Password == null) {
				Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
				return;
			}
			finalString = "#R2=ON*" + Password + "#";
			if (Password == null) {
				Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
				return;
			}
			sendmessage();
			break;
		case R.id.RELE2OFF:
			finalString = "#R2=OFF*" + Password + "#";
			if (Password == null) {
				Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
				return;
			}
			sendmessage();
			break;
		default:
			break;
		}

		// Every case above has already returned on a null password, so this toast only appears for
		// a click from a view that is not listed in the switch.
		if (Password == null) {
			Toast.makeText(this, "Set Password", Toast.LENGTH_LONG).show();
		}

	}
	private void sendmessage()
	{
		// The choice follows ServerChecked as set by the latest onClick.
		if(ServerChecked)
		{
			Toast.makeText(getBaseContext(), "Please wait, connecting to server.",
                    Toast.LENGTH_LONG).show();
            // The HTTP request runs in the AsyncTask because Android does not allow network I/O on
            // the main thread.
            new Connection().execute(); 
		}
		else
		{
			 try {	                
		            SmsManager smsManager = SmsManager.getDefault();
		            // With null sent and delivery intents, no callback reports the outcome, so
		            // "SMS Sent!" only means the call returned without throwing.
		            smsManager.sendTextMessage(FRnumber, null, finalString, null, null );
		            Toast.makeText(getApplicationContext(), "SMS Sent!",Toast.LENGTH_LONG).show();
		        } catch (Exception e) {
		            Toast.makeText(getApplicationContext(),
		                "SMS faild, please try again later!",
		                Toast.LENGTH_LONG).show();
		            e.printStackTrace();
		        }
		}
	}

	// Sends the command through the HTTP SMS gateway instead of the phone
	private void connect()
	{
		 try {
	            HttpClient httpClient = new DefaultHttpClient();
	            // The prefix is already percent-encoded, so it is concatenated outside
	            // URLEncoder.encode, which would otherwise encode its percent sign again.
	            String getURL = "http://sms-gateway.example:9333/ozeki?action=sendMessage&login=admin&password=GATEWAY_PASSWORD&recepient="+ 
	            "%2B39" + URLEncoder.encode(FRnumber) +"&messagetype=SMS:TEXT&messageData=" 
	               + URLEncoder.encode(finalString);
	            HttpGet httpGet = new HttpGet(getURL);
	            HttpResponse responseGet = httpClient.execute(httpGet);
	            HttpEntity resEntityGet = responseGet.getEntity();

	                if (resEntityGet != null) {              
	                   // The gateway's reply body is only logged and does not change what the user
	                   // sees.
	                   Log.i("GET RESPONSE",EntityUtils.toString(resEntityGet));
	                  }
	                httpClient.getConnectionManager().shutdown();
	            }
	                catch (Exception e) {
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
	 * Takes no parameters and returns nothing; it only calls connect off the main thread, which
	 * reads FRnumber and finalString from the enclosing activity.
	 */
	private class Connection extends AsyncTask<Object, Object, Object> {
        protected Object doInBackground(Object... arg0) {
            connect();
            return null;
        }

       
    }
}
