/*
 * Runs one quiz session: it asks the server for a quiz, shows the question with up to five answer
 * buttons and a countdown, sends the chosen answer, then shows a correct, wrong or prize panel
 * from the reply. getQuizData sends each quiz request, doing the HTTP call in the background and
 * parsing the JSON on the UI thread, with _type choosing 1 first quiz, 2 start-time report, 3
 * answer, 4 next quiz. Replies fill the shared lists quizItem and answerItem, read at index 0 and
 * by button position, while error_type and error_msg carry the server status between steps. Three
 * Timers drive the countdowns and the clock image.
 */
package com.pelvora;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for all its buttons; onClick dispatches them by view id.
 */
public class TobeQuiz extends Activity implements View.OnClickListener {
	
	/**
	 * Sends one request of kind _type with the query string _param and handles the reply when it
	 * arrives. doInBackground makes the call off the UI thread and stores the raw reply in the
	 * field jsonStr. onPostExecute then parses jsonStr on the UI thread, so views are touched only
	 * there. The call returns at once: code that runs after it on the UI thread, such as the list
	 * clearing in startNextQuiz, runs before the reply is parsed.
	 */
	public void getQuizData( String _param, int _type ) {
		
		// Wraps the query string so it can be handed to the AsyncTask as its parameter.
		class Query {
			String	keyParam;
		}
			
		AsyncTask<Query, Void, Void> task = new AsyncTask<Query, Void, Void>() {
			
			// バックグランド処理
			@Override
			protected Void doInBackground(Query... params) {
					
				// 値のセット
				TobeHttp tobeHttp = new TobeHttp();
				
				// Only the first element is read; the caller passes exactly one Query.
				Query query = params[0];
				
				// The reply travels through the shared field jsonStr, since the task's result type
				// is Void.
				jsonStr = tobeHttp.tobeQuizApi( query.keyParam, _type );
				
				Utility.logDebug(mDebugTag, "jsonStr=" + jsonStr );
				
				return null;
			}
				
		
			@Override
			protected void onPostExecute(Void result) {

				JSONObject jObject;
				
				try {
					// A malformed reply makes this constructor throw JSONException, which the
					// catch below turns into an error status.
					jObject	= new JSONObject( jsonStr );
					
					// Types 1 and 4 both expect quiz_data, ans_data and err_data arrays; any
					// missing array makes getJSONArray throw JSONException.
					if( _type == 1 || _type == 4) {	// クイズ取得
					// JSON解析処理
						JSONArray quiz_data = jObject.getJSONArray("quiz_data");	// クイズ情報の集合
						int count = quiz_data.length();
						Utility.logDebug( mDebugTag, "quiz_data_count=" + count );
						
						JSONArray ans_data = jObject.getJSONArray("ans_data");	// 回答情報の集合
						int ans_count = ans_data.length();
						Utility.logDebug( mDebugTag, "ans_data_count=" + ans_count );
						
		                JSONArray err_data = jObject.getJSONArray("err_data");	// エラー情報の集合
		                count = err_data.length();
		                Utility.logDebug( mDebugTag, "err_data_count=" + count );

		                	// Only the first err_data entry is read; an empty array throws
		                	// JSONException here. Error 0 means success, and any other value
		                	// leaves msg as the text showQuiz displays instead of a question.
		                	JSONObject  err = err_data.getJSONObject(0) ;
		                	error_type = err.getInt("error");
		                	error_msg = err.getString("msg");
			                Utility.logDebug( mDebugTag, "error=" + error_type );
			                Utility.logDebug( mDebugTag, "msg=" + error_msg );
		                	
		                	// Items are appended, not replaced. The lists are new for type 1, and
		                	// startNextQuiz empties them before a type 4 reply is parsed, so the
		                	// new quiz lands at index 0.
		                	if( error_type == 0) {

		                		int time_limit	= 0;
		                		int	quiz_id		= 0;
		                		int	quiz_sub_id	= 0;
		                		int	quiz_count	= 0;
		                		int trade_id	= 0;
		                		String question	= "";
		                		int quiz_type	= 0;
		                		int e_num		= 0;
		                		int answer_total	= 0;
		                		
		                		// Each quiz_data entry becomes one QuizItem in reply order; the
		                		// locals above are overwritten on every pass.
		                		for( int i=0; i<quiz_data.length(); i++) {
		                			
		                			JSONObject  quiz	= quiz_data.getJSONObject(i) ;
		                			time_limit	= quiz.getInt("time_limit");
		                			quiz_id		= quiz.getInt("quiz_id");
		                			quiz_sub_id	= quiz.getInt("quiz_sub_id");
		                			quiz_count	= quiz.getInt("quiz_count");
		                			trade_id	= quiz.getInt("trade_id");
		                			question	= "";
		                			try {
		                				// The question arrives Base64-encoded; if Base64.decode
		                				// throws IOException, the trace is printed and the
		                				// question stays empty.
		                				question	= new String( Base64.decode(quiz.getString("question")));
		                			} catch( IOException e ) {
		                				e.printStackTrace();
		                			}
		                			quiz_type	= quiz.getInt("quiz_type");
		                			e_num		= quiz.getInt("e_num");
		                			answer_total	= quiz.getInt("answer_total");
							        
							        Utility.logDebug(
							        					mDebugTag,
							        					"quiz " + 
		                				"time_limit=" + time_limit +
		                				" quiz_id=" + quiz_id +
		                				" quiz_sub_id=" + quiz_sub_id +
		                				" quiz_count=" + quiz_count +
		                				" trade_id=" + trade_id +
		                				" quiz_type=" + quiz_type +
		                				" e_num=" + e_num +
		                				" answer_total=" + answer_total +
		                				" question=" + question
					                );
		                			
							        // Later code reads only quizItem.get(0), so entries after the
							        // first are stored but not shown.
							        quizItem.add( new QuizItem(
														time_limit	,
														quiz_id		,
														quiz_sub_id	,
														quiz_count	,
														trade_id	,
														question	,
														quiz_type	,
														e_num		,
														answer_total
							        								)
							        		);
							        
						        }
		                		
		                		// ans_data is kept in reply order, so answerItem entry i backs
		                		// answer button i+1 in showQuiz and sendAnswer.
		                		for( int i=0; i<ans_data.length(); i++) {
		                			
		                			JSONObject  answer	= ans_data.getJSONObject(i) ;

		                			int	id			= answer.getInt("id");
		                			String ans		= "";
		                			try {
		                				// Decoded the same way as the question; a decode failure
		                				// leaves an empty label.
		                				ans			= new String( Base64.decode(answer.getString("ans")));
		                			} catch( IOException e ) {
		                				e.printStackTrace();
		                			}
									
						    		Utility.logDebug( mDebugTag,
						    					"answer " + 
						    					"id=" + id + " ans=" + ans);
		                			
							        answerItem.add( new AnswerItem( id, ans) );
		                			
		                		}
		                		
		                		
		                	} else {
		                		// データエラー
				                quizItem.add( new QuizItem( 0, 0, 0, 0, 0, "", 0, 0, 0 ));
				                // On a server error both lists get a zeroed placeholder, so later
				                // get(0) calls find an element; showQuiz still takes its error
				                // branch because error_type is not 0.
				                answerItem.add( new AnswerItem( 0, "") );
				                
		                	}

					} else if( _type == 2 ) {	// 開始時刻の通知

						// A type 2 reply only updates error_type and error_msg; nothing on screen
						// changes for it.
						JSONArray err_data = jObject.getJSONArray("err_data");	// エラー情報の集合
		                int count = err_data.length();
		                Utility.logDebug( mDebugTag, "err_data_count=" + count );

		                	JSONObject  err = err_data.getJSONObject(0) ;
		                	error_type = err.getInt("error");
		                	error_msg = err.getString("msg");
			                Utility.logDebug( mDebugTag, "error=" + error_type );
			                Utility.logDebug( mDebugTag, "msg=" + error_msg );

					} else if( _type == 3 ) {	// 回答送信
						
						// A type 3 reply carries the answer result. Its err_data is read first, so
						// error_type below is this reply's own status.
						JSONArray err_data = jObject.getJSONArray("err_data");	// エラー情報の集合
		                int count = err_data.length();
		                Utility.logDebug( mDebugTag, "err_data_count=" + count );

		                	JSONObject  err = err_data.getJSONObject(0) ;
		                	error_type = err.getInt("error");
		                	error_msg = err.getString("msg");
			                Utility.logDebug( mDebugTag, "error=" + error_type );
			                Utility.logDebug( mDebugTag, "msg=" + error_msg );
    				    
		                // quiz_data here holds the result of the answer just sent; only entry 0 is
		                // read.
		                JSONArray quiz_data = jObject.getJSONArray("quiz_data");	// 回答結果の集合
		                count = quiz_data.length();
		                Utility.logDebug( mDebugTag, "quiz_data_count=" + count );
					    
		            	// An empty quiz_data shows no panel, leaving the quiz panel with its
		            	// disabled buttons.
		            	if( count > 0 ) {
		                	JSONObject  quiz_result = quiz_data.getJSONObject(0) ;
		                	if( error_type == 0) {
					        	int status = quiz_result.getInt("status");
		
				                Utility.logDebug( mDebugTag, "status=" + status );
		
				                // status 3 and above shows the wrong panel, 2 the correct panel
				                // with a next quiz, 1 the prize panel; 0 and below match no
				                // branch. The three checks cover disjoint ranges, so at most one
				                // panel is chosen.
				                if( status >= 3) {
				                	wrong_msg1.setText( error_msg );
				                	if( status == 3 ) {
				                		wrong_msg2.setText("Try Again!!");
				                	} else {
				                		// From status 4 up, the second line lists the reply's
				                		// start_time and now_time under two headings, each value
				                		// on its own line.
				                		String str =
					                			"START TIME\n" +
					                			quiz_result.getString("start_time") + "\n\n" +
					                			"ANSWER TIME\n" +
							                	quiz_result.getString("now_time");
				                		wrong_msg2.setText( str );
				                	}
					        		showWrong();
				                }
			                	if( status == 2) {
				                	correct_msg1.setText( error_msg );
				                	correct_msg2.setText("");
				                	showNext();
			                	}
			                	if( status == 1) {
				                	perfect_msg1.setText( error_msg );
				                	// Example: name "Watch" gives the two lines "You win the
				                	// prize!" and "Watch".
				                	String str =
				                			"You win the prize!\n" +
						                	quiz_result.getString("name");
				                	perfect_msg2.setText( str );
				                	// win_prize_id must be set before showPerfect, which uses it
				                	// to pick the image; goDeliver later puts it in the delivery
				                	// URL.
				                	win_prize_id = quiz_result.getInt("prize_id");
				                	
					                Utility.logDebug( mDebugTag, "str=" + str );

				                	showPerfect();
			                	}
		                	} else {
				                // A nonzero error on an answer reply reuses the wrong panel, with
				                // the server message as its second line.
				                wrong_msg1.setText( "Error" );
						        wrong_msg2.setText( error_msg );
					        	showWrong();
		                	}

		                }
		            	
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that cannot be read counts as a server error, so showQuiz shows the
					// message and the quit panel instead of reading a quiz that never came.
					error_type = 1;
					error_msg = "Error";
				}
						
				// Reached even after a JSONException, which sets error_type above.
				if( _type == 1 || _type == 4) {	// クイズ取得
				
					// QUIZ PANEL 表示
					showQuiz();
					
					// INDICATOR 非表示
					hideProgress();
					
					// quit was hidden by initialize and is shown only when the quiz request
					// failed.
					if( error_type > 0 ) {
						quit.setVisibility(View.VISIBLE);
					}
					
				}

			}

		};
				
		// A new task is built on each call because an AsyncTask instance can be executed only
		// once.
		Query query = new Query();
		query.keyParam = _param;
		
		task.execute(query);
		
	}

	
	// タイマー
	Timer	answerTimer;
	/**
	 * answerTimer runs AnswerCountdownTask, timeImageTimer runs TimeImageTask and nextQuizTimer
	 * runs NextQuizCountdownTask. Each is cancelled by the method that ends its phase: sendAnswer
	 * for the first two, startNextQuiz for the third.
	 */
	Timer	timeImageTimer;
	/**
	 * Each Timer runs its tasks on its own background thread; the tasks below only post work to a
	 * Handler.
	 */
	Timer	nextQuizTimer;
	/**
	 * Counts down one step per second from the quiz's time limit. Its Handler is created with the
	 * task, in showQuiz on the UI thread, so the posted Runnable runs there and may touch views.
	 * On the first tick it shows the counter and calls requestStartTime; when the count passes
	 * zero it sends a time-out answer with index 0.
	 */
	class AnswerCountdownTask extends TimerTask {
	    private Handler handler = new Handler();
	    private int rest_time;
	    private int			count;

	    public AnswerCountdownTask(int rest_time) {
	        this.rest_time = rest_time;
	        count = 0;
	    }

	    public void run() {
	        handler.post(new Runnable() {
	            @SuppressWarnings("deprecation")
				public void run() {
	            	
	            	time_limit.setText("" + rest_time + "");
	            	
					// count is 0 only on the first tick, so the start time is reported once per
					// quiz.
					if( count == 0 ) {
						time_limit.setVisibility(View.VISIBLE);
						requestStartTime();
					}
	            	
	            	// rem_time keeps the value just shown. Example: time_limit 10 shows 10 on tick
	            	// 1 and 0 on tick 11, where rest_time drops to -1 and sendAnswer(0) runs;
	            	// sendAnswer cancels this timer.
	            	rem_time = rest_time;
	            	rest_time--;
                    if (rest_time < 0) {
                    	// Index 0 makes sendAnswer send answer id 9 with an empty label and sec 0.
                    	sendAnswer( 0 );
                    }
	            	
					count++;
	                
	            }
	        });
	    }
	}
	
	/**
	 * Steps the clock image through the drawables time_ap1 to time_ap12, one per tick, then wraps.
	 * Example: ticks 1 to 12 show images 1 to 12 and leave count at 13; tick 13 shows image 1 and
	 * resets count to 1, so tick 14 shows image 1 again.
	 */
	class TimeImageTask extends TimerTask {
	    private Handler handler = new Handler();
	    private int count;

	    public TimeImageTask() {
	        count = 1;
	    }

	    public void run() {
	        handler.post(new Runnable() {
	            @SuppressWarnings("deprecation")
				public void run() {

					if( count == 1 ) {
						time_ap.setVisibility(View.VISIBLE);
					}
					
					if( count <= 12 ) {
						int rid;
						// getIdentifier returns 0 when no drawable has that name, and
						// getDrawable(0) then throws, so time_ap1 to time_ap12 must all exist.
						rid = getResources().getIdentifier("time_ap" + count, "drawable", getPackageName()) ;
						time_ap.setImageDrawable( getResources().getDrawable(rid) );
						count++;
					} else {
						time_ap.setImageDrawable( getResources().getDrawable(R.drawable.time_ap1) );
						count = 1;
					}
	            }
	        });
	    }
	}
	
	/**
	 * Counts down in correct_msg2 and loads the next quiz once the count passes zero. With 5 from
	 * showNext, ticks at 1 s to 6 s show 5, 4, 3, 2, 1, 0, and the sixth tick calls startNextQuiz.
	 */
	class NextQuizCountdownTask extends TimerTask {
	    private Handler handler = new Handler();
	    private int rest_time;

	    public NextQuizCountdownTask(int rest_time) {
	        this.rest_time = rest_time;
	    }

	    public void run() {
	        handler.post(new Runnable() {
	            @SuppressWarnings("deprecation")
				public void run() {
	            	
	            	correct_msg2.setText("" + rest_time );
	            	
	            	rest_time--;
                    if (rest_time < 0) {
                    	// startNextQuiz cancels nextQuizTimer, which ends these ticks.
                    	startNextQuiz();
                    }
	            	
	            }
	        });
	    }
	}
	
	// APP パラメータ
	List<QuizItem>		quizItem;
	/**
	 * Parallel to the answer buttons: entry i is the option on button i+1.
	 */
	List<AnswerItem>	answerItem;
	
	// API応答
    String					jsonStr;
	
	// 表示パラメータ
    LinearLayout			quiz_panel;
    TextView				questionTv;
    /**
     * Answer buttons addressed by position 1 to 5 in setAnswerBtn, sendAnswer and onClick.
     */
    Button					ans1Btn, ans2Btn, ans3Btn, ans4Btn, ans5Btn;
    TextView				time_limit;
    ImageView				time_ap;
    /**
     * Seven progress icons; setQuizIcon shows the first e_num of them and marks the current
     * quiz_count.
     */
    ImageView				quiz_no1, quiz_no2, quiz_no3, quiz_no4, quiz_no5, quiz_no6, quiz_no7;

    LinearLayout			correct_panel;
    TextView				correct_msg1;
    TextView				correct_msg2;
    Button					correctBtn	;
    
    LinearLayout			wrong_panel;
    TextView				wrong_msg1;
    TextView				wrong_msg2;
    /**
     * againBtn leads to playAgain and wrongBtn to backToPrize; each of those disables both buttons
     * before leaving.
     */
    Button					wrongBtn, againBtn;
    
    LinearLayout			perfect_panel;
    TextView				perfect_msg1;
    TextView				perfect_msg2;
    /**
     * perfectBtn leads to goDeliver.
     */
    Button					perfectBtn	;
    
    ImageView				perfect_image;
    
    /**
     * Shown only when the first or next quiz cannot be loaded.
     */
    LinearLayout			quit;
    
    // 通信データ
    int						win_prize_id;

	/**
	 * Status from the err_data of the latest reply parsed, or 1 after a parse failure; 0 is
	 * success. Replies of types 2 and 3 also write it, so it reflects the last reply handled, not
	 * the last request sent.
	 */
	int						error_type;
	String					error_msg;
    /**
     * Seconds left as last shown by AnswerCountdownTask; sent as sec with the answer.
     */
    int						rem_time;

    
	/**
	 * One quiz from quiz_data; each field holds the JSON value of the same name.
	 */
	class QuizItem {
		int time_limit;
		int	quiz_id;
		int	quiz_sub_id;
		int	quiz_count;
		int trade_id;
		String question;
		int quiz_type;
		int e_num;
		int answer_total;
		
		QuizItem( int time_limit, int quiz_id, int quiz_sub_id, int quiz_count, int trade_id, String question, int quiz_type, int e_num, int answer_total ) {
			this.time_limit		= time_limit;
			this.quiz_id		= quiz_id;
			this.quiz_sub_id	= quiz_sub_id;
			this.quiz_count		= quiz_count;
			this.trade_id		= trade_id;
			this.question		= question;
			this.quiz_type		= quiz_type;
			this.e_num			= e_num;
			this.answer_total	= answer_total;
		}
	}
	
	/**
	 * One answer option: id goes back to the server as a in sendAnswer, and ans is the decoded
	 * button label.
	 */
	class AnswerItem {
		int id;
		String ans;

		AnswerItem( int id, String  ans) {
			this.id			= id;
			this.ans		= ans;
		}
	}

    // UI関連
	ProgressDialog progressDialog=null;
    String					mDebugTag = "debug:TobeQuiz";

	/**
	 * Must run after setContentView, since it looks up views in that layout; it also creates the
	 * two lists that getQuizData fills. Every panel and quiz view starts hidden, and this activity
	 * is set as the listener on every button.
	 */
	void initialize() {

		quizItem = new ArrayList<QuizItem>();	// クイズ
		answerItem = new ArrayList<AnswerItem>();	// クイズの回答

		// QUIT PANEL
		quit			= (LinearLayout)findViewById( R.id.quit_panel );
		quit.setVisibility(View.GONE);

		// PERFECT PANEL
		perfect_panel			= (LinearLayout)findViewById( R.id.perfect_panel );
		perfect_msg1			= (TextView)findViewById( R.id.perfect_msg1 );
		perfect_msg2			= (TextView)findViewById( R.id.perfect_msg2 );
        perfectBtn				= (Button)findViewById(R.id.perfectBtn);
        
        perfect_image			= (ImageView)findViewById( R.id.perfect_image );

		perfect_panel.setVisibility(View.GONE);

		// CORRECT PANEL
		correct_panel			= (LinearLayout)findViewById( R.id.correct_panel );
		correct_msg1			= (TextView)findViewById( R.id.correct_msg1 );
		correct_msg2			= (TextView)findViewById( R.id.correct_msg2 );
        correctBtn				= (Button)findViewById(R.id.correctBtn);

		correct_panel.setVisibility(View.GONE);

		// WRONG PANEL
		wrong_panel			= (LinearLayout)findViewById( R.id.wrong_panel );
		wrong_msg1			= (TextView)findViewById( R.id.wrong_msg1 );
		wrong_msg2			= (TextView)findViewById( R.id.wrong_msg2 );
        wrongBtn				= (Button)findViewById(R.id.wrongBtn);
        againBtn				= (Button)findViewById(R.id.againBtn);

		wrong_panel.setVisibility(View.GONE);

		// QUIZ PANEL
        quiz_panel				= (LinearLayout)findViewById(R.id.quiz_panel);
        questionTv				= (TextView)findViewById(R.id.question);
        time_limit				= (TextView)findViewById(R.id.time_limit);
        time_ap					= (ImageView)findViewById(R.id.time_ap);
        quiz_no1				= (ImageView)findViewById(R.id.quiz_no1);
        quiz_no2				= (ImageView)findViewById(R.id.quiz_no2);
        quiz_no3				= (ImageView)findViewById(R.id.quiz_no3);
        quiz_no4				= (ImageView)findViewById(R.id.quiz_no4);
        quiz_no5				= (ImageView)findViewById(R.id.quiz_no5);
        quiz_no6				= (ImageView)findViewById(R.id.quiz_no6);
        quiz_no7				= (ImageView)findViewById(R.id.quiz_no7);
        ans1Btn					= (Button)findViewById(R.id.ans1);
        ans2Btn					= (Button)findViewById(R.id.ans2);
        ans3Btn					= (Button)findViewById(R.id.ans3);
        ans4Btn					= (Button)findViewById(R.id.ans4);
        ans5Btn					= (Button)findViewById(R.id.ans5);

        quiz_panel.setVisibility(View.GONE);
        questionTv.setVisibility(View.GONE);
        time_limit.setVisibility(View.GONE);
        time_ap.setVisibility(View.GONE);
        
		ans1Btn.setVisibility(View.GONE);
		ans2Btn.setVisibility(View.GONE);
		ans3Btn.setVisibility(View.GONE);
		ans4Btn.setVisibility(View.GONE);
		ans5Btn.setVisibility(View.GONE);

		// ButtonにOnClickListenerを登録（戻るボタン）
		View btnBack=findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

		ans1Btn.setOnClickListener(this);
		ans2Btn.setOnClickListener(this);
		ans3Btn.setOnClickListener(this);
		ans4Btn.setOnClickListener(this);
		ans5Btn.setOnClickListener(this);

		correctBtn.setOnClickListener(this);

		wrongBtn.setOnClickListener(this);

		againBtn.setOnClickListener(this);

		perfectBtn.setOnClickListener(this);

    }
	
	/**
	 * Order matters: the layout is set before initialize binds views, and initialize runs before
	 * startQuiz, whose reply fills the lists initialize created. A recreated activity runs this
	 * again and requests a new quiz.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.activity_tobe_quiz);
		
        Utility.logDebug(mDebugTag, "onCreate()");

		initialize();

		startQuiz();
	
	}

	/**
	 * Shows the quiz panel with quizItem.get(0), or error_msg as the question when error_type is
	 * nonzero or quiz_type is not 0. On success it adds one button per answer via setAnswerBtn and
	 * starts answerTimer and timeImageTimer. Both timers first fire 1.5 s after this call, giving
	 * the buttons time to slide in.
	 */
	void showQuiz() {

		// QUIZ PANEL 表示
		quiz_panel.setVisibility(View.VISIBLE);
		
		// CORRECT PANEL 非表示
		correct_panel.setVisibility(View.GONE);

		// WRONG PANEL 非表示
		wrong_panel.setVisibility(View.GONE);
	
	    Utility.logDebug(mDebugTag, "showQuiz()");

	    Utility.logDebug(mDebugTag, "error_type=" + error_type);
		if( error_type==0 && quizItem.get(0).quiz_type == 0) {

			Utility.logDebug(mDebugTag, "quiz_type=" + quizItem.get(0).quiz_type);
		    Utility.logDebug(mDebugTag, "quiz_id=" + quizItem.get(0).quiz_id);
		    Utility.logDebug(mDebugTag, "question=" + quizItem.get(0).question);
		    Utility.logDebug(mDebugTag, "quiz_count=" + quizItem.get(0).quiz_count);
		    Utility.logDebug(mDebugTag, "answer_total=" + quizItem.get(0).answer_total);
		    
	        // The progress icons follow e_num and quiz_count from the same quiz.
	        setQuizIcon( quizItem.get(0).quiz_count );

	        questionTv.setText( quizItem.get(0).question );
	        questionTv.setVisibility(View.VISIBLE);

	        // The answer left on screen from the previous quiz is hidden unless this quiz uses it.
	        ans1Btn.setVisibility(View.GONE);
			ans2Btn.setVisibility(View.GONE);
			ans3Btn.setVisibility(View.GONE);
			ans4Btn.setVisibility(View.GONE);
			ans5Btn.setVisibility(View.GONE);

	        // answer_total must not exceed the size of answerItem, or get(i) throws; setAnswerBtn
	        // ignores positions above 5.
	        for( int i=0; i<quizItem.get(0).answer_total; i++) {

				String	ansStr= answerItem.get(i).ans;
				Utility.logDebug(mDebugTag, "ans="+ ansStr);
				setAnswerBtn( i+1, ansStr );
				
			}
	        
	        // Spreads the twelve clock images over the time limit. Example: time_limit 10 gives
	        // 10000 / 12 = 833.3, rounded to 833 ms per image. A time_limit of 0 gives 0, which
	        // Timer.scheduleAtFixedRate rejects with IllegalArgumentException.
	        int interval = (int)Math.round( quizItem.get(0).time_limit * 1000.0 / 12.0 );
	        Utility.logDebug(mDebugTag, "interval=" + interval);

	        answerTimer = new Timer();
			// First tick after 1500 ms, then one per second; each tick lowers the count by one.
			answerTimer.scheduleAtFixedRate(new AnswerCountdownTask(quizItem.get(0).time_limit), 1500, 1000);

	        // Set now so the text is right when the first tick makes the view visible.
	        time_limit.setText("" + quizItem.get(0).time_limit + "");

	        timeImageTimer = new Timer();
			timeImageTimer.scheduleAtFixedRate(new TimeImageTask(), 1500, interval);
	        
		} else {
	        // This branch starts no timers and hides every answer button, so no answer can be
	        // sent.
	        Utility.logDebug(mDebugTag, "error_msg=" + error_msg);
	        questionTv.setText( error_msg );
	        questionTv.setVisibility(View.VISIBLE);

	        ans1Btn.setVisibility(View.GONE);
			ans2Btn.setVisibility(View.GONE);
			ans3Btn.setVisibility(View.GONE);
			ans4Btn.setVisibility(View.GONE);
			ans5Btn.setVisibility(View.GONE);
	        
		}

	}
	
	/*-----------------------------------------------*/
	// APIアクセス機能
	/*-----------------------------------------------*/
	
	void startQuiz() {

        // バイブレーション
        vibrator( 1 );

        
		// The first-quiz query names the prize from Userinfo, with tc=1 added in ticket mode, and
		// goes out as type 1.
		String keyParam;

     	// プログレスダイアログの表示
		showProgress();

     	// クイズ取得
        if( Userinfo.use_ticket ) { // チケットモード
	        keyParam=	"tc=1" +
	        				"&p=" + Userinfo.quiz_prize_id +
	        				"&askl=" + Userinfo.getUserAskl();
	        // The ticket flag is cleared once used, so only this request carries tc=1.
	        Userinfo.use_ticket = false;
		} else {
	        keyParam=	"p=" + Userinfo.quiz_prize_id +
    				"&askl=" + Userinfo.getUserAskl();
		}
	    
	    Utility.logDebug(mDebugTag, "keyParam=" + keyParam );
	    
	    getQuizData(keyParam, 1);

	}
	
	/**
	 * Requests the quiz after the current one in the same trade (type 4). The correct button and
	 * NextQuizCountdownTask both call this.
	 */
	void startNextQuiz() {
		// A second tap, or the countdown ending after a tap, finds the lists already emptied
		// while the next quiz is on its way: the request is out already.
		if( quizItem.isEmpty() ) {
			return;
		}
        // バイブレーション
        vibrator( 1 );

        // 次のクイズまでのタイマー停止
		nextQuizTimer.cancel();
		
     	// プログレスダイアログの表示
		showProgress();

     	// クイズ取得
	    String keyParam=	"qc=" + ( quizItem.get(0).quiz_count + 1 ) +
    				"&tid=" + quizItem.get(0).trade_id +
    				"&askl=" + Userinfo.getUserAskl();
	    
	    Utility.logDebug(mDebugTag, "keyParam=" + keyParam );
	    
	    // qc asks for the following quiz of the same trade: quiz_count 2 requests qc=3. Both
	    // values come from index 0, read before the lists are cleared below.
	    getQuizData(keyParam, 4);

	    // Cleared after the query string is built but before the reply is parsed, so the reply's
	    // items start at index 0.
	    quizItem.clear();
	    answerItem.clear();
	    
	}
	
	/**
	 * Reports the current trade id and quiz count as a type 2 request. AnswerCountdownTask calls
	 * this on its first tick.
	 */
	void requestStartTime() {

		// Reads index 0, so a quiz must be loaded; the reply only updates error_type and
		// error_msg.
		int tid = quizItem.get(0).trade_id;
		int qct = quizItem.get(0).quiz_count;
		
        String keyParam="tid=" + tid + "&qct=" + qct ;
	    Utility.logDebug(mDebugTag, "keyParam=" + keyParam );
        
	    getQuizData(keyParam, 2);

	}
	
    /**
     * Resets all seven icons to their off image and hides them, shows the first e_num icons, then
     * marks icons before _count as checked and icon _count as on. Example: e_num 5 and _count 3
     * show icons 1 to 5, with 1 and 2 checked, 3 on, and 4 and 5 off. An e_num outside 1 to 7
     * shows no icon, and a _count outside that range marks none.
     */
    void setQuizIcon( int _count ) {

    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_off)));
    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_off)));
    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_off)));
    	quiz_no4.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no4_off)));
    	quiz_no5.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no5_off)));
    	quiz_no6.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no6_off)));
    	quiz_no7.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no7_off)));
    	quiz_no1.setVisibility(View.GONE);
    	quiz_no2.setVisibility(View.GONE);
    	quiz_no3.setVisibility(View.GONE);
    	quiz_no4.setVisibility(View.GONE);
    	quiz_no5.setVisibility(View.GONE);
    	quiz_no6.setVisibility(View.GONE);
    	quiz_no7.setVisibility(View.GONE);
    	
    	// e_num is read from quizItem.get(0), not passed in.
    	switch( quizItem.get(0).e_num ) {
		case 1:
			quiz_no1.setVisibility(View.VISIBLE);
			break;
		case 2:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			break;
		case 3:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			quiz_no3.setVisibility(View.VISIBLE);
			break;
		case 4:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			quiz_no3.setVisibility(View.VISIBLE);
			quiz_no4.setVisibility(View.VISIBLE);
			break;
		case 5:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			quiz_no3.setVisibility(View.VISIBLE);
			quiz_no4.setVisibility(View.VISIBLE);
			quiz_no5.setVisibility(View.VISIBLE);
			break;
		case 6:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			quiz_no3.setVisibility(View.VISIBLE);
			quiz_no4.setVisibility(View.VISIBLE);
			quiz_no5.setVisibility(View.VISIBLE);
			quiz_no6.setVisibility(View.VISIBLE);
			break;
		case 7:
			quiz_no1.setVisibility(View.VISIBLE);
			quiz_no2.setVisibility(View.VISIBLE);
			quiz_no3.setVisibility(View.VISIBLE);
			quiz_no4.setVisibility(View.VISIBLE);
			quiz_no5.setVisibility(View.VISIBLE);
			quiz_no6.setVisibility(View.VISIBLE);
			quiz_no7.setVisibility(View.VISIBLE);
			break;
    	}
    	
    	switch( _count ) {
		case 1:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_on)));
			break;
		case 2:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_on)));
			break;
		case 3:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_check)));
	    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_on)));
			break;
		case 4:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_check)));
	    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_check)));
	    	quiz_no4.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no4_on)));
			break;
		case 5:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_check)));
	    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_check)));
	    	quiz_no4.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no4_check)));
	    	quiz_no5.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no5_on)));
			break;
		case 6:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_check)));
	    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_check)));
	    	quiz_no4.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no4_check)));
	    	quiz_no5.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no5_check)));
	    	quiz_no6.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no6_on)));
			break;
		case 7:
	    	quiz_no1.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no1_check)));
	    	quiz_no2.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no2_check)));
	    	quiz_no3.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no3_check)));
	    	quiz_no4.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no4_check)));
	    	quiz_no5.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no5_check)));
	    	quiz_no6.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no6_check)));
	    	quiz_no7.setImageDrawable( (getResources().getDrawable(R.drawable.quiz_no7_on)));
			break;
    	}
    	
    	
    }
	
	/**
	 * Sends the answer on button _index (1 to 5), or a time-out with _index 0, as a type 3
	 * request. It stops both quiz timers, disables every answer button and fades out all but the
	 * chosen one; the reply chooses the next panel in getQuizData.
	 */
	void sendAnswer( int _index ) {
		
		// バイブレーション
		vibrator( 1 );
		
		// 回答タイマー、時間画像タイマー停止
		answerTimer.cancel();
		// answerTimer must stop here. Otherwise its countdown could still reach -1 and send a
		// second, time-out answer.
		timeImageTimer.cancel();

		// 全項目ボタンを押せなくする
		ans1Btn.setEnabled(false);
		ans2Btn.setEnabled(false);
		ans3Btn.setEnabled(false);
		ans4Btn.setEnabled(false);
		ans5Btn.setEnabled(false);
		
		// 選択した項目以外は非表示
		// アニメーション（アルファ:1⇒0）の設定
	    AlphaAnimation alphaAnim1=new AlphaAnimation(
	    		1.0f/*開始アルファ値*/ ,0.0f/*終了アルファ値*/
	    );
	    // setFillAfter keeps the faded buttons at alpha 0 while their visibility stays VISIBLE;
	    // setAnswerBtn later starts a new animation on them.
	    alphaAnim1.setDuration(200);
	    alphaAnim1.setFillAfter(true);	// 終了時の状態維持を有効化
	    
		// Index 0 matches no case, so on a time-out every button stays visible.
		switch( _index ) {
		case 1:
			ans2Btn.startAnimation(alphaAnim1);
			ans3Btn.startAnimation(alphaAnim1);
			ans4Btn.startAnimation(alphaAnim1);
			ans5Btn.startAnimation(alphaAnim1);
			break;
		case 2:
			ans1Btn.startAnimation(alphaAnim1);
			ans3Btn.startAnimation(alphaAnim1);
			ans4Btn.startAnimation(alphaAnim1);
			ans5Btn.startAnimation(alphaAnim1);
			break;
		case 3:
			ans1Btn.startAnimation(alphaAnim1);
			ans2Btn.startAnimation(alphaAnim1);
			ans4Btn.startAnimation(alphaAnim1);
			ans5Btn.startAnimation(alphaAnim1);
			break;
		case 4:
			ans1Btn.startAnimation(alphaAnim1);
			ans2Btn.startAnimation(alphaAnim1);
			ans3Btn.startAnimation(alphaAnim1);
			ans5Btn.startAnimation(alphaAnim1);
			break;
		case 5:
			ans1Btn.startAnimation(alphaAnim1);
			ans2Btn.startAnimation(alphaAnim1);
			ans3Btn.startAnimation(alphaAnim1);
			ans4Btn.startAnimation(alphaAnim1);
			break;
		}
		
		// 9 is the id sent when _index is 0; otherwise id and label come from answerItem entry
		// _index-1, so button 2 reads entry 1.
		int answer_id = 9;
		String answer = "";

		if( _index > 0 ) {
			answer_id = answerItem.get(_index-1).id;
			answer = answerItem.get(_index-1).ans;
		}
        
	    Utility.logDebug(mDebugTag, "sendAnswer() id=" + answer_id + " ans=" + answer);

        // クイズ回答送信
	    int quiz_count = quizItem.get(0).quiz_count;
	    int quiz_id = quizItem.get(0).quiz_id;
	    int quiz_type = quizItem.get(0).quiz_type;
	    int trade_id = quizItem.get(0).trade_id;
	    
        // sec carries rem_time: answering while 7 is shown sends sec=7, and a time-out sends
        // sec=0.
        String keyParam="a=" + answer_id
        			+ "&qc=" + quiz_count
        			+ "&q=" + quiz_id
        			+ "&qt=" + quiz_type
        			+ "&sec=" + rem_time
        			+ "&tid=" + trade_id
        			+ "&askl=" + Userinfo.getUserAskl();
	    
	    Utility.logDebug(mDebugTag, "keyParam=" + keyParam);
	    
	    getQuizData(keyParam, 3);

	}
	
	/**
	 * Labels, shows, enables and animates answer button _index; positions outside 1 to 5 do
	 * nothing. Each button slides in from 640 px to the right while fading in over 200 ms. Start
	 * offsets grow by 200 ms per position, so buttons 1 to 5 begin at 0, 200, 400, 600 and 800 ms;
	 * count stays 0, so its terms add nothing.
	 */
	void setAnswerBtn( int _index, String _label ) {

		int			count=0;
		AlphaAnimation alphaAnim1;
		TranslateAnimation moveAnim1;
		AnimationSet aniSet1, aniSet2, aniSet3, aniSet4, aniSet5;
		
		// アニメーション（アルファ:0⇒1）の設定
	    alphaAnim1=new AlphaAnimation(
	    		0.0f/*開始アルファ値*/ ,1.0f/*終了アルファ値*/
	    );
	    alphaAnim1.setDuration(200);
	    
	    // アニメーション（第1引数から第2引数まで水平位置を変化）
	    moveAnim1=new TranslateAnimation(
	    		640  , 0 ,	// 水平位置変化
	            0   , 0 	// 垂直位置変化
	    );
	    moveAnim1.setDuration(200);

	    // アニメーションセット（回答１）
	    aniSet1=new AnimationSet( false /* 個々の属性を使う */ );
	    // All five sets share the same alpha and translate instances; only their start offsets
	    // differ, and only the set for _index is started.
	    aniSet1.addAnimation(alphaAnim1);
	    aniSet1.addAnimation(moveAnim1);
	    aniSet1.setStartOffset(0+count*200);

	    // アニメーションセット（回答２）
	    aniSet2=new AnimationSet( false /* 個々の属性を使う */ );
	    aniSet2.addAnimation(alphaAnim1);
	    aniSet2.addAnimation(moveAnim1);
	    aniSet2.setStartOffset(200+count*200);

	    // アニメーションセット（回答３）
	    aniSet3=new AnimationSet( false /* 個々の属性を使う */ );
	    aniSet3.addAnimation(alphaAnim1);
	    aniSet3.addAnimation(moveAnim1);
	    aniSet3.setStartOffset(400+count*200);
	    
	    // アニメーションセット（回答４）
	    aniSet4=new AnimationSet( false /* 個々の属性を使う */ );
	    aniSet4.addAnimation(alphaAnim1);
	    aniSet4.addAnimation(moveAnim1);
	    aniSet4.setStartOffset(600+count*200);

	    // アニメーションセット（回答５）
	    aniSet5=new AnimationSet( false /* 個々の属性を使う */ );
	    aniSet5.addAnimation(alphaAnim1);
	    aniSet5.addAnimation(moveAnim1);
	    aniSet5.setStartOffset(800+count*200);
	    
		switch( _index ) {

		case 1:
			ans1Btn.setText(_label);
			ans1Btn.setVisibility(View.VISIBLE);
			ans1Btn.setEnabled(true);
			ans1Btn.startAnimation(aniSet1);
			break;

		case 2:
			ans2Btn.setText(_label);
			ans2Btn.setVisibility(View.VISIBLE);
			ans2Btn.setEnabled(true);
			ans2Btn.startAnimation(aniSet2);
			break;

		case 3:
			ans3Btn.setText(_label);
			ans3Btn.setVisibility(View.VISIBLE);
			ans3Btn.setEnabled(true);
			ans3Btn.startAnimation(aniSet3);
			break;
			
		case 4:
			ans4Btn.setText(_label);
			ans4Btn.setVisibility(View.VISIBLE);
			ans4Btn.setEnabled(true);
			ans4Btn.startAnimation(aniSet4);
			break;

		case 5:
			ans5Btn.setText(_label);
			ans5Btn.setVisibility(View.VISIBLE);
			ans5Btn.setEnabled(true);
			ans5Btn.startAnimation(aniSet5);
			break;
		}

	}
	
	/*-----------------------------------------------*/
	// WINDOW表示機能
	/*-----------------------------------------------*/
	
	void showPerfect() {

		// Shows the prize panel and picks its image: the app icon when win_prize_id is 0, the
		// cached bitmap when Utility.ImageCache has one, and otherwise the gift image while a
		// background task downloads the prize photo, caches it and swaps it in. The panel then
		// scales up from its centre after 500 ms, over 250 ms.
		Utility.logDebug(mDebugTag, "showPerfect()");

        // バイブレーション
        vibrator( 4 );
        
		// QUIZ PANEL 非表示
		quiz_panel.setVisibility(View.GONE);
		
		// CORRECT PANEL 非表示
		correct_panel.setVisibility(View.GONE);

		// WRONG PANEL 非表示
		wrong_panel.setVisibility(View.GONE);
		
		// PERFECT PANEL 表示
		perfect_panel.setVisibility(View.VISIBLE);
        
        class Param {
			int pid;
		}
        
        // Built on every call but executed only on a cache miss.
        AsyncTask<Param, Void, PrizeResult> task = new AsyncTask<Param, Void, PrizeResult>() {


			@Override
        	protected PrizeResult doInBackground(Param... params) {

	        	Param param = params[0];
	        	
	        	PrizeResult pResult = new PrizeResult(TobeQuiz.this);

	        	// The stream is fetched and decoded on this background thread; getPrizePhoto is
	        	// given the prize id and 1.
	        	InputStream is = Utility.getPrizePhoto(param.pid, 1);
	        	Drawable d = Drawable.createFromStream(is, "");
	        	pResult.d = d;

	    		// Closed only after decoding, since createFromStream reads from it. A failed
	    		// request gives no stream.
	    		if (is != null) try { is.close(); } catch (IOException e) { e.printStackTrace(); }

	    		// A failed request or data that is no image gives no drawable: the gift stays.
	    		if (d == null) return pResult;

	    		// 画像の取得
	    		Bitmap image = ((BitmapDrawable)d).getBitmap();
	    		
	    		// 画像を保存
	    		Utility.ImageCache.setImage(param.pid, image);
	    		
	    		return pResult;
	    		
	        }
        	
        	@Override
        	protected void onPostExecute(PrizeResult pResult) {
        		// onPostExecute runs on the UI thread, so the image view can be updated here.
        		if (pResult.d == null) return;
        		perfect_image.setVisibility(View.VISIBLE);
				perfect_image.setImageDrawable( pResult.d );
				perfect_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        	}
		};
		
		/** キャッシュ画像を取得 */
		Bitmap  image = Utility.ImageCache.getImage(win_prize_id);

		// Prize id 0 shows the app icon without using the cached bitmap looked up above or
		// starting a download.
		if( win_prize_id == 0 ) {
				perfect_image.setVisibility(View.VISIBLE);
				perfect_image.setImageDrawable( getResources().getDrawable(R.drawable.icon) );
		} else {
			if( image == null ){					

				// gift画像を表示
				perfect_image.setImageResource(R.drawable.gift);
				perfect_image.setVisibility(View.VISIBLE);

				// 画像をスレッドで取得
	        	Param param = new Param();
	        	param.pid = win_prize_id;
				// Started from the UI thread, as AsyncTask.execute requires; the gift image stays
				// until the download finishes.
				task.execute(param);
				
			} else {
				// キャッシュ画像を表示
				perfect_image.setVisibility(View.VISIBLE);
				perfect_image.setImageDrawable(new BitmapDrawable(image));
				perfect_image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			}
		}

	
		// PERFECT PANEL
	    ScaleAnimation scaleAnim = new ScaleAnimation(
		                        	//  変化前と変化後の倍率
		    0.0f, 1.0f, // x方向の開始時，終了時の倍率
		    0.0f, 1.0f, // y方向の開始時，終了時の倍率
		                        	//  アニメーション基準点（変化前後で中心点が移動しないように）
		    Animation.RELATIVE_TO_SELF,  // x座標の基準（自分自身）
		    0.5f,                      // x座標（自分の50%位置）
		    Animation.RELATIVE_TO_SELF,  // y座標の基準（自分自身）
		    0.5f                      // y座標（自分の50%位置）
	    );
	    
	    // 開始までのディレイ時間[msec]
	    scaleAnim.setStartOffset(500);
	    
	    // アニメーション時間[msec]
		scaleAnim.setDuration(250);

		// アニメーション開始
		perfect_panel.startAnimation(scaleAnim);
		
	}

	/**
	 * Shows the correct panel, scaled in after 500 ms, and starts nextQuizTimer, which loads the
	 * next quiz when its countdown ends unless correctBtn does so first.
	 */
	void showNext() {

        // バイブレーション
        vibrator( 3 );

		// QUIZ PANEL 非表示
		quiz_panel.setVisibility(View.GONE);
		
		// CORRECT PANEL 表示
		correct_panel.setVisibility(View.VISIBLE);
        
		// WRONG PANEL 非表示
		wrong_panel.setVisibility(View.GONE);
		
	    // アニメーション CORRECT PANEL
	    ScaleAnimation scaleAnim = new ScaleAnimation(
		                        	//  変化前と変化後の倍率
		    0.0f, 1.0f, // x方向の開始時，終了時の倍率
		    0.0f, 1.0f, // y方向の開始時，終了時の倍率
		                        	//  アニメーション基準点（変化前後で中心点が移動しないように）
		    Animation.RELATIVE_TO_SELF,  // x座標の基準（自分自身）
		    0.5f,                      // x座標（自分の50%位置）
		    Animation.RELATIVE_TO_SELF,  // y座標の基準（自分自身）
		    0.5f                      // y座標（自分の50%位置）
	    );
	    
	    // 開始までのディレイ時間[msec]
	    scaleAnim.setStartOffset(500);
	    
	    // アニメーション時間[msec]
		scaleAnim.setDuration(250);

		// アニメーション開始
		correct_panel.startAnimation(scaleAnim);

	    // A new Timer for each correct answer, since startNextQuiz cancels the previous one and a
	    // cancelled Timer cannot take new tasks.
	    nextQuizTimer = new Timer();
		// NextQuizCountdownTask writes into correct_msg2, replacing the empty text set before
		// showNext.
		nextQuizTimer.scheduleAtFixedRate(new NextQuizCountdownTask(5), 1000, 1000);
		
	}

	/**
	 * Shows the wrong panel with the same delayed scale-in; no timer is started, and the panel's
	 * buttons lead to playAgain or backToPrize.
	 */
	void showWrong() {

        // バイブレーション
        vibrator( 2 );

		// QUIZ PANEL 非表示
		quiz_panel.setVisibility(View.GONE);
		
		// CORRECT PANEL 非表示
		correct_panel.setVisibility(View.GONE);

		// WRONG PANEL 表示
		wrong_panel.setVisibility(View.VISIBLE);

	    // アニメーション WRONG PANEL
	    ScaleAnimation scaleAnim = new ScaleAnimation(
		                        	//  変化前と変化後の倍率
		    0.0f, 1.0f, // x方向の開始時，終了時の倍率
		    0.0f, 1.0f, // y方向の開始時，終了時の倍率
		                        	//  アニメーション基準点（変化前後で中心点が移動しないように）
		    Animation.RELATIVE_TO_SELF,  // x座標の基準（自分自身）
		    0.5f,                      // x座標（自分の50%位置）
		    Animation.RELATIVE_TO_SELF,  // y座標の基準（自分自身）
		    0.5f                      // y座標（自分の50%位置）
	    );
	    
	    // 開始までのディレイ時間[msec]
	    scaleAnim.setStartOffset(500);
	    
	    // アニメーション時間[msec]
		scaleAnim.setDuration(250);

		// アニメーション開始
		wrong_panel.startAnimation(scaleAnim);

	}
	
	/**
	 * Any dialog still open is dismissed first, so repeated requests leave a single dialog on
	 * screen.
	 */
	void showProgress() {
		
		if( progressDialog != null ) {
			progressDialog.dismiss();
		}
		
		progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Now loading.");
        progressDialog.show();
	}

	/**
	 * getQuizData calls this only for types 1 and 4, closing the dialog that startQuiz or
	 * startNextQuiz opened once the quiz reply has been handled.
	 */
	void hideProgress() {
        if( progressDialog != null ) {
        	progressDialog.dismiss();
		}
	}
	
	/*-----------------------------------------------*/
	// 遷移
	/*-----------------------------------------------*/

	void playAgain() {
        // Disables both wrong-panel buttons so a second tap starts nothing. When
        // Userinfo.getUserNeoGift() is 0, it calls Userinfo.pauseQuizOnce with the prize id, the
        // price and a prize-info URL. It then opens TobeTopPage with the prize page URL in the
        // setUrl extra and finishes this activity.
        Utility.logDebug(mDebugTag, "playAgain()");
           
        // バイブレーション
           vibrator( 1 );
           
           // NOW LOADINGトースト
           Toast.makeText( this, "Now loading.", Toast.LENGTH_LONG).show();
           
           // ボタンを押せなくする
           againBtn.setEnabled(false);
           wrongBtn.setEnabled(false);
           
           // ボタンをOFFのボタン画像に変更
           againBtn.setBackgroundDrawable( getResources().getDrawable(R.drawable.quiz_btn_off) );
           
           // ボタンの文言変更
           againBtn.setText( "Please wait...." );
           
   		// 対象商品のクイズを一時停止
   		String	urltmp="http://quizprize.example/yt_prize_info.php?for_app=1" + "&p=" + Userinfo.quiz_prize_id + "&region=" + TobeSplash.country_id + "&askl=";
   		if( Userinfo.getUserNeoGift().intValue() == 0 ) {
   			Userinfo.pauseQuizOnce( Userinfo.quiz_prize_id, Userinfo.quiz_price, urltmp);
   		}
   		
	        // 次のActivity起動
		       Intent intentSiteView = new Intent( getApplicationContext(), TobeTopPage.class);
	   		
			   // setFlags replaces all flags, and the addFlags call below adds NO_ANIMATION to it,
			   // so both flags apply.
			   intentSiteView.setFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				String url="http://quizprize.example/yt_prize_info.php?p=" + Userinfo.quiz_prize_id + "&askl=" + Userinfo.getUserAskl() + "&region=" + TobeSplash.country_id;
				intentSiteView.putExtra("setUrl", url);

			   intentSiteView.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			   
	        startActivity(intentSiteView);
	
	        finish();	

	}
	
	/**
	 * Works like playAgain without pausing the quiz; its URL carries no region parameter.
	 */
	void backToPrize() {
		
       // バイブレーション
       vibrator( 1 );

       // NOW LOADINGトースト
       Toast.makeText( this, "Now loading.", Toast.LENGTH_LONG).show();

       // ボタンを押せなくする
       wrongBtn.setEnabled(false);
       againBtn.setEnabled(false);
       
       // ボタンをOFFのボタン画像に変更
       wrongBtn.setBackgroundDrawable( getResources().getDrawable(R.drawable.quiz_btn_off) );
       
       // ボタンの文言変更
       wrongBtn.setText( "Please wait...." );
       
	        // 次のActivity起動
		       Intent intentSiteView = new Intent( getApplicationContext(), TobeTopPage.class);
	   		
			   intentSiteView.setFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		       String url="http://quizprize.example/yt_prize_info.php?p=" + Userinfo.quiz_prize_id + "&askl=" + Userinfo.getUserAskl();
		       intentSiteView.putExtra("setUrl", url);
			   
			   intentSiteView.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
			   
	        startActivity(intentSiteView);
	
	        finish();	

	}
	
	/**
	 * Opens the delivery page for win_prize_id, which the status 1 reply set before showPerfect
	 * made this button visible.
	 */
	void goDeliver() {
        // バイブレーション
        vibrator( 1 );

        // NOW LOADINGトースト
        Toast.makeText( this, "Now loading.", Toast.LENGTH_LONG).show();

        // ボタンを押せなくする
        perfectBtn.setEnabled(false);
        
        // ボタンをOFFのボタン画像に変更
        perfectBtn.setBackgroundDrawable( getResources().getDrawable(R.drawable.quiz_btn_off) );
        
        // ボタンの文言変更
        perfectBtn.setText( "Please wait...." );
        
 	        // 次のActivity起動
 		       Intent intentSiteView = new Intent( getApplicationContext(), TobeTopPage.class);
 	   		
 		   intentSiteView.setFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
 			String url="https://quizprize.example/user/ytus_user_upd1.php?deliver=1&p=" + win_prize_id + "&askl=" + Userinfo.getUserAskl();
 			intentSiteView.putExtra("setUrl", url);

 		   intentSiteView.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION );
 		   
 	        startActivity(intentSiteView);
    	
        finish();

	}

	/**
	 * Stops the countdowns, so a closed quiz sends no time-out answer and loads no next quiz.
	 */
	@Override
	protected void onDestroy() {
		// A timer that was never created is still null, such as nextQuizTimer when no answer was
		// correct, so each one is checked.
		for( Timer timer : new Timer[] { answerTimer, timeImageTimer, nextQuizTimer } ) {
			if( timer != null ) timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Finishing the activity later triggers onDestroy, which cancels the timers.
	 */
	void goBack() {
		/** アクティビティの終了 */
		finish();
	}
	
	/*-----------------------------------------------*/
	// どこをクリックしてもここにくる機能
	/*-----------------------------------------------*/
	@Override
	public void onClick(View v) {

		// Each answer button passes its position, which sendAnswer maps to answerItem entry
		// position-1.
		switch( v.getId() ) {
		
		case R.id.btnBack: // 戻るボタン
			goBack();
			break;
			
		case R.id.ans1: // 回答1ボタン
			sendAnswer( 1 );
			break;

		case R.id.ans2: // 回答2ボタン
			sendAnswer( 2 );
			break;

		case R.id.ans3: // 回答3ボタン
			sendAnswer( 3 );
			break;
			
		case R.id.ans4: // 回答4ボタン
			sendAnswer( 4 );
			break;
			
		case R.id.ans5: // 回答5ボタン
			sendAnswer( 5 );
			break;

		case R.id.perfectBtn: // 配送ボタン
			goDeliver();
			break;
			
		case R.id.correctBtn: // 次のクイズボタン
			startNextQuiz();
			break;

		case R.id.againBtn: // もう一度ボタン
			playAgain();
			break;
			
		case R.id.wrongBtn: // 戻るボタン
			backToPrize();
			break;
			
		}

	}
	
	/*----------------------------------------------*/
    //  バイブレーション機能　
    /*----------------------------------------------*/
    void vibrator( int _type ) {

       Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        
       // Case labels: 1 normal, 2 wrong answer, 3 correct answer, 4 prize; any other value matches
       // no case.
       switch( _type ) {
       case 1:	// 通常
	        break;
			
       case 2:	// 回答NG
	       	long[] pattern2 = {0, 100, 500, 500};
       		break;
			
       case 3:	// 回答OK
	       	long[] pattern3 = {0, 1000, 500, 1000};
       		break;
       		
       case 4:	// PERFECT
	       	long[] pattern4 = {0, 1000, 500, 1000, 500, 1000};
       		break;
       }

    }
	
	/**
	 * Saves nothing beyond the default view state; a recreated activity runs onCreate and requests
	 * a new quiz.
	 */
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
        
	}
	
	
	/**
	 * Consumes the back key's down event instead of passing it to Activity.onKeyDown; all other
	 * keys and actions get the default handling.
	 */
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
	    switch(keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	        if( event.getAction() == KeyEvent.ACTION_DOWN ) {
	            return true;
	        }
	    }
	 
	    return super.onKeyDown( keyCode, event );
	}

}
