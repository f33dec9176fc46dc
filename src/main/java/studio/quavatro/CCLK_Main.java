package studio.quavatro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import org.json.JSONObject;

import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;
import cclk.studio.quavatro.model.Category;
import cclk.studio.quavatro.model.ServerConfig;

/**
 * Main screen. The drawer holds fixed menu entries and a list of categories. Each song view is a
 * SongListFragment swapped into content_frame. Other entries open their own activities.
 */
public class CCLK_Main extends ActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Context context;

	/**
	 * Uses the context field, so it only works once onCreate has set it.
	 */
	private void launchActivity(Class<?> launchClass) {
		Intent intent = new Intent();
		intent.setClass(context, launchClass);
		startActivity(intent);
	}
	/**
	 * The drawer
	 */

	private DrawerLayout drawerLayout;
	private Toolbar toolbar; //replaces the app bar or action bar
	/**
	 * The drawer content. Contains few menu buttons plus a list of categories
	 */
	private LinearLayout leftDrawer;
	private LinearLayout newestLayout; //for new songs
	private LinearLayout yourRecordLayout; //you recorded songs
	private LinearLayout yourSongLayout; //you singed songs
	private LinearLayout favoriteLayout; //favourite songs
	private LinearLayout recentLayout; //recent songs
	private LinearLayout settingsLayout; //settings menu
	private LinearLayout popularLayout; //show popular songs
	ListView categoryList; //categories of songs
	CategoryAdapter categoryAdapter;
	//Arraylist for categories
	ArrayList<Category> categories;

	/**
	 * -1 means no category row is selected. Every fixed menu entry resets it, so a later tap on
	 * any category row counts as a change and reloads.
	 */
	private int selectedIndex=-1; //for categories
	/**
	 * Empty until the first showCategory call. The fixed entries compare against it so that
	 * tapping the tab already on screen only closes the drawer.
	 */
	private String currentCategory="";

	//we used this classes for loading the ads and see if interstitial ad was shown before
	private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
	private InterstitialAd interstitialAd;

	//ad settings passed in by the launching activity
	private ServerConfig config=new ServerConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context=this; //for launching new activities

		String adInf = getIntent().getStringExtra(AppConstants.adDataShowKey);

		//try to read the ad settings json
		try {
			// Any failure while parsing falls back to a default-constructed object, so config is
			// never null after this block.
			config=new ServerConfig(new JSONObject(adInf));
		} catch (Exception e) {
			e.printStackTrace();
			config=new ServerConfig();
		}

		//initialize views
		drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
		leftDrawer=(LinearLayout)findViewById(R.id.llLeft);
		newestLayout=(LinearLayout)findViewById(R.id.llNewest);
		yourRecordLayout=(LinearLayout)findViewById(R.id.llYourRecord);
		yourSongLayout=(LinearLayout)findViewById(R.id.llYourSong);
		recentLayout=(LinearLayout)findViewById(R.id.llRecent);
		favoriteLayout=(LinearLayout)findViewById(R.id.llFavorite);
		settingsLayout=(LinearLayout)findViewById(R.id.llSettings);
		popularLayout=(LinearLayout)findViewById(R.id.llPopular);

		//take a reference to list view
		categoryList=(ListView)findViewById(R.id.lstCategory);

		//set click listener for these views
		newestLayout.setOnClickListener(this);
		yourRecordLayout.setOnClickListener(this);
		yourSongLayout.setOnClickListener(this);
		recentLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		settingsLayout.setOnClickListener(this);
		popularLayout.setOnClickListener(this);
		categoryList.setOnItemClickListener(this);

		//initialize the categories array list
		categories=new ArrayList<Category>();

		//load the categories taking this activity's context
		new SongListLoader(this).execute();



		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Ties the toolbar's home button to the drawer. syncState after setting the listener makes
		// the icon match the drawer's current state.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		//noinspection deprecation
		drawerLayout.setDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setTitle(getString(R.string.app_name));


		// On recreation the fragment manager restores the previous fragment, so the default tab is
		// added only on a fresh start.
		if (savedInstanceState == null) {
			showCategory(AppUtils.newestTab, 0);
		}

		//create ads request
		AdRequest adRequest = new AdRequest.Builder().build();

		//load AdMob interstitial ad
		adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
		adMobInterstitial.setAdUnitId(getString(R.string.intr_ad_id));
		adMobInterstitial.loadAd(adRequest);

		//load Facebook interstitial ad
		interstitialAd=new InterstitialAd(this, getString(R.string.intr_ad_fan));
		// Loaded up front so it has time to be ready by the time back is pressed.
		interstitialAd.loadAd();
	}

	/**
	 * Closes the drawer, records the shown category and replaces whatever fragment is in
	 * content_frame, so only one list is ever hosted there. The fragment receives the id and the
	 * tab name under "categoryId" and "typeClip". commit only schedules the transaction, so the
	 * swap happens after this method returns.
	 */
	private void showCategory(String categoryName, int categoryId) {
		drawerLayout.closeDrawer(leftDrawer);
		// Set the list of items for the main content
		currentCategory=categoryName;
		Fragment fragment=new SongListFragment();
		Bundle bundle=new Bundle();
		bundle.putInt("categoryId", categoryId);
		bundle.putString("typeClip", categoryName);
		fragment.setArguments(bundle);

		getSupportFragmentManager()
		.beginTransaction()
		.replace(R.id.content_frame, fragment)
		.commit();


	}

	@Override
	public void onClick(View clickedView) {
		// Tabs shown in place go through showCategory and update currentCategory. "Your song" and
		// settings start separate activities and leave currentCategory unchanged.
		switch (clickedView.getId()) {
		case R.id.llNewest:
			selectedIndex=-1;
			if (!currentCategory.equals(AppUtils.newestTab)) {
				toolbar.setTitle(getString(R.string.newsongs));
				showCategory(AppUtils.newestTab, 0);
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
			break;
		case R.id.llPopular:
			selectedIndex=-1;
			if (!currentCategory.equals(AppUtils.popularTab)) {
				toolbar.setTitle(getString(R.string.popular));
				showCategory(AppUtils.popularTab, 999);
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
			break;
		case R.id.llYourRecord:
			selectedIndex=-1;
			if (!currentCategory.equals(AppUtils.yourRecordTab)) {
				toolbar.setTitle(getString(R.string.your_record));
				showCategory(AppUtils.yourRecordTab, 0);
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
			break;
		case R.id.llYourSong:
			selectedIndex=-1;
			drawerLayout.closeDrawer(this.leftDrawer);
			toolbar.setTitle(getString(R.string.your_song));
			this.launchActivity(YourSongList.class);
			break;
		case R.id.llRecent:
			selectedIndex=-1;
			if (!currentCategory.equals(AppUtils.recentTab)) {
				toolbar.setTitle(getString(R.string.recent));
				showCategory(AppUtils.recentTab, 0);
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
			break;
		case R.id.llFavorite:
			selectedIndex=-1;
			if (!currentCategory.equals(AppUtils.favTab)) {
				toolbar.setTitle(getString(R.string.favorite));
				showCategory(AppUtils.favTab, 0);
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
			break;

		case R.id.llSettings:
			selectedIndex=-1;
			drawerLayout.closeDrawer(this.leftDrawer);
			toolbar.setTitle(getString(R.string.your_song));
			launchActivity(Settings.class);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position indexes categories directly, so the adapter must present its rows in the same
		// order as that list.
		if (adapterView.getId()==categoryList.getId()) {
			// Re-tapping the category already shown just closes the drawer instead of reloading
			// it.
			if (position!=selectedIndex) {
				toolbar.setTitle(categories.get(position).getName());
				showCategory(AppUtils.categoryTab, categories.get(position).getId());
				selectedIndex=position;
			} else {
				drawerLayout.closeDrawer(this.leftDrawer);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}



	/**
	 * Back never falls through to the default finish. An open drawer is closed first. Otherwise
	 * either the server dialog or the exit dialog runs, depending on config.
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		boolean returnValue;

		if (keyCode==KeyEvent.KEYCODE_BACK) {

			if (drawerLayout.isDrawerOpen(leftDrawer)) {
				drawerLayout.closeDrawer(this.leftDrawer); //first priority
			} else {
				if (config!=null && config.getMode()==1) {
					AppUtils.showSignedDialog(this, config);
					
				} else {
					AppUtils.showExitDialog(this);
				}
				
				// The flag limits the interstitial to one showing until onDestroy clears it. The
				// Facebook ad is preferred and the AdMob one is tried only when it is not
				// loaded. The flag is set only when something was actually shown.
				if (!AppUtils.getBooleanPref(this, AppConstants.showAdInterstitial4Key)) {
					if (interstitialAd.isAdLoaded()) {
						interstitialAd.show();
						AppUtils.putBooleanPref(this, AppConstants.showAdInterstitial4Key, true);
					} else {
						if (adMobInterstitial.isLoaded()) {
							adMobInterstitial.show();
							AppUtils.putBooleanPref(this, AppConstants.showAdInterstitial4Key, true);
						}
					}
				}
			}

			// Consuming the key keeps the activity open. Leaving is handled by the dialogs
			// above.
			returnValue=true;
		} else {
			//the activity will call the default implementation
			returnValue=super.onKeyDown(keyCode, event);
		}
		
		return returnValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears all four interstitial flags so the next session may show each one again.
		AppUtils.putBooleanPref(context, AppConstants.showAdInterstitial1Key, false);
		AppUtils.putBooleanPref(context, AppConstants.showAdInterstitial2Key, false);
		AppUtils.putBooleanPref(context, AppConstants.showAdInterstitial3Key, false);
		AppUtils.putBooleanPref(context, AppConstants.showAdInterstitial4Key, false);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.share) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=cclk.studio.quavatro");
            startActivity(Intent.createChooser(shareIntent, this.getString(R.string.app_name)));
        }

        // Always delegates, so items other than share keep their default handling.
        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("onPause", "onPause");
	}
	@Override
	protected void onResume() {
		Log.e("onResume", "onResume");
		super.onResume();
	}
}
