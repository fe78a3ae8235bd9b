/*
 * Lets the user pick a nickname, a country, a state and a media entry from three linked spinners,
 * then passes the choices on. onCreate builds empty lists and adapters and starts getJsonData. Its
 * background step fetches one JSON reply; its UI-thread step parses the country, state and media
 * arrays into item lists and fills the spinners. Spinner selections run getCountryStr, which
 * copies the current picks into static fields. goRegist copies those into TobeRegist's static
 * fields and opens TobeRegist2. The selection listeners check that countries have loaded, so they
 * do nothing until the reply has been parsed.
 */
package com.pelvora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TobeRegistCountry extends Activity implements  View.OnClickListener {
	EditText	objNickName;
	/**
	 * Static, so the value outlives this screen; goRegist sets it from the nickname box.
	 */
	public static String nickStr;
    
    Spinner spinner1, spinner2, spinner3;
    ArrayAdapter<String> adapter1,adapter2, adapter3;

    /**
     * Parsed rows are kept in reply order, and the adapters are filled in that same order, so a
     * spinner position is also an index into these lists.
     */
    List<CountryItem> countryItem;
    List<StateItem> stateItem;
    List<MediaItem> mediaItem;
    
    /**
     * Current picks, rewritten by getCountryStr on every selection; static, so they stay readable
     * after the activity finishes.
     */
    public static String countryStr;
    public static String stateStr;
    public static String mediaStr;
    public static String mediaId;
    
    /**
     * Written by the background step and read by onPostExecute on the UI thread; onCreate sets it
     * to "empty" before the fetch starts.
     */
    String jsonStr;
    Boolean noResult = false;
	ProgressDialog progressDialog = null;
	
	String mDebugTag = "debug:TobeRegistCountry";
	
	public void getJsonData(String query) {
        class Query {
        	String queryStr;
        }; 
    	
        // doInBackground does the network call off the UI thread; onPostExecute touches views,
        // which must happen on the UI thread.
        AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
            @Override
            protected Void doInBackground(Query... params) {
                
            	TobeHttp tobeHttp = new TobeHttp();
            	
                Query query = params[0];

                jsonStr = tobeHttp.tobePrizeList(query.queryStr, 13);
				// noResult records whether the reply's country value came back null.
				if (jsonStr.equals("{\"country\":null}")) {
					noResult =true;
				}
				else {
					noResult = false;
				}
                Utility.logDebug(mDebugTag, "jsonStr=" + jsonStr);
                
            	return null;

            }

            @Override
            protected void onPostExecute(Void result) {
            	int country_count;
            	int state_count;
            	int media_count;
            	int id;
            	String name,adv;
            	
				try {
					// A missing key or a wrongly typed value throws JSONException and stops
					// parsing there; rows added before the throw stay in the lists and are still
					// shown below.
					JSONObject jObject = new JSONObject(jsonStr);

					JSONArray country_data = jObject.getJSONArray("country");
					country_count = country_data.length();
					Utility.logDebug(mDebugTag, "country_count=" + country_count);
		            
					JSONArray state_data = jObject.getJSONArray("state");
					state_count = state_data.length();
					Utility.logDebug(mDebugTag, "state_count=" + state_count);
		            
					JSONArray media_data = jObject.getJSONArray("media");
					media_count = media_data.length();
					Utility.logDebug(mDebugTag, "media_count=" + media_count);
		           
					for(int i = 0; i < country_count; i++) {
		                JSONObject country = country_data.getJSONObject(i);

		                id   = country.getInt("id");
		                name = country.getString("name");
		                adv  = country.getString("adv");
		                // Display text joins both fields, e.g. name "Examplia" and adv "EX" give
		                // "Examplia (EX)".
		                name = name + " (" + adv + ")";
		                
		                Utility.logDebug(mDebugTag, "country id=" + id + ":" + name);
		                countryItem.add(new CountryItem(id, name));
		            }
		            
					for(int i = 0; i < state_count; i++) {
		                JSONObject state = state_data.getJSONObject(i);

		                id   = state.getInt("id");
		                name = state.getString("name");
		                
		                Utility.logDebug(mDebugTag, "state id=" + id + ":" + name);
		                stateItem.add(new StateItem(id, name));
		            }
					
					for(int i = 0; i < media_count; i++) {
		                JSONObject media = media_data.getJSONObject(i);

		                id   = media.getInt("id");
		                name = media.getString("name");
		                
		                Utility.logDebug(mDebugTag, "media id=" + id + ":" + name);
		                mediaItem.add(new MediaItem(id, name));
		            }

				} catch (JSONException e) {
					e.printStackTrace();
					toast(TobeRegistCountry.this, "An unknown error occured.", "long");
				}
				
                // Each adapter is cleared before refilling, so a repeated run does not stack old
                // entries in front of new ones.
                adapter1.clear();
                for (int i=0 ; i < countryItem.size() ; i++){
                   adapter1.add(countryItem.get(i).country);
                }
                spinner1.setAdapter(adapter1);
                
                adapter2.clear();
                for (int i=0 ; i < stateItem.size() ; i++){
                       // At first only the first country's states are listed, which matches the
                       // country spinner's default selection at position 0.
                       if (stateItem.get(i).country_id == countryItem.get(0).id) {
                    	   adapter2.add(stateItem.get(i).state);
                       }
                }
                spinner2.setAdapter(adapter2);
                
                adapter3.clear();
                for (int i=0 ; i < mediaItem.size() ; i++){
                	adapter3.add(mediaItem.get(i).media);
                }
                spinner3.setAdapter(adapter3);
                
                // Nothing is selected when no country came back
                if (countryItem.size() > 0) {
                    // Records the default selections once all three spinners have adapters.
                    getCountryStr();
                }
                
        		if ( progressDialog != null ) {
        			progressDialog.dismiss();
        		}

            }

        };
        // Query wraps the string so it can pass through execute's typed varargs.
        Query query2 = new Query();
        query2.queryStr = query;
        task.execute(query2);
    }
	
	
	/**
	 * One parsed country: its id and its display text, the name followed by adv in parentheses.
	 */
	class CountryItem {
		public CountryItem(int theId, String theCountry) {
	    	id = theId;
	    	country = theCountry;
	    }
		int id;
		String country;
	}
	
	/**
	 * A state row, keyed by the id of the country it belongs to; the state spinner filters on this
	 * key.
	 */
	class StateItem {
		public StateItem(int theCountryId, String theState) {
	    	country_id = theCountryId;
	    	state = theState;
	    }
		int country_id;
		String state;
	}
	
	/**
	 * A media row; its id is what gets passed on as mediaId.
	 */
	class MediaItem {
		public MediaItem(int theId, String theMedia) {
	    	id = theId;
	    	media = theMedia;
	    }
		int id;
		String media;
	}
	
	/**
	 * Reads the selected text of all three spinners into the static fields. mediaId comes from
	 * indexing mediaItem by spinner3's position, which lines up because adapter3 was filled in
	 * mediaItem order; e.g. position 2 yields mediaItem.get(2).id as a string.
	 */
	void getCountryStr() {

        int i;
        countryStr = spinner1.getSelectedItem().toString();
        // A country without states leaves the state spinner empty, and no state is chosen.
        stateStr = spinner2.getSelectedItem() == null ? "" : spinner2.getSelectedItem().toString();

        mediaStr = spinner3.getSelectedItem().toString();
        i = spinner3.getSelectedItemPosition();
        mediaId = String.valueOf(mediaItem.get(i).id);

        Utility.logDebug(mDebugTag, "選択された国=" + countryStr);
        Utility.logDebug(mDebugTag, "選択された州=" + stateStr);
        Utility.logDebug(mDebugTag, "選択されたmedia=" + mediaId + "/" + mediaStr);

	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
		Utility.logDebug(mDebugTag, "onSaveInstanceState()");

    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
		Utility.logDebug(mDebugTag, "onRestoreInstanceState()");
    }
    
    protected void onStart() {
    	super.onStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down events are marked handled here; every other key goes to the default
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
        // 開いた時キーボード立ち上げない
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Utility.logDebug(mDebugTag, "onCreate()");
		setContentView(R.layout.regist_country);
		
		objNickName = (EditText)findViewById(R.id.nickname);

		jsonStr = "empty";
		
		if ( progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Now loading.");
		progressDialog.show();

		String query = "get=1";
       	Utility.logDebug(mDebugTag, query);
		
        countryItem = new ArrayList<CountryItem>(); 
        stateItem = new ArrayList<StateItem>(); 
        mediaItem = new ArrayList<MediaItem>(); 

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner3 = (Spinner) findViewById(R.id.spinner3);

        // All three adapters use the platform's simple spinner layouts and start empty until the
        // reply is parsed.
        adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        
        // The fetch starts before the listeners are attached. onPostExecute runs later on the UI
        // thread, so the listeners are in place by the time the spinners get adapters.
        getJsonData(query);

        // A new country refills the state list with states whose country_id equals that country's
        // id. E.g. a country at position 1 with id 7 keeps only states with country_id 7. The
        // picks are then recorded again.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					                   int position, long arg3) {
		        // Skips selections that happen before any country has loaded.
		        if (countryItem.size() > 0) {
                    adapter2.clear();
                    for (int i=0 ; i < stateItem.size() ; i++){
                           if (stateItem.get(i).country_id == countryItem.get(position).id) {
                        	   adapter2.add(stateItem.get(i).state);
                           }
                    }
                    spinner2.setAdapter(adapter2);
                    
                    getCountryStr();
		        }
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
 
        // Changing the state only records the picks again.
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					                   int position, long arg3) {
		        if (countryItem.size() > 0) {
                    getCountryStr();
			    }
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
        });
        
        // Changing the media entry only records the picks again.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					                   int position, long arg3) {
		        if (countryItem.size() > 0) {
                    getCountryStr();
		        }
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
        });
        
		View radioButton = findViewById(R.id.btnRegist);
		radioButton.setOnClickListener(this);
		
		View btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		
		switch ( v.getId() ) {
		case R.id.btnRegist:
			goRegist();
			break;
			
		case R.id.btnBack:
			
			goBack();
			break;
			
		default: 
			break;
		}
	}
	
	public void goRegist() {
		// An empty nickname only shows a toast. With countries loaded, the picks are copied to
		// TobeRegist's static fields and TobeRegist2 replaces this screen; with none loaded,
		// nothing happens.
		nickStr = objNickName.getText().toString();
		
    	if (nickStr.equals("")) {
    		toast(this, "Nickname is not entered.", "long");
    	}
		else {
			if (countryItem.size() > 0 ) {
				TobeRegist.nickStr = nickStr;
				TobeRegist.countryStr = countryStr;
				TobeRegist.stateStr = stateStr;
				TobeRegist.mediaStr = mediaStr;
				TobeRegist.mediaId = mediaId;

				Intent intent = new Intent(getApplicationContext(), TobeRegist2.class);
				startActivity(intent);

				// finish() removes this screen from the back stack once the next one is started.
				finish();
			}
		}
		
	}
	
	/**
	 * Opens TobeRegist and finishes this screen.
	 */
	public void goBack() {
		Intent intent = new Intent(getApplicationContext(), TobeRegist.class);
		startActivity(intent);

		finish();
	}
	
	public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), TobeRegist.class);
        startActivity(intent);
	
        goBack();
    }
    
	/**
	 * A term of "long" gives a long toast; any other value gives a short one.
	 */
	public static void toast(Context context, String msg, String term) {
		
		Toast toast;
		
		if (term.equals("long")) {
			toast = Toast.makeText(context,msg,Toast.LENGTH_LONG);
		}
		else {
			toast = Toast.makeText(context,msg,Toast.LENGTH_SHORT);
		}

		toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		toast.show();
	}
}
