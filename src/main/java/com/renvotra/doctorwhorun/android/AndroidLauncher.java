/*
 * Hosts a libGDX game inside a full-screen Android activity and answers the game's platform
 * requests: banner and interstitial ads, Google Play Games sign-in and leaderboards, score
 * sharing, store rating and a double-press exit on back. onCreate stacks the game view and a
 * hidden, bottom-centred banner container in one RelativeLayout, starts the banner load on an
 * AsyncTask and sets up the GameHelper. The activity forwards its onStart, onStop and
 * onActivityResult callbacks to that GameHelper. Requests from the game that touch views or ads
 * are posted to the UI thread with runOnUiThread, and an interstitial is shown on every fourth
 * showInterAds call, and only if it is loaded.
 */
package com.renvotra.doctorwhorun.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.peltenor.circlerun.IActivityRequestHandler;
import com.peltenor.circlerun.MyGdxGame;

public class AndroidLauncher extends AndroidApplication implements IActivityRequestHandler, GameHelper.GameHelperListener {
	private AdView bannerView;
	private InterstitialAd interstitial;
	private ViewGroup bannerContainer;  
	/**
	 * Counts showInterAds calls since the last show attempt and runs from 0 up to INTERADSEVERY.
	 */
	private int interAdsPeriod = 0;
	/**
	 * With 3, the counter goes 0, 1, 2, 3 over four calls, so a show is attempted on the fourth
	 * call and on every fourth call after that.
	 */
	final int INTERADSEVERY = 3;
	private GameHelper gameHelper;
	private RelativeLayout.LayoutParams bannerParams;
	private RelativeLayout mainView;
	/**
	 * Set while an interstitial load is pending so a second load is not started. It is cleared
	 * when an ad is shown or fails to load, which lets the next loadInterAds request a new ad.
	 */
	private boolean interstitialHasInited = false;
	private final int TOAST = 2;

	/**
	 * Time in milliseconds of the back press that last showed the quit toast; 0 means no press
	 * yet.
	 */
	private long firstClick = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useImmersiveMode = true;
		config.useWakelock = true;
		config.useAccelerometer = false;
		config.useCompass = false;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		mainView = new RelativeLayout(this);
		setContentView(mainView);

		// initializeForView returns the game's view instead of making it the content view, so it
		// can share mainView with the banner container.
		View gameView = initializeForView(new MyGdxGame(this), config);

		mainView.addView(gameView);  
		
		//create banner
		bannerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bannerContainer = new LinearLayout(this);
		mainView.addView(bannerContainer, bannerParams);
		// The container stays hidden until the game calls showAds(true); the ad view is put into
		// it only after the banner loads.
		bannerContainer.setVisibility(View.GONE);

		new AdmobBannerTask().execute();
		if (gameHelper == null) {
			gameHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
			gameHelper.enableDebugLog(true);

		}

		GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener(){

			@Override
			public void onSignInFailed() {
			}

			@Override
			public void onSignInSucceeded() {
			}

		};
		// With zero automatic attempts, sign-in happens only through loginGPGS.
		gameHelper.setMaxAutoSignInAttempts(0);
		gameHelper.setup(gameHelperListener);
		setContentView(mainView);

	}

	/**
	 * Creates the AdView off the UI thread, then sets it up and loads it in onPostExecute, which
	 * runs on the UI thread.
	 */
	private class AdmobBannerTask extends AsyncTask<Void, Void, AdView>{
		@Override
		protected AdView doInBackground(Void... params) {
			return new AdView(AndroidLauncher.this);
		}

		@Override
		protected void onPostExecute(AdView result) {
			bannerView = result;
			bannerView.setAdSize(AdSize.SMART_BANNER);		
			bannerView.setAdUnitId(getString(R.string.banner_ad_unit_id));		
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.addTestDevice(getString(R.string.testDevice))
			.build();
			// The banner is attached to its container by this listener, and only once an ad has
			// loaded.
			bannerView.setAdListener(bannerListener);
			bannerView.loadAd(adRequest);
			Gdx.app.log("CircelRun", "load banner");
		}  
	}

	@Override
	public void showAds(boolean show) {
		if (show) {
			runOnUiThread(new Runnable(){
				public void run(){
					showBanner();
				}
			});
		}
		else {
			runOnUiThread(new Runnable(){
				public void run(){
					hideBanner();
				}
			});
		}
	}

	private void showBanner() {
		Gdx.app.log("CircelRun", "show banner");
		this.bannerContainer.setVisibility(View.VISIBLE);
	}

	private void hideBanner() {
		Gdx.app.log("CircelRun", "hide banner");
		this.bannerContainer.setVisibility(View.GONE);
	}

	/**
	 * Builds the request in the background and creates the InterstitialAd once, so later loads
	 * reuse it. The load itself starts in onPostExecute on the UI thread.
	 */
	private class AdmobInterstitialsTask extends AsyncTask<Void, Void, AdRequest>{

		@Override
		protected AdRequest doInBackground(Void... params) {		
			Gdx.app.log("CircelRun","init Interstitial");
			AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(getString(R.string.testDevice)).build();
			if (interstitial == null) {
				interstitial = new InterstitialAd(AndroidLauncher.this);
				interstitial.setAdUnitId(getString(R.string.interAds));			
				interstitial.setAdListener(interstitialListener);
			}
			return adRequest;
		}

		@Override
		protected void onPostExecute(AdRequest result) {
			if (result != null) {
				interstitial.loadAd(result);
			}
		}
	}

	private void loadAdmobInterstitial(){
		if (!interstitialHasInited) {
			interstitialHasInited = true;
			new AdmobInterstitialsTask().execute();
		}
	}

	private void showAdmobInterstitial() {
		if (interstitial != null) {
			Gdx.app.log("CircelRun", "show interstitials");
			// If the ad is not loaded, nothing is shown, and showInterAds has already reset the
			// counter. The next attempt then comes four calls later, and the flag stays set so the
			// pending load is not repeated.
			if(interstitial.isLoaded()){
				interstitial.show();
				interstitialHasInited = false;
			}
			else {
				Gdx.app.log("CircelRun", "... not loaded yet, skip it");
			}
		}
	}

	@Override
	public void showInterAds() {
		// The counter changes on the caller's thread; only the show is posted to the UI thread.
		if (interAdsPeriod == INTERADSEVERY){
			runOnUiThread(new Runnable(){
				public void run(){
					showAdmobInterstitial();
				}
			});
			interAdsPeriod = 0;
		}
		else {
			interAdsPeriod += 1;
		}
	}

	@Override
	public void loadInterAds() {
		runOnUiThread(new Runnable(){
			public void run(){
				loadAdmobInterstitial();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean getSignedInGPGS() {
		return gameHelper.isSignedIn();
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public void shareScore(long score) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "My score in Circle Run is: " + score + "!Can you beat it? "+ getString(R.string.googlePlayURL));
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}
	@Override
	public void submitScoreGPGS(long score, long total) {
		// Both submits need a signed-in player and otherwise do nothing. The first leaderboard
		// gets the run score and the second gets the total.
		if(gameHelper.isSignedIn()){
			Games.Leaderboards.submitScore(gameHelper.getApiClient(),
					getString(R.string.leaderboard), score);
			Games.Leaderboards.submitScore(gameHelper.getApiClient(),
					getString(R.string.leaderboard2), total);
		}
	}

	@Override
	public void getLeaderboardGPGS(long score, long total) {
		if(gameHelper.isSignedIn()){
			submitScoreGPGS(score, total);
			// Scores are submitted before the board opens so it shows them. The result of request
			// code 100 comes back through onActivityResult to the GameHelper.
			startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), 100);
		}
		else{
			// Sign-in starts only when none is already in progress.
			if(!gameHelper.isConnecting())
				loginGPGS();
		}
	}

	@Override
	public void loginGPGS() {
		// Sign-in starts only when there is an active network; otherwise a line goes to stdout.
		// Any exception from posting the runnable is swallowed.
		if (isNetworkAvailable(this)) {
			try{
				runOnUiThread(new Runnable(){
					public void run(){
						gameHelper.beginUserInitiatedSignIn();
					}
				});
			}
			catch(Exception e){ }
		}
		else {
			System.out.println("No internet connection");
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network.
		return  cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting(); 
	}


	@Override
	protected void onStart() {
		super.onStart();
		// GameHelper is tied to the visible lifetime, connecting on start and disconnecting on
		// stop.
		gameHelper.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	/**
	 * Created in a field initializer while the activity is built, so it handles messages on the
	 * main thread, and the toast appears there even when backToast runs on the game thread.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TOAST:
				backMessage();
				break;
			}
		};
	};

	@Override
	public void backToast() {
		// Example: a press at t=0 shows the toast and records 0. A press at 3000 ms is under 5000,
		// so the activity finishes. A press at 7000 ms would instead show the toast again and
		// restart the window from 7000.
		if (firstClick != 0) {
			if (System.currentTimeMillis() - firstClick < 5 * 1000) {
				finish();
			} else {
				handler.sendEmptyMessage(TOAST);
				firstClick = System.currentTimeMillis();
			}
		} else {
			handler.sendEmptyMessage(TOAST);
			firstClick = System.currentTimeMillis();
		}
	}

	@Override
	public void rate() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
				Uri.parse(getString(R.string.googlePlayURL)));
		startActivity(browserIntent);
	}

	public void backMessage() {
		Toast.makeText(this, "Press again to quit", Toast.LENGTH_SHORT).show();
	}

	private AdListener bannerListener = new AdListener(){
		public void onAdLoaded(){
			Gdx.app.log("CircelRun", "banner loaded");
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			// The parent check stops the view being added a second time when a later ad loads,
			// since Android's addView throws for a child that already has a parent.
			if (bannerView.getParent() == null) {
				bannerContainer.addView(bannerView, lp);
			}	
			super.onAdLoaded();
		}
		public void onAdFailedToLoad(int errorCode){
			Gdx.app.log("CircelRun", "banner failed : " + errorCode);
			super.onAdFailedToLoad(errorCode);
		}
	};

	private AdListener interstitialListener = new AdListener(){
		public void onAdFailedToLoad(int errorCode){
			// Resetting the flag lets the next loadInterAds call retry.
			interstitialHasInited = false;
			Gdx.app.log("CircelRun", "interstitial failed, code = " + errorCode);					
		}
		public void onAdLoaded() {
			Gdx.app.log("CircelRun", "interstitial loaded");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);  
		// Lets GameHelper finish a sign-in flow that ran in another activity.
		gameHelper.onActivityResult(requestCode, resultCode, data);
	}

}
