/*
 * Lets a user pick a country, state and media and confirm their age before registration continues
 * in TobeRegist2. onCreate fills the read-only account fields from TobePolicy, shows a loading
 * dialog and starts getJsonData. Its background task fetches one JSON document, and onPostExecute
 * then fills the three spinner adapters, restores earlier positions stored on TobeRegist2 and
 * records the choice. Each spinner callback goes through getCountryStr, which copies the current
 * selections into public static fields, and the register button leads through checkField to
 * goRegist. The static fields outlive the activity and carry the choices to other classes.
 */
package com.pelvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TobeRegist extends Activity implements View.OnClickListener {

TextView emailText;
TextView familyName;
TextView givenName;
TextView genderText;
EditText objNickName;
String jsonStr;
Boolean noResult = false;
ProgressDialog progressDialog = null;
Spinner spinner1, spinner2, spinner3;

/**
 * The three lists start empty in onCreate and are filled only in onPostExecute; the spinner
 * callbacks test countryItem for emptiness to tell whether the data has arrived.
 */
List<CountryItem> countryItem;
List<StateItem> stateItem;
List<MediaItem> mediaItem;
class CountryItem {
	int id;		// country_id
	String country;
	CountryItem(int id, String country){
		this.id = id;
		this.country = country;
	}
}
/**
 * country_id receives the state entry's "id" from the JSON, and that value is compared with
 * CountryItem.id to decide which states are listed for a country.
 */
class StateItem {
	int country_id;		// country_id
	String state;
	StateItem(int country_id, String state){
		this.country_id = country_id;
		this.state = state;
	}
}
class MediaItem {
	int id;		// media_id
	String media;
	MediaItem(int id, String media){
		this.id = id;
		this.media = media;
	}
}
String policyStr, ruleStr;

ArrayAdapter<String> adapter1;
ArrayAdapter<String> adapter2;
ArrayAdapter<String> adapter3;
/**
 * These hold spinner positions, not server ids, and are set by getCountryStr; the country callback
 * compares its new position with country_id. mediaId, in contrast, holds the server id of the
 * chosen media.
 */
public static int country_id;
public static int state_id;
public static int media_id;
public static String countryStr;
public static String stateStr;
public static String mediaStr;
public static String mediaId;
public static String strEmail;
public static String strPasswd;
public static String nickStr;
CheckBox checkOver18;
String mDebugTag = "debug:TobeRegist";
	
@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// ソフトキーボードを常に非表示にする設定
	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	
    setContentView(R.layout.regist);
    Utility.logDebug(mDebugTag, "onCreate()");

    emailText = (TextView)findViewById(R.id.emailText);
    givenName = (TextView)findViewById(R.id.givenName);
    familyName = (TextView)findViewById(R.id.familyName);
    genderText = (TextView)findViewById(R.id.genderText);
    checkOver18 = (CheckBox)findViewById(R.id.checkOver18);
    objNickName = (EditText)findViewById(R.id.nickname);
    emailText.setText(TobePolicy.accountName);
    givenName.setText(TobePolicy.given_name);
    familyName.setText(TobePolicy.family_name);
    genderText.setText(TobePolicy.gender);
    // A non-empty nickname on TobeRegist2 is treated as a return to this screen, so the nickname
    // is shown again and the age box is ticked again.
    if(!TobeRegist2.nickname.equals("")){
        objNickName.setText(TobeRegist2.nickname);
    	checkOver18.setChecked(true);
    } else {
        objNickName.setText("");
    }
    
	View objRegist = findViewById(R.id.btnRegist);
	objRegist.setOnClickListener(this);
	View objBack = findViewById(R.id.btnBack);
	objBack.setOnClickListener(this);
	
	jsonStr = "empty";
	if (progressDialog != null){
		progressDialog.dismiss();
	}
	// The loading dialog stays up until onPostExecute or onDestroy dismisses it.
	progressDialog = new ProgressDialog(this);	
	progressDialog.setMessage("Now loading.");
	progressDialog.show();
	
	String keyParam = "get=1";	// 国、州、メディア、規約・プライバシーを取得
	Utility.logDebug(mDebugTag, keyParam);
	
	countryItem = new ArrayList<CountryItem>();
	stateItem = new ArrayList<StateItem>();
	mediaItem = new ArrayList<MediaItem>();
	
    spinner1 = (Spinner)findViewById(R.id.spinner1);
    spinner2 = (Spinner)findViewById(R.id.spinner2);
    spinner3 = (Spinner)findViewById(R.id.spinner3);
    adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
    adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	// The task's onPostExecute runs on the UI thread only after onCreate returns, so the listeners
	// below are attached before any adapter is set.
	getJsonData(keyParam);			// 国、州、メディア、規約・プライバシーを取得
	
    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
			// Returning while countryItem is empty keeps getCountryStr from reading spinners that
			// have no items yet.
			if(countryItem.size() <= 0) return;
			
			// The state list is rebuilt only when the country changes: a callback for the country
			// whose states are listed already (one restored from an earlier entry) keeps the
			// state chosen.
			if(pos != country_id){
				adapter2.clear();
				// Example: with countries [{id 1}, {id 2}] and pos 1, only states whose stored id
				// equals 2 are added.
				for(int i = 0; i < stateItem.size(); i++){
					if(stateItem.get(i).country_id == countryItem.get(pos).id){
						adapter2.add(stateItem.get(i).state);
					}
				}
				// Resetting the adapter moves the state spinner back to its first entry.
				spinner2.setAdapter(adapter2);
			}
			
			// The choice is recorded after every country pick, whether or not the state list was
			// rebuilt.
			getCountryStr();
		}
		@Override
		public void onNothingSelected(AdapterView<?> av){}
	});
    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
			if(countryItem.size() <= 0) return;
			
			getCountryStr();
		}
		@Override
		public void onNothingSelected(AdapterView<?> av){}
	});
    spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
			if(countryItem.size() <= 0) return;

			getCountryStr();
		}
		@Override
		public void onNothingSelected(AdapterView<?> av){}
	});
}

@Override
public void onClick(View v) {
	// The dialog view is inflated on every click, even when the button only registers or goes
	// back. The rule and policy cases show ruleStr or policyStr in it, and both stay null until
	// the JSON has a "rule" entry.
	LayoutInflater inflater = LayoutInflater.from(this);
	final View layout = inflater.inflate(R.layout.dialog,(ViewGroup) findViewById(R.id.layout_dialog));
	final TextView textView = (TextView) layout.findViewById(R.id.textview_dialog);
	
	switch (v.getId()) {
	case R.id.btnRegist: {
		checkField();
		break;
	}
	case R.id.btnBack: {
		goBack();
		break;
	}
	case R.id.btnRule: {
		Log.d("debug:TobeRegist:btnRule", "btnRule");
		textView.setText(ruleStr);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(layout).setPositiveButton("CLOSE",
			    new DialogInterface.OnClickListener(){
			        @Override
			        public void onClick(DialogInterface dialog, int id){
			            dialog.cancel();
			        }
		});
		alert.show();
		break;
	}
	case R.id.btnPolicy: {
		Log.d("debug:TobeRegist:btnPrivacy", "btnPrivacy");
		textView.setText(policyStr);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(layout).setPositiveButton("CLOSE",
			    new DialogInterface.OnClickListener(){
			        @Override
			        public void onClick(DialogInterface dialog, int id){
			            dialog.cancel();
			        }
		});
		alert.show();
		break;
	}
	default:
		break;
	}
}

public void getJsonData(String param) {
    class Query {
        String str;
    }
    // doInBackground runs on a worker thread and only writes jsonStr. All parsing and view work
    // happens in onPostExecute on the UI thread, which reads jsonStr after the fetch has finished.
    final AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
        @Override
        protected Void doInBackground(Query... p) {
        	TobeHttp tobeHttp = new TobeHttp();
            jsonStr = tobeHttp.tobePrizeList(p[0].str, 13);
    		if(jsonStr.equals("{\"country\":null}")){
    			noResult = true;
    		} else {
    			noResult = false;
    		}
    		Utility.logDebug(mDebugTag, "jsonStr="+jsonStr);
            return null;
        }

		@Override
		protected void onPostExecute(Void result) {
			try {
				// A missing key or a wrong type throws JSONException and jumps to the toast. Items
				// added before the failure stay in the lists, and the adapters below are still
				// built from them.
				JSONObject jObject = new JSONObject(jsonStr);
				
				JSONArray country_data = jObject.getJSONArray("country");
				int country_count = country_data.length();
				Utility.logDebug(mDebugTag, "country_count=" + country_count);
				JSONArray state_data = jObject.getJSONArray("state");
				int state_count = state_data.length();
				Utility.logDebug(mDebugTag, "state_count=" + state_count);
				JSONArray media_data = jObject.getJSONArray("media");
				int media_count = media_data.length();
				Utility.logDebug(mDebugTag, "media_count=" + media_count);
				JSONArray rule_data = jObject.getJSONArray("rule");
				int rule_count = rule_data.length();
				Utility.logDebug(mDebugTag, "rule_count=" + rule_count);
				
		        for(int i = 0; i < country_count; i++){
					JSONObject country = country_data.getJSONObject(i);
					int id = country.getInt("id");
					String name = country.getString("name");
					Utility.logDebug(mDebugTag, "country id="+id+":"+name);
					countryItem.add(new CountryItem(id, name));
				}
				
		        for(int i = 0; i < state_count; i++){
					JSONObject state = state_data.getJSONObject(i);
					int id = state.getInt("id");
					String name = state.getString("name");
					Utility.logDebug(mDebugTag, "state id="+id+":"+name);
					stateItem.add(new StateItem(id, name));
				}
		        
		        for(int i = 0; i < media_count; i++){
					JSONObject media = media_data.getJSONObject(i);
					int id = media.getInt("id");
					String name = media.getString("name");
					Utility.logDebug(mDebugTag, "media id="+id+":"+name);
					mediaItem.add(new MediaItem(id, name));
				}

		        // Only the first rule object is read; with an empty array, ruleStr and policyStr
		        // keep their previous values.
		        if(rule_count >= 1){
					JSONObject rule = rule_data.getJSONObject(0);
					ruleStr = rule.getString("rule");
					policyStr = rule.getString("policy");
		        	Utility.logDebug(mDebugTag, "ruleStr="+ruleStr);
		        	Utility.logDebug(mDebugTag, "policyStr="+policyStr);
		        }
			
			} catch (JSONException e) {
				e.printStackTrace();
				toast(TobeRegist.this, "An unknown error occured.", "long");
			}
			
			// 国リストの設定
			adapter1.clear();
	        for(int i = 0; i < countryItem.size(); i++){
	        	adapter1.add(countryItem.get(i).country);
	        }
			spinner1.setAdapter(adapter1);
			// A value of -1 on TobeRegist2 means there is no earlier choice, so the first entry
			// stays selected.
			if(TobeRegist2.country_id != -1){
				spinner1.setSelection(TobeRegist2.country_id);
			}

			// 州リストの設定
			adapter2.clear();
	        for(int i = 0; i < stateItem.size(); i++){
        		// setSelection has already changed the position that getSelectedItemPosition
        		// reports, so the states listed belong to the restored country.
        		if(stateItem.get(i).country_id == countryItem.get(spinner1.getSelectedItemPosition()).id){
        			adapter2.add(stateItem.get(i).state);
        		}
	        }
			spinner2.setAdapter(adapter2);
			if(TobeRegist2.state_id != -1){
				spinner2.setSelection(TobeRegist2.state_id);
			}
			
			// メディアリストの設定
			adapter3.clear();
	        for(int i = 0; i < mediaItem.size(); i++){
	        	adapter3.add(mediaItem.get(i).media);
	        }
			spinner3.setAdapter(adapter3);
			if(TobeRegist2.media_id != -1){
				spinner3.setSelection(TobeRegist2.media_id);
			}
			
			// Calling getCountryStr here stores the restored position in country_id. The country
			// callback that follows then sees pos equal to country_id and keeps the restored
			// state. Example: restored country 2 gives country_id 2, and the callback with pos 2
			// skips the rebuild.
			if(countryItem.size() > 0){
				getCountryStr();
			}

			if (progressDialog != null){
				progressDialog.dismiss();
			}
		}
    };
    
    Query query = new Query();
    query.str = param;
    task.execute(query);
}

void getCountryStr(){
	countryStr = spinner1.getSelectedItem().toString();
	// A country without states leaves the state spinner empty, and no state is chosen.
	stateStr = spinner2.getSelectedItem() == null ? "" : spinner2.getSelectedItem().toString();
	mediaStr = spinner3.getSelectedItem().toString();
	country_id = spinner1.getSelectedItemPosition();
	state_id = spinner2.getSelectedItemPosition();
	
	media_id = spinner3.getSelectedItemPosition();
	// Example: a media list of [{id 7}, {id 9}] with the second entry chosen gives media_id 1 and
	// mediaId "9".
	mediaId = String.valueOf(mediaItem.get(media_id).id);
	Utility.logDebug(mDebugTag, "選択された国="+countryStr+"("+country_id+")");
	Utility.logDebug(mDebugTag, "選択された州="+stateStr+"("+state_id+")");
	Utility.logDebug(mDebugTag, "選択されたmedia="+mediaId+"/"+mediaStr+"("+media_id+")");
	// Only the register button moves on (checkField); a selection just records the choice.
}

public void checkField() {
	Boolean goNext = true;
	// The credentials are copied from TobePolicy into static fields at the moment of registration,
	// together with the nickname as typed, even when it is empty.
	strEmail = TobePolicy.accountName;
	strPasswd = TobePolicy.app_passwd;
	nickStr = objNickName.getText().toString();
	// The age box is the only check; if it is not ticked, the toast is shown and nothing else
	// happens.
	if( !checkOver18.isChecked() ){
		goNext = false;
		toast(this, "Agree that you are at least 18 years of age.", "long");
	}
	if(goNext){
		goRegist();
	}
}

private void goRegist() {
	// Calling finish after starting TobeRegist2 removes this screen from the back stack, and the
	// static fields carry the choices over.
	Intent intent = new Intent(getApplicationContext(), TobeRegist2.class);
	startActivity(intent);
	finish();
}

// 6文字以上で、'~'より大きい文字を含まなければtrue
private boolean checkPassword(String s){
	char[] chars = s.toCharArray();
	boolean judge = true;
	for(int i = 0; i < chars.length; i++){
		char c = chars[i];
		if(c > '~'){
			if(c != '\u00a5' && c != '\u203e' && (c < '\uff61' || c > '\uff9f')){
				judge = false;
			} else {
				judge = false;
			}
		}
	}
	if(s.length() < 6){
		judge = false;
	}
	return judge;
}

	// The loading dialog goes with the screen, also when the lists are still on their way.
	@Override
	protected void onDestroy() {
		if (progressDialog != null){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Both the back button and btnBack close the screen through goBack without registering.
		goBack();
	}
	
	public void goBack(){
		finish();		
	}
	
	/*
	 * トーストを表示する
	 */
	public static void toast(Context context, String message, String length) {
		Toast toast;
		// Any value other than "long" gives the short duration.
		if(length.equals("long")){
			toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		} else {
			toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}
}
