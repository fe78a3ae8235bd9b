/*
 * Holds the app's session, purchase and device state in static fields that any screen reads and
 * writes, either directly or through the getters and setters. getSharedPref loads or creates a
 * persistent UUID in the "TobeSetting" preferences, sets it as Crypto.CRYPT_SEED and decrypts
 * stored values into fields. getTelephonyManager later falls back to that UUID, so it gets an
 * empty string unless getSharedPref ran first. The parse methods take server JSON text and copy
 * each entry's values into the static fields, later entries overwriting earlier ones.
 * setUserLogin(0) is the reset path for account fields and also runs when the server reports a
 * logged-out entry.
 */
package com.pelvora;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelvora.util.Purchase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in static fields, so every caller in the process shares one copy and nothing here
 * synchronizes access. loginBtnFlag is the only exception.
 */
public class Userinfo {
    /*=================================================*/
    static public final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    static public String developerPayload;
    static public int googleOrderId;
    static public String orderId;
    static public String order_id;
    static public String productId;
    static public long purchaseTime;
    //Purchaseインスタンス
    static public Purchase purchase;
    //GoogleOrderのプライズIDを保持
    static public int google_order_prize_id;
    //GoogleOrderのプロダクトIDを保持
    static public String google_order_product_id;
    //GoogleOrderのResponseCodeを保持
    static public String google_order_response_code;
    //GoogleOrderのIDを保持
    static public int google_order_id;
    //GoogleOrderのIDをDecrypt
    static public String google_order_id_decoded;
    //GoogleOrderのReturnUrlを保持
    static public String google_order_return_url;
    //GoogleOrderのステータスを保持
    static public int google_order_status;
    //GoogleOrderのEncodeKeyを保持
    static public String google_order_encode_key;

    /**
     * Set from the "count" key of a payment entry whose not_start_quiz is above zero in
     * parseUserPaymentJsonData; otherwise it keeps its last value.
     */
    static public int un_challenged_num;
    /*=================================================*/

    /*=================================================*/
    static public final String sender_id = "YOUR_SENDER_ID";
    /*=================================================*/

    /*=================================================*/
    //楽天USERフラグ
    public static int rakuten_user = 0;

    //ユーザーログインフラグ
    public static int user_login = 0;

    /**
     * Loaded from "neo_gift" while logged in and set to 0 by setUserLogin(0). As a boxed Integer
     * it should be compared with equals, since == only matches reliably inside the small cached
     * range of -128 to 127.
     */
    public static Integer user_neo_gift = 0;

    public static Integer user_hint_ticket = 0;

    public static Integer user_neo_point = 0;

    public static String user_nickname = "";

    /**
     * user_rank comes from the server's "rank". now_rank is changed only through setUserNowRank
     * and is reset on logout.
     */
    public static Integer user_rank = 0;

    public static Integer now_rank = 0;

    /**
     * Filled first from the decrypted stored askl in getSharedPref, then replaced by the server's
     * "askl" while logged in, and cleared on logout. cryptAskl encrypts this field.
     */
    public static String user_askl = "";

    public static String user_id = "";

    /**	for debug **/
    static String mDebugTag = "debug:Userinfo";

    /**
     * The only non-static field, so each Userinfo instance has its own copy, unlike everything
     * else here.
     */
    public boolean loginBtnFlag = false;

    /*=================================================*/
    public static Integer media_id = 0;;
    //backキー効果
    public static boolean backKeyEffect = true;

    /**
     * Touched only through getAlreadyFlag and setAlreadyFlag. It is separate from the int already
     * that the server parsing fills.
     */
    public static boolean alreadyFlag = false;


    /*=================================================*/
    //クイズ参戦フラグ
    public static int quizFlg = 0;
    //Member限定余裕有フラグ
    public static int memberOnlyFlg = 0;

    //クイズ参戦回数
    public static Integer quiz_trial = 0;

    /*=================================================*/
    //ログインユーザーディバイストークン
    public static String devToken = "";
    //ログインユーザーGmailAddressリスト有無の情報
    public static boolean listFlag = false;
    //ログインユーザーのGmailAddress
    public static String gmailAddress = "";
    //ログインユーザーのGmailAddressリスト
    public static ArrayList<String> gmailList = new ArrayList<String>();
    //ログインユーザーのAndroidIdを保持
    public static String android_id = "";
    //ログインユーザーのSubscriberIdを保持
    public static String subscriberId = "";
    //ログインユーザーのTD保持
    public static String imei = "";
    //ログインユーザーのsimNumberを保持
    public static String phoneNumber = "";
    //ログインユーザーのsoftwareVersionを保持
    public static String softwareVer = "";
    //ログインユーザーのsimSerialを保持
    public static String simSerial = "";
    //ログインユーザーのuuidを保持
    public static String uuid = "";
    //ログインユーザーのencを保持
    public static String encStr = "";
    //ログインユーザーのenc2を保持
    public static String enc2Str = "";
    //ログインユーザーのaskl
    public static String askl = "";

    //ログインユーザーのpushを保持
    public static String pushStr = "";

    /*=================================================*/
    //最後に行くページのURL
    public static String lastUrl = "";
    //クイズのプライスID保持
    public static int quiz_prize_id = 0;
    //クイズのプライス価格を保持
    public static int quiz_price = 0;
    //チケットを使う＝TRUE
    public static boolean use_ticket = false;

    //クイズ中一時停止のprize idを保持させる
    public static int pause_prize_id = 0;
    /**
     * pause_prize_id, pause_price, pause_url and pauseQuizOnce are written together by
     * pauseQuizOnce and reset by clearQuizOnce. The flag tells whether the other three hold a
     * saved quiz.
     */
    public static int pause_price = 0;
    public static String pause_url = "";
    public static Boolean pauseQuizOnce = false;

    //GA_idを保持
    public static String goauthStr = "";
    
    /**
     * Comes from the server's "non_address" while logged in and is reset to 0 on logout.
     */
    public static Integer non_address = 0;

    //チケット価格保持
    public static int ticket_prize_id = 0;
    public static double ticket_price = 0;

    /**
     * Read from every user_info entry, logged in or not, so it keeps a server value even in the
     * logout branch that resets the other fields.
     */
    public static int already = 0;


    //実行時のpause_url,pause_prize_id, pause_priceを取っておく
    public static void pauseQuizOnce( int prize_id, int price, String url ) {
        // Nothing checks for a quiz already saved, so a second call replaces the first.
        // clearQuizOnce undoes it.
        pauseQuizOnce = true;
        pause_prize_id = prize_id;
        pause_price = price;
        pause_url = url;
        Utility.logDebug(mDebugTag, "pauseQuizOnce");
        Utility.logDebug(mDebugTag, "pauseQuizOnce="+pauseQuizOnce);
        Utility.logDebug(mDebugTag, "pause_prize_id="+pause_prize_id);
        Utility.logDebug(mDebugTag, "pause_price="+pause_price);
        Utility.logDebug(mDebugTag, "pause_url="+pause_url);
    }

    //実行時のpause_url,pause_prize_id, pause_priceを取ったものをクリアしとく
    public static void clearQuizOnce() {
        // Restores the same defaults the fields are declared with: false, 0, 0 and the empty
        // string.
        pauseQuizOnce = false;
        pause_prize_id = 0;
        pause_price = 0;
        pause_url = "";
        Utility.logDebug(mDebugTag, "clearQuizOnce");
        Utility.logDebug(mDebugTag, "pauseQuizOnce="+pauseQuizOnce);
        Utility.logDebug(mDebugTag, "pause_prize_id="+pause_prize_id);
        Utility.logDebug(mDebugTag, "pause_price="+pause_price);
        Utility.logDebug(mDebugTag, "pause_url="+pause_url);
    }
    
    /*=================================================*/
    //uuid, pushStr, encStr, enc2Str, askl;をSharedPrefより取得
    static public void getSharedPref(Context pContext){
        // MODE_PRIVATE limits the file to this app. Every reader and writer of these keys must use
        // the same "TobeSetting" name.
        SharedPreferences pref = pContext.getSharedPreferences("TobeSetting", Context.MODE_PRIVATE );
        uuid = pref.getString("UUID", "");

        //uuidが無かったら
        if ( uuid.equals("") ){
            //uuid生成
            uuid = UUID.randomUUID().toString();
            //生成したuuid保存
            SharedPreferences.Editor editor = pref.edit();
            // commit writes synchronously and returns a success flag that is ignored here. The
            // uuid field holds the new value either way, and if the write fails, the next call
            // generates a different UUID.
            editor.putString("UUID", uuid);
            editor.commit();

        }//end of if

        /**
         * Crypt_SeedにuuidをSet.
         */
        Crypto.CRYPT_SEED = uuid;

        //テーブルよりログインユーザーのpushStrを暗号化して取得する
        //テーブルよりログインユーザーのencStrを暗号化して取得する
        //テーブルよりログインユーザーのenc2Strを暗号化して取得する
        //テーブルよりログインユーザーのaskl;を暗号化して取得する
        String encrypted_pushStr = pref.getString("push", "");
        // A missing key reads as "", and that empty text still goes through Crypto.decrypt below.
        String encrypted_encStr = pref.getString("enc", "");
        String encrypted_enc2Str = pref.getString("enc2", "");
        String encrypted_askl = pref.getString("askl", "");
        // setUserLogin(0) clears goauthStr but leaves this stored preference alone, so the next
        // getSharedPref call restores it.
        String encrypted_goauth_id = pref.getString("goauth_id", ""); //goauth_idを取得

        // Each decrypt has its own try block, so one failure doesn't stop the rest. A field whose
        // decrypt throws keeps whatever value it held before the call. The seed taken from uuid is
        // already in place before the first decrypt.
        try {
            pushStr = Crypto.decrypt( encrypted_pushStr );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            encStr = Crypto.decrypt( encrypted_encStr );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            enc2Str = Crypto.decrypt( encrypted_enc2Str );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            askl = Crypto.decrypt( encrypted_askl );
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
                
                goauthStr = Crypto.decrypt( encrypted_goauth_id );
                
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Copying the value lets getUserAskl return something before any server response.
        // parseUserInfoJsonData overwrites it when the user is logged in.
        user_askl = askl;

        // Only the encrypted forms are logged, not the decrypted field values.
        Utility.logDebug(mDebugTag, "encrypted_pushStr="+encrypted_pushStr);
        Utility.logDebug(mDebugTag, "encrypted_encStr="+encrypted_encStr);
        Utility.logDebug(mDebugTag, "encrypted_enc2Str="+encrypted_enc2Str);
        Utility.logDebug(mDebugTag, "encrypted_askl="+encrypted_askl);
        
    }

    //AndroidIdを受け取る
    static public void getAndroidId(Context pContext){
        // ANDROID_ID is read from the system settings provider, and nothing here checks the result
        // for null.
        android_id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    //to get GmailAddress
    static public void getGmailAddress(Context context) {
    	// getAccounts returns every account visible to the app. Only entries whose type is
    	// "com.google" are kept.
    	Account[] accounts = AccountManager.get(context).getAccounts();
        for ( Account account : accounts ) {
            if ( account.type.equals("com.google") ) {
            	// gmailList is static and never cleared here, so each call appends again. Accounts
            	// a and b give [a, b] on the first call and [a, b, a, b] on the second.
            	gmailList.add(account.name);
            }
        }

        for( int i=0; i < gmailList.size(); i++ ) {
        	Utility.logDebug(mDebugTag, "gmailList="+gmailList.get(i));
        }
        
        // The last added name wins: with [a, b], gmailAddress becomes b. With no Google accounts
        // it keeps its previous value, empty by default.
        if ( !gmailList.isEmpty() ) {
            gmailAddress = gmailList.get(gmailList.size()-1);
        }
    }

    /**
     *  TelephonyManagerにより端末識別子を取得
     */
    static public void getTelephonyManager(Context pContext){
        // Every value below comes from this TelephonyManager. Each null or blank result is
        // replaced with a default, so later string concatenation and comparison never meet null.
        TelephonyManager
        mTelephonyMgr = (TelephonyManager) pContext
        .getSystemService(Context.TELEPHONY_SERVICE);
     // subscriber id getting from simCard
    	subscriberId = mTelephonyMgr.getSubscriberId();

        if (subscriberId == null || subscriberId.trim().equals("")) {
        	// This fallback uses uuid, which is empty unless getSharedPref has already run.
        	subscriberId = uuid;

        }
        phoneNumber = mTelephonyMgr.getLine1Number();
        // trim().equals("") treats whitespace-only values like missing ones. Phone number, IMEI,
        // software version and SIM serial all default to "0".
        if(phoneNumber == null || phoneNumber.trim().equals("")){
       		phoneNumber = "0";
        }

     // get imei
     imei = mTelephonyMgr.getDeviceId();
     // set default if device not returned imei value
	     if (imei == null || imei.trim().equals("")) {
	    	 imei = "0";
	    }

     // software version
	     softwareVer = mTelephonyMgr.getDeviceSoftwareVersion();
	     if (softwareVer == null || softwareVer.trim().equals("")) {
	    	 softwareVer = "0";
	     }

	     // serial number from simCard
	     simSerial = mTelephonyMgr.getSimSerialNumber();
	     if (simSerial == null || simSerial.trim().equals("")) {
	    	 simSerial = "0";
	     }

     // User_Device_Info
     Utility.logDebug(mDebugTag, "phoneNumber="+phoneNumber);
     Utility.logDebug(mDebugTag, "Userinfo.subscriberId="+Userinfo.subscriberId);
     Utility.logDebug(mDebugTag, "imei="+imei);
     Utility.logDebug(mDebugTag, "simSerial="+simSerial);
     Utility.logDebug(mDebugTag, "softwareVer="+softwareVer);

    }

    //ユーザー情報USERINFOJSONデータ解析
    static public String parseUserInfoJsonData(String para){
    	// This local askl shadows the static field of the same name. It takes the server value
    	// from each logged-in entry and is what the method returns, or "" if no entry is logged
    	// in.
    	String askl = "";
		try {
			JSONObject jsonRet = new JSONObject(para);

			// getJSONArray throws JSONException if "user_info_list" is missing or isn't an array.
			// The catch then leaves every field unchanged, and the method returns "".
			JSONArray user_info_list = jsonRet.getJSONArray("user_info_list");
			int count = user_info_list.length();
			Log.d("debug:Userinfo:user_info_list", "count="+count);

			if (count > 0 ) {
				// Entries are applied in order, so the last one decides the final state. With
				// [login 1, login 0], the second entry clears the account fields, yet the method
				// still returns the first entry's askl.
				for( int i=0; i <  count; i++ ) {
					JSONObject user_info = user_info_list.getJSONObject(i);
					// A missing or mistyped key makes getInt or getString throw, which jumps to
					// the catch and leaves the fields assigned so far in place.
					user_login = user_info.getInt("login");
					if ( user_login == 1 ) { //ログイン中の場合, 各情報取得
						Utility.logDebug(mDebugTag, "ログイン");
						user_neo_gift = user_info.getInt("neo_gift");
						user_neo_point = user_info.getInt("neo_point");
						user_hint_ticket = user_info.getInt("hint_ticket");
						user_nickname = user_info.getString("nickname");
						user_rank = user_info.getInt("rank");
						user_askl = user_info.getString("askl");
						user_id = user_info.getString("user_id");
						rakuten_user = user_info.getInt("rakuten_user");
						quiz_trial = user_info.getInt("quiz_trial");
						media_id = user_info.getInt("media_id");
						already = user_info.getInt("already");
						non_address = user_info.getInt("non_address");

						askl = user_askl;

						Utility.logDebug(mDebugTag, "user_login="+    user_login);
						Utility.logDebug(mDebugTag, "user_neo_gift="+ user_neo_gift);
						Utility.logDebug(mDebugTag, "user_neo_point="+user_neo_point);
						Utility.logDebug(mDebugTag, "user_hint_ticket="+user_hint_ticket);
						Utility.logDebug(mDebugTag, "user_nickname="+ user_nickname);
						Utility.logDebug(mDebugTag, "user_rank="+     user_rank);
						Utility.logDebug(mDebugTag, "user_id="+     user_id);
						Utility.logDebug(mDebugTag, "rakuten_user="+rakuten_user);
						Utility.logDebug(mDebugTag, "quiz_trial="+ quiz_trial);
						Utility.logDebug(mDebugTag, "media_id="+   media_id);
						Utility.logDebug(mDebugTag, "already="+   already);
						Utility.logDebug(mDebugTag, "non_address="+   non_address);



					} else {									//ログイン外の場合, 情報初期化
						Utility.logDebug(mDebugTag, "ログアウト");
						// setUserLogin(0) sets user_login again and clears the account fields.
						// already is the only value taken from a logged-out entry.
						Userinfo.setUserLogin(0);
						already = user_info.getInt("already");

						Utility.logDebug(mDebugTag, "already="+   already);

					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return askl;

    }//end of parseUserInfoJsonData()

    //ユーザー購買状態を探し
    static public Boolean parseGoogleOrderOkAuthJsonData(String para){
		try {
			// The prize id, encode key and decoded id are reset first. An empty list or a parse
			// error before the loop therefore returns false, instead of reusing a previous call's
			// result. The other google_order_* fields keep their old values.
			google_order_prize_id = 0;
			google_order_encode_key = "";
			google_order_id_decoded = "";

			JSONObject jsonRet = new JSONObject(para);

			// Each entry overwrites the same fields, so only the last entry's id pair reaches the
			// comparison at the end.
			JSONArray list_data = jsonRet.getJSONArray("list_data");
			int count = list_data.length();
			if (count > 0 ) {
				//google_order_id から priz idとencode keyをリトライバック
				for( int i=0; i < count; i++ ) {
					JSONObject google_order = list_data.getJSONObject(i);

					Log.d("debug:Userinfo:", "parseGoogleOrderOkJsonData" );
					/**
					    google_order_id
					    order_id
					    prize_id
					    product_id
					    response_code
					    status
					    encode_key
					    return_url
					 */
					google_order_id = google_order.getInt("google_order_id");
					order_id = google_order.getString("order_id");			
					google_order_prize_id = google_order.getInt("prize_id");
					google_order_product_id = google_order.getString("product_id");
					google_order_response_code = google_order.getString("response_code");
					google_order_status = google_order.getInt("status");
					google_order_encode_key = google_order.getString("encode_key");
					String decodeStr = "";
					try {
						// On IOException from this decode, decodeStr stays "" and the entry fails
						// the final check. new String uses the platform default charset.
						decodeStr = new String(Base64.decode(google_order.getString("google_order_id_enc")));
					} catch (IOException e) {
						e.printStackTrace();
					}
					google_order_id_decoded = decodeStr;
					google_order_return_url = google_order.getString("return_url");

					/** for debug **/
					Utility.logDebug(mDebugTag, "google_order_id="+google_order_id);

					Utility.logDebug(mDebugTag, "order_id="+order_id);

					Utility.logDebug(mDebugTag, "google_order_prize_id="+ google_order_prize_id);

					Utility.logDebug(mDebugTag, "google_order_product_id="+ google_order_product_id );
					
					Utility.logDebug(mDebugTag, "google_order_response_code="+ google_order_response_code);

					Utility.logDebug(mDebugTag, "google_order_status="+ google_order_status);

					Utility.logDebug(mDebugTag, "google_order_encode_key="+ google_order_encode_key);

					Utility.logDebug(mDebugTag, "google_order_id_decoded="+ google_order_id_decoded);

					Utility.logDebug(mDebugTag, "google_order_return_url="+ google_order_return_url);


				}

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

    	//認証ついで
		if (google_order_id_decoded != null && !google_order_id_decoded.equals("")) {
			Utility.logDebug(mDebugTag, "google_order_id(decypt)="+ google_order_id_decoded );
			
			// Returns true when the decoded text is the decimal form of google_order_id: id 123
			// with decoded "123" gives true, "124" gives false. Text that isn't a decimal int
			// makes parseInt throw NumberFormatException, which isn't caught here.
			return Integer.parseInt(google_order_id_decoded) == google_order_id;
		}

		return false;

    }//end of parseGoogleOrderOkAuthJsonData()

    //ユーザー購買状態を探し
    static public int parseUserPaymentJsonData(String para){
    	// Returns not_start_quiz of the last entry, not a sum or maximum. Entries with 2 then 0
    	// return 0, while the prize, product, url and count fields keep the first entry's values,
    	// because only positive entries write them.
    	int not_start_quiz = 0;
    	Log.d("debug:Userinfo", "para="+para);
		try {
			JSONObject jsonRet = new JSONObject(para);
			JSONArray list_data = jsonRet.getJSONArray("list_data");
			int count = list_data.length();
			Log.d("debug:Userinfo", "count="+count);

			if (count > 0 ) {
				for( int i=0; i <  count; i++ ) {
					JSONObject google_order = list_data.getJSONObject(i);

					Log.d("debug:Userinfo:", "parseUserPaymentJsonData" );
					// If the key is missing, getInt throws and the catch returns the previous
					// entry's value, or 0 if this was the first entry.
					not_start_quiz = google_order.getInt("not_start_quiz");

					if ( not_start_quiz > 0 ) {
						google_order_prize_id = google_order.getInt("prize_id");
						google_order_product_id = google_order.getString("product_id");
						
						google_order_return_url = google_order.getString("url");
						un_challenged_num = google_order.getInt("count");
					}

					/** for debug **/
					Utility.logDebug(mDebugTag, "parseUserPaymentJsonData not_start_quiz="+ not_start_quiz);
					Utility.logDebug(mDebugTag, "parseUserPaymentJsonData prize_id="+ google_order_prize_id);
					Utility.logDebug(mDebugTag, "parseUserPaymentJsonData product_id="+ google_order_product_id);
					//google_order_return_url はurlの間違い。
					Utility.logDebug(mDebugTag, "parseUserPaymentJsonData product_id="+ google_order_return_url);

					Utility.logDebug(mDebugTag, "parseUserPaymentJsonData un_challenged_num="+ un_challenged_num);
					
				}
				// Returns the same value as the final return; the only difference is that the
				// empty-list path is skipped.
				return not_start_quiz;

			}

		} catch (JSONException e) {
			e.printStackTrace();

		}

		return not_start_quiz;
    }//end of parseUserPaymentJsonData()


    /*=================================================*/
    /*=================================================*/
    /*=================================================*/
    public static void setUserLogin(int flg) { 
        // Any nonzero value only sets the flag. parseUserInfoJsonData treats 1 as logged in.
        user_login = flg;
        //ログアウトの場合、他の情報が全て初期化ね
        if ( flg == 0 ) {
            // On 0, the profile, counts, now_rank, encStr, user_askl, goauthStr and non_address
            // are cleared. rakuten_user, media_id, already, askl, pushStr, enc2Str and the device
            // identifiers keep their values.
            user_neo_gift = 0;
            user_hint_ticket = 0;
            user_neo_point = 0;
            user_nickname = "";
            user_rank = 0;
            user_id = "";
            user_hint_ticket = 0;
            now_rank = 0;
            quiz_trial = 0;
            encStr = "";
            user_askl = "";
            goauthStr = "";
            non_address = 0;
            Utility.logDebug(mDebugTag, "ログアウト");
        }
    }
    /*=================================================*/
    public static int getUserLogin() { 
        return user_login;
    }
    /*=================================================*/
    public static Integer getQuizFlg() { 
        return quizFlg;
    }
    /*=================================================*/
    public static void setQuizFlg(Integer flg) { 
        // quizFlg is an int, so the Integer argument is unboxed and a null throws
        // NullPointerException.
        quizFlg = flg;
    }

    /*=================================================*/
    public static Integer getMemberOnlyFlg() { 
        return memberOnlyFlg;
    }
    /*=================================================*/
    public static void setMemberOnlyFlg(Integer flg) { 
        // memberOnlyFlg is an int, so a null argument throws NullPointerException on unboxing.
        memberOnlyFlg = flg;
    }
    
    /*=================================================*/
    public static Integer getUserNeoGift() { 
        return user_neo_gift;
    }
    /*=================================================*/
    public static void setUserNeoGift(Integer gift) { 
        user_neo_gift = gift;
    }
    /*=================================================*/
    public static Integer getUserHintTicket() { 
        return user_hint_ticket;
    }
    /*=================================================*/
    public static void setUserHintTicket(Integer hint) { 
        user_hint_ticket = hint;
    }
    /*=================================================*/
    public static Integer getQuizTrial() { 
        return quiz_trial;
    }
    /*=================================================*/
    public static void setQuizTrial(Integer trial) { 
        quiz_trial = trial;
    }
    /*=================================================*/
    public static Integer getMediaId() { 
        return media_id;
    }
    /*=================================================*/
    public static void setMediaId(Integer id) { 
        media_id = id;
    }
    /*=================================================*/
    public static Integer getUserNeoPoint() { 
        return user_neo_point;
    }
    /*=================================================*/
    public static void setUserNeoPoint(Integer point) { 
        user_neo_point = point;
    }
    /*=================================================*/
    public static String getUserNickname() { 
        return user_nickname;
    }
    /*=================================================*/
    public static void setUserNickname(String nickname) { 
        user_nickname = nickname;
    }
    /*=================================================*/
    public static String getUserId() { 
    	return user_id;
    }
    /*=================================================*/
    public static void setUserId(String userId) {
    	user_id = userId;
    }
    /*=================================================*/
    public static Integer getRakutenUser() { 
        return rakuten_user;
    }
    /*=================================================*/
    public static void setRakutenUser(Integer rakutenUser) { 
        // rakuten_user is an int, so a null argument throws NullPointerException on unboxing.
        rakuten_user = rakutenUser;
    }
    /*=================================================*/
    public static Integer getUserRank() { 
        return user_rank;
    }
    /*=================================================*/
    public static void setUserRank(Integer rank) { 
        user_rank = rank;
    }
    /*=================================================*/
    public static Integer getUserNowRank() { 
        return now_rank;
    }
    /*=================================================*/
    public static void setUserNowRank(Integer rank) { 
        now_rank = rank;
    }
    /*=================================================*/
    public static String getUserAskl() { 
        return user_askl;
    }
    /*=================================================*/
    public static void setUserAskl(String askl) { 
        user_askl = askl;
    }
    /*=================================================*/
    public static String cryptAskl() { 
    	String encryptAskl = "";
		try {
			// Encrypts the current user_askl. If Crypto.encrypt throws, the method returns "",
			// which looks the same to callers as encrypting an empty value.
			encryptAskl = Crypto.encrypt(user_askl);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return encryptAskl;
    }
    /*=================================================*/
    public static String decryptAskl(String str) { 
    	String decryptAskl = "";
		try {
			// Decrypts the given text without touching user_askl, and returns "" on any exception.
			decryptAskl = Crypto.decrypt(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

        return decryptAskl;
    }
    /*=================================================*/
    /*=================================================*/
    public static Boolean getAlreadyFlag() { 
    	return alreadyFlag;
    }
    /*=================================================*/
    public static void setAlreadyFlag(Boolean flag ) { 
    	// alreadyFlag is a primitive boolean, so passing null throws NullPointerException on
    	// unboxing.
    	alreadyFlag = flag;
    }

}
