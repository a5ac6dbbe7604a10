/*
 * Hosts the signed-in main screen: a bottom navigation bar switches among tab fragments kept in
 * one container, and a toolbar shows the balance. onCreate sends the user to the splash screen
 * when no login response is held; otherwise it builds the tabs and registers callbacks. onResume
 * opens a websocket whose updates refresh the shared balance and are dispatched one by one through
 * processMessage, and onPause closes it. Each handled message shows its dialog or screen and is
 * then acknowledged by id. Most state lives in the Shared singleton, and an idle timer started in
 * onPause ends the session when the app stays in the background too long.
 */
package com.velberel.android.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velberel.android.Application;
import com.velberel.android.R;
import com.velberel.android.connection.HttpListener;
import com.velberel.android.ui.controls.CustomAlertDialog;
import com.velberel.android.ui.deposit.fragment.ActionListFragment;
import com.velberel.android.ui.deposit.fragment.HomeScreenFragment;
import com.velberel.android.ui.dialogs.VelberelToVelberelReceivedFragment;
import com.velberel.android.ui.dialogs.SuccessDepositFragment;
import com.velberel.android.ui.dialogs.TransferStatusFragment;
import com.velberel.android.ui.maxCard.fragments.ActivateCardFragment;
import com.velberel.android.ui.maxCard.fragments.CardInfoFragment;
import com.velberel.android.ui.maxCard.fragments.OrderCardPersonalInfoFragment;
import com.velberel.android.ui.maxCard.fragments.PendingCardFragment;
import com.velberel.android.ui.menu.fragments.InviteFragment;
import com.velberel.android.ui.menu.fragments.TransactionsFragment;
import com.velberel.android.ui.neematoneema.fragments.ContactListFragment;
import com.velberel.android.ui.neematoneema.fragments.N2NFragment;
import com.velberel.android.ui.newLogin.NewLoginActivity;
import com.velberel.android.ui.send.fragments.ReceiverFragment;
import com.velberel.android.ui.splash.SplashActivity;
import com.velberel.android.utils.VelberelActivity;
import com.velberel.android.utils.Utils;
import com.velberel.baseandroid.models.BalanceModel;
import com.velberel.baseandroid.models.CardDepositRequestStatusEnum;
import com.velberel.baseandroid.models.ErrorModel;
import com.velberel.baseandroid.models.LoginResponseModel;
import com.velberel.baseandroid.models.MessageModel;
import com.velberel.baseandroid.models.SharePlatformModel;
import com.velberel.baseandroid.models.maxCard.MaxCardActivationStatusEnum;
import com.velberel.baseandroid.models.maxCard.MaxCardModel;
import com.velberel.baseandroid.utils.AnalyticsUtils;
import com.velberel.baseandroid.utils.CaptureImageUtils;
import com.velberel.baseandroid.utils.Constants;
import com.velberel.baseandroid.utils.IntentCallbackRouter;
import com.velberel.baseandroid.utils.PermissionManager;
import com.velberel.baseandroid.utils.Shared;
import com.velberel.baseandroid.utils.SoundUtils;
import com.velberel.baseandroid.utils.UtilsBase;
import com.uxcam.UXCam;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;

public class MainActivity extends VelberelActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
	/**
	 * Tag for the log line written in onActivityResult.
	 */
	private static String TAG = "MainActivity";

	private Toolbar mToolbar;
	private TextView mBalance;

	/**
	 * Wall-clock time of the last onPause; it stays 0 until the first pause, and onResume skips
	 * the idle check while it is 0.
	 */
	private long backgroundTimestamp;

	/**
	 * Injected in onCreate through the application's net component; it must be injected before
	 * registerCallback or onActivityResult use it.
	 */
	@Inject
	IntentCallbackRouter intentCallbackRouter;
	private BottomNavigationView bottomNavigationView;
	private ImageView velberelLogo;
	/**
	 * Created only after the login check in onCreate; onPause posts killAppRunnable on it and
	 * onResume cancels that post.
	 */
	private Handler idleHandler;
	private int currentMenuFragment = -1;

	/**
	 * Tab fragments created once in onCreate; the card ones are added to the container only when
	 * the card tab first needs them.
	 */
	BaseFragment home;
	BaseFragment remittance;
	BaseFragment n2n;
	BaseFragment orderCard;
	BaseFragment pendingCard;
	BaseFragment activateCard;
	BaseFragment infoCard;
	BaseFragment more;

	/**
	 * Posted for Constants.IDLE_TIMEOUT when the activity pauses, so a long stay in the background
	 * finishes it unless onResume removes the post first.
	 */
	private Runnable killAppRunnable = new Runnable() {
		@Override
		public void run() {
			finish();
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((Application) getApplication()).getNetComponent().inject(this);

		UXCam.startWithKey("YOUR_UXCAM_APP_KEY");
		UXCam.setAutomaticScreenNameTagging(false);
		UXCam.pauseScreenRecording();

		// With no login response there is nothing to show, so the user is sent to the splash
		// screen and the whole task is closed before any view or fragment is built.
		if (Shared.getInstance().getLoginResponse() == null) {
			Intent i = new Intent(this, SplashActivity.class);
			startActivity(i);
			finishAffinity();
			return;

		}

		idleHandler = new Handler();

		home = HomeScreenFragment.newInstance();
		remittance = ReceiverFragment.newInstance();
		n2n = N2NFragment.newInstance();
		orderCard = OrderCardPersonalInfoFragment.newInstance();
		pendingCard = PendingCardFragment.newInstance();
		activateCard = ActivateCardFragment.newInstance();
		infoCard = CardInfoFragment.newInstance();
		more = MoreFragment.newInstance();

		setContentView(R.layout.activity_main);
		bottomNavigationView = findViewById(R.id.bottom_navigation);
		velberelLogo = findViewById(R.id.velberel_image);

		// Four tabs are added at once and each is tagged with its simple class name, which the
		// card tab also uses to look fragments up; only home is left visible. Committing while
		// allowing state loss keeps the transaction from throwing if state was already saved.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.container, remittance, remittance.getClass().getSimpleName())
				.hide(remittance)
				.add(R.id.container, n2n, n2n.getClass().getSimpleName())
				.hide(n2n)
				.add(R.id.container, more, more.getClass().getSimpleName())
				.hide(more)
				.add(R.id.container, home, home.getClass().getSimpleName())
				.show(home);
		transaction.commitAllowingStateLoss();

		// The navigation listener is only set further down, so selecting the deposit item here
		// does not run onNavigationItemSelected; home is recorded as the current tab directly
		// instead.
		setCurrentFragmentTab(home);
		bottomNavigationView.setSelectedItemId(R.id.deposit_tab);
		// Must run before onStart and setTitle, which use mToolbar, and before updateBalance,
		// which uses mBalance.
		loadUiReferences();


		// When the invite screen returns, the server is told about the share. On success the new
		// account info replaces the stored one and, if InviteFragment is on screen, its texts are
		// refreshed; an error only sends an analytics event with the localized description.
		intentCallbackRouter.registerCallback(InviteFragment.INVITE_RETURN_CODE, new IntentCallbackRouter.Callback() {
			@Override
			public void onActivityResult(int resultCode, int resultCode1, Intent intent) {
				final Context context = MainActivity.this.getApplicationContext();

				connectionManager.notifyShared(new SharePlatformModel(SharePlatformModel.UNKNOWN), new HttpListener<LoginResponseModel.AccountInfo>(MainActivity.this) {
					@Override
					public void onResponse(LoginResponseModel.AccountInfo accountInfo, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {
						if (null == errorModel && accountInfo != null && null != Shared.getInstance() && null != Shared.getInstance().getLoginResponse()) {
							analyticsUtils.sendEvent(getApplicationContext(), "MENU_SHARE_THE_LOVE_REFCODE_INVITE_SUCCEEDED");
							Shared.getInstance().getLoginResponse().setAccount(accountInfo);
							if (getCurrentFragment() != null && getCurrentFragment().getClass().equals(InviteFragment.class)) {
								((InviteFragment) getCurrentFragment()).updateTextViews();
							}
						} else if (errorModel != null) {
							analyticsUtils.sendEvent(getApplicationContext(), "MENU_SHARE_THE_LOVE_REFCODE_INVITE_ERROR",
									AnalyticsUtils.createProps("error", errorModel.getLocalizedDescription(context)));
						}
					}
				});
			}
		});

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);

		bottomNavigationView.setOnNavigationItemSelectedListener(this);

		// Clears the padding of each item's large label TextView so the selected label is not
		// shifted; items whose label is of another view type are left as they are.
		BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
		for (int i = 0; i < menuView.getChildCount(); i++) {
			BottomNavigationItemView itemView = (BottomNavigationItemView) menuView.getChildAt(i);
			View container = itemView.findViewById(R.id.largeLabel);
			if (container instanceof TextView) {
				container.setPadding(0,0,0,0);
			}
		}

		ImageButton help = (ImageButton) findViewById(R.id.toolbar_help_button);
		help.setOnClickListener(onHelpClicked);

		hideActionBarData();

	}

	/**
	 * Binds the toolbar and the balance view, fills in the balance text and collects the ten star
	 * images that animateStar blinks.
	 */
	private void loadUiReferences() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mBalance = (TextView) findViewById(R.id.tv_balance);
		mBalance.setOnClickListener(onBalanceClicked);
		// A non-empty balances list is shown as a styled span; otherwise the single balance is
		// shown with a dollar sign, so a balance of 12.5 reads "$12.5".
		if (Shared.getInstance().getBalances() != null && !Shared.getInstance().getBalances().isEmpty()){
			Spannable spannable = Utils.getBalanceStringSpan(Shared.getInstance().getBalances(), this);
			mBalance.setText(spannable);
		} else {
			mBalance.setText("$" + Shared.getInstance().getBalance());
		}
		starsArray = new ArrayList<>();
		starsArray.add((ImageView)findViewById(R.id.balance_star1));
		starsArray.add((ImageView)findViewById(R.id.balance_star2));
		starsArray.add((ImageView)findViewById(R.id.balance_star3));
		starsArray.add((ImageView)findViewById(R.id.balance_star4));
		starsArray.add((ImageView)findViewById(R.id.balance_star5));
		starsArray.add((ImageView)findViewById(R.id.balance_star6));
		starsArray.add((ImageView)findViewById(R.id.balance_star7));
		starsArray.add((ImageView)findViewById(R.id.balance_star8));
		starsArray.add((ImageView)findViewById(R.id.balance_star9));
		starsArray.add((ImageView)findViewById(R.id.balance_star10));

	}

	/**
	 * A tap on the balance opens the transactions screen, sliding in from the top.
	 */
	View.OnClickListener onBalanceClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			replaceFragment(TransactionsFragment.newInstance(), R.anim.slide_in_top, R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
		}
	};

	View.OnClickListener onHelpClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The help button does nothing outside production; in production it opens the Intercom
			// messenger.
			if (appConfig.isProduction()) {
				Intercom.client().displayMessenger();
			}
		}
	};

	/**
	 * Only the balance view is toggled; GONE also frees its space in the toolbar.
	 */
	public void showToolbarIcons(boolean show) {
		findViewById(R.id.tv_balance).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();

		//adds top padding to the drawer icon depending on the screen density
		for (int i = 0; i < mToolbar.getChildCount(); i++) {
			if (mToolbar.getChildAt(i).getContentDescription() != null) {
				if (mToolbar.getChildAt(i).getContentDescription().equals("Open Drawer")) {
					if (getResources().getDisplayMetrics().densityDpi == 640) {
						mToolbar.getChildAt(i).setPadding(0, (int) (getResources().getDimension(R.dimen.thirty) / getResources().getDisplayMetrics().density), 0, 0);
					} else if (getResources().getDisplayMetrics().densityDpi == 480) {
						mToolbar.getChildAt(i).setPadding(0, (int) (getResources().getDimension(R.dimen.twenty_five) / getResources().getDisplayMetrics().density), 0, 0);
					} else if (getResources().getDisplayMetrics().densityDpi == 320) {
						mToolbar.getChildAt(i).setPadding(0, (int) (getResources().getDimension(R.dimen.twenty) / getResources().getDisplayMetrics().density), 0, 0);
					} else if (getResources().getDisplayMetrics().densityDpi == 240 && getResources().getDisplayMetrics().heightPixels == 800) {
						mToolbar.getChildAt(i).setPadding(0, (int) (getResources().getDimension(R.dimen.ten) / getResources().getDisplayMetrics().density), 0, 0);
					} else if (getResources().getDisplayMetrics().densityDpi == 240) {
						mToolbar.getChildAt(i).setPadding(0, (int) (getResources().getDimension(R.dimen.fifteen) / getResources().getDisplayMetrics().density), 0, 0);
					}
				}
			}
		}

		checkIfShowYay();

		// The login message is shown after a 100 ms delay, with the text read again from Shared
		// when the delayed task runs.
		if (Shared.getInstance().getLoginResponse().getMessages().getLoginMessage()!=null) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					new CustomAlertDialog.Builder(MainActivity.this).setMessage(Shared.getInstance().getLoginResponse().getMessages().getLoginMessage()).setPositiveButton(R.string.ok, null).show();
				}
			}, 100);
		}
	}

	/**
	 * Sends REGISTER_SUCCESSFUL at most once per user id: the flag is keyed by the active user's
	 * id and is written only when the user has no passport id. A user who has one never gets the
	 * flag, so this check runs again on every onStart.
	 */
	private void checkIfShowYay() {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (!sp.contains("firstTimeLoggedIn" + Shared.getInstance().getActiveUser().getId())) {
			if (Shared.getInstance().getLoginResponse().getUserInfoModel().getPassportId() == null) {
				analyticsUtils.sendEvent(this, "REGISTER_SUCCESSFUL", null);
				SharedPreferences.Editor ed = sp.edit();
				ed.putBoolean("firstTimeLoggedIn" + Shared.getInstance().getActiveUser().getId(), true);
				ed.apply();
			}
		}
	}

	/**
	 * Opens the websocket with the user id and access token. Each update is moved onto the UI
	 * thread, where the shared balance and balance list are replaced and the toolbar is redrawn
	 * before the messages are handled. The new balances are copied onto every message because some
	 * handlers, such as bitRequestApproved, read them from the message.
	 */
	private void connectToWebsocket() {
		HashMap parameters = new HashMap<>();
		parameters.put("id", Shared.getInstance().getActiveUser().getId());
		parameters.put("Authorization", Shared.getInstance().getLoginResponse().getToken().getAccessToken());
		webSocketConnector.connectToWebSocket(parameters, (webSocketBottomSheetWrapper) -> {
			runOnUiThread(() -> {
				Shared.getInstance().setBalance((float) webSocketBottomSheetWrapper.getBalance());
				Shared.getInstance().setBalances(webSocketBottomSheetWrapper.getBalances());

				updateBalance();
				for (MessageModel message : webSocketBottomSheetWrapper.getMessages()) {
					message.setBalances(webSocketBottomSheetWrapper.getBalances());
					processMessage(message);
				}

			});
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Closing the socket here is why onResume opens it again.
		webSocketConnector.disconnect();
		backgroundTimestamp = System.currentTimeMillis();
		idleHandler.postDelayed(killAppRunnable, Constants.IDLE_TIMEOUT);

	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	@Override
	protected void onResume() {
		// The notification with id 1 is cleared each time the screen comes back.
		UtilsBase.reinitiateLocale();
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nMgr.cancel(1);
		// Reconnects on every resume while a login response is held, since onPause disconnects.
		if (Shared.getInstance().getLoginResponse() != null) {
			connectToWebsocket();
		}
		super.onResume();
		// Read as (paused before and away longer than IDLE_TIMEOUT) or no login response. For
		// example, with a timeout of T ms, coming back T+1 ms after onPause logs out, while coming
		// back sooner cancels the pending finish.
		if (backgroundTimestamp > 0 && System.currentTimeMillis() - backgroundTimestamp > Constants.IDLE_TIMEOUT || Shared.getInstance().getLoginResponse() == null) {
			logout();
		} else {
			idleHandler.removeCallbacks(killAppRunnable);
		}
	}


	/**
	 * Asks before logging out; each answer sends its own analytics event, and only yes calls
	 * logout.
	 */
	public void askIfWantToLeave() {
		new CustomAlertDialog.Builder(this).setPositiveButton(R.string.yes, new CustomAlertDialog.OnClickListener() {

			@Override
			public void onClick(CustomAlertDialog dialog, View v) {
				analyticsUtils.sendEvent(getApplicationContext(), "MENU_LOGOUT_LOGGED_OUT");
				logout();
			}
		}).setNegativeButton(R.string.no, new CustomAlertDialog.OnClickListener() {
			@Override
			public void onClick(CustomAlertDialog dialog, View v) {
				analyticsUtils.sendEvent(getApplicationContext(), "MENU_LOGOUT_LOGGED_CANCEL");
			}
		}).setMessage(R.string.are_you_sure_you_want_to_log_out).show();
	}

	/**
	 * Clears the Shared session and analytics state before opening the login screen, so nothing
	 * from the old session remains for the next one.
	 */
	public void logout() {
		Shared.getInstance().reset();
		analyticsUtils.reset();
		Intent i = new Intent(this, NewLoginActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "OnActivityResult: " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// The router gets the result first. If it does not handle it, both the current fragment
		// and the current tab fragment receive the same result when they exist.
		boolean isHandeledInRouter = intentCallbackRouter.onActivityResult(requestCode, resultCode, data);
		if (!isHandeledInRouter && getCurrentFragment() != null) {
			getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
		if (!isHandeledInRouter && getCurrentFragmentTab() != null) {
			getCurrentFragmentTab().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// At a tab's root the back key asks whether to leave the app.
		if (getCurrentFragment() == null && !getCurrentFragmentTab().onBackPressed()) {
			askIfShouldCloseTheApp();
			return;
		}
		super.onBackPressed();
	}

	/**
	 * With the "showExitMessage" flag false, the default back handling runs at once without
	 * asking. Otherwise a yes answer finishes the activity and, if the checkbox was ticked, stores
	 * the flag so the question is not asked again.
	 */
	private void askIfShouldCloseTheApp() {
		SharedPreferences pref = getSharedPreferences("com.velberel.android", MODE_PRIVATE);
		if (!pref.getBoolean("showExitMessage", true)) {
			super.onBackPressed();
			return;
		}
		CustomAlertDialog.Builder alert = new CustomAlertDialog.Builder(this);
		alert.setMessage(R.string.are_you_sure_you_want_to_leave);
		alert.setCheckBox(R.string.dont_ask_me_again, false);
		alert.setPositiveButton(R.string.yes, new CustomAlertDialog.OnClickListener() {

			@Override
			public void onClick(CustomAlertDialog dialog, View v) {
				if (dialog.isChecked()) {
					setDontShowMeAgain();
				}
				finish();
			}
		});
		alert.setNegativeButton(R.string.no, new CustomAlertDialog.OnClickListener() {
			@Override
			public void onClick(CustomAlertDialog dialog, View view) {
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Written with apply, so the flag is saved in the background.
	 */
	private void setDontShowMeAgain() {
		SharedPreferences pref = getSharedPreferences("com.velberel.android", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("showExitMessage", false);
		editor.apply();
	}

	/**
	 * The new fragment replaces the stored n2n tab and is added hidden under its class name before
	 * being switched to, so later taps on the n2n tab show this instance.
	 */
	public void setN2N(BaseFragment fragment) {
		n2n = fragment;
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction().add(R.id.container, n2n, n2n.getClass().getSimpleName())
				.hide(n2n);
		transaction.commitAllowingStateLoss();
		replaceFragmentTab(n2n);
	}

	public void hideActionBarData() {
		((Toolbar)findViewById(R.id.toolbar)).setVisibility(View.GONE);

	}

	public void showActionBarData() {
		((Toolbar)findViewById(R.id.toolbar)).setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		// An empty title is turned into a single space before being passed on.
		super.setTitle(title.equals("") ? " " : title);
		// Set the action bar title
		mToolbar.setTitle(getTitle());
		mToolbar.setTitle(" ");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

	}


	/**
	 * Uses the same rule as loadUiReferences: a styled span when the balances list has entries, a
	 * dollar string otherwise.
	 */
	public void updateBalance() {
		if (Shared.getInstance().getBalances() != null && !Shared.getInstance().getBalances().isEmpty()){
			Spannable spannable = Utils.getBalanceStringSpan(Shared.getInstance().getBalances(), this);
			mBalance.setText(spannable);
		} else {
			mBalance.setText("$" + Shared.getInstance().getBalance());
		}
	}

	private ArrayList<ImageView> starsArray;
	/**
	 * Each star fades from opaque to clear and back with its own random duration between 500 and
	 * 1000 ms. A repeat count of 4 gives five passes, so a 700 ms star blinks for about 3.5
	 * seconds.
	 */
	public void animateStar() {
		for (ImageView star : starsArray) {
			Animation anim = new AlphaAnimation(1.0f, 0.0f);
			anim.setDuration((long) (Math.random()*500+500)); //You can manage the blinking time with this parameter
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(4);
			anim.setRepeatMode(Animation.REVERSE);

			star.startAnimation(anim);
		}
	}

	@Override
	protected void onDestroy() {
		// The socket is also closed here, and the image capture cache is cleaned before the
		// activity goes away.
		webSocketConnector.disconnect();
		analyticsUtils.destroy();
		CaptureImageUtils.cleanCacheDir(this);
		super.onDestroy();
	}

	// Message types are numeric codes sent through the websocket
	public void processMessage(MessageModel model) {

		// Types without a case below are neither shown nor consumed. Every handled case calls
		// consumeMessage with the message id, most of them after the dialog or screen has been
		// shown.
		switch (model.getMessageType()) {
			case MessageModel.DEPOSIT_OR_WITHDRAW: {
				SuccessDepositFragment frag = SuccessDepositFragment.newInstance(model);
				// Added without a container, so the fragment has no view slot here; state loss is
				// allowed so a late message does not throw.
				getSupportFragmentManager().beginTransaction().add(frag, null).commitAllowingStateLoss();
				SoundUtils.playSound(this, R.raw.alert);
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.REMITTANCE_STATUS_CHANGE: {
				TransferStatusFragment frag = TransferStatusFragment.newInstance(model);
				frag.show(getSupportFragmentManager(), null);
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.GENERAL: {
				new CustomAlertDialog.Builder(this).setMessage(model.getStringMessage()).setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.REFERRAL: {
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.VELBEREL_TO_VELBEREL: {
				VelberelToVelberelReceivedFragment frag = VelberelToVelberelReceivedFragment.newInstance(model);
				frag.show(getSupportFragmentManager(), null);
				SoundUtils.playSound(this, R.raw.alert);
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.KYC_POPUP: {
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.KYC_ACCEPTED)
						.setMessage(model.getMessage().get("message"))
						.setPositiveButton(R.string.ok, null).create().show();

				webSocketConnector.consumeMessage(model.getId());
				// The new KYC status value is written right after the message is consumed.
				Shared.getInstance().getActiveUser().setKycStatus(2);
				break;
			}
			case MessageModel.CREDIT_CARD_ACTIVATE:
				webSocketConnector.consumeMessage(model.getId());
				break;
			case MessageModel.KycError:
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.KYC_NOT_APPROVED)
						.setMessage(model.getStringMessage())
						.setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
							@Override
							public void onClick(CustomAlertDialog dialog, View v) {
							}
						}).show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			// The card status changes to APPROVED, and the app returns to the home tab, only when
			// OK is pressed; the message is consumed as soon as the dialog opens.
			case MessageModel.CardApproved: {
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CARD_APPROVED)
						.setMessage(getResources().getString(R.string.card_approved))
						.setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
							@Override
							public void onClick(CustomAlertDialog dialog, View v) {
								Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.APPROVED);
								replaceFragmentTab(home);
								bottomNavigationView.setSelectedItemId(R.id.deposit_tab);
							}
						}).show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.CardDeclined: {
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CARD_DECLINED)
						.setMessage(getResources().getString(R.string.card_rejected))
						.setPositiveButton(R.string.ok, new CustomAlertDialog.OnClickListener() {
							@Override
							public void onClick(CustomAlertDialog dialog, View v) {
								Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.REJECTED);
								replaceFragmentTab(home);
								bottomNavigationView.setSelectedItemId(R.id.deposit_tab);
							}
						}).show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			// The status is set to PICKEDUP at once and the card details are fetched. Only a
			// non-null card model replaces the stored one and returns to home, and the message is
			// consumed without waiting for that reply.
			case MessageModel.CardPickedUp: {
				Shared.getInstance().getMaxCardModel().setActivationStatus(MaxCardActivationStatusEnum.PICKEDUP);
				connectionManager.getCardMaxDetails(new HttpListener<MaxCardModel>() {
					@Override
					public void onResponse(MaxCardModel cardModel, ErrorModel errorModel) throws JSONException, PackageManager.NameNotFoundException {
						Shared s = Shared.getInstance();
						if (cardModel != null) {
							s.setMaxCardModel(cardModel);
							replaceFragmentTab(home);
							bottomNavigationView.setSelectedItemId(R.id.deposit_tab);
						}
					}
				});
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.CardActivation: {
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.MasavAuthApproved: {

				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.MASAV_AUTH_APPROVED)
						.setMessage(model.getMessage().get("message"))
						.setPositiveButton(R.string.ok, null).create().show();

				webSocketConnector.consumeMessage(model.getId());
				Shared.getInstance().getLoginResponse().getMasavRequestModel().setStatus(2);
			}
			break;

			case MessageModel.MasavAuthRejected: {

				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.MASAV_AUTH_REJECTED)
						.setMessage(model.getMessage().get("message"))
						.setPositiveButton(R.string.ok, null).create().show();

				webSocketConnector.consumeMessage(model.getId());
				Shared.getInstance().getLoginResponse().getMasavRequestModel().setStatus(3);
			}
			break;

			case MessageModel.MasavAuthRemoved: {
				Shared.getInstance().getLoginResponse().getMasavRequestModel().setStatus(0);
				webSocketConnector.consumeMessage(model.getId());

			}
			break;

			case MessageModel.MasavTransactionRejected: {

				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.MASAV_TRANSACTION_REJECTED)
						.setMessage(model.getMessage().get("message"))
						.setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				// The new balance goes to index 0 when the first balance's currency id is 4 and to
				// index 1 otherwise. With no "newIlsBalance" key the balances are left unchanged.
				String newIlsBalance = model.getMessage().get("newIlsBalance");
				if (newIlsBalance != null) {
					if (Shared.getInstance().getBalances().get(0).getCurrency().getCurrency().getId() == 4) {
						Shared.getInstance().getBalances().get(0).setBalance(Double.valueOf(newIlsBalance));
					} else {
						Shared.getInstance().getBalances().get(1).setBalance(Double.valueOf(newIlsBalance));
					}
					updateBalance();
				}
				break;
			}

			case MessageModel.creditGuardCanceled: {
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CREDIT_GUARD_REJECTED)
						.setMessage(getResources().getString(R.string.your_credit_card_deposit_canceled))
						.setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.bitRequestApproved: {
				// Built from the amount and symbol in the message and from the balances that
				// connectToWebsocket copied onto it; the pending flag is then cleared.
				SuccessDepositFragment frag = SuccessDepositFragment.newInstance(model.getMessage().get("amount"),
						new ArrayList<>(model.getBalances()),
						model.getMessage().get("symbol"));
				getSupportFragmentManager().beginTransaction().add(frag, null).commitAllowingStateLoss();
				SoundUtils.playSound(this, R.raw.alert);
				webSocketConnector.consumeMessage(model.getId());
				Shared.getInstance().getLoginResponse().setHasBitPendingRequest(false);
				break;
			}
			case MessageModel.bitRequestRejected: {
				webSocketConnector.consumeMessage(model.getId());
				Shared.getInstance().getLoginResponse().setHasBitPendingRequest(false);
				break;
			}
			case MessageModel.bitRequestCanceled: {
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CREDIT_GUARD_REJECTED)
						.setMessage(getResources().getString(R.string.your_bit_deposit_canceled))
						.setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			}
			case MessageModel.cardDepositRequestApproved:
				// requireNonNull throws when the count key is missing, and parseInt throws on text
				// that is not a number. A count of "1" updates the sign-up status, while "3"
				// leaves it alone and only shows the dialog.
				if (Integer.parseInt(Objects.requireNonNull(model.getMessage().get("numOfCardDepositServiceRequests"))) <= 1) {
					Shared.getInstance().getLoginResponse().setCardDepositSignUpStatus(CardDepositRequestStatusEnum.Approved.ordinal());
				}

				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CARD_DEPOSIT_MESSAGE)
						.setMessage(getResources().getString(R.string.your_card_deposit_request_approved))
						.setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			case MessageModel.cardDepositRequestRejected:
				if (Integer.parseInt(Objects.requireNonNull(model.getMessage().get("numOfCardDepositServiceRequests"))) <= 1) {
					Shared.getInstance().getLoginResponse().setCardDepositSignUpStatus(CardDepositRequestStatusEnum.Declined.ordinal());
				}
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CARD_DEPOSIT_MESSAGE)
						.setMessage(getResources().getString(R.string.your_card_deposit_request_rejected))
						.setPositiveButton(R.string.ok, null).create().show();
				webSocketConnector.consumeMessage(model.getId());
				break;
			case MessageModel.cardDepositRequestRemoved:
				if (Integer.parseInt(Objects.requireNonNull(model.getMessage().get("numOfCardDepositServiceRequests"))) <= 1) {
					Shared.getInstance().getLoginResponse().setCardDepositSignUpStatus(CardDepositRequestStatusEnum.Empty.ordinal());
				}
				new CustomAlertDialog.Builder(this)
						.setMessageType(CustomAlertDialog.MessageType.CARD_DEPOSIT_MESSAGE)
						.setMessage(getResources().getString(R.string.your_card_deposit_request_canceled))
						.setPositiveButton(R.string.ok, null).create().show();

				webSocketConnector.consumeMessage(model.getId());
				break;
		}


	}

	/**
	 * Logout runs from the dismiss listener, so the session ends however the dialog is closed,
	 * whether by OK or not.
	 */
	public void showSessionExpiredPopup(ErrorModel errorModel) {
		CustomAlertDialog.Builder confirmationDialog = new CustomAlertDialog.Builder(this)
				.setMessage(errorModel.getDescription())
				.setPositiveButton(R.string.ok, null);
		CustomAlertDialog dialog = new CustomAlertDialog(MainActivity.this, confirmationDialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				logout();
			}
		});
		dialog.show();
	}
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Starts false and is never changed here, so each recordUXCAM call in this method gets
		// false.
		Boolean uxcamRecord = false;
		// The deposit tab hides the toolbar; every other tab shows it. The method always returns
		// true, so every tapped item becomes the selected one.
		switch (item.getItemId()) {
			case R.id.deposit_tab:
				hideActionBarData();
				replaceFragmentTab(home);
				recordUXCAM(uxcamRecord, "");
				break;
			case R.id.remittance_tab: {
				showActionBarData();
				replaceFragmentTab(remittance);
				recordUXCAM(uxcamRecord, "");
				break;
			}
			case R.id.n2n_tab: {

				showActionBarData();
				replaceFragmentTab(n2n);
				recordUXCAM(uxcamRecord, "");
				break;
			}
			case R.id.card_tab:
				recordUXCAM(uxcamRecord, "");
				showActionBarData();
				Integer cardStatus;
				if(Shared.getInstance().getMaxCardModel() == null) {
					cardStatus = null;
				} else {
					cardStatus = Shared.getInstance().getMaxCardModel().getActivationStatus() == null ? null:
							Shared.getInstance().getMaxCardModel().getActivationStatus().ordinal();
				}

				// A null card model or a null activation status maps to -1, which falls to the
				// default branch.
				if(cardStatus == null) cardStatus = -1;
				else cardStatus = Shared.getInstance().getMaxCardModel().getActivationStatus().ordinal();

				// Picks the card screen by the activation status ordinal
				switch (cardStatus) {
					// Ordinals 0, 1, 4 and 6 open the pending screen; 2 and 7 the activation
					// screen; 3 the card info screen; 5 and any other value, -1 included, the
					// order screen. Each screen is added hidden under its class name the first
					// time it is needed and then switched to.
					case 0: case 1:
						if (getSupportFragmentManager().findFragmentByTag(pendingCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, pendingCard, pendingCard.getClass().getSimpleName()).hide(pendingCard);
							// Unlike the other transactions in this class, these use plain commit,
							// which throws if state has already been saved.
							transaction.commit();
						}
						replaceFragmentTab(pendingCard);
						break;
					case 2: case 7:
						if (getSupportFragmentManager().findFragmentByTag(activateCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, activateCard, activateCard.getClass().getSimpleName()).hide(activateCard);
							transaction.commit();
						}

						replaceFragmentTab(activateCard);

						break;
					case 3:
						if (getSupportFragmentManager().findFragmentByTag(infoCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, infoCard, infoCard.getClass().getSimpleName()).hide(infoCard);
							transaction.commit();
						}

						replaceFragmentTab(infoCard);

						break;
					case 4:
						if (getSupportFragmentManager().findFragmentByTag(pendingCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, pendingCard, pendingCard.getClass().getSimpleName()).hide(pendingCard);
							transaction.commit();
						}

						replaceFragmentTab(pendingCard);

						break;
					case 5:
						if (getSupportFragmentManager().findFragmentByTag(orderCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, orderCard, orderCard.getClass().getSimpleName()).hide(orderCard);
							transaction.commit();
						}
						replaceFragmentTab(orderCard);
						break;
					case 6:
						if (getSupportFragmentManager().findFragmentByTag(pendingCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, pendingCard, pendingCard.getClass().getSimpleName()).hide(pendingCard);
							transaction.commit();
						}

						replaceFragmentTab(pendingCard);
						break;
					default:
						if (getSupportFragmentManager().findFragmentByTag(orderCard.getClass().getSimpleName()) == null) {
							FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
									.add(R.id.container, orderCard, orderCard.getClass().getSimpleName()).hide(orderCard);
							transaction.commit();
						}
						replaceFragmentTab(orderCard);
						break;
				}
			break;
			case R.id.more_tab:
				recordUXCAM(uxcamRecord, "");
				showActionBarData();
				replaceFragmentTab(more);
				break;
		}
		return true;
	}

	/**
	 * Switches to home first and then marks the deposit item as selected, which also runs the
	 * deposit case of onNavigationItemSelected once the listener is set.
	 */
	public void switchToDepositTab() {
		replaceFragmentTab(home);
		bottomNavigationView.setSelectedItemId(R.id.deposit_tab);
		recordUXCAM(false,"");
	}

	/**
	 * Only marks the card item as selected; onNavigationItemSelected then picks which card screen
	 * to show.
	 */
	public void switchToCardTab() {
		bottomNavigationView.setSelectedItemId(R.id.card_tab);
		recordUXCAM(false, "");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PermissionManager.REQUEST_READ_CONTACTS_PERMISSION:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					replaceFragment(new ContactListFragment(), R.anim.slide_in_top,
							R.anim.anim_alpha, R.anim.anim_alpha2, R.anim.slide_out_bottom);
				}
				break;
			case PermissionManager.REQUEST_LOCATION_PERMISSION:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					replaceFragment(ActionListFragment.newInstance());
					break;
				}
		}
	}

	public void openHighAmountUserForm() {
		replaceFragment(new HighAmountUserNewFragment());
	}

}
