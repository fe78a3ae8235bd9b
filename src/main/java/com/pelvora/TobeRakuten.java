/*
 * Shows a back button and a logo that starts an OpenID 2.0 login. Back, from either the button or
 * the system back key, opens TobeSiteView with TobeSplash.tobeDomain when
 * TobeSplash.webLoginBtnFlag is set, and TobeActivate otherwise, then finishes. The logo clears
 * the stored enc and askl values in the TobeSetting preferences and opens TobeSiteView on the
 * provider's login URL.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class TobeRakuten extends Activity {

    SharedPreferences pref;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rakuten);
        Log.d("debug:TobeRakuten", "TobeRakuten");

        // Back
        final Button siteButton = (Button) findViewById(R.id.btnBack);
        siteButton.setOnClickListener(new goBackListner());

        // 楽天ロゴ
        final ImageView rakutenButton = (ImageView) findViewById(R.id.rakutenButton);
        rakutenButton.setOnClickListener(new RakutenButtonAdapter());
    }

    class goBackListner implements View.OnClickListener{
        public void onClick(View extView) {
            goBack();
        }
    }

    public void goBack(){
        Intent intent;

        //戻り画面をチェック
        if(TobeSplash.webLoginBtnFlag) {
            // The flag picks the destination; the URL travels in the same tobeUrl extra that the
            // logo handler uses.
            String tobeUrl = TobeSplash.tobeDomain;

            Log.d("debug:TobeActivate:tobeUrl", tobeUrl);
            intent = new Intent(getApplicationContext(), TobeSiteView.class);
            intent.putExtra("tobeUrl", tobeUrl);
            startActivity(intent);
        }else{
            intent = new Intent(getApplicationContext(),TobeActivate.class);
            startActivity(intent);
        }

        // Runs on both branches, so this screen leaves the back stack either way.
        finish();
    }

    /**
     * Sends the system back key down the same route as the Back button instead of just finishing.
     */
    public void onBackPressed() {
        goBack();
    }

    class RakutenButtonAdapter implements View.OnClickListener {
        @Override
        public void onClick(View extView) {

            //ユーザーアカウントをリセット
            pref = getSharedPreferences("TobeSetting", MODE_PRIVATE);
            editor = pref.edit();
            editor.putString("enc", ""); // 暗号化済みテキスト
            editor.putString("askl", ""); // ユーザー認証ID
            // enc and askl are blanked before the login page opens; commit writes them
            // synchronously.
            editor.commit();

            // checkid_setup mode with identifier_select for both claimed_id and identity lets the
            // provider choose the user; return_to names the page that receives the provider's
            // answer.
            String rakutenAPI = "https://api.id.rakuten.co.jp/openid/auth?openid.ns=http://specs.openid.net/auth/2.0&openid.return_to=https://login.example/rpc_login.php?app_site_id=31&openid.claimed_id=http://specs.openid.net/auth/2.0/identifier_select&openid.identity=http://specs.openid.net/auth/2.0/identifier_select&openid.mode=checkid_setup";

            Log.d("debug:TobeRakuten:rakutenAPI", rakutenAPI);
            Intent intent = new Intent(getApplicationContext(), TobeSiteView.class);
            intent.putExtra("tobeUrl", rakutenAPI);
            startActivity(intent);
            finish();
        }
    }
}
