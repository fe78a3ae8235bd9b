/*
 * Shows a list of media entries fetched from the server and passes the tapped entry on. onCreate
 * shows a loading dialog, creates the shared item list, its adapter and a header row, then starts
 * getJsonData. The task's background step fetches JSON; its UI-thread step parses list_data into
 * ListItem rows and attaches the adapter. A reply with a null list is swapped for one placeholder
 * row, and noResult then blocks taps. A tap copies the item's id and name into TobeRegist's static
 * fields and opens TobeRegist2; most of the state here is static and shared by every instance of
 * the screen.
 */
package com.pelvora;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TobeRegistMediaId extends ListActivity {

	/**
	 * Number of parsed rows; onCreate resets it, and the task sets it from the length of
	 * list_data.
	 */
	public static int count = 0;
	public static List<ListItem> items;
	public static ListItemAdapter adapter;
	public static ListView listView;
	public static TextView headerText;
	public static int mediaId;
	public static String mediaPath;
	Toast toast;	
	public static String jsonStr;
	public static Boolean noResult = false;
	public static ProgressDialog progressDialog = null;
	
	public void getJsonData(String query) {
        class Query {
        	String queryStr;
        }; 
    	
        AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
            // The list and dialog of the screen that started this task: a task left from an
            // earlier screen (before a rotation) fills and closes its own, not the new ones.
            List<ListItem> taskItems = items;
            ProgressDialog taskDialog = progressDialog;

            @Override
            protected Void doInBackground(Query... params) {
                
            	TobeHttp tobeHttp = new TobeHttp();
            	
                Query query = params[0];

                jsonStr = tobeHttp.tobePrizeList(query.queryStr, 11);
				// The placeholder's id "00000" reads back through getInt as 0, which the adapter
				// renders as the no-results label.
				if (jsonStr.equals("{\"list_data\":null}")) {
					noResult =true;
					jsonStr = "{\"list_data\":[{\"id\":\"00000\",\"name\":\"\"}]}";
				}
				else {
					noResult = false;
				}
                Log.d("debug:TobeRegistMediaId:jsonStr", jsonStr);
                
            	return null;

            }

            @Override
            protected void onPostExecute(Void result) {
				int id;
				String name;
				
				try {
					JSONObject jObject = new JSONObject(jsonStr);
		            // A JSONException keeps the rows added so far and shows a toast; the adapter
		            // is attached either way.
		            JSONArray data = jObject.getJSONArray("list_data");
		            count = data.length();
		            Log.d("debug:TobeRegistMediaId:count", "count=" + count);
		            
		            for(int i = 0; i < count; i++) {
		                JSONObject json_data = data.getJSONObject(i);
		                id   = json_data.getInt("id");
		                name = json_data.getString("name");
		                
		                Log.d("debug:TobeRegistMediaId:json", "id=" + id + ":" + name);
		                
		                taskItems.add(new ListItem(id, name));
		            }

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(TobeRegistMediaId.this, "An unknown error occured.", Toast.LENGTH_LONG).show();
				}

                // Attaching the adapter after the rows are added makes the list draw them.
                setListAdapter(adapter);
        		
                // With the header in place, total counts the header row as well as the data rows.
                int total = listView.getCount();
                Log.d("debug:TobeRegistMediaId", "total=" + total);
                
        		if ( taskDialog != null ) {
        			taskDialog.dismiss();
        		}

            }

        };
        Query query2 = new Query();
        query2.queryStr = query;
        task.execute(query2);
	}

	//***********************************************************************
    //Activityのロフサイクル関連
    //***********************************************************************
    
    //Activity初回始動時の処理
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		
        Intent intent = getIntent();
        String category = intent.getStringExtra("key");
        			
		// progressDialog is static, so a dialog left by an earlier instance is dismissed before a
		// new one is shown.
		if ( progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Now loading.");
		progressDialog.show();

		count = 0;
        Log.d("debug:TobePrizeList", "onCreate");
        // The task copies items when it is created, so the list must exist before getJsonData
        // runs.
        items = new ArrayList<ListItem>();
        adapter = new ListItemAdapter(this, items);
        listView = getListView();
        
        View headerView = getLayoutInflater().inflate(R.layout.prize_list_header, null);
        // The header is added before the task sets the adapter; on older platform releases a
        // ListView accepts headers only before an adapter is set.
        listView.addHeaderView(headerView, null, true);
        
        // The header is not in the window until the list lays out, so it is looked up in itself.
        headerText = (TextView)headerView.findViewById(R.id.headerText);
        
	    headerText.setText("Where did you know about Pelvora!?");
        
        String query = "get=1";
        
        Log.d("debug:TobePrizeList", query);
        
        getJsonData(query);
        

    	// タップしたときのイベント
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Taps on a view with the header id are ignored; getItemAtPosition counts the
				// header, so the position still maps to the right row.
				if (view.getId() != R.id.header) {
					// タップした項目を取得 
					if (!noResult) {
						ListItem item = (ListItem) parent.getItemAtPosition(position);
						mediaId = item.id;
						mediaPath = item.name;
						TobeRegist.mediaId = String.valueOf(mediaId);
						TobeRegist.mediaStr = mediaPath;
						
						// データ表示
						Log.d("debug:TobeRegistMediaId:tap=", "media_id="   + mediaId );
 
						Intent intent = new Intent(getApplicationContext(), TobeRegist2.class);
						startActivity(intent);

						// Finishing removes this screen once TobeRegist2 has been started.
						finish();
					}
				}
			}
		});

    }

	/**
	 * One list row: the media id and its display name.
	 */
	class ListItem {
		public ListItem(int argid, String argName) {
	    	id = argid;
	    	name = argName;
	    }
		int id;
		String name;
	}

	/**
	 * Passes 0 as the layout resource because getView inflates its own rows.
	 */
	class ListItemAdapter extends ArrayAdapter<ListItem> {

		LayoutInflater mInflater;

		ListItemAdapter(Context context, List<ListItem> objects) {
			
			super(context, 0, objects);
			mInflater = getLayoutInflater();
		}
		
		/**
		 * A recycled row reuses the ViewHolder stored in its tag, so the child views are looked up
		 * only when a row is first inflated. Every row shows the launcher icon, and an id of 0
		 * shows the no-results label instead of the name.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final ListItem item = getItem(position);
			
			if (convertView == null) {
				
				// 新規にViewを作成する場合
				convertView = mInflater.inflate(R.layout.category_list, null);
				
				// ViewHolderを作成する
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
				holder.nameTextView = (TextView) convertView.findViewById(R.id.name);
				
				// Tagを使って、ViewにViewHolderを格納
				convertView.setTag(holder);
				
			} else {
				// すでにViewがある場合は、Tagを使って、ViewHolderを取り出す
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));	    		
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			
			Log.d("debug:TobeRegistMediaId:name", item.name);
			
			if (item.id == 0) {
				holder.nameTextView.setText("検索結果　なし");
			}
			else {
				holder.nameTextView.setText(item.name);
			}
			
			return convertView;
		}

	}

	static class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
	}

    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	Log.d("debug:TobeRegistMediaId:Lifecycle", "onSaveInstanceState()");

    }
    
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("debug:TobeRegistMediaId:Lifecycle", "onRestoreInstanceState()");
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
    
}
