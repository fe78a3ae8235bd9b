/*
 * Controls link handling and loading feedback for a WebView. A mailto or tel link opens a mail
 * screen with a fixed address. A link containing askl while logged out triggers a login request
 * and then a media-page load. Other links are either left to the WebView or reloaded through
 * TobeSiteView. Each page start shows a progress dialog, and page finish or error dismisses it.
 */
package com.pelvora;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * WebViewのリンク遷移とローディング表示を制御する。
 *
 */
public class TobeWebViewClient extends WebViewClient {

	private TobeSiteView tobeSiteView;
	private String now_url = "";
	private Userinfo userInfo;
	/**
	 * Static, so every client instance shares one dialog and a new page start dismisses whichever
	 * dialog is showing.
	 */
	private static ProgressDialog dialog;
	
	public TobeWebViewClient() {
		dialog = null;
	}
	
	/**
	 * リンク遷移時の処理を行う。
	 *
	 */
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	// Returning true means the WebView does not load the URL itself; only the last branch can
    	// switch this to false.
    	boolean ret = true;
    	String onLongTap = "javascript:";
    	tobeSiteView = new TobeSiteView();
    	tobeSiteView.dspToolBar();
    	
    	//onLongTap実行（ツールバーの表示・非表示制御）
    	tobeSiteView.tobeLoadUrl(onLongTap);
    	
    	userInfo = new Userinfo();

    	
    	//mailto,telリンクの処理をしてTrueで返す
    	
    	if(url.startsWith("mailto:")||url.startsWith("tel:")){
    		// Both mailto and tel links end in the same fixed mail address, whatever the link
    		// pointed to.
    		view.stopLoading();
    		tobeSiteView.mailSend("mailto:contact@mail.example");
    	}
    	
//  		未ログイン中でaskl含みリンク踏んだ際のログイン処理
    	else if(userInfo.getUserLogin() == 0 && url.indexOf("askl=") != -1) {
    		view.stopLoading();						// 読み込みを停止

    		// Adding 5 skips "askl=", and the cut at the first "&" drops later parameters, so
    		// "...?askl=xyz&p=1" gives "xyz".
    		String asklStr = url.substring(url.indexOf("askl=") + 5);
    		if(asklStr.indexOf("&") != -1){
    			asklStr = asklStr.substring(0, asklStr.indexOf("&"));
    		}

    		// ログイン処理
    		TobeHttp tobeHttp = new TobeHttp();
    		// The login request is sent with parameters "a=1&askl=" plus the extracted value
    		// before the media page is loaded with the same askl.
    		tobeHttp.tobeUserInfo("a=1&askl=" + asklStr);											// ログイン
    		String toUrl = "http://media.example/?askl=" + asklStr;
    		tobeSiteView.tobeLoadUrl(toUrl);
    		
    	}
    	
    	
    	else{
//	    	読み込みURL表示
			Log.d("OldURL", now_url);
			if(url.substring(0,12) == now_url || now_url == ""){
	    			ret = false;
			}else{
				Log.d("NewURL", url);
				// リンク先に遷移する
				tobeSiteView = new TobeSiteView();
				tobeSiteView.dspToolBar();
				tobeSiteView.tobeLoadUrl(url);   
			}
    	
    	}

       return ret;
    }
	
	/**
	 * ぐるぐる表示
	 *
	 */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon){
    	// Logout pages get no loading dialog; onPageFinished skips them too.
    	if(url.indexOf("yt_logout.php") == -1){
	    	tobeSiteView = new TobeSiteView();
	    	tobeSiteView.dspToolBar();
	    	if(dialog != null){
	    		dialog.dismiss();
	    	}
			dialog = new ProgressDialog(view.getContext());
			dialog.setTitle("Now Loading");
			dialog.show();
    	}
    }
   
    /**
     * ぐるぐる消去
     *
     */
    private void disimissDialog(){
    	if(dialog != null){
    		dialog.dismiss();
    		dialog = null;
    	}
    }
    
    /**
     * 読み込み完了時
     * ぐるぐる消しタイトルをトーストで表示
     *
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    	if(url.indexOf("yt_logout.php") == -1){
    		disimissDialog();
    		// The page title is shown as a long toast once loading finishes.
    		Toast.makeText(view.getContext(), view.getTitle(), Toast.LENGTH_LONG).show();
    	}

    }
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        
   		disimissDialog();

        // Any load error closes the dialog and shows a generic error toast without the
        // description.
        Toast.makeText(view.getContext(), "エラー", Toast.LENGTH_LONG).show();
    }
}
