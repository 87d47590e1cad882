/*
 * Shows the in-app purchase screen and keeps the app's unlock flags in step with shared
 * preferences and the billing service. Eight public static flags hold what is unlocked.
 * loadPreferences fills them from preferences, and each billing callback writes its result to
 * preferences and then calls loadPreferences again, so the preferences are the stored state and
 * the statics a cached copy. On create the screen loads the flags, starts the billing helper,
 * queries owned items once setup succeeds, and lists four purchasable entries whose clicks launch
 * purchase flows. Other screens build it with a Context only to call the label getters, which turn
 * the flags into exercise titles or a locked marker.
 */
package com.bratenia.iap;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenia.analytics.AnalyticsApplication;
import com.bratenia.bikinibody.MainActivity;
import com.bratenia.bikinibody.R;
import com.bratenia.billing.IabHelper;
import com.bratenia.billing.IabResult;
import com.bratenia.billing.Inventory;
import com.bratenia.billing.Purchase;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class IapChecker extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private TextView headerText;
	private Tracker tracker;
	
	/**
	 * Keys in the preferences file named by MainActivity.sharedPrefName, one per unlock flag
	 * below; both billing callbacks write these keys and loadPreferences reads them.
	 */
	public static String buttIapKey = "Butt-IAP";
	public static String armeIapKey = "Arme-IAP";
	public static String beineIapKey = "Beine-IAP";
	public static String ausdauerIapKey = "Ausdauer-IAP";
	public static String bauchIapKey = "Bauch-IAP";
	public static String allIapKey = "Alles-IAP";
	public static String bikiniIapKey = "Bikini-IAP";
	public static String adsIapKey = "Ads-IAP";
	/**
	 * Process-wide flags read by the label getters and buildItems; they are only as current as the
	 * last loadPreferences call and stay false until one runs.
	 */
	public static boolean buttUnlocked;
	public static boolean armeUnlocked;
	public static boolean beineUnlocked;
	public static boolean ausdauerUnlocked;
	public static boolean bauchUnlocked;
	public static boolean allUnlocked;
	public static boolean bikiniUnlocked;
	public static boolean adsRemoved;
	public static String iapScreenName = "IAP-Screen";

	// Debug tag, for logging
	static final String TAG = "com.example.bikinibody.activity";

	// The helper object
	IabHelper iabHelper;

	/**
	 * Used when Android creates the activity; it loads nothing, and onCreate fills the flags
	 * instead.
	 */
	public IapChecker() {
	};

	/**
	 * Lets code outside this screen refresh the static flags before using the label getters, which
	 * take the Context explicitly rather than relying on this instance being a started activity.
	 */
	public IapChecker(Context context) {
		loadPreferences(context);
	}

	/**
	 * Builds the four rows in the fixed order onItemClick relies on: strength, endurance, ad
	 * removal, everything. Owned entries get the already-bought subtitle. Only the unowned
	 * all-content row gets a savings text, which makes IapItemAdapter pick its savings layout.
	 * Flags must be loaded first, as onCreate does.
	 */
	private ArrayList<IapItem> buildItems() {
		ArrayList<IapItem> items = new ArrayList<IapItem>();
		if (armeUnlocked) {
			items.add(new IapItem(getString(R.string.staerke), getString(R.string.iap_already_bought), ""));
		} else {
			items.add(new IapItem(getString(R.string.staerke), getString(R.string.iap_contains_these_contents), ""));
		}
		if (ausdauerUnlocked) {
			items.add(new IapItem(getString(R.string.ausdauer), getString(R.string.iap_already_bought), ""));
		} else {
			items.add(new IapItem(getString(R.string.ausdauer), getString(R.string.iap_contains_these_contents), ""));
		}
		if (adsRemoved) {
			items.add(new IapItem(getString(R.string.remove_ads), getString(R.string.iap_already_bought), ""));
		} else {
			// Unowned ad removal has neither subtitle nor savings text.
			items.add(new IapItem(getString(R.string.remove_ads), "", ""));
		}
		if (allUnlocked) {
			items.add(new IapItem(getString(R.string.unlock_all_contents), getString(R.string.iap_already_bought), ""));
		} else {
			items.add(new IapItem(getString(R.string.unlock_all_contents), "", getString(R.string.savings)));
		}

		return items;
	}

	/**
	 * Absent keys default to unlocked for butt, belly, bikini and legs, and to locked for all,
	 * strength, endurance and ads.
	 */
	public void loadPreferences(Context context) {

		SharedPreferences sharedPref = context.getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);
		buttUnlocked = sharedPref.getBoolean(buttIapKey, true);
		bauchUnlocked = sharedPref.getBoolean(bauchIapKey, true);
		bikiniUnlocked = sharedPref.getBoolean(bikiniIapKey, true);
		beineUnlocked = sharedPref.getBoolean(beineIapKey, true);
		allUnlocked = sharedPref.getBoolean(allIapKey, false);
		// When everything is owned, every key is written true before strength, endurance and ads
		// are read below, so those three come out true as well; reading them above this block
		// would return their older stored values instead.
		if (allUnlocked) {
			sharedPref.edit().putBoolean(allIapKey, true).commit();
			sharedPref.edit().putBoolean(bikiniIapKey, true).commit();
			sharedPref.edit().putBoolean(adsIapKey, true).commit();
			sharedPref.edit().putBoolean(armeIapKey, true).commit();
			sharedPref.edit().putBoolean(ausdauerIapKey, true).commit();
			sharedPref.edit().putBoolean(beineIapKey, true).commit();
			sharedPref.edit().putBoolean(bauchIapKey, true).commit();
		}
		armeUnlocked = sharedPref.getBoolean(armeIapKey, false);
		ausdauerUnlocked = sharedPref.getBoolean(ausdauerIapKey, false);
		adsRemoved = sharedPref.getBoolean(adsIapKey, false);

	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();

		// Release the billing helper and clear the field so that onActivityResult ignores results
		// that arrive after destruction.
		if (iabHelper != null) {
			iabHelper.dispose();
			iabHelper = null;
		}
	}

	// Listener that's called when querying the owned items has finished
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			// On a failed query the flags and preferences keep their previous values.
			if (result.isFailure()) {
				Log.d(TAG, "Failed to query inventory: " + result);
				return;
			}

			SharedPreferences sharedPref = getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

			// Strength, endurance and ads take what the store reports as owned, so the query also
			// restores purchases whose stored flags are missing.
			ausdauerUnlocked = inventory.hasPurchase("com.example.bikini2016.ausdauer");
			armeUnlocked = inventory.hasPurchase("com.example.bikini2016.arme");
			adsRemoved = inventory.hasPurchase("com.example.bikini2016.werbung");
			allUnlocked = inventory.hasPurchase("com.example.bikini2016.all");
			// The all-content key is only ever written true, here and elsewhere in this class, so
			// a report without that purchase never clears it.
			if (allUnlocked) {
				sharedPref.edit().putBoolean(allIapKey, true).commit();
				sharedPref.edit().putBoolean(bikiniIapKey, true).commit();
				sharedPref.edit().putBoolean(adsIapKey, true).commit();
				sharedPref.edit().putBoolean(armeIapKey, true).commit();
				sharedPref.edit().putBoolean(ausdauerIapKey, true).commit();
				sharedPref.edit().putBoolean(beineIapKey, true).commit();
				sharedPref.edit().putBoolean(bauchIapKey, true).commit();
			}
			
			Log.i("IAP", "Ausdauer " + inventory.hasPurchase("com.example.bikini2016.ausdauer"));
			Log.i("IAP", "Arme " + inventory.hasPurchase("com.example.bikini2016.arme"));
			Log.i("IAP", "Ads " + inventory.hasPurchase("com.example.bikini2016.werbung"));
			
			// For items owned only through the all-content purchase this writes false, for example
			// arme false while all is true; loadPreferences just after sees the all key and writes
			// them true again, so that call has to stay last.
			sharedPref.edit().putBoolean(adsIapKey, adsRemoved).commit();
			sharedPref.edit().putBoolean(armeIapKey, armeUnlocked).commit();
			sharedPref.edit().putBoolean(ausdauerIapKey, ausdauerUnlocked).commit();
			loadPreferences(getBaseContext());

		}
	};

	// Callback for when a purchase is finished
	IabHelper.PurchaseFinishedListener purchaseListener = new IabHelper.PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(IabResult result, Purchase purchase) {

			SharedPreferences sharedPref = getSharedPreferences(MainActivity.sharedPrefName, Context.MODE_PRIVATE);

			// A failed purchase returns before purchase is read, so no key changes.
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				return;
			}

			// First handle the result of purchasing a one-time thing:
			if (purchase.getSku().equals("android.test.purchased")) {
				Log.d(purchase.getSku(), "TEST-PURCHASE!");
			} else if (purchase.getSku().equals("com.example.bikini2016.ausdauer") && !allUnlocked) {
				Log.d(purchase.getSku(), "AUSDAUER!");
				sharedPref.edit().putBoolean(IapChecker.ausdauerIapKey, true).commit();
			} else if (purchase.getSku().equals("com.example.bikini2016.arme") && !allUnlocked) {
				Log.d(purchase.getSku(), "ARME!");
				sharedPref.edit().putBoolean(IapChecker.armeIapKey, true).commit();
			} else if (purchase.getSku().equals("com.example.bikini2016.werbung") && !allUnlocked) {
				Log.d(purchase.getSku(), "WERBUNG!");
				sharedPref.edit().putBoolean(IapChecker.adsIapKey, true).commit();
			} else if (purchase.getSku().equals("com.example.bikini2016.all")) {
				// Buying everything writes the all key together with the six keys it implies.
				Log.d(purchase.getSku(), "ALLES!");
				sharedPref.edit().putBoolean(IapChecker.allIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.bikiniIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.adsIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.armeIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.ausdauerIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.beineIapKey, true).commit();
				sharedPref.edit().putBoolean(IapChecker.bauchIapKey, true).commit();
			}
			// Refresh the static flags from what was just stored so the label getters see the
			// purchase.
			loadPreferences(getBaseContext());
		}
	};

	/**
	 * Modal dialog whose only button, OK, just dismisses it.
	 */
	void showAlert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Logs at error level, then shows the message behind an "Error: " prefix.
	 */
	void showError(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		showAlert("Error: " + message);
	}

	/**
	 * Each label getter returns the localized exercise title when any flag it checks is set,
	 * otherwise the not-unlocked text between three dashes; for example, with belly locked and
	 * strength unlocked this returns the uebung_ua title.
	 */
	public String getUaLabel(Context context) {
		if (!bauchUnlocked && !armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_ua);
		}
	}

	/**
	 * Depends on the belly flag alone.
	 */
	public String getBicycleLabel(Context context) {
		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_bicycle);
		}
	}

	/**
	 * Unlocked by either endurance or strength.
	 */
	public String getBurpeeLabel(Context context) {
		if (!ausdauerUnlocked && !armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_burpee);
		}
	}

	public String getCrunchLabel(Context context) {
		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_crunch);
		}
	}

	public String getSeitLabel(Context context) {
		if (!bauchUnlocked && !armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_seit);
		}
	}

	/**
	 * Unlocked by either endurance or legs.
	 */
	public String getHighKneesLabel(Context context) {
		if (!ausdauerUnlocked && !beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_highknees);
		}
	}

	public String getJumpingJackLabel(Context context) {

		if (!ausdauerUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_jumpingjack);
		}
	}

	public String getBergsteigerLabel(Context context) {
		if (!bauchUnlocked && !beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_bergsteiger);
		}
	}

	public String getJumpingMountainClimberLabel(Context context) {
		if (!ausdauerUnlocked && !beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_jumping_mountain_climber);
		}
	}

	public String getLiegestuetzenLabel(Context context) {
		if (!armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_liegestuetzen);
		}
	}

	public String getAqamanLabel(Context context) {
		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_aqaman);
		}
	}

	public String getDipsLabel(Context context) {
		if (!armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_dips);
		}
	}

	public String getLegRaiseLabel(Context context) {
		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_beinheben);
		}
	}

	public String getLiegeMitDrehungLabel(Context context) {
		if (!armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_liege_mit_drehung);
		}
	}

	public String getRussianTwistLabel(Context context) {
		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_russiantwist);
		}
	}

	public String getStepUpLabel(Context context) {
		if (!beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_step_up);
		}
	}

	public String getWallsitLabel(Context context) {
		if (!beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---";
		} else {
			return context.getString(R.string.uebung_wallsit);
		}
	}

	/**
	 * The seven-minute labels keep the title visible when locked: the dashed marker, a newline,
	 * then the title in parentheses.
	 */
	public String getSevenLegsLabel(Context context) {

		if (!beineUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_legs) + ")";
		} else {
			return context.getString(R.string.seven_legs);
		}
	}

	/**
	 * The only getter that reads the butt flag.
	 */
	public String getSevenButtLabel(Context context) {

		if (!buttUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_butt) + ")";
		} else {
			return context.getString(R.string.seven_butt);
		}
	}

	public String getSevenBellyLabel(Context context) {

		if (!bauchUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_belly) + ")";
		} else {
			return context.getString(R.string.seven_belly);
		}
	}

	public String getSevenStrengthLabel(Context context) {

		if (!armeUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_strength) + ")";
		} else {
			return context.getString(R.string.seven_strength);
		}
	}

	public String getSevenEnduranceLabel(Context context) {

		if (!ausdauerUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_endurance) + ")";
		} else {
			return context.getString(R.string.seven_endurance);
		}
	}
	public String getSevenBikiniLabel(Context context) {

		if (!bikiniUnlocked) {
			return "---" + context.getString(R.string.not_unlocked) + "---\n(" + context.getString(R.string.seven_bikini) + ")";
		} else {
			return context.getString(R.string.seven_bikini);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (iabHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.iap_screen);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Flags must be loaded before buildItems below so the rows show what is owned.
		loadPreferences(this);

		Log.e("IAP", IapChecker.allUnlocked + "," + IapChecker.adsRemoved + "," + IapChecker.armeUnlocked + ","
				+ IapChecker.bauchUnlocked + "," + IapChecker.beineUnlocked + "," + IapChecker.bikiniUnlocked + ","
				+ IapChecker.ausdauerUnlocked);

		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// The tracker comes from the application object, so every screen shares one instance.
		tracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);

		tracker.setScreenName(iapScreenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());

		String base64EncodedPublicKey = getString(R.string.iap_licence_key);
		// The public key comes from resources and is passed to the helper along with this
		// activity.
		iabHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup runs asynchronously; the inventory query is issued only after setup reports
		// success, and a failed setup only shows an error dialog.
		iabHelper.startSetup(new IabHelper.SetupFinishedListener() {

			@SuppressLint("LongLogTag")
			@Override
			public void onIabSetupFinished(IabResult result) {

				Log.d(TAG, "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					showError("Problem setting up in-app billing: " + result);
				} else {
					// Restores what the store says is owned, also once the stored flags are gone
					iabHelper.queryInventoryAsync(inventoryListener);
				}
			}
		});

		headerText = (TextView) findViewById(R.id.ueberschrift);
		headerText.setText(getString(R.string.unlock_all_sections));
		String[] iapItems = { getString(R.string.staerke), getString(R.string.ausdauer), getString(R.string.remove_ads),
				getString(R.string.unlock_all_contents) };
		// Rows come from buildItems, in the order onItemClick expects.
		IapItemAdapter adapter = new IapItemAdapter(this, buildItems());

		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow buildItems: 0 strength, 1 endurance, 2 ads, 3 all content. Each flow
		// uses its own request code, and its result returns through onActivityResult to
		// purchaseListener. The analytics click event is sent even when launching failed because
		// another billing operation was running.
		switch (position) {
		case 0:
			try {
				iabHelper.launchPurchaseFlow(this, "com.example.bikini2016.arme", 10003, purchaseListener, "arme");
			} catch (IabHelper.AsyncInProgressException e) {
				showError("Error launching purchase flow. Another async operation in progress.");
			}

			tracker.send(
					new HitBuilders.EventBuilder().setCategory(iapScreenName)
							.setAction("IAP-Item Arme Klick").build());
			break;
		case 1:

			try {
				iabHelper.launchPurchaseFlow(this, "com.example.bikini2016.ausdauer", 10004, purchaseListener, "ausdauer");
			} catch (IabHelper.AsyncInProgressException e) {
				showError("Error launching purchase flow. Another async operation in progress.");
			}

			tracker.send(
					new HitBuilders.EventBuilder().setCategory(iapScreenName)
							.setAction("IAP-Item Ausdauer Klick").build());
			break;
		case 2:

			try {
				iabHelper.launchPurchaseFlow(this, "com.example.bikini2016.werbung", 10006, purchaseListener, "Ads");
			} catch (IabHelper.AsyncInProgressException e) {
				showError("Error launching purchase flow. Another async operation in progress.");
			}

			tracker.send(
					new HitBuilders.EventBuilder().setCategory(iapScreenName).setAction("IAP-Item Ads Klick").build());
			break;

		case 3:

			try {
				iabHelper.launchPurchaseFlow(this, "com.example.bikini2016.all", 10007, purchaseListener, "All content");
			} catch (IabHelper.AsyncInProgressException e) {
				showError("Error launching purchase flow. Another async operation in progress.");
			}

			tracker.send(
					new HitBuilders.EventBuilder().setCategory(iapScreenName).setAction("IAP-Item ALLES Klick").build());
			break;

		default:
			break;

		}

	}

}
