/*
 * Shows a language picker built from four parallel resource string arrays and stores the user's
 * choice. onCreate reads the arrays, wires the back button and banner ads, and then loadLanguages
 * turns each index into a LanguageItem and marks the stored or default language in the adapter.
 * Picking a row saves the language id and code as preferences and runs onCreate again, which
 * rebuilds the layout, the item list and the ads.
 */
package studio.quavatro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.settings.LanguageItem;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

import nicolasdev.Recoverallmyfiles.R;

import cclk.studio.quavatro.adapter.LanguageAdapter;
import cclk.studio.quavatro.data.AppUtils;

public class Settings extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout backLayout;
	private ListView languageList;
	private ArrayList<LanguageItem> languageItems;
	private LanguageAdapter languageAdapter;
	
	private String[] languageNames,languageIcons,languageCodes,languageIds;
	/**
	 * Every index below languageNames.length must also exist in the id, code and icon arrays, and
	 * each id must parse as an integer. An icon name with no matching drawable gives 0 from
	 * getIdentifier.
	 */
	private void loadLanguages() {

		for (int i=0;i<languageNames.length; i++) {
			int languageId=Integer.parseInt(languageIds[i]);
			String langCode=languageCodes[i];
			
			int icon=this.getResources().getIdentifier(languageIcons[i], "drawable", getPackageName());
			
			String name=languageNames[i];
			
			LanguageItem itemDetails=new LanguageItem(languageId, langCode, icon, name);
			languageItems.add(itemDetails);
		}
		
		int languageId=AppUtils.getIntPref(this,AppUtils.langIdKey);
		// A stored id of 0 counts as no choice, so the id from AppUtils.getLanguageId is
		// highlighted instead.
		if (languageId==0) {
			languageId=AppUtils.getLanguageId();
		}
		
		languageAdapter=new LanguageAdapter(this,languageItems,languageId);
		languageList.setAdapter(languageAdapter);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);
		
		languageNames=this.getResources().getStringArray(R.array.arr_lang);
		languageIcons=this.getResources().getStringArray(R.array.arr_lang_icon);
		languageCodes=this.getResources().getStringArray(R.array.arr_lang_code);
		languageIds=this.getResources().getStringArray(R.array.arr_lang_id);
		languageItems=new ArrayList<LanguageItem>();
		
		backLayout=(LinearLayout)findViewById(R.id.llBack);
		languageList=(ListView)findViewById(R.id.lstLanguage);
		
		backLayout.setOnClickListener(this);

		//banner ads
		adContainer=(LinearLayout)findViewById(R.id.adViewContainer);
		adView=(AdView)findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		fbAdView=new com.facebook.ads.AdView(this, getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
		adContainer.addView(fbAdView);
		fbAdView.loadAd();
		fbAdView.setAdListener(new SettingsAdListener(this));

		languageList.setOnItemClickListener(this);		
		loadLanguages();
	}
	//Google ads banner
	com.google.android.gms.ads.AdView adView;
	//Facebook ads banner
	com.facebook.ads.AdView fbAdView;
	private LinearLayout adContainer;
	

	@Override
	public void onClick(View clickedView) {
		switch(clickedView.getId()) {
		case R.id.llBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent.getId()==languageList.getId()) {
			LanguageItem language=languageItems.get(position);
			languageAdapter.setSelectedId(language.getId());
			
			AppUtils.putIntPref(this, AppUtils.langIdKey, language.getId());
			AppUtils.putStringPref(this, AppUtils.langCodeKey, language.getCode());
			
			// Re-running onCreate replaces the content view and starts from a new, empty item
			// list. The selection just set on the old adapter is therefore superseded by the one
			// read back from the stored preference.
			onCreate(this.getIntent().getExtras());
		}
	}
}
