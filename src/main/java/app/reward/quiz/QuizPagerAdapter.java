/*
 * Pager adapter that gives one result page per quiz. instantiateItem inflates a page, hides its
 * scroll area and asks a QuizDetailFetcher for that quiz's results. bindPage fills in a page's
 * title, draw count and dates, wires the winner search field, attaches a WinnerPrizeAdapter and
 * then reveals the page. The submit button sends the typed ID to the quiz's winners endpoint, but
 * only when the enabled flag is set and both arrow animations are idle. Each page is keyed by its
 * root view, and destroyItem also drops any pending runnable saved under that position.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zensatia.rewardevent.control.model.QuizDetailResponse;
import com.zensatia.rewardevent.control.model.QuizDetailResultResponse;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 퀴즈 결과 상세 ViewPager 어댑터
 */
public final class QuizPagerAdapter extends PagerAdapter {
    /**
     * Static, so it is shared by every instance, and each constructor replaces it with an empty
     * map, discarding the entries of any earlier adapter. Keys are Integer positions; values are
     * Runnables that destroyItem removes from uiHandler.
     */
    public static HashMap pendingRunnables = new HashMap();

    /**
     * Both must be set before submits are enabled, because submitWinner calls isRunning on them
     * once enabled is true.
     */
    public AnimationDrawable leftAnim;
    public AnimationDrawable rightAnim;
    public final WeakHashMap holderCache;
    public final ResultCallback callback;
    public final Context appContext;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the adapter.
     */
    public final Handler uiHandler = new Handler();

    /**
     * Submits are ignored until this is set to true.
     */
    public boolean enabled = false;
    /**
     * Must be non-null once the pager asks for pages, since getCount reads its length; position i
     * maps to quizzes[i].
     */
    public QuizDetailResponse[] quizzes = null;

    public QuizPagerAdapter(Context context, WinnerResultCallback callback, QuizDetailResponse[] quizzes) {
        // Only the application context is kept, so the adapter does not hold on to an activity. It
        // is used for inflating and for the input method service.
        this.appContext = context.getApplicationContext();
        this.quizzes = quizzes;
        this.holderCache = new WeakHashMap();
        this.callback = callback;
        pendingRunnables = new HashMap();
    }

    @Override
    public final int getItemPosition(Object object) {
        // Every notifyDataSetChanged makes the ViewPager destroy and recreate
        // all pages instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return this.quizzes.length;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the runnable before the view stops a delayed task from touching a page that no
        // longer exists.
        if (pendingRunnables.containsKey(Integer.valueOf(position))) {
            this.uiHandler.removeCallbacks((Runnable) pendingRunnables.get(Integer.valueOf(position)));
            pendingRunnables.remove(Integer.valueOf(position));
        }
        container.removeView((View) object);
    }

    private void submitWinner(EditText input, ResultCallback callback, QuizDetailResponse quiz, View view) {
        // Taps while either arrow animation is playing, or while the field is empty, do nothing.
        if (this.enabled && !this.leftAnim.isRunning() && !this.rightAnim.isRunning()) {
            String winnerId = input.getText().toString();
            if (!TextUtils.isEmpty(winnerId) && this.appContext != null) {
                input.clearFocus();
                InputMethodManager imm = (InputMethodManager) this.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                ApiClient client = ApiClient.getInstance();
                WinnerCallback winnerCallback = new WinnerCallback(callback);
                String quizId = quiz.quizDetail._id;
                // The typed text goes straight into the path after the quiz ID. The reply passes
                // through SubmitResponseCallback and WinnerCallback before it reaches the caller's
                // callback.
                String url = ApiClient.baseUrl + "/api/quizzes/" + quizId + "/winners/" + winnerId;

                HttpClient http = new HttpClient(url);
                http.setHeaders(client.buildHeaders());
                http.get(new SubmitResponseCallback(client, winnerCallback), null);
            }
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Inflating with attachToRoot false and then calling addView lets the returned root serve
        // as the page key, which isViewFromObject compares by identity.
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.appContext).inflate(
                LayoutIds.quizResultPage,
                container,
                false
        );
        RelativeLayout viewPagerContainer = (RelativeLayout) root.findViewById(ViewIds.pageContainer);
        NestedScrollView scroll = (NestedScrollView) root.findViewById(ViewIds.resultScroll);
        // The content stays hidden until bindPage has filled it in and made it visible.
        scroll.setVisibility(View.GONE);
        QuizDetailFetcher fetcher = new QuizDetailFetcher(this, position, root);
        fetcher.requestResult(this.quizzes[position]);
        container.addView(root);
        return root;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final void bindPage(ViewGroup root, QuizDetailResponse quiz, QuizDetailResultResponse allResults) {
        NestedScrollView scroll = (NestedScrollView) root.findViewById(ViewIds.resultScroll);
        TextView titleText = (TextView) root.findViewById(ViewIds.titleText);
        TextView countText = (TextView) root.findViewById(ViewIds.drawCountText);
        TextView endDateText = (TextView) root.findViewById(ViewIds.endDateText);
        TextView resultDateText = (TextView) root.findViewById(ViewIds.resultDateText);
        RecyclerView prizeList = (RecyclerView) root.findViewById(ViewIds.prizeList);
        View spacer = root.findViewById(ViewIds.inputSpacer);
        ViewGroup listContainer = (ViewGroup) root.findViewById(ViewIds.inputContainer);
        EditText input = (EditText) root.findViewById(ViewIds.searchInput);
        View hint = root.findViewById(ViewIds.searchHint);
        TextView submitBtn = (TextView) root.findViewById(ViewIds.searchButton);
        ConstraintLayout headerLayout = (ConstraintLayout) root.findViewById(ViewIds.headerLayout);

        android.view.ViewTreeObserver vto = input.getViewTreeObserver();
        // Runs on every layout pass. When UiUtils reports the keyboard shown, the field takes
        // focus; once the keyboard is dismissed, a focused field drops focus and hides its hint.
        vto.addOnGlobalLayoutListener(() -> {
            View rootView = input.getRootView();
            if (UiUtils.isKeyboardShown(rootView)) {
                input.requestFocus();
            } else if (input.hasFocus()) {
                input.clearFocus();
                hint.setVisibility(View.GONE);
            }
        });

        input.setOnFocusChangeListener(new FocusScrollListener(scroll, listContainer, hint, headerLayout, spacer));
        input.addTextChangedListener(new PageTextWatcher(this, input, submitBtn, root));
        input.setOnClickListener(new SearchFieldClickListener(hint));
        input.setOnEditorActionListener(new PageEditorActionListener(this, input));

        titleText.setText(quiz.quizDetail.title);

        // An empty or null draw count shows 0; any other value is shown as text.
        if (TextUtils.isEmpty(quiz.quizDetail.totalDrawCount)) {
            countText.setText("0");
        } else {
            countText.setText(quiz.quizDetail.totalDrawCount + "");
        }

        // The month is unpadded and the day is padded to two digits, formatted in the device's
        // default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd");
        endDateText.setText(dateFormat.format(quiz.quizDetail.endDate));
        resultDateText.setText(dateFormat.format(quiz.quizDetail.resultDate));

        ResultCallback submitCallback = new PageResultCallback(this);
        headerLayout.setEnabled(false);

        // The lambda captures this page's input and quiz, so each page submits for its own quiz.
        submitBtn.setOnClickListener(view -> submitWinner(input, submitCallback, quiz, view));

        WinnerPrizeAdapter prizeAdapter = new WinnerPrizeAdapter(this.appContext, quiz, allResults);
        prizeList.setAdapter(prizeAdapter);
        scroll.setVisibility(View.VISIBLE);
    }
}
