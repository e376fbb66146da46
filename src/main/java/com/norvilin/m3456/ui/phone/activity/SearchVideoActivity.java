/*
 * Runs a video search screen. On creation it finds its views, requests recommended keywords from
 * the server, shows the keyword history saved in preferences, and shows the keyboard after a short
 * delay. A keyword can be typed, tapped in the hot or history lists, or passed in by a router
 * intent; each goes through requestSongsByKeyword, which saves it and calls
 * requestVideosByKeyword. That method fetches albums once per fresh search and videos in pages of
 * 20 into a shared SearchAdapter, and a scroll listener asks for later pages. Every new search
 * clears the adapter and resets isReachEnd first, so the album request runs again and the offsets
 * start over.
 */
package com.norvilin.m3456.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvilin.m3456.Preferences;
import com.norvilin.m3456.R;
import com.norvilin.m3456.api.ApiErrorMessage;
import com.norvilin.m3456.api.BaseApiListener;
import com.norvilin.m3456.api.RetrofitAdapter;
import com.norvilin.m3456.api.SearchAPI;
import com.norvilin.m3456.api.VideoAPI;
import com.norvilin.m3456.data.Album;
import com.norvilin.m3456.data.SearchKeyWords;
import com.norvilin.m3456.data.video.VideoModel;
import com.norvilin.m3456.event.SkipDownloadPageEvent;
import com.norvilin.m3456.ui.base.UIBaseActivity;
import com.norvilin.m3456.ui.phone.adapter.SearchAdapter;
import com.norvilin.m3456.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.norvilin.m3456.util.TrackUtil;
import com.norvilin.m3456.util.Utility;
import com.norvilin.m3456.view.CustomScrollView;
import com.norvilin.m3456.view.SearchHistoryView;
import com.norvilin.m3456.view.SearchHotView;
import com.github.mzule.activityrouter.router.Routers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchVideoActivity extends UIBaseActivity {
    private LayoutInflater mInflater;
    private SearchHistoryView mLocalReflowContainerView;
    private SearchHotView mRemoteReflowContainerView;
    /**
     * Containers for the history and hot keyword sections; they are hidden while results show and
     * made visible again when the result list is dismissed.
     */
    private View mRemoteSearch, mLocalSearchRecord;
    private List<String> mRemoteAdvertisementKeyWords;
    private ImageView mCleanAll;
    private EditText mSearchName;
    private ImageView mNetWorkErrorImage;
    private RecyclerView mRvSearchVideoList;
    private ProgressBar mLoadingBar;
    /**
     * True while the result list is on screen; onBackPressed uses it to go back to the keyword
     * sections instead of leaving.
     */
    private Boolean mIsListShowing = false;
    /**
     * Set only by checkNetWork during onCreate; while true no search is sent and clearing the
     * input does not bring the keyword sections back.
     */
    private boolean mNetWorkError;
    private TextView btnAction;

    /**
     * Pieces of the stored history string; stays empty when preferences hold no history.
     */
    private String[] mLocalRecords = new String[]{};
    private CustomScrollView mScrollView;
    private RotateAnimation mRotateAnimation;
    private SearchAdapter mListAdapter;
    /**
     * Gathers the album and video outcomes of the current search for tracking; a new one is made
     * only when the adapter is empty at request time.
     */
    private Result result;
    private LinearLayoutManager mLayoutManager;
    /**
     * Set when a video page comes back empty, so the scroll listener stops paging until a new
     * search resets it to false.
     */
    private boolean isReachEnd = false;
    /**
     * Set at the start of every video request and cleared in its callbacks (and on album failure),
     * so scrolling cannot send a second page request while one is pending.
     */
    private boolean inLoadingMore = false;

    /**
     * Starts the screen with no extras, so the router keyword path in initData does nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchVideoActivity.class);
        context.startActivity(intent);
    }

    private final String pageName = "video.search";

    public SearchVideoActivity() {

    }

    /**
     * Closes this screen whenever a SkipDownloadPageEvent is delivered to it.
     */
    public void onEventMainThread(SkipDownloadPageEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and bindEvent, because both use the views it finds.
        setContentView(R.layout.activity_phone_search_video);
        initView();
        initData();
        bindEvent();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyBoard();
            }
        }, 100);
        // Runs after initData, so on a network error it hides the history section that
        // initLocalHistoryKeyword may already have shown; the recommendation request has already
        // been enqueued by then.
        checkNetWork();
        TrackUtil.trackEvent(pageName, "view");
    }

    private void initView() {
        this.mLocalSearchRecord = findViewById(R.id.search_histotry);
        this.mRemoteSearch = findViewById(R.id.search_hot_search);
        this.mLocalReflowContainerView = findViewById(R.id.local_history_record);
        this.mRemoteReflowContainerView = findViewById(R.id.hot_history_record);
        this.mCleanAll = findViewById(R.id.search_clean_all);
        this.mSearchName = findViewById(R.id.search_song_name);
        this.mRvSearchVideoList = findViewById(R.id.search_songs_list);
        this.mNetWorkErrorImage = findViewById(R.id.img_network_error_default);
        this.mLoadingBar = findViewById(R.id.pbar_network_error_loading);
        btnAction = findViewById(R.id.btn_action);
        mScrollView = findViewById(R.id.scroll);
    }

    private void initData() {
        this.mInflater = LayoutInflater.from(this);
        requestRemoteKeywords();
        initLocalHistoryKeyword();
        if (null == mListAdapter) {
            mListAdapter = new SearchAdapter();
            mSearchName.setHint(R.string.search_video_input_hint);
        }
        mLayoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        mRvSearchVideoList.setLayoutManager(mLayoutManager);
        mRvSearchVideoList.setVisibility(View.GONE);
        mRvSearchVideoList.setAdapter(mListAdapter);
        // An endless linear spin about the view's centre, one turn per second.
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(1000);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Integer.MAX_VALUE);
        mRvSearchVideoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mListAdapter.getItemCount() == 0) {
                    return;
                }
                // With 20 items loaded, seeing position 18 or 19 while scrolling down requests the
                // next page; dy > 0 keeps upward scrolls and the initial layout (dy of 0) from
                // triggering it.
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                int count = mLayoutManager.getItemCount();

                // load the next page when scrolling down near the end of the list
                if (!isReachEnd && !inLoadingMore && lastPosition >= count - 2 && dy > 0) {
                    requestSongsByKeyword();
                }
            }
        });
        // The keyword extra is read only when the intent carries a router URL; a non-empty keyword
        // is put in the box and searched at once.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Routers.KEY_RAW_URL))) {
            String keyword = getIntent().getStringExtra("keyword");
            if (!TextUtils.isEmpty(keyword)) {
                mSearchName.setText(keyword);
                requestSongsByKeyword();
            }
        }

    }

    private void initLocalHistoryKeyword() {
        String localSearchRecord = Preferences.getPreferences(mActivity).getLocalVideoSearchHistory();
        // A null value means nothing was ever saved. The else branch renders items but does not
        // make the section visible; callers that want it shown set that themselves.
        if (localSearchRecord == null) {
            mLocalSearchRecord.setVisibility(View.GONE);
        } else {
            // split drops the trailing empty piece, so "b--a--" gives ["b", "a"].
            this.mLocalRecords = localSearchRecord.split("--");
            mLocalReflowContainerView.renderItems(Arrays.asList(mLocalRecords));
        }

    }

    private void checkNetWork() {
        // Checked once; the result is kept in mNetWorkError for the rest of the screen's life.
        if (Utility.isNetWorkError(mActivity)) {
            mNetWorkErrorImage.setVisibility(View.VISIBLE);
            mNetWorkError = true;
            mLocalSearchRecord.setVisibility(View.GONE);
            mRemoteSearch.setVisibility(View.GONE);
        } else {
            mNetWorkErrorImage.setVisibility(View.GONE);
            mNetWorkError = false;
        }
    }

    private void requestRemoteKeywords() {
        requestRecommendVideoKeywords();
    }

    private void requestRecommendVideoKeywords() {
        RetrofitAdapter.getInstance().create(VideoAPI.class)
            .getSearchKeywords().enqueue(new BaseApiListener<SearchKeyWords>() {
            @Override
            protected void onApiSuccess(SearchKeyWords data) {
                // The keyword array becomes a list and is rendered, and loadRecommendKeywords
                // hides the loading spinner and its parent.
                mRemoteAdvertisementKeyWords = Arrays.asList(data.getKeywords());
                loadRecommendKeywords();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                // A failed keyword request hides the spinner, the hot and history sections, and
                // shows the network-error image.
                hideAllView();
            }
        });
    }

    /**
     * Used both for a new search and for each further page from the scroll listener; it always
     * reads the current text of the box.
     */
    private void requestSongsByKeyword() {
        hideKeyBoard();
        String keyword = mSearchName.getText().toString();
        // The exact text "console" opens ConsoleActivity instead; nothing is saved or searched.
        if (keyword.equals("console")) {
            startActivity(new Intent(this, ConsoleActivity.class));
            return;
        }

        // A keyword with "%" anywhere in it is rejected with a toast before it is saved or sent.
        if(keyword.contains("%")){
            Toast.makeText(this,"请勿输入特殊字符",Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty keyword or a network error ends the call silently. On paging calls the keyword
        // is already in history, so saving again changes nothing.
        if (!TextUtils.isEmpty(keyword) && !mNetWorkError) {
            checkAndSaveKeywords(keyword);
            requestVideosByKeyword(keyword);
        }

    }

    private void requestVideosByKeyword(String keyword) {
        inLoadingMore = true;

        //used for combining album and video result
        if (mListAdapter.getItemCount() == 0) {
            // Only a fresh search (empty adapter) makes a new Result and fetches albums, at the
            // adapter's album count as offset with a page size of 20.
            result = new Result();
            RetrofitAdapter.getInstance().create(SearchAPI.class)
                .searchAlbumByKeyword(keyword, mListAdapter.getAlbumsCount(), 20).enqueue(new BaseApiListener<Album[]>() {
                @Override
                protected void onApiSuccess(Album[] data) {
                    List<Album> albums = new ArrayList<>();
                    // Albums found: show the list, record true, set the albums and switch the
                    // action button to its cancel label. None: record false and show the empty
                    // marker only if the adapter holds nothing.
                    if (data != null && data.length > 0) {
                        albums.addAll(Arrays.asList(data));
                        showList();
                        if (albums.size() > 0) {
                            result.albumResult = true;
                        } else {
                            result.albumResult = false;
                        }
                        // Result.show reports only after both flags are set, so whichever of the
                        // album or video callbacks arrives second sends the tracking event.
                        result.show();
                        mListAdapter.setAlbums(albums);
                        btnAction.setText("取消");
                        btnAction.setTextColor(getResources().getColor(R.color.FONT_DARK));
                        mLocalReflowContainerView.hideEmpty();
                    } else {
                        result.albumResult = false;
                        result.show();
                        if(mListAdapter.getItemCount() == 0){
                            mLocalReflowContainerView.showEmpty();
                        }
                    }

                }

                @Override
                protected void onApiFailure(ApiErrorMessage errorMessage) {
                    // Any exception thrown while showing the failure toast is printed and ignored,
                    // so the list check below still runs.
                    try {
                        inLoadingMore = false;
                        showToast(errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With nothing loaded, a failure returns to the keyword sections with the
                    // empty marker showing.
                    if (mListAdapter.getItemCount() == 0) {
                        hideVideoList();
                    }
                }
            });
        }

        // Videos are requested on every call, at the adapter's video count as offset and 20 per
        // page, so each page continues after the videos already loaded.
        RetrofitAdapter.getInstance().create(SearchAPI.class).searchVideoByKeyword(keyword, mListAdapter.getVideosCount(),20)
            .enqueue(new BaseApiListener<VideoModel[]>() {
                @Override
                protected void onApiSuccess(VideoModel[] data) {
                    inLoadingMore = false;
                    List<VideoModel> videos = new ArrayList<>();
                    if (data != null && data.length > 0) {
                        videos.addAll(Arrays.asList(data));
                        showList();
                        if (videos.size() > 0) {
                            result.videoResult = true;
                        } else {
                            result.videoResult = false;
                        }
                        // The count is checked before addVideos, so only the first page reports
                        // through result.show; later pages add items without tracking again.
                        if(mListAdapter.getVideosCount()==0) {
                            result.show();
                        }
                        mListAdapter.addVideos(videos);
                        btnAction.setText("取消");
                        btnAction.setTextColor(getResources().getColor(R.color.FONT_DARK));
                        mLocalReflowContainerView.hideEmpty();
                    } else {
                        // An empty or null page marks the end of the results, which stops further
                        // paging.
                        isReachEnd = true;
                        result.videoResult = false;
                        if(mListAdapter.getVideosCount()==0) {
                            result.show();
                        }
                        if(mListAdapter.getItemCount() == 0){
                            mLocalReflowContainerView.showEmpty();
                        }
                    }
                }

                @Override
                protected void onApiFailure(ApiErrorMessage errorMessage) {
                    try {
                        inLoadingMore = false;
                        showToast(errorMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mListAdapter.getItemCount() == 0) {
                        hideVideoList();
                    }
                }
            });
    }

    /**
     * Switches from the keyword sections to the result list and records that the list is showing.
     */
    private void showList() {
        mLocalSearchRecord.setVisibility(View.GONE);
        mRemoteSearch.setVisibility(View.GONE);
        mRvSearchVideoList.setVisibility(View.VISIBLE);
        mIsListShowing = true;
    }

    /**
     * Returns to both keyword sections with history reloaded from preferences and the empty marker
     * shown, hiding the result list.
     */
    private void hideVideoList() {
        mLocalReflowContainerView.setVisibility(View.VISIBLE);
        mLocalReflowContainerView.showEmpty();
        mLocalSearchRecord.setVisibility(View.VISIBLE);
        initLocalHistoryKeyword();
        mRemoteSearch.setVisibility(View.VISIBLE);
        mRvSearchVideoList.setVisibility(View.GONE);
    }

    /**
     * Replaces the loading area, hot keywords and history with the network-error image.
     */
    private void hideAllView() {
        mLoadingBar.setVisibility(View.GONE);
        ((ViewGroup) mLoadingBar.getParent()).setVisibility(View.GONE);
        mRemoteReflowContainerView.setVisibility(View.GONE);
        mLocalSearchRecord.setVisibility(View.GONE);
        mNetWorkErrorImage.setVisibility(View.VISIBLE);
    }

    private void loadRecommendKeywords() {
        ((ViewGroup) mLoadingBar.getParent()).setVisibility(View.GONE);
        mLoadingBar.setVisibility(View.GONE);
        mRemoteReflowContainerView.renderItems(this.mRemoteAdvertisementKeyWords);
    }

    private void bindEvent() {
        mCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box and hides the list but keeps the adapter contents; with a network
                // error it stops here and leaves the keyword sections hidden.
                mSearchName.setText("");
                mLocalReflowContainerView.hideEmpty();
                mRvSearchVideoList.setVisibility(View.GONE);
                if (mNetWorkError) {
                    return;
                }
                mLocalSearchRecord.setVisibility(View.VISIBLE);
                initLocalHistoryKeyword();
                mRemoteSearch.setVisibility(View.VISIBLE);
                mIsListShowing = false;
                showKeyBoard();
            }
        });

        mSearchName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

                // The adapter is cleared and isReachEnd reset before the request, so the album
                // query runs and both offsets start from the cleared adapter. Returning true
                // consumes every editor action, not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mListAdapter != null) {
                        mListAdapter.clear();
                    }
                    isReachEnd = false;
                    requestSongsByKeyword();
                    TrackUtil.trackEvent(pageName, "input.keyword.submit", mSearchName.getText().toString().trim(), 1);
                }
                return true;
            }
        });

        mSearchName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty box shows the cancel label in the dark colour, and any text shows the
                // search label in the main colour; the click handler below decides what to do from
                // this label.
                if(TextUtils.isEmpty(editable.toString())){
                    btnAction.setText("取消");
                    btnAction.setTextColor(getResources().getColor(R.color.FONT_DARK));
                }else{
                    btnAction.setText("搜索");
                    btnAction.setTextColor(getResources().getColor(R.color.main_color));
                }
            }
        });
        // A tapped hot keyword fills the box and starts a new search with the same reset steps as
        // the search key.
        mRemoteReflowContainerView.setOnItemClickListener(new SearchHotView.OnTextItemClickListener() {
            @Override
            public void onTextItemClick(String s) {
                mSearchName.setText(s);
                if (mListAdapter != null) {
                    mListAdapter.clear();
                }
                isReachEnd = false;
                requestSongsByKeyword();
                TrackUtil.trackEvent(pageName, "popular.keyword.click", s, 1);
            }
        });
        // A tapped history keyword starts a new search the same way and is tracked under its own
        // event name.
        mLocalReflowContainerView.setOnItemClickListener(s -> {
            mSearchName.setText(s);
            if (mListAdapter != null) {
                mListAdapter.clear();
            }
            isReachEnd = false;
            requestSongsByKeyword();
            TrackUtil.trackEvent(pageName, "latest.keyword.click", s, 1);
        });

        btnAction.setOnClickListener((view) -> {
            // The cancel label closes the screen. Because results also set that label, tapping
            // after a search closes the screen until the text is edited again.
            if("取消".equals(btnAction.getText())){
                finish();
            }else{
                TrackUtil.trackEvent(pageName, "input.keyword.submit", mSearchName.getText().toString().trim(), 1);
                if(mListAdapter!= null){
                    mListAdapter.clear();
                }
                isReachEnd = false;
                requestSongsByKeyword();
            }
        });

        // Any scroll of the outer scroll view hides the keyboard.
        mScrollView.setOnScrollChangedListener((x, y, oldX, oldY) -> {
            hideKeyBoard();
        });
    }

    // history is stored as "--"-joined keywords, newest first
    private void checkAndSaveKeywords(String keyword) {
        String saveSearchKeywords = Preferences.getPreferences(mActivity).getLocalVideoSearchHistory();
        // The first saved keyword gets a trailing delimiter, e.g. "a" is stored as "a--". A
        // keyword that is already saved leaves the string unchanged, so it is not moved to the
        // front.
        if (saveSearchKeywords == null) {
            saveSearchKeywords = keyword + "--";
        } else {
            String[] savedKeywords = saveSearchKeywords.split("--");
            boolean haveSaved = false;
            for (String oldKeyword : savedKeywords) {
                if (oldKeyword.equals(keyword)) {
                    haveSaved = true;
                    break;
                }
            }
            if (!haveSaved) {
                // split drops the trailing empty piece, so savedKeywords.length is the keyword count.
                // Cutting at lastIndexOf("--") removes only the text after the last delimiter.
                // With "c--b--a--" (3 keywords), saving "d" strips just the trailing "--" and
                // gives "d--c--b--a". Saving "e" next cuts "--a" and gives "e--d--c--b". From then
                // on the list stays at four entries, and the oldest is dropped each time.
                if (savedKeywords.length >= 3) {
                    saveSearchKeywords = saveSearchKeywords.substring(0, saveSearchKeywords.lastIndexOf("--"));
                }
                saveSearchKeywords = keyword + "--" + saveSearchKeywords;
            }
        }
        // Written on every accepted search, even when the history did not change.
        Preferences.getPreferences(mActivity).setLocalVideoSearchHistory(saveSearchKeywords);
    }

    /**
     * Requests focus on the box before asking the input method to show the keyboard for it.
     */
    private void showKeyBoard() {
        mSearchName.requestFocus();
        mSearchName.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mSearchName, 0);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchName.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // After a delete key, checkInputString restores the keyword sections once the box is
        // empty, unless there is a network error.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            checkInputString();
        }
        return super.onKeyUp(keyCode, event);
    }

    private void checkInputString() {
        if (TextUtils.isEmpty(mSearchName.getText().toString())) {
            mLocalReflowContainerView.hideEmpty();
            if (mNetWorkError) {
                return;
            }
            mLocalSearchRecord.setVisibility(View.VISIBLE);
            mRemoteSearch.setVisibility(View.VISIBLE);
            initLocalHistoryKeyword();
        }
    }

    @Override
    public void onBackPressed() {
        // While results show, back clears the box and returns to the keyword sections instead of
        // leaving; a second back press then closes the screen.
        if (mIsListShowing) {
            mIsListShowing = false;
            mLocalReflowContainerView.hideEmpty();
            mLocalSearchRecord.setVisibility(View.VISIBLE);
            initLocalHistoryKeyword();
            mRemoteSearch.setVisibility(View.VISIBLE);
            mRvSearchVideoList.setVisibility(View.GONE);
            // Clearing the text also resets the action button to its cancel label through the text
            // watcher.
            mSearchName.setText("");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showEmpty() {
        mLocalReflowContainerView.showEmpty();
    }
    /**
     * The Boolean fields stay null until their callback reports, and show does nothing while
     * either is null. On later pages no album request is sent, so albumResult keeps its value from
     * the first page.
     */
    class Result {
        Boolean albumResult;
        Boolean videoResult;
        private void show() {
            if (albumResult == null || videoResult == null) return;
            if (albumResult || videoResult) {
                TrackUtil.trackEvent(pageName + ".result", "view");
            } else if (!albumResult && !videoResult) {
                TrackUtil.trackEvent(pageName + ".result", "no.result", mSearchName.getText().toString().trim(), 1);
            }
        }
    }

}
