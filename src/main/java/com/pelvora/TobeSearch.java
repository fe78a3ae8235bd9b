/*
 * Shows the search screen and turns each button press into a screen change. Keyword, search-code,
 * new-arrivals and reviews searches all open TobePrizeList with a "key" query fragment and a
 * "title" string. Category and course buttons open their own list screens, and the top and close
 * buttons finish this activity. The two input fields are static and are assigned in onCreate, so
 * the search methods rely on onCreate having run first.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 検索バーを表示する
 * 検索項目の表示、選択が出来る
 *
 */
public class TobeSearch extends Activity implements View.OnClickListener{

	/** 検索キーワード */
	public static EditText txtKeyWord;
	/** サーチコード */
	public static EditText txtScd;
	/**
	 * Holds the "from" extra of the starting intent; it stays null when no such extra was sent.
	 */
	String from;
	/**
	 * Keeps the most recently created validation toast; each failed search replaces it.
	 */
	Toast toast;
    
	/**
	 * 画面を起動する
	 * ボタンの生成、リスナーセット
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// 起動時にキーボードを表示しない
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    // The layout must be set before the findViewById calls below, or they would return null
	    // and setOnClickListener would throw.
	    this.setContentView(R.layout.search);
		
		Log.d("debug:TobeSearch", "onCreate");
		
		//遷移元取得
	    from = getIntent().getStringExtra("from");
	    
	    //サーチボタン（キーワード）
	    View button0 = findViewById(R.id.btnKeyword);
	    button0.setOnClickListener(this);
	    //サーチボタン（サーチコード）
	    View button2 = findViewById(R.id.btnScd);
	    button2.setOnClickListener(this);
	    //サーチボタン(新着)
	    View button3 = findViewById(R.id.btnNew);
	    button3.setOnClickListener(this);
	    //サーチボタン(カテゴリ)
	    View button4 = findViewById(R.id.btnCategory);
	    button4.setOnClickListener(this);
	    //サーチボタン(コース)
	    View button5 = findViewById(R.id.btnCourse);
	    button5.setOnClickListener(this);
	    //ショットカットボタン(閉じる)
	    View button6 = findViewById(R.id.btnClose);
	    button6.setOnClickListener(this);
	    //ショットカットボタン(トップページへ)
	    View button7 = findViewById(R.id.btnTop);
	    button7.setOnClickListener(this);
	    //最新の声ボタン
	    View button8 = findViewById(R.id.btnVoice);
	    button8.setOnClickListener(this);
	    
	    // These static fields are overwritten by every new instance, so they always refer to the
	    // most recently created search screen.
	    txtKeyWord = (EditText)findViewById(R.id.keyword);
	    txtScd = (EditText)findViewById(R.id.scd);
	}
	
	/**
	 * リスナー
	 * 各ボタンが押された際の処理
	 * {@link TobeSearch#onCreate(Bundle)}にてセットされている
	 */
	@Override
	public void onClick(View v) {
		// Ids with no case are ignored; btnTop and btnClose both lead to goTobeTopPage.
		switch(v.getId()) {
    		case R.id.btnScd:
    			searchScd();
    			break;
    		case R.id.btnKeyword:
    			searchKeyWord();
    			break;
    		case R.id.btnNew:
    			searchNew();
    			break;
    		case R.id.btnCategory:
    			searchCategory();
    			break;
    		case R.id.btnCourse:
    			searchCourse();
    			break;
        	case R.id.btnVoice:
//        		最新の声
        		btnVoice();
        		break;	
        	case R.id.btnTop:
//        		ショットカットボタン(トップページへ)
        		goTobeTopPage();
        		break;
        	case R.id.btnClose:
//        		ショットカットボタン（閉じる）
        		goTobeTopPage();
        		break;
        			
    	}	
	}
	
	//最新の声
	public void btnVoice() {
		// The reviews list reuses TobePrizeList with key "get_voice=1" and the showVoice flag set
		// to true.
		Intent myPrize = new Intent(getApplicationContext(), TobePrizeList.class);
		String key = "get_voice=" + "1";
		String title = "Reviews";
		myPrize.putExtra("key", key);
		myPrize.putExtra("title", title);
		myPrize.putExtra("showVoice", true);	// 声ボタン表示
		startActivity(myPrize);
	}
	
	
	/**
	 * TOPページへ戻る
	 * 
	 * {@link TobeSearch#onClick(View)}にて読み込まれる
	 */
	public void goTobeTopPage(){
		//終了判定
		if("TobeTopPage".equals(from)){
			// Both branches call finish(), so the screen closes whatever value from holds,
			// including null.
			finish();
		}else{
    		finish();	    
		}

	}
	
	
	
	/**
	 * TOBEページへ遷移する
	 * ログインが否の場合askl無しのトップページを呼び出し
	 * askl有りの場合は取得し、TOPページを呼び出す
	 * 
	 */
	public void goTop() {

		// When the stored askl is non-empty the URL gets "apc_index.php?askl=" plus that value, so
		// askl "abc" yields domain + "apc_index.php?askl=abc"; otherwise the bare domain is used.
		String openUrl = "";

		
		Userinfo userInfo = new Userinfo();
		if(userInfo.getUserAskl().length() > 0) {	// ログイン済み時
			openUrl = 
				TobeSplash.tobeDomain + "apc_index.php?askl=" + userInfo.getUserAskl();
		}
		else {
			openUrl = TobeSplash.tobeDomain;
		}

		Intent tobeSosoV = new Intent(getApplicationContext(), TobeSiteView.class);
		tobeSosoV.putExtra("tobeUrl", openUrl);
		startActivity(tobeSosoV);		
	}
	
	/**
	 * カタログーページへ遷移する
	 * 	
	 */
	public void goCatalog() {	
        
		Intent tobeCatSelV = new Intent(getApplicationContext(),TobeCatalogList.class);
		startActivity(tobeCatSelV);		
	}

	
	/**
	 * 検索ボタンが押された際に呼び出され、
	 * キーワードの値チェックをし、処理を続ける
	 * 値が入っていない状態で検索ボタンを押された場合はトーストを表示
	 *  
	 */
	public void searchKeyWord() {
		// The emptiness check treats only "" as missing, so whitespace-only input is still
		// searched.
		final String searchTxt = txtKeyWord.getText().toString();
        
		if(searchTxt != null && !searchTxt.equals("")) {
			Intent prizeV = new Intent(getApplicationContext(), TobePrizeList.class);
			String enc = null;
			try {
				// Encoding the text once makes spaces and symbols safe inside the key, so "red
				// shoes" becomes "word=red+shoes", while the title keeps the raw text.
				enc = URLEncoder.encode(searchTxt, "UTF-8");
			} 
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}	// １回エンコード
			String key = "word=" + enc;
			String title = "Search results for '" + searchTxt + "'";
			prizeV.putExtra("key", key);
			prizeV.putExtra("title", title);
			startActivity(prizeV);

	    }
		else {
			toast = Toast.makeText(getApplicationContext(),"The keyword is not entered.",Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
	    	toast.show();
		}
	}
	
	/**
	 * サーチコード検索ボタンが押された際、
	 * SCDチェック後、TobePrizeListへ遷移する
	 * 
	 * SCDが入っていなかった場合はトーストを表示 
	 */
	public void searchScd() {
		final String searchTxt = txtScd.getText().toString();
        
		if(searchTxt != null && !searchTxt.equals("")) {
			
			// SCDが数字のみで入力されているか判定
			if (!searchTxt.matches("^[0-9]+$")) {
				toast = Toast.makeText(getApplicationContext(),"The search code is not valid.",Toast.LENGTH_LONG);
		    	toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
		    	toast.show();
		        return;			
			}	
			
			Intent prizeV = new Intent(getApplicationContext(), TobePrizeList.class);
			// Because the code is digits only, it is placed in the key without URL encoding.
			String key = "code=" + searchTxt;
			String title = "Search results for '" + searchTxt + "'";
			prizeV.putExtra("key", key);
			prizeV.putExtra("title", title);
			startActivity(prizeV);

	    }
		else {
			toast = Toast.makeText(getApplicationContext(),"The search code is not enterd.",Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CLIP_HORIZONTAL, 0, 0);
	    	toast.show();
		}
	}
	
	/**
	 * 新着を表示するボタンが押された際、
	 * new=1を付与し、TobePrizeListへ遷移する
	 */
	public void searchNew() {	
		Intent prizeV = new Intent(getApplicationContext(), TobePrizeList.class);
		// New arrivals need no input; the fixed key "new=1" selects them.
		String key = "new=1";
		String title = "What's new";
		prizeV.putExtra("key", key);
		prizeV.putExtra("title", title);
		startActivity(prizeV);
	}
	
	/**
	 * 検索カテゴリを表示するボタンが押された際、
	 * カテゴリ一覧画面へ遷移する
	 */
	public void searchCategory() {	
		Intent categoryV = new Intent(getApplicationContext(),TobeCategoryList.class);
		startActivity(categoryV);
	}
	
	/**
	 * コース一覧ボタンが押された際、
	 * コース一覧画面へ遷移する
	 */
	public void searchCourse() {	
		Intent courseV = new Intent(getApplicationContext(),TobeCourseList.class);
		startActivity(courseV);
	}
}
