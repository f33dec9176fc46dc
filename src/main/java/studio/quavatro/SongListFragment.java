/*
 * Shows a paged list of songs for one tab, with a letter picker, a search box with suggestions,
 * and banner, native and interstitial ads. Songs live in the static songs list, which ClipAdapter
 * wraps and SongListUpdateRunnable hands back to the adapter. requestType records which task
 * produced the current list, so onScroll can fetch the next page with the same task. Every new
 * query first resets page to 1 and endReached to false. Tapping a song opens SingDetails.
 */
package studio.quavatro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import cclk.studio.quavatro.adapter.ClipAdapter;
import cclk.studio.quavatro.adapter.StringArrayAdapter;
import cclk.studio.quavatro.model.Song;
import cclk.studio.quavatro.data.AppConstants;
import cclk.studio.quavatro.data.AppUtils;

import nicolasdev.Recoverallmyfiles.R;

public final class SongListFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    /**
     * These are static, so they hold the arguments of the most recently created instance and are
     * shared by every instance.
     */
    static int categoryId;
    static String typeClip = "";
    /**
     * A single static list: ClipAdapter is built on it, attachNativeAds writes ads into it, and
     * onCreateView clears it whenever a tab is given.
     */
    static ArrayList<Song> songs = new ArrayList<>();
    AdView adView;
    com.facebook.ads.AdView fanAdView;
    Button clearButton;
    String currentAlpha;
    TextView alphaLabel;
    AutoCompleteTextView searchText;
    ClipAdapter songAdapter;
    ArrayAdapter<String> suggestionAdapter;
    /**
     * While endReached is true, onScroll asks for no more pages. While loading is true, onScroll
     * starts no further task.
     */
    boolean endReached;
    boolean loading;
    /**
     * Holds type_api_loadsong, type_api_search_alpha or type_api_search, and onScroll uses it to
     * pick the task for the next page. Any other value, such as the initial empty string, loads
     * nothing more.
     */
    String requestType = "";
    String searchQuery = "";
    /**
     * Page of the current request, counted from 1. It is set to 1 for each new query and raised by
     * one in onScroll.
     */
    int page = 1;
    /**
     * Filled by SuggestionFetchTask and copied into the array behind the search box's dropdown
     * adapter.
     */
    ArrayList<String> suggestions = new ArrayList<>();
    private ListView listView;
    private LinearLayout adContainer;
    private LinearLayout alphaLayout;
    private LinearLayout gridAlphaLayout;
    private LinearLayout blockLayout;
    private GridView alphaGrid;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private InterstitialAd fanInterstitial;
    private com.google.android.gms.ads.InterstitialAd interstitial;
    private NativeAdsManager adsManager;

    final void attachNativeAds() {
        try {
            // Nothing happens until the manager exists and at least one song is loaded. Songs that
            // already hold an ad keep it, so repeated calls do not take new ads for them.
            if (this.adsManager != null && songs.size() > 0) {
                // every tenth song row carries a native ad
                for (int i = 0; i < songs.size(); i++) {
                    // For 25 songs, i = 0, 1 and 2 reach indices 0, 10 and 20. From i = 3 on, i *
                    // 10 is past the end and the pass does nothing.
                    if (songs.size() > i * 10) {
                        if (songs.get(i * 10).getNativeAd() == null) {
                            songs.get(i * 10).setNativeAd(this.adsManager.nextNativeAd());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClick(View view) {
        // Clearing the text fires SearchTextWatcher, which hides the clear button and requests
        // suggestions for the empty string.
        if (view.getId() == this.clearButton.getId()) {
            this.searchText.setText("");
        }
        if (view.getId() == this.alphaLayout.getId()) {
            // The letter grid and the blocking overlay are always shown or hidden together.
            if (this.gridAlphaLayout.getVisibility() == View.GONE) {
                this.gridAlphaLayout.setVisibility(View.VISIBLE);
                this.blockLayout.setVisibility(View.VISIBLE);
            } else {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            }
        }
        // Tapping the overlay outside the grid closes both the grid and the overlay.
        if (view.getId() == this.blockLayout.getId()) {
            this.gridAlphaLayout.setVisibility(View.GONE);
            this.blockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects arguments carrying typeClip and categoryId, and stores them in the static fields
        // before any view is set up.
        typeClip = getArguments().getString("typeClip");
        categoryId = getArguments().getInt("categoryId");
        View view = inflater.inflate(R.layout.fragment_listcontent, container, false);
        // The shared ImageLoader is initialised with the default configuration each time a view is
        // created.
        this.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        this.listView = (ListView) view.findViewById(R.id.lstContent);
        this.searchText = (AutoCompleteTextView) view.findViewById(R.id.edtSearch);
        this.clearButton = (Button) view.findViewById(R.id.btnClearEdt);
        this.alphaLayout = (LinearLayout) view.findViewById(R.id.llAlpha);
        this.gridAlphaLayout = (LinearLayout) view.findViewById(R.id.llGridAlpha);
        this.alphaGrid = (GridView) view.findViewById(R.id.gridAlpha);
        this.alphaLabel = (TextView) view.findViewById(R.id.txtAlpha);
        this.blockLayout = (LinearLayout) view.findViewById(R.id.llBlock);
        this.adContainer = (LinearLayout) view.findViewById(R.id.adViewContainer);
        this.adView = (AdView) view.findViewById(R.id.ad);
        // The same AdRequest serves both the Google banner and the Google interstitial.
        AdRequest adReq = new AdRequest.Builder().build();
        this.adView.loadAd(adReq);
        // Both banners load at once, and FanAdListener later shows whichever of them succeeds.
        this.fanAdView = new com.facebook.ads.AdView(getActivity(), getString(R.string.banner_ad_fan), AdSize.BANNER_320_50);
        this.adContainer.addView(this.fanAdView);
        this.fanAdView.loadAd();
        this.fanAdView.setAdListener(new FanAdListener(this));
        this.interstitial = new com.google.android.gms.ads.InterstitialAd(getActivity());
        this.interstitial.setAdUnitId(getString(R.string.intr_ad_id));
        this.interstitial.loadAd(adReq);
        this.fanInterstitial = new InterstitialAd(getActivity(), getString(R.string.intr_ad_fan));
        this.fanInterstitial.loadAd();
        // Requests 5 native ads; NativeAdsListener places them into the list when they arrive.
        this.adsManager = new NativeAdsManager(getActivity(), getString(R.string.native_ad_fan), 5);
        this.adsManager.setListener(new NativeAdsListener(this));
        this.adsManager.loadAds();
        this.listView.setOnItemClickListener(this);
        this.listView.setItemsCanFocus(false);
        this.clearButton.setOnClickListener(this);
        this.alphaLayout.setOnClickListener(this);
        this.searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchText.addTextChangedListener(new SearchTextWatcher(this));
        this.searchText.setOnItemClickListener(new SearchSuggestionClickListener(this));
        // The list is set up and the first page requested only when typeClip is non-empty.
        // Otherwise the view is returned with no adapter or scroll listener.
        if (typeClip.length() > 0) {
            songs.clear();
            // Each of the six listed tabs hides the letter grid and overlay at start. A typeClip
            // outside this chain leaves their visibility as the layout set it.
            if (typeClip.equals(AppUtils.newestTab)) {
                this.blockLayout.setVisibility(View.GONE);
                this.gridAlphaLayout.setVisibility(View.GONE);
            } else if (typeClip.equals(AppUtils.yourRecordTab)) {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            } else if (typeClip.equals(AppUtils.favTab)) {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            } else if (typeClip.equals(AppUtils.recentTab)) {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            } else if (typeClip.equals(AppUtils.categoryTab)) {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            } else if (typeClip.equals(AppUtils.popularTab)) {
                this.gridAlphaLayout.setVisibility(View.GONE);
                this.blockLayout.setVisibility(View.GONE);
            }
            StringArrayAdapter gridAlphaAdapter = new StringArrayAdapter(getActivity(), AppConstants.indexLetters);
            this.alphaGrid.setAdapter(gridAlphaAdapter);
            // Starts on the last indexLetters entry, which onItemClick maps to the unfiltered
            // SongLoadTask.
            this.currentAlpha = AppConstants.indexLetters[AppConstants.indexLetters.length - 1];
            this.alphaLabel.setText(AppConstants.indexLetters[AppConstants.indexLetters.length - 1]);
            this.alphaGrid.setOnItemClickListener(this);
            this.blockLayout.setOnClickListener(this);
            // The adapter wraps the static songs list, which is empty at this point because it was
            // cleared above.
            this.songAdapter = new ClipAdapter(songs, getActivity());
            this.listView.setAdapter(this.songAdapter);
            this.listView.setOnScrollListener(this);
            this.page = 1;
            this.endReached = false;
            this.requestType = "type_api_loadsong";
            new SongLoadTask(this).execute();
        }
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == this.listView.getId()) {
            Intent intent = new Intent();
            Song song = songs.get(position);
            // Songs opened from the recordings tab carry the Sing_ed extra set to true.
            if (typeClip.equals(AppUtils.yourRecordTab)) {
                intent.putExtra("Sing_ed", true);
            }
            intent.putExtra(AppConstants.songIdKey, song.getId());
            intent.putExtra(AppConstants.songArtistKey, song.getArtist());
            intent.putExtra(AppConstants.songTitleKey, song.getTitle());
            intent.putExtra(AppConstants.songYoutubeIdKey, song.getYoutubeId());
            intent.setClass(getActivity(), SingDetails.class);
            startActivity(intent);
            // Runs after SingDetails has been started. The interstitial shows at most once while
            // the showAdInterstitial1Key preference stays true: the Facebook ad is tried first,
            // then the Google one. The flag is stored only if one of them was actually shown.
            if (!AppUtils.getBooleanPref(getActivity(), AppConstants.showAdInterstitial1Key)) {
                if (this.fanInterstitial.isAdLoaded()) {
                    this.fanInterstitial.show();
                    AppUtils.putBooleanPref(getActivity(), AppConstants.showAdInterstitial1Key, true);
                } else if (this.interstitial.isLoaded()) {
                    this.interstitial.show();
                    AppUtils.putBooleanPref(getActivity(), AppConstants.showAdInterstitial1Key, true);
                }
            }
        }
        if (parent.getId() == this.alphaGrid.getId()) {
            // Picking the letter already selected starts no request, but the grid still closes
            // below.
            if (!this.currentAlpha.equals(AppConstants.indexLetters[position])) {
                this.searchText.setText("");
                this.currentAlpha = AppConstants.indexLetters[position];
                this.alphaLabel.setText(this.currentAlpha);
                // The last position means no letter filter, so songs reload page by page with
                // SongLoadTask. Any other letter starts a letter search with SearchLoadTask.
                // Clearing the text above also fires SearchTextWatcher.
                if (position == AppConstants.indexLetters.length - 1) {
                    this.endReached = false;
                    this.page = 1;
                    this.requestType = "type_api_loadsong";
                    new SongLoadTask(this).execute();
                } else {
                    this.endReached = false;
                    this.page = 1;
                    this.requestType = "type_api_search_alpha";
                    new SearchLoadTask(this).execute();
                }
            }
            this.gridAlphaLayout.setVisibility(View.GONE);
            this.blockLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last row becomes visible. For example, with 20 rows, the
        // first visible at 12 and 8 visible, 12 + 8 = 20 matches. A totalItemCount of 0 is
        // excluded, so an empty list does not trigger paging.
        if (!this.endReached && totalItemCount != 0 && totalItemCount == firstVisibleItem + visibleItemCount && !this.loading) {
            // page is raised even when requestType matches none of the three values, in which case
            // no task starts.
            this.page++;
            if (this.requestType.equals("type_api_loadsong")) {
                new SongLoadTask(this).execute();
            } else if (this.requestType.equals("type_api_search_alpha")) {
                new SearchLoadTask(this).execute();
            } else if (this.requestType.equals("type_api_search")) {
                new YoutubeSearchTask(this).execute();
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
