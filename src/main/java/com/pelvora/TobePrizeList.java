/*
 * Shows a paged list of prizes fetched as JSON, with up to 51 rows per request. onCreate reads the
 * intent extras, resets the static paging state, adds a header and a footer, and calls getJsonData
 * for page 1. The AsyncTask inside getJsonData parses the response on the UI thread, appends
 * ListItem rows to the static items list and sets the footer to offer another page. Tapping the
 * footer loads the next page, and tapping a row opens TobeTopPage on that prize's info URL.
 * ListItemAdapter binds rows in one of two layouts chosen by showVoice, and loads prize photos and
 * hint images in background tasks through Utility.ImageCache, tagging each view so a recycled row
 * shows only its latest image.
 */
package com.pelvora;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list state lives in static fields, so every instance of this activity shares it, and each
 * onCreate resets it.
 */
public class TobePrizeList extends ListActivity {

	// 結果なしフラグ
	public static Boolean noResult = false;

	public static TextView footerText;
	public static TextView headerText;
	/**
	 * Number of rows in the most recently parsed page, not in the whole list.
	 */
	public static int count;

	public static List<ListItem> items;
	public static ListItemAdapter adapter;
	public static ListView listView;
	public static String titleStr;
	public static String keyParam;
	public static String key;
	public static String jsonStr;
	/**
	 * Starts at 1 in onCreate and grows by one on each footer tap that loads more; it is used in
	 * the query and in the scroll position.
	 */
	public static int pageNum;
	/**
	 * True from onCreate until a page arrives with fewer than prizeMax rows; nothing in this class
	 * sets it back to true afterwards.
	 */
	public static Boolean moreFlag;
	public static ProgressDialog progressDialog = null;
	private Boolean showVoice;
	private Boolean showRank;
	// 1ページ当たりの最大件数
	final int prizeMax = 51;

	String mDebugTag = "debug:TobePrizeList";
	
	/**
	 * Fetches one page for param and appends its rows to items. Rows are only ever added, never
	 * cleared, so page 2 extends page 1.
	 */
	public void getJsonData(final String param) {
		headerText.setText(titleStr);
		class Query {
			String queryStr;
		}
		// doInBackground writes the task's own jsonStr and onPostExecute reads it back on the UI
		// thread, so two pages loading at once each parse their own response.
		AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
			String jsonStr;
			protected Void doInBackground(Query... params) {
				TobeHttp tobeHttp = new TobeHttp();
				Query query = params[0];
    			jsonStr = tobeHttp.tobePrizeList(query.queryStr,1);
    			// Only this exact string counts as no result; any other response, including an
    			// empty array, is parsed as it is.
    			if (jsonStr.equals("{\"list_data\":null}")) {
    				noResult = true;
    				// The placeholder's prize_id "00000" reads as 0 through getInt, and the
    				// adapter shows a row with id 0 as "No result." with the hint0 image.
    				jsonStr = "{\"list_data\":" +
    						"[" +
    						"{\"prize_id\":\"00000\",\"name\":\"\",\"hidden\":\"0\",\"start_time\":\"9999-12-31 23:59:59\",\"course_id\":\"0\",\"course_name\":\"\",\"everyone_quiz\":\"0\",\"hint1\":\"0\",\"hint2\":\"0\",\"hint3\":\"0\",\"hint4\":\"0\",\"program_name\":\"\",\"visit_id\":0,\"rank\":\"0\"}" +
    						"]" +
    						"}"; // 仮データ
    			} else {
    				noResult = false;
    			}
    			Utility.logDebug(mDebugTag, "jsonStr=" + jsonStr);
    			return null;
			}
			protected void onPostExecute(Void result) {
				try {
					JSONObject jObject = new JSONObject(jsonStr);
					JSONArray list_data = jObject.getJSONArray("list_data");
					// With 51 per page, a page of 50 rows ends paging, while a full page of 51
					// keeps "See more" even if the next page turns out empty.
					count = list_data.length();

					// 指定件数未満の場合は次ページなし
					if (count < prizeMax) {
						moreFlag = false;
					}

					// ページ更新リストを見せるか抑制
					if (moreFlag) {
						footerText.setVisibility(View.VISIBLE);
						footerText.setText("See more");
					} else {
						// With no more pages and no result, the footer reads "No data", and
						// tapping it then finishes the activity.
						if (noResult) {
							footerText.setVisibility(View.VISIBLE);
							footerText.setText("No data");
						} else {
							// A normal last page hides the footer; its text is set but not
							// visible.
							footerText.setVisibility(View.GONE);
							footerText.setText("No more data");
						} // ifnoResult
					} // ifmoreFlag

					Utility.logDebug(mDebugTag, "count=" + count);
					for (int i = 0; i < count; i++){
						JSONObject prize = list_data.getJSONObject(i);
						int prize_id = prize.getInt("prize_id");
						String name = prize.getString("name");
						int hidden = prize.getInt("hidden");
						int course_id = prize.getInt("course_id");
						String course_name = prize.getString("course_name");
						String program_name = prize.getString("program_name");
						int everyone_quiz = prize.getInt("everyone_quiz");
						int hint1 = prize.getInt("hint1");
						int hint2 = prize.getInt("hint2");
						int hint3 = prize.getInt("hint3");
						int hint4 = prize.getInt("hint4");
						int visit_id = prize.getInt("visit_id");
						String voiceNick = "";
						String voiceTime = "";
						String voiceComment = "";
						int level = 0;
						int lun = 0;
						// A rank of "3" becomes "No.3". Rows without a rank are still listed; the
						// rank is shown only when showRank is set.
						String rank = "No." + prize.optString("rank");
						// The voice keys are read only when showVoice is set. The placeholder row
						// carries none of them, so a missing key throws a JSONException that is
						// caught below.
						if (showVoice) {
							voiceNick = prize.getString("nickname");
							voiceTime = prize.getString("get_time");
							voiceComment = prize.getString("message");
							level = prize.getInt("level");
							lun = prize.getInt("lun");
						}
						Utility.logDebug(mDebugTag, "prize=" + prize_id + ":" + name + ":" + hidden + ":" + course_id + ":" + 
								program_name + ":" + course_name + ":" + everyone_quiz + ":" + hint1 + ":" + hint2 + ":" + hint3 + ":" + hint4 + ":" + visit_id + ":" + voiceNick + ":" + voiceTime + ":" + voiceComment + ":" + level + ":" + lun + ":" + rank);
						// リスト行の追加
						items.add(new ListItem(prize_id, name, course_name, hidden, everyone_quiz, hint1, hint2, hint3, hint4, visit_id, voiceNick, voiceTime, voiceComment, level, lun, rank));
					}
				} catch (JSONException e) {
					// A malformed response or a missing key ends parsing here. Rows added before
					// the failure stay in items, and the adapter is still set below.
					e.printStackTrace();
				} // try
				// Called after every page with the same adapter object, which wraps the now longer
				// items list.
				setListAdapter(adapter);
				// getCount includes the header and the footer, so one full page of 51 rows gives
				// 53.
				int total = listView.getCount();
				Utility.logDebug(mDebugTag, "total=" + total);
				if (progressDialog != null) {
					progressDialog.dismiss();
				} 
				if (pageNum > 1) {
					// For page 2 this selects position 1*51-3 = 48. With the header at position 0,
					// page 1 fills positions 1 to 51, so the list lands a few rows above the first
					// new row at 52.
					listView.setSelection((pageNum-1) * prizeMax - 3);
				}
			} // onPostExecute
			
		};
		Query query = new Query();
		query.queryStr = param;
		task.execute(query);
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

	@Override
	protected void onStart() {
		super.onStart();
		Utility.logDebug(mDebugTag, "onStart()");
		// keyParam holds the page-1 query only; later pages build their query inline.
		Utility.logDebug(mDebugTag, keyParam);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Extra取得
		showVoice = false;
		// Defaults that apply when the intent lacks the extras.
		showRank = false;
		Intent viewIntent = getIntent();
		key = viewIntent.getStringExtra("key");
		titleStr = viewIntent.getStringExtra("title");
		showVoice = viewIntent.getBooleanExtra("showVoice", false);
		showRank = viewIntent.getBooleanExtra("showRank", false);

		// 変数クリア
		pageNum = 1;
		count = 0;
		moreFlag = true;
		keyParam = "";

		// デバッグ用
		Utility.logDebug(mDebugTag, "onCreate()");
		Utility.logDebug(mDebugTag, "showVoice=" + showVoice);
		Utility.logDebug(mDebugTag, "showRank=" + showRank);

		// The dialog is static, so one left over from an earlier instance is dismissed before a
		// new one is made.
		if (progressDialog != null) {
			progressDialog.dismiss();
		} 
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("読み込み中");
		progressDialog.show();

		// リストデータの準備
		items = new ArrayList<ListItem>();
		adapter = new ListItemAdapter(this, items);
		listView = getListView();

		// ヘッダーの準備
		View header = getLayoutInflater().inflate(R.layout.prize_list_header, null);
		// The header and footer are added here, before setListAdapter runs in the task; older
		// ListView versions reject addHeaderView once an adapter is set.
		listView.addHeaderView( header, null, true );
		// フッターの準備
		View footer = getLayoutInflater().inflate(R.layout.prize_list_footer, null);
		listView.addFooterView( footer, null, true );
		// The header and footer are not in the window until the list lays out, so they are
		// looked up in themselves.
		headerText = (TextView) header.findViewById(R.id.headerText);
		footerText = (TextView) footer.findViewById(R.id.footerText);

		// JSON取得と描画
		keyParam = key + "&page=" + pageNum + "&max=" + prizeMax;
		Utility.logDebug(mDebugTag, "keyParam=" + keyParam);
		getJsonData(keyParam);
		// リスト行の選択
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The footer and header are recognised by the id of the clicked view, so each
				// layout's root must carry R.id.footer or R.id.header.
				if (view.getId() == R.id.footer) {
					if (moreFlag) {
						pageNum++;
						// Page numbers come from pageNum, which was just incremented; for example,
						// the second tap requests page=3.
						getJsonData(key + "&page=" + pageNum + "&max=" + prizeMax );
						// The dialog is dismissed and shown again with a new message; the page's
						// task dismisses it when the data arrives.
						if (progressDialog != null) {
							progressDialog.dismiss();
						} 
						progressDialog.setMessage("Now loading.");
						progressDialog.show();


					} else {
						// もどる
						if (noResult) {
							finish();
						}
					}
				} else if (view.getId() == R.id.header) {
				}else {
					// With noResult set, the only row is the placeholder, so a tap on it does
					// nothing.
					if (!noResult) {
						Userinfo.listFlag = true;
						Log.d("debug:TobePrizeList:tap", "listFlag=" + Userinfo.listFlag);
						ListItem item = (ListItem)parent.getItemAtPosition(position);
						Utility.logDebug(mDebugTag, "prize_id=" + item.prize_id);
						String prizeUrl;
						// The askl parameter is added only when it is non-empty, while region is
						// always added.
						if (Userinfo.getUserAskl().length() > 0) {
							prizeUrl = TobeSplash.tobeDomain + "yt_prize_info.php?for_app=1&p=" + item.prize_id + "&askl=" + Userinfo.getUserAskl();
							prizeUrl += "&region=" + TobeSplash.country_id;
						} else {
							prizeUrl = TobeSplash.tobeDomain + "yt_prize_info.php?for_app=1&p=" + item.prize_id;
							prizeUrl += "&region=" + TobeSplash.country_id;
						}
						Utility.logDebug(mDebugTag, "prizeUrl=" + prizeUrl);
						
						// setFlags replaces any earlier flags and addFlags then adds no-animation
						// on top.
						Intent intentSiteView = new Intent(getApplicationContext(), TobeTopPage.class);
						intentSiteView.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						intentSiteView.putExtra("setUrl", prizeUrl);
						intentSiteView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intentSiteView);
					} // ifnoResult
				} // ifheader
			} // onItemClick
		});

	} // onCreate

	/**
	 * One parsed row. The comment field holds the course_name from the JSON.
	 */
	class ListItem {
		int prize_id;
		String name;
		String comment;
		int hidden;
		int everyone_quiz;
		int hint1;
		int hint2;
		int hint3;
		int hint4;
		int visit_id;
		String voiceNick;
		String voiceTime;
		String voiceComment;
		int level;
		int lun;
		String rank;

		ListItem(int prize_id, String name, String comment, int hidden, int everyone_quiz, int hint1, int hint2, int hint3, int hint4, int visit_id, String voiceNick, String voiceTime, String voiceComment, int level, int lun, String rank) {
			this.prize_id = prize_id;
			this.name = name;
			this.comment = comment;
			this.hidden = hidden;
			this.everyone_quiz = everyone_quiz;
			this.hint1 = hint1;
			this.hint2 = hint2;
			this.hint3 = hint3;
			this.hint4 = hint4;
			this.visit_id = visit_id;
			this.voiceNick = voiceNick;
			this.voiceTime = voiceTime;
			this.voiceComment = voiceComment;
			this.level = level;
			this.lun = lun;
			this.rank = rank;
		}
	}

	/**
	 * The resource id 0 passed to super is never used, because getView inflates its own layouts.
	 */
	class ListItemAdapter extends ArrayAdapter<ListItem> {
		LayoutInflater mInflater = getLayoutInflater();

		ListItemAdapter(Context context, List<ListItem> items) {
			super(context, 0, items);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			ViewHolder holder;

			// The layout depends on showVoice, which stays fixed for the activity, so a recycled
			// view always matches the holder fields it was built with.
			if (convertView == null) {
				if (showVoice) {
					convertView = mInflater.inflate(R.layout.prize_list_voice , null);
				} else {
					convertView = mInflater.inflate(R.layout.prize_list , null);
				}
				holder = new ViewHolder();
				holder.imageView = (ImageView)convertView.findViewById(R.id.imgPrize);
				holder.nameTextView = (TextView)convertView.findViewById(R.id.name);
				holder.commentTextView = (TextView)convertView.findViewById(R.id.comment);
				holder.waitBar = (ProgressBar)convertView.findViewById(R.id.WaitBar);
				if (showVoice) {
					holder.voiceNickTextView = (TextView)convertView.findViewById(R.id.voiceNick);
					holder.voiceTimeTextView = (TextView)convertView.findViewById(R.id.voiceTime);
					holder.voiceCommentTextView = (TextView)convertView.findViewById(R.id.voiceComment);
					holder.icon = (ImageView)convertView.findViewById(R.id.icon);
					holder.imgLun = (ImageView)convertView.findViewById(R.id.imgLun);
					holder.textLevel = (TextView)convertView.findViewById(R.id.textLevel);
				} else {
					holder.imgCrown = (ImageView)convertView.findViewById(R.id.imgCrown);
					holder.textRank = (TextView)convertView.findViewById(R.id.textRank);
					holder.hint1ImageView = (ImageView)convertView.findViewById(R.id.hint1);
					holder.hint2ImageView = (ImageView)convertView.findViewById(R.id.hint2);
					holder.hint3ImageView = (ImageView)convertView.findViewById(R.id.hint3);
					holder.hint4ImageView = (ImageView)convertView.findViewById(R.id.hint4);
				}
				convertView.setTag(holder);
			} else {
					holder = (ViewHolder)convertView.getTag();
			}

			// A photo task is created on every bind but started only when the cache has no image
			// for the prize.
			AsyncTask<Param, Void, Result> task = new AsyncTask<Param, Void, Result>() {
				protected Result doInBackground(Param... params) {
					Param param  = params[0];
					Result result = new Result();
					result.holder = param.holder;
					result.pid = param.pid;
					// The URL comes from the prize id; for example, prize 123 loads
					// ".../prize_98/123_1.jpg".
					String imageUrl = "http://prizes.example/photo/prize_98/" + param.pid + "_1.jpg";
					Log.d("debug:TobePrizeList:imageUrl", imageUrl);
					Drawable d = null;
					InputStream is = null;
					try {
						is = (InputStream) new URL(imageUrl).getContent();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A failed request leaves is null, and data that is no image gives a null
					// drawable: the row then shows no photo and nothing is cached.
					d = Drawable.createFromStream(is, "");
					result.d = d;
					try {
						if (is != null) is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (d != null) {
						// The bitmap is cached under the prize id, so a later bind of the same
						// prize skips the download.
						Bitmap image = ( (BitmapDrawable)d ).getBitmap();
						// キャッシュする
						Utility.ImageCache.setImage(param.pid, image);
					}
					return result;
				}
				protected void onPostExecute(Result result) {
					// 行が再利用されていなければ画像を表示する
					if (result.pid == ((Integer)result.holder.imageView.getTag()).intValue()) {
						result.holder.waitBar.setVisibility(View.GONE);
						result.holder.imageView.setVisibility(View.VISIBLE);
						result.holder.imageView.setImageDrawable(result.d);
						result.holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
				}
			};

			Log.d("debug:TobePrizeList:name", item.name);
			// Id 0 belongs only to the no-result placeholder row.
			if (item.prize_id == 0) {
				holder.nameTextView.setText("No result.");
			} else {
				holder.nameTextView.setText(item.name);
			}
			// Shows the course name held in comment.
			holder.commentTextView.setText(item.comment);
			
			Param param = new Param();
			param.pid = item.prize_id;
			param.holder = holder;
			Integer pid = param.pid;


			Bitmap imageCache = Utility.ImageCache.getImage(pid);			
			// Every row is tagged with its prize, so a task started for the row's earlier prize
			// does not paint over it.
			holder.imageView.setTag(pid);
			// The placeholder row gets the hint0 drawable and starts no download.
			if (param.pid == 0) {
				holder.waitBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.hint0));
				Log.d("debug:TobePrizeList:イメージ", "prize_id=" + pid.toString());
			} else if (imageCache == null)	{
				holder.waitBar.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				Log.d("debug:TobePrizeList:イメージ", "キャッシュnull/prize_id=" + pid.toString());
				task.execute(param);
			} else {
				holder.waitBar.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageDrawable(new BitmapDrawable(imageCache));
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Log.d("debug:TobePrizeList:イメージ", "キャッシュあり/prize_id=" + pid.toString());
			}
			
			if (showVoice) {

				int resId1, resId2;
				String levelText = "";

				Log.d("debug:TobePrizeList", "獲得者の声");
				holder.voiceNickTextView.setText(item.voiceNick);
				holder.voiceTimeTextView.setText(item.voiceTime);
				holder.voiceCommentTextView.setText(item.voiceComment);
				// Levels 1 to 4 each have a text; any other value shows the same text as level 1.
				switch (item.level) {
				case 1: levelText = "うれしい♪"; break;
				case 2: levelText = "ビックリ♪"; break;
				case 3: levelText = "ラッキー♪"; break;
				case 4: levelText = "幸せ♪"; break;
				default: levelText = "うれしい♪"; break;
				}
				holder.textLevel.setText(levelText);

				String iconName;
				// lun values from 0 to 10 pick "lun0" to "lun10"; any other value, such as -1 or
				// 15, picks "lun11".
				if (item.lun >= 0 && item.lun <= 10) {
					iconName = "lun" + item.lun;
				}
				else {
					iconName = "lun11";
				}
				resId1 = getResources().getIdentifier(iconName,"drawable", TobePrizeList.this.getPackageName());
				holder.imgLun.setImageDrawable(getResources().getDrawable(resId1));

				// The level is not clamped: level 0 asks for "level0", and getIdentifier returns 0
				// for a name with no drawable.
				iconName = "level" + String.valueOf(item.level);
				resId2 = getResources().getIdentifier(iconName,"drawable", TobePrizeList.this.getPackageName());
				holder.icon.setImageDrawable(getResources().getDrawable(resId2));
				
			} else {
				if (showRank) {
					Log.d("debug:TobePrizeList", "ランキング");
					holder.imgCrown.setVisibility(View.VISIBLE);
					holder.textRank.setVisibility(View.VISIBLE);
					holder.textRank.setText(item.rank);
				} else {
					Log.d("debug:TobePrizeList", "通常商品");
					holder.imgCrown.setVisibility(View.GONE);
					holder.textRank.setVisibility(View.GONE);
				}

				String hint1ImageUrl = "http://media.example/img/hintokinou/ban_prizeinfo_pc_02.gif";
				String hint2ImageUrl = "http://media.example/img/hintokinou/ban_prizeinfo_pc_03.gif";
				String hint3ImageUrl = "http://media.example/img/hintokinou/ban_prizeinfo_pc_04.gif";
				String hint4ImageUrl = "http://media.example/swf/supporter/ico_pc_s.png";

				// Every bind resets all four hints to hint0, so a recycled row keeps no hint from
				// its earlier item.
				holder.hint1ImageView.setImageDrawable(getResources().getDrawable(R.drawable.hint0));
				holder.hint2ImageView.setImageDrawable(getResources().getDrawable(R.drawable.hint0));
				holder.hint3ImageView.setImageDrawable(getResources().getDrawable(R.drawable.hint0));
				holder.hint4ImageView.setImageDrawable(getResources().getDrawable(R.drawable.hint0));
				// A hint still loading for the row's earlier item is not painted over this one.
				holder.hint1ImageView.setTag(null);
				holder.hint2ImageView.setTag(null);
				holder.hint3ImageView.setTag(null);
				holder.hint4ImageView.setTag(null);
				// Each hint type has one fixed cache key shared by all rows, because every row
				// shows the same image for that hint.
				if (item.hint4 == 1) {
					// 第4ヒント（キャッシュキーは999994。画像は visit_id によらず同じ）
					imageCache = Utility.ImageCache.getImage(999994);
					holder.hint4ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (imageCache == null) {
						// Each cache miss starts its own task, so rows bound before the first
						// download finishes may each fetch the image.
						new HintTask(holder.hint4ImageView, hint4ImageUrl, 999994).execute();
					} else {
						holder.hint4ImageView.setImageDrawable(new BitmapDrawable(imageCache));
					}
				}
				if (item.hint1 == 1) {

					imageCache = Utility.ImageCache.getImage(999991);
					holder.hint1ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (imageCache == null) {
						new HintTask(holder.hint1ImageView, hint1ImageUrl, 999991).execute();
					} else {
						holder.hint1ImageView.setImageDrawable(new BitmapDrawable(imageCache));
					}
				}
				if (item.hint2 == 1) {
					imageCache = Utility.ImageCache.getImage(999992);
					holder.hint2ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (imageCache == null) {
						new HintTask(holder.hint2ImageView, hint2ImageUrl, 999992).execute();
					} else {
						holder.hint2ImageView.setImageDrawable(new BitmapDrawable(imageCache));
					}
				}
				if (item.hint3 == 1) {
					imageCache = Utility.ImageCache.getImage(999993);
					holder.hint3ImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					if (imageCache == null) {
						new HintTask(holder.hint3ImageView, hint3ImageUrl, 999993).execute();
					} else {
						holder.hint3ImageView.setImageDrawable(new BitmapDrawable(imageCache));
					}
				}

			}
				
			return convertView;
		}
	}

	/**
	 * Loads a hint image off the UI thread, caches it under key and shows it, unless the row has
	 * moved on to another item. A failed request or data that is no image leaves the view's
	 * placeholder and caches nothing.
	 */
	class HintTask extends AsyncTask<Void, Void, Drawable> {
		/**
		 * The view to paint, the image to fetch and the cache key to store it under.
		 */
		ImageView view;
		String imageUrl;
		Integer key;

		HintTask(ImageView view, String imageUrl, Integer key) {
			this.view = view;
			this.imageUrl = imageUrl;
			this.key = key;
			// The view is tagged with this task; a null tag from getView or a newer HintTask on
			// the same view stops onPostExecute from painting.
			view.setTag(this);
		}

		protected Drawable doInBackground(Void... params) {
			Drawable d = null;
			try {
				// Only IOException is caught; if the stream cannot be read, d stays null.
				InputStream is = (InputStream) new URL(imageUrl).getContent();
				d = Drawable.createFromStream(is, "");
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (d != null) {
				// キャッシュする
				Utility.ImageCache.setImage(key, ((BitmapDrawable) d).getBitmap());
			}
			return d;
		}

		protected void onPostExecute(Drawable d) {
			// Runs on the UI thread and paints only if the image loaded and this task still owns
			// the view.
			if (d != null && view.getTag() == this) {
				view.setImageDrawable(d);
			}
		}
	}

	/**
	 * Carries the holder and prize id back to the UI thread, so onPostExecute can check that the
	 * row still shows that prize.
	 */
	class Result{
		Drawable d;
		ViewHolder holder;
		int pid;
	}
	/**
	 * Passes the row's holder and prize id into the photo task.
	 */
	class Param{
		ViewHolder holder;
		int pid;
	}

	/**
	 * Only the group of fields that matches showVoice is filled; the other group stays null.
	 */
	static class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView commentTextView;
		// 声用
		TextView voiceNickTextView;
		TextView voiceTimeTextView;
		TextView voiceCommentTextView;
		ImageView icon;
		ImageView imgLun;
		TextView textLevel;
		// ランキング用
		ImageView imgCrown;
		TextView textRank;
		// ヒント画像用
		ImageView hint1ImageView;
		ImageView hint2ImageView;
		ImageView hint3ImageView;
		ImageView hint4ImageView;
		ProgressBar waitBar;
	}

}
