/*
 * Shows a full-height quiz dialog with two lists: reviewList, bound to mainAdapter, holds the open
 * quizzes between header, ad and footer rows, while historyList pages past quizzes or winner
 * search results through historyAdapter. onCreateView wires the views, then requests open quizzes
 * on an io thread and reviews on the main thread; the responses update mainAdapter through
 * handleOpenQuizzes and handleReviewResponse. History pages come from refreshQuizzes and
 * returnToHome, winner pages from searchWinners, and isWinnerMode chooses which pager a swipe
 * refresh resets. onResume, onPause and onDestroy restart, stop or release the ad views and review
 * rotation timers held by mainAdapter's holders.
 */
package app.reward.quiz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.zensatia.ads.mediation.AdManagerAdView;
import com.zensatia.rewardevent.control.model.QuizDetailListRes;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.QuizReviewResponse;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

import java.util.ArrayList;
import java.util.Timer;

public class QuizListDialog extends BaseDialogFragment {
    public static final String TAG = "RES/".concat(QuizListDialog.class.getSimpleName());

    /**
     * Built in onCreateView as a non-cancelable, undimmed dialog holding only a ProgressBar;
     * showLoading and hideLoading post its show and dismiss rather than calling them directly.
     */
    public Dialog loadingDialog;
    public ViewGroup rootView;
    public FragmentActivity activity;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView historyList;
    /**
     * Multi-type adapter for the open-quiz rows; handleOpenQuizzes rebuilds its items and the
     * lifecycle methods walk its holders.
     */
    public MultiTypeQuizAdapter mainAdapter;
    /**
     * Adapter of historyList; resetToQuizList replaces its quizList with a fresh list before
     * refilling it.
     */
    public QuizHistoryAdapter historyAdapter;
    public RelativeLayout panelLayout = null;
    public ViewGroup homePanel = null;
    public ViewGroup resultPanel = null;
    public EditText searchInput = null;
    public View focusIndicator = null;
    public TextView searchButton = null;
    public ImageView clearIcon = null;
    public ImageView searchIcon = null;
    public TextView emptyText = null;
    /**
     * Despite its name, this list shows mainAdapter, so it carries the quizzes as well as any
     * review row.
     */
    public RecyclerView reviewList = null;
    public TextView pointsText = null;
    /**
     * Set once the entry dialog reports a result; after that, later entry dialogs get
     * notifyDismiss false even if no enter time is stored yet.
     */
    public boolean hasEntered = false;

    /**
     * totalPages and pageIndex are always reset together. pageIndex is sent as the page parameter,
     * so the first page is 0.
     */
    public int totalPages = 1;
    public int pageIndex = 0;
    /**
     * Winner-search counterparts of totalPages and pageIndex; refreshQuizzes resets these two
     * instead when isWinnerMode is set.
     */
    public int winnerTotalPages = 1;
    public int winnerPageIndex = 0; // 당첨자 내역용 페이지 인덱스

    /**
     * resetToQuizList copies these rows back into historyAdapter when leaving a winner search; if
     * it is empty the empty-state text is shown instead.
     */
    public final ArrayList cachedItems = new ArrayList<>();
    public final ArrayList pendingItems = new ArrayList<>();

    /**
     * Read by refreshQuizzes to pick the winner pager or the history pager; cleared by both
     * resetToQuizList and returnToHome.
     */
    public boolean isWinnerMode = false; // 당첨자 검색 모드 여부
    /**
     * Reset to 0 by returnToHome.
     */
    public int versionClickCount = 0;
    /**
     * Registered in SettingStore.listeners in onCreateView and removed in onDestroy, both under
     * the lock of that same list.
     */
    public TicketBadgeListener quizEventListener = null;

    private void onEntryDialogDismissed(DialogInterface dialog) {
        reviewList.smoothScrollBy(0, 0);
    }

    private void onBackClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * A focused field shows the indicator and the focused hint and hides the search icon; on
     * losing focus the icon comes back only when the field is empty, so text already typed keeps
     * the icon hidden.
     */
    private void onSearchFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            focusIndicator.setVisibility(View.VISIBLE);
            searchInput.setHint(StringRes.searchHintFocused);
            searchIcon.setVisibility(View.GONE);
        } else {
            focusIndicator.setVisibility(View.GONE);
            searchInput.setHint(StringRes.searchHint);
            if (searchInput.getText().toString().isEmpty()) {
                searchIcon.setVisibility(View.VISIBLE);
            } else {
                searchIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null response or null contents is treated as no quizzes, which yields a single placeholder
     * row; the resultCode is not consulted.
     */
    private void handleOpenQuizzes(QuizDetailListRes response, ResultCode resultCode) {
        ArrayList<QuizDetailResponse> quizzes = new ArrayList<>();
        if (response != null && response.contents != null) {
            quizzes = response.contents;
        }
        // Items are cleared and refilled in place when the list exists, so the adapter keeps the
        // same list object.
        reviewList.setVisibility(View.VISIBLE);
        MultiTypeQuizAdapter adapter = mainAdapter;
        if (adapter.items == null) {
            adapter.items = new ArrayList<>();
        } else {
            adapter.items.clear();
        }
        // The list is rebuilt in a fixed order: header (type 4), ad row (type 5), then one
        // placeholder (type 0) or the quizzes (type 1, first flagged isFirst), then footer (type
        // 2). View types rely on this order.
        QuizDetailResponse headerItem = new QuizDetailResponse();
        headerItem.dataType = 4;
        adapter.items.add(headerItem);
        QuizDetailResponse adItem = new QuizDetailResponse();
        adItem.dataType = 5;
        adapter.items.add(adItem);
        if (quizzes.isEmpty()) {
            QuizDetailResponse emptyItem = new QuizDetailResponse();
            emptyItem.dataType = 0;
            adapter.items.add(emptyItem);
        } else {
            for (QuizDetailResponse quiz : quizzes) {
                quiz.dataType = 1;
                // A quiz without a lock count needs no tickets, as its row shows "0".
                if (quiz.quizDetail.lockCount == null) quiz.quizDetail.lockCount = 0;
            }
            quizzes.get(0).isFirst = true;
            adapter.items.addAll(quizzes);
        }
        QuizDetailResponse footerItem = new QuizDetailResponse();
        footerItem.dataType = 2;
        adapter.items.add(footerItem);
        // The review row, when reviews came first, goes back on top.
        adapter.setReviews(adapter.reviews);
        // 보유 티켓으로 열 수 있는 첫 퀴즈 위치
        int ticketCount = SettingStore.getTicketCount(adapter.context);
        // -1 means no listed quiz can be opened with the tickets held. The loop stops at the first
        // quiz whose lockCount is at most the ticket count; lockCount cannot be null here because
        // the loop above set it to 0. Example: 3 tickets and lock counts 5, 2, 0 pick the second
        // quiz, at position 3 after header, ad and first quiz, shifted by any row setReviews put
        // ahead of it.
        adapter.enterPosition = -1;
        for (int i = 0; i < quizzes.size(); i++) {
            if (ticketCount >= quizzes.get(i).quizDetail.lockCount.intValue()) {
                adapter.enterPosition = adapter.items.indexOf(quizzes.get(i));
                break;
            }
        }
        // After the full refresh, only holders the list currently has bound are touched; positions
        // with no holder are skipped.
        adapter.notifyDataSetChanged();
        if (adapter.recyclerView != null && adapter.items != null) {
            int size = adapter.items.size();
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder =
                        adapter.recyclerView.findViewHolderForAdapterPosition(i);

                if (holder instanceof AdListViewHolder) {
                    ((AdListViewHolder) holder).resumeAds();

                } else if (holder instanceof ReviewViewHolder) {
                    ReviewViewHolder h = (ReviewViewHolder) holder;
                    // Any running rotation is cancelled first, so one holder never has two timers
                    // advancing its slides.
                    if (h.rotationTimer != null) {
                        h.rotationTimer.cancel();
                        h.rotationTimer.purge();
                        h.rotationTimer = null;
                    }
                    if (h.reviews != null && !h.reviews.isEmpty()) {
                        // A fresh Timer is needed because a cancelled java.util.Timer cannot take
                        // new tasks. Slides advance every 3000 ms, starting 3000 ms from now, and
                        // only when the holder has reviews.
                        h.rotationTimer = new Timer("ReviewUpdater");
                        h.rotationTimer.schedule(
                                new SlideTimerTask(h),
                                3000L,
                                3000L
                        );
                    }
                }
            }
        }
        // A missing EVENT_ENTER_TIME reads as 0, so this fires when no enter time has been stored
        // and at least one quiz is affordable. FirstEnterTask is posted with no delay, so it runs
        // after the current main-thread work finishes.
        if (adapter.context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getLong("EVENT_ENTER_TIME", 0L) <= 0L
                && mainAdapter.enterPosition != -1) {
            new Handler(Looper.getMainLooper()).postDelayed(new FirstEnterTask(this), 0L);
        }
    }

    /**
     * Null, missing or empty contents all clear the review row, the same outcome as when winner
     * notices are disabled.
     */
    private void handleReviewResponse(QuizReviewResponse responseData, ResultCode resultCode) {
        if (responseData != null && responseData.contents != null && !responseData.contents.isEmpty()) {
            mainAdapter.setReviews(responseData.contents);
        } else {
            mainAdapter.setReviews(null);
        }
    }

    /**
     * Does nothing at all when no SDK config is loaded. Otherwise it either requests /api/reviews,
     * with the response parsed by ReviewsResponseHandler and passed to handleReviewResponse, or
     * clears the reviews straight away.
     */
    private void loadReviews(Boolean openQuizzesRequested) {
        if (SdkState.sdkApp == null)
            return;
        if (SdkState.sdkApp.isWinnerNotiEnabled()) {
            ApiClient client = ApiClient.getInstance();
            ResultCallback callback = (data, resultCode) ->
                    handleReviewResponse((QuizReviewResponse) data, resultCode);
            String url = ApiClient.baseUrl + "/api/reviews";
            HttpClient request = new HttpClient(url);
            request.setHeaders(client.buildHeaders());
            request.get(new ReviewsResponseHandler(client, callback), null);
        } else {
            mainAdapter.setReviews(null);
        }
    }

    /**
     * Only a non-null result counts as an entry; it marks hasEntered and reloads the open quizzes
     * so lock counts and the enter position are recomputed.
     */
    private void onQuizUpdated(Object data, ResultCode resultCode) {
        if (data != null) {
            hasEntered = true;
            loadOpenQuizzes();
        }
    }

    /**
     * Only the back key's ACTION_UP is consumed, checked in this order: a visible clear icon
     * resets the winner search, a focused search field drops focus and reloads home, and a visible
     * home panel switches to the result panel. Any other case returns false and leaves the key to
     * the dialog's default handling.
     */
    private boolean onKeyBack(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (clearIcon != null && keyCode == KeyEvent.KEYCODE_BACK
                && clearIcon.getVisibility() == View.VISIBLE && event.getAction() == KeyEvent.ACTION_UP) {
            resetToQuizList();
            return true;
        }
        if (searchInput != null && keyCode == KeyEvent.KEYCODE_BACK
                && searchInput.hasFocus() && event.getAction() == KeyEvent.ACTION_UP) {
            searchInput.clearFocus();
            returnToHome();
            return true;
        }
        if (homePanel != null && homePanel.getVisibility() == View.VISIBLE
                && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            homePanel.setVisibility(View.GONE);
            resultPanel.setVisibility(View.VISIBLE);
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void onCloseClicked(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * The entry dialog opens only when the tickets held reach the quiz's lockCount; a null quiz or
     * too few tickets does nothing. notifyDismiss is true only while no enter time is stored and
     * no entry has succeeded in this dialog.
     */
    private void onQuizItemClick(Object data, ResultCode resultCode) {
        QuizModel quiz = (QuizModel) data;
        int ticketCount = SettingStore.getTicketCount(activity);
        if (quiz != null && ticketCount >= quiz.lockCount.intValue()) {
            QuizEntryDialog entryDialog = new QuizEntryDialog();
            entryDialog.quiz = quiz;
            entryDialog.notifyDismiss = getContext().getSharedPreferences("EventSDK", Context.MODE_PRIVATE)
                    .getLong("EVENT_ENTER_TIME", 0L) <= 0L && !hasEntered;
            entryDialog.onDismissListener = this::onEntryDialogDismissed;
            entryDialog.resultCallback = this::onQuizUpdated;
            // The dialog is added without a container, and commitAllowingStateLoss avoids an
            // exception if the activity has already saved its state.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .add(entryDialog, QuizEntryDialog.class.getName()).commitAllowingStateLoss();
            GiftAnalytics.logEvent(activity, "gift_enter_click");
        }
    }

    private void onClearClicked(View view) {
        returnToHome();
    }

    /**
     * Hides the home panel in favour of the result panel, the same switch the back key makes when
     * home is showing.
     */
    private void onSearchToggle(View view) {
        homePanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        hideKeyboard();
    }

    private void dismissDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Swipe is disabled and the spinner forced on before the reload. In winner mode the winner
     * search restarts from page 0 with the current text; otherwise the first history page is
     * requested exactly as returnToHome does: WAIT and FINISH joined by a comma, page 0, 20 per
     * page, plus the device id.
     */
    private void refreshQuizzes() {
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);
        if (isWinnerMode) {
            winnerTotalPages = 1;
            winnerPageIndex = 0;
            searchWinners(true);
        } else {
            totalPages = 1;
            pageIndex = 0;
            showLoading();
            ApiClient client = ApiClient.getInstance();
            QuizListLoadCallback callback = new QuizListLoadCallback(this, true);
            int page = pageIndex;
            String progress = QuizStatus.WAIT.getString() + "," + QuizStatus.FINISH.getString();
            String url = ApiClient.baseUrl + "/sdk/quizzes";
            ParamMap params = new ParamMap();
            params.put("progress", progress);
            params.put("page", String.valueOf(page));
            params.put("size", String.valueOf(20));
            params.put("deviceId", client.androidId);
            HttpClient request = new HttpClient(url);
            request.setHeaders(client.buildHeaders());
            request.get(new QuizListCallback(client, callback), params);
        }
    }

    /**
     * Runs on the io scheduler from onCreateView; returning TRUE gives the Observable a value to
     * emit, which triggers loadReviews on the main thread.
     */
    private Boolean checkOpenQuizzes() {
        loadOpenQuizzes();
        return Boolean.TRUE;
    }

    /**
     * Called on every global layout: an open keyboard pulls focus into the search field and a
     * closed one drops it, which in turn drives onSearchFocusChanged.
     */
    private void updateSearchFocus() {
        if (UiUtils.isKeyboardShown(searchInput.getRootView())) {
            searchInput.requestFocus();
        } else if (searchInput.hasFocus()) {
            searchInput.clearFocus();
        }
    }

    public final void scrollHistoryToTop() {
        RecyclerView list = historyList;
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    private void showLoadingDialog() {
        loadingDialog.show();
    }

    /** Closes the loading dialog; posted like showLoading so it comes after a pending show. */
    public final void hideLoading() {
        // Uses new Handler(), which binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread.
        if (loadingDialog != null) {
            new Handler().post(() -> loadingDialog.dismiss());
        }
    }

    /**
     * Leaves winner search without any network request: it clears the field and icons, restores
     * cached history rows and shows the no-result text when nothing is left to list.
     */
    public final void resetToQuizList() {
        historyAdapter.quizList = new ArrayList<>();
        isWinnerMode = false;
        clearIcon.setVisibility(View.GONE);
        historyList.scrollToPosition(0);
        searchIcon.setVisibility(View.VISIBLE);
        searchInput.setText("");
        if (!cachedItems.isEmpty()) {
            QuizHistoryAdapter adapter = historyAdapter;
            adapter.quizList.addAll(cachedItems);
            adapter.notifyDataSetChanged();
        }
        // Also notifies when the cache was empty, so the emptied list is redrawn.
        historyAdapter.notifyDataSetChanged();
        if (historyAdapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(StringRes.noWinnerResult);
            historyList.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.INVISIBLE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the winner lookup from the current search text, appended to the path as typed, and
     * winnerPageIndex; isRefresh is handed to WinnerPageCallback with the response.
     */
    public final void searchWinners(boolean isRefresh) {
        showLoading();
        ApiClient client = ApiClient.getInstance();
        WinnerPageCallback callback = new WinnerPageCallback(this, isRefresh);
        String keyword = searchInput.getText().toString();
        int page = winnerPageIndex;
        String url = ApiClient.baseUrl + "/api/quizzes/winner/" + keyword;
        ParamMap params = new ParamMap();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(20));
        HttpClient request = new HttpClient(url);
        request.setHeaders(client.buildHeaders());
        request.get(new WinnerListResponseHandler(client, callback), params);
    }

    /**
     * Clears the search state and shows the home panel, then reloads the first history page. The
     * scroll to top is posted so it runs after the panel switch has been laid out.
     */
    public final void returnToHome() {
        versionClickCount = 0;
        isWinnerMode = false;
        searchInput.setText("");
        searchInput.clearFocus();
        searchButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        clearIcon.setVisibility(View.GONE);
        homePanel.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        new Handler(Looper.getMainLooper()).post(() -> scrollHistoryToTop());
        totalPages = 1;
        pageIndex = 0;
        showLoading();
        ApiClient client = ApiClient.getInstance();
        QuizListLoadCallback callback = new QuizListLoadCallback(this, true);
        int page = pageIndex;
        String progress = QuizStatus.WAIT.getString() + "," + QuizStatus.FINISH.getString();
        String url = ApiClient.baseUrl + "/sdk/quizzes";
        ParamMap params = new ParamMap();
        params.put("progress", progress);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(20));
        params.put("deviceId", client.androidId);
        HttpClient request = new HttpClient(url);
        request.setHeaders(client.buildHeaders());
        request.get(new QuizListCallback(client, callback), params);
    }

    public final void hideKeyboard() {
        Context context = activity;
        // Becomes a no-op after onDestroy, which clears activity.
        if (context == null) {
            return;
        }
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Fetches all open quizzes in one request, page 0 with up to 1000 items, and hands the result
     * to handleOpenQuizzes; no page state is touched.
     */
    public final void loadOpenQuizzes() {
        ApiClient client = ApiClient.getInstance();
        ResultCallback callback = (data, resultCode) ->
                handleOpenQuizzes((QuizDetailListRes) data, resultCode);
        String progress = QuizStatus.OPEN.getString();
        String url = ApiClient.baseUrl + "/sdk/quizzes";
        ParamMap params = new ParamMap();
        params.put("progress", progress);
        params.put("page", String.valueOf(0));
        params.put("size", String.valueOf(1000));
        params.put("deviceId", client.androidId);
        HttpClient request = new HttpClient(url);
        request.setHeaders(client.buildHeaders());
        request.get(new QuizListCallback(client, callback), params);
    }

    public final void showLoading() {
        if (loadingDialog != null) {
            // Posted through a Handler on the calling thread's Looper, like hideLoading, so show
            // and dismiss run in the order they were requested.
            new Handler().post(() -> showLoadingDialog());
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside the dialog do not close it; only the back and close controls do.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is styled with the quiz theme before its window is created.
        setStyle(STYLE_NORMAL, StringResIds.quizDialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        rootView = (ViewGroup) inflater.inflate(LayoutIds.quizListLayout, container, false);
        SdkApp config = SdkState.sdkApp; // 앱 설정 정보
        // Without config nothing is wired. The dismissal is posted so it runs after view creation
        // returns, and the inflated but unbound view is still returned.
        if (config == null) {
            // 설정이 없으면 UI를 표시하지 않고 종료
            new Handler(Looper.getMainLooper()).post(() -> dismissDialog());
            return rootView;
        }
        panelLayout = rootView.findViewById(ResourceIds.panelLayout);

        historyList = rootView.findViewById(ResourceIds.historyList);

        homePanel = rootView.findViewById(ResourceIds.homePanel);
        TextView labelText = rootView.findViewById(ResourceIds.labelText);
        labelText.setOnClickListener(new SdkVersionClickListener(this));

        resultPanel = rootView.findViewById(ResourceIds.resultPanel);
        // 포인트 표시
        pointsText = rootView.findViewById(ResourceIds.pointsText);
        // Shows the ticket count read at creation time.
        final int currentPoints = SettingStore.getTicketCount(activity);
        pointsText.setText(String.valueOf(currentPoints));

        ViewGroup backArea = rootView.findViewById(ResourceIds.backArea);
        backArea.setOnClickListener(this::onBackClicked);
        ViewGroup closeLayout = rootView.findViewById(ResourceIds.closeLayout);
        closeLayout.setOnClickListener(this::onCloseClicked);
        // 새로고침 레이아웃
        refreshLayout = rootView.findViewById(ResourceIds.refreshLayout);

        ViewGroup clearArea = rootView.findViewById(ResourceIds.clearArea);
        clearArea.setOnClickListener(this::onClearClicked);

        ImageView toggleHome = rootView.findViewById(ResourceIds.toggleHome);
        toggleHome.setOnClickListener(this::onSearchToggle);

        ViewGroup searchInputLayout = rootView.findViewById(ResourceIds.searchInputLayout);
        // 검색 입력
        searchInput = rootView.findViewById(ResourceIds.searchInput);

        // 레이아웃이 변할 때마다 키보드 표시 여부에 맞춰 포커스 상태를 맞춤
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateSearchFocus());

        focusIndicator = rootView.findViewById(ResourceIds.focusIndicator);
        searchButton = rootView.findViewById(ResourceIds.searchButton);
        clearIcon = rootView.findViewById(ResourceIds.clearIcon);
        clearIcon.setOnClickListener(new ClearSearchClickListener(this));
        searchIcon = rootView.findViewById(ResourceIds.searchIcon);
        searchInput.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        searchButton.setOnClickListener(new WinnerSearchClickListener(this));
        searchInput.addTextChangedListener(new PhoneLengthWatcher(this));
        searchInput.setOnEditorActionListener(new EditorDoneListener(this));


        // Created here because it needs a context; until then showLoading and hideLoading skip it.
        loadingDialog = new Dialog(getContext(), StringResIds.loadingDialogTheme);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.setCancelable(false);
        loadingDialog.addContentView(
                new ProgressBar(requireActivity()),
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                )
        );
        mainAdapter = new MultiTypeQuizAdapter(activity);
        // Row clicks reach onQuizItemClick, which checks tickets before opening the entry dialog.
        mainAdapter.clickCallback = this::onQuizItemClick;
        reviewList = rootView.findViewById(ResourceIds.reviewList);
        emptyText = rootView.findViewById(ResourceIds.emptyText);
        reviewList.setAdapter(mainAdapter);
        DividerItemDecoration decoration = new DividerItemDecoration(
                activity,
                DividerItemDecoration.VERTICAL
        );

        // The divider drawable is read with a null theme, so theme attributes are not resolved for
        // it.
        Drawable dividerDrawable = getResources().getDrawable(
                DrawableRes.dividerDrawable,
                null
        );

        decoration.setDrawable(dividerDrawable);
        reviewList.addItemDecoration(decoration);

        // A pull-to-refresh reloads whichever list the current mode shows.
        refreshLayout.setOnRefreshListener(() -> {
            refreshQuizzes();
        });

        // 스크롤 리스너 설정
        historyList.addOnScrollListener(new QuizListScrollListener(this));
        // The adapter starts empty and is filled by the paged history or winner responses.
        historyAdapter = new QuizHistoryAdapter(activity, new ArrayList<>(),
                System.currentTimeMillis(),
                new HistoryClickCallback(this));
        historyList.setAdapter(historyAdapter);

        quizEventListener = new TicketBadgeListener(this);
        // Locked on the list itself, the same lock onDestroy takes to remove the listener.
        synchronized (SettingStore.listeners) {
            SettingStore.listeners.add(quizEventListener);
        }
        // 패널 높이를 화면 높이의 95%로 고정
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Example: a 2000 px tall screen gives 2000 / 100 * 95 = 1900 px, truncated to an int
        // below.
        float fixedHeight = screenHeight / 100.0F * 95.0F;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                panelLayout.getLayoutParams();
        params.height = (int) fixedHeight;
        panelLayout.setLayoutParams(params);

        // The open-quiz request is made before the reviews request, but their responses may arrive
        // in either order; handleOpenQuizzes re-applies the current reviews for that reason.
        // Errors are only logged under TAG.
        Observable.fromCallable(() -> checkOpenQuizzes())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        status -> loadReviews(status),
                        error -> Log.e(TAG, error.getMessage())
                );
        return rootView;
    }

    @Override
    public final void onDestroy() {
        // Unregisters the ticket listener, destroys ad views inside every tracked ad-list holder,
        // stops review timers, then drops activity and rootView.
        super.onDestroy();
        synchronized (SettingStore.listeners) {
            SettingStore.listeners.remove(quizEventListener);
        }
        if (mainAdapter != null && mainAdapter.recyclerView != null && mainAdapter.items != null) {
            // Walks trackedHolders rather than visible positions, so holders scrolled off screen
            // are released too.
            for (RecyclerView.ViewHolder holder : (ArrayList<RecyclerView.ViewHolder>) mainAdapter.trackedHolders) {

                if (holder instanceof AdListViewHolder) {
                    AdListViewHolder h = (AdListViewHolder) holder;
                    AdListAdapter adAdapter = h.adapter;
                    if (adAdapter.recyclerView != null) {
                        // Each ad-list holder has its own nested adapter, whose bound positions
                        // are checked one by one for ad views.
                        for (int i = 0; adAdapter.items != null && i < adAdapter.items.size(); i++) {
                            RecyclerView.ViewHolder vh =
                                    adAdapter.recyclerView.findViewHolderForAdapterPosition(i);

                            if (vh instanceof AdViewHolder) {
                                AdViewHolder adViewHolder = (AdViewHolder) vh;
                                AdManagerAdView adView = adViewHolder.adView;
                                if (adView != null) {
                                    adView.onDestroy();
                                }
                            }
                        }
                    }

                } else if (holder instanceof ReviewViewHolder) {
                    ReviewViewHolder h = (ReviewViewHolder) holder;
                    if (h.rotationTimer != null) {
                        h.rotationTimer.cancel();
                        h.rotationTimer.purge();
                        h.rotationTimer = null;
                    }
                }
            }
        }
        activity = null;
        rootView = null;
    }

    // 다이얼로그가 완전히 닫힐 때
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    // 화면으로 복귀할 때 광고와 리뷰 순환 재개
    @Override
    public final void onResume() {
        super.onResume();
        if (mainAdapter != null && mainAdapter.recyclerView != null && mainAdapter.items != null) {
            int size = mainAdapter.items.size();
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder =
                        mainAdapter.recyclerView.findViewHolderForAdapterPosition(i);

                if (holder instanceof AdListViewHolder) {
                    ((AdListViewHolder) holder).resumeAds();

                } else if (holder instanceof ReviewViewHolder) {
                    ReviewViewHolder h = (ReviewViewHolder) holder;
                    // 중복 방지
                    if (h.rotationTimer != null) {
                        h.rotationTimer.cancel();
                        h.rotationTimer.purge();
                        h.rotationTimer = null;
                    }
                    if (h.reviews != null && !h.reviews.isEmpty()) {
                        h.rotationTimer = new Timer("ReviewUpdater");
                        h.rotationTimer.schedule(
                                new SlideTimerTask(h),
                                3000,
                                3000
                        );
                    }
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (mainAdapter != null && mainAdapter.recyclerView != null && mainAdapter.items != null) {
            int size = mainAdapter.items.size();
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder =
                        mainAdapter.recyclerView.findViewHolderForAdapterPosition(i);

                if (holder instanceof AdListViewHolder) {
                    AdListViewHolder h = (AdListViewHolder) holder;

                    // 하위 Adapter 플래그 끄기
                    h.adapter.adsEnabled = false;

                    // 하위 Adapter의 아이템들 순회하며 광고 멈추기
                    if (h.adapter.recyclerView != null) {
                        for (int j = 0; h.adapter.items != null && j < h.adapter.items.size(); j++) {
                            RecyclerView.ViewHolder adHolder =
                                    h.adapter.recyclerView.findViewHolderForAdapterPosition(j);
                            if (adHolder instanceof AdViewHolder) {
                                AdViewHolder adViewHolder = (AdViewHolder) adHolder;
                                AdManagerAdView adView = adViewHolder.adView;
                                if (adView != null) {
                                    adView.onPause();
                                }
                                Timer refreshTimer = adViewHolder.refreshTimer;
                                if (refreshTimer != null) {
                                    refreshTimer.cancel();
                                    adViewHolder.refreshTimer = null;
                                }
                            }
                        }
                    }

                } else if (holder instanceof ReviewViewHolder) {
                    ReviewViewHolder h = (ReviewViewHolder) holder;
                    if (h.rotationTimer != null) {
                        h.rotationTimer.cancel();
                        h.rotationTimer.purge();
                        h.rotationTimer = null;
                    }
                }
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaches the dialog's layout listener to the root view once it exists.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this, view));

        // Installed here because the dialog is only available after the view has been created.
        getDialog().setOnKeyListener(this::onKeyBack);
    }

}
