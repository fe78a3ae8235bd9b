/*
 * Shows a list of courses fetched from the server and opens the prize list for the course a user
 * taps. onCreate shows a progress dialog, creates a fresh item list and adapter, and calls
 * getJsonData with "get=1". getJsonData fetches the JSON on a background thread, then parses
 * "list_data" into ListItems on the UI thread, attaches the adapter and dismisses the dialog.
 * State is shared through static fields, so items, adapter and listView must be assigned before
 * the fetch's onPostExecute reads them. A tap opens TobePrizeList unless the last fetch found
 * nothing.
 */
package com.pelvora;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class TobeCourseList extends ListActivity {
	public static List<ListItem> items;
	public static ListItemAdapter adapter;
	public static String jsonStr;
	public static ListView listView;
	/**
	 * Set by the background fetch and read by the click listener, so a tap on the placeholder "no
	 * results" row opens nothing.
	 */
	public static Boolean noResult = false;
	/**
	 * Static so that a new onCreate can dismiss a dialog still shown by an earlier instance of
	 * this screen.
	 */
	public static ProgressDialog progressDialog = null;
	public static int count;
	Toast toast;
	// 一覧の種類 (TobeHttp.tobePrizeList の type) と、行から賞品一覧を開くときのキー
	int listType = 3;
	String listKey = "c=";

	// コースのリスト
	static class ViewHolder {
		public ImageView imageView;
		public TextView nameTextView;
	}

	// コースのリスト
	class ListItem {
		public int id;
		public String name;

		ListItem(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	// コースのリスト
	class ListItemAdapter extends ArrayAdapter<ListItem> {

		/**
		 * Taken from the enclosing activity when the adapter is built; rows are inflated here
		 * instead of through ArrayAdapter's own resource.
		 */
		LayoutInflater mInflater = getLayoutInflater();

		ListItemAdapter(Context context, List<ListItem> items) {
			// The layout resource is 0 because getView inflates its own row layout and never falls
			// back to ArrayAdapter's.
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			ViewHolder holder;
			// A recycled row keeps its ViewHolder as its tag, so the findViewById lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.category_list, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.icon);
				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Every row gets the launcher icon; only the text depends on the item.
			holder.imageView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_launcher));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Log.d("debug:TobeCourseList:name", item.name);
			// id=0 は検索結果なしのダミー項目
			if (item.id == 0) {
				holder.nameTextView.setText("検索結果　なし");
			} else {
				holder.nameTextView.setText(item.name);
			}
			return convertView;
		}
	}
	// 一覧データの取得
	public void getJsonData(String str) {
		class Query {
			public String str;
		}
		AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
			// The list of the screen that started this task: a task left from an earlier
			// screen (before a rotation) fills its own list, not the new one.
			List<ListItem> taskItems = items;

			// バックグラウンド処理
			@Override
			protected Void doInBackground(Query... params) {
				TobeHttp tobehttp = new TobeHttp();
				Query q = params[0];
				// The network call blocks, so it stays in doInBackground; its result goes into the
				// static jsonStr, which onPostExecute parses.
				jsonStr = tobehttp.tobePrizeList(q.str, listType);
				// An empty server answer becomes a single placeholder item whose id string "00000"
				// parses to 0, which getView shows as the no-results text.
				if (jsonStr.equals("{\"list_data\":null}")) {
					noResult = true;
					jsonStr = "{\"list_data\":[{\"id\":\"00000\",\"name\":\"\"}]}";
				} else {
					noResult = false;
				}
				Log.d("debug:TobeCourseList:jsonStr", jsonStr);
				return null;
			}

			// 終了時
			@Override
			protected void onPostExecute(Void result) {
				try {
					// 全体のjson
					JSONObject rootJson = new JSONObject(jsonStr);
					JSONArray alarmJsonArray = rootJson
							.getJSONArray("list_data");
					// アイテムの個数を取得
					count = alarmJsonArray.length();
					Log.d("debug:TobeCourseList:count", "count=" + count);
					// アイテムの個数だけ取得
					for (int i = 0; i < count; i++) {
						JSONObject jsonObject = alarmJsonArray.getJSONObject(i);
						// getInt also accepts a numeric string, so "00000" gives 0.
						int id = jsonObject.getInt("id");
						String name = jsonObject.getString("name");
						Log.d("debug:TobeCourseList:json", "id=" + id + ":" + name);
						taskItems.add(new ListItem(id, name));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Items added before the failing entry stay in the list, and the adapter is
					// still attached below.
					Toast.makeText(TobeCourseList.this, "An unknown error occured.", Toast.LENGTH_LONG).show();
				}

				// Attaching the adapter only here, after the items are added, shows the list once
				// it is complete.
				setListAdapter(adapter);
				// リストの個数
				int total = listView.getCount();
				Log.d("debug:TobePrizeList", "total=" + total);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}// onPostExecute
		};
		Query params = new Query();
		params.str = str;
		task.execute(params);
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		Log.d("debug:TobeCourseList:Lifecycle", "onSaveInstanceState()");
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		super.onRestoreInstanceState(bundle);
		Log.d("debug:TobeCourseList:Lifecycle", "onRestoreInstanceState()");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getIntent().getStringExtra("key");
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// The dialog stays up until onPostExecute dismisses it.
		progressDialog = new ProgressDialog(TobeCourseList.this);
		progressDialog.setMessage("読み込み中");
		progressDialog.show();

		// アイテムの個数をクリア
		count = 0;

		Log.d("debug:TobePrizeList", "onCreate");
		// A fresh list on every create; the task started below fills this one through its
		// taskItems.
		items = new ArrayList<ListItem>();
		adapter = new ListItemAdapter(TobeCourseList.this, items);
		listView = getListView();

		String str = "get=1";

		Log.d("debug:TobePrizeList", str);
		getJsonData(str);

		// リストクリック時
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			// クリック
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (noResult == false) {
					ListItem tlitem = (ListItem) parent.getItemAtPosition(position);
		
					Log.d("debug:TobeCourseList:tap=", "course_id=" + tlitem.id);
		
					String str = "";
		
					// 画面遷移
					Intent intent = new Intent(getApplicationContext(), TobePrizeList.class);
		
					// For a course with id 12, the key becomes "c=12".
					str = listKey + tlitem.id;
					String title = tlitem.name;
		
					Log.d("debug:TobeSearch", title + "/" + str);
					intent.putExtra("key", str);
					intent.putExtra("title", title);
		
					startActivity(intent);
				}
			}
		});
	}
}
