/*
 * Lets the user pick how they heard about the app from a radio group and passes the choice to
 * TobeRegist2. The selected label and a numeric id live in static fields, so the choice survives
 * later launches and preselects the matching button. The register button sends both as the adStr
 * and ad_id extras, which TobeRegist2 uses in place of the media values from TobeRegist.
 */
package com.pelvora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TobeRegistAd extends Activity{
	/**
	 * Static defaults: id 1 paired with the first label, kept until a radio button changes them.
	 */
	public static int ad_id = 1;
	public static String adStr = "1.キャンペーン生活!月刊カタログを見て";
	private Button setButton;
    private RadioGroup radioGroup1;
    private RadioButton radio0,radio1,radio2,radio3,radio4;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.regist_ad);
        setButton = (Button)findViewById(R.id.btnRegist);
        setButton.setOnClickListener(new setAdapter());
        
        radio0 = (RadioButton)findViewById(R.id.radio0);
        radio1 = (RadioButton)findViewById(R.id.radio1);
        
        radioGroup1 = (RadioGroup)findViewById(R.id.radioGroup1);
        // Only ids 1 and 2 preselect a button; other ids leave the group unchecked. check runs
        // before the listener is attached, so adStr is not re-read here.
        if(ad_id == 1){
        	radioGroup1.check(R.id.radio0);
        }else if(ad_id == 2){
        	radioGroup1.check(R.id.radio1);
        }
        
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton)findViewById(checkedId);
                adStr = radioButton.getText().toString();
                Log.d("debug:TobeActivate:ad_id",adStr);
                // The id comes from the label's numeric prefix, not its position: "1." gives 1,
                // "2." gives 3, "3." gives 4, "4." gives 2 and "5." gives 5. A label with no such
                // prefix updates adStr but keeps the previous ad_id.
                if(adStr.startsWith("1.") == true){
                	ad_id = 1;
	                Log.d("debug:TobeActivate:ad_id","1");
                }else if(adStr.startsWith("2.") == true){
                	ad_id = 3;
	                Log.d("debug:TobeActivate:ad_id","3");
                }else if(adStr.startsWith("3.") == true){
                	ad_id = 4;
	                Log.d("debug:TobeActivate:ad_id","4");
                }else if(adStr.startsWith("4.") == true){
                	ad_id = 2;
	                Log.d("debug:TobeActivate:ad_id","4");
                }else if(adStr.startsWith("5.") == true){
                	ad_id = 5;
	                Log.d("debug:TobeActivate:ad_id","5");
                }
            }
        });
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// The back key is always consumed here, so the screen is left only through the register
		// button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 戻るボタンの処理
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	class setAdapter implements View.OnClickListener{
		@Override
		public void onClick(View v){
			// Finishing after the start keeps back from returning to this choice screen.
			Intent intent = new Intent(TobeRegistAd.this.getApplicationContext(),TobeRegist2.class);
			intent.putExtra("adStr",adStr);
			intent.putExtra("ad_id",ad_id);
            TobeRegistAd.this.startActivity(intent);
            finish();
		}
	}
}
