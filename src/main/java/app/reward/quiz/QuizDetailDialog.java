/*
 * Shows a dialog with a pager of quiz details, built from the quiz array given at construction.
 * The quizzes also travel as JSON in the fragment arguments, so a dialog rebuilt by the fragment
 * manager through the empty constructor restores them in onCreate. onCreateView inflates the
 * layout, caches the two loading animations and wires the close and action buttons. It then builds
 * the pager in initViews and sizes the pager container. onDestroy drops the context and view
 * references.
 */
package app.reward.quiz;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zensatia.rewardevent.control.model.QuizDetailResponse;

public final class QuizDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    public ConstraintLayout emptyLayout;
    public ConstraintLayout resultLayout;
    /**
     * Set by the two-argument constructor, or parsed back from the arguments in onCreate when it
     * is still null.
     */
    public QuizDetailResponse[] quizzes;
    public Context context;
    public ViewGroup rootView;
    public ViewPager pager;
    public QuizPagerAdapter pagerAdapter;

    public TextView titleText;
    public TextView countdownText;

    public View actionButton = null;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that constructs the dialog.
     */
    public final Handler handler = new Handler();
    public HideAnimationsRunnable hideAnimationsRunnable;
    public RelativeLayout pagerContainer = null;
    public AnimationDrawable spinnerAnim;
    public AnimationDrawable loadingAnim;

    /**
     * For the fragment manager when it recreates the dialog; onCreate reads the quizzes back from
     * the arguments.
     */
    public QuizDetailDialog() {
    }

    /**
     * This context is replaced by the hosting activity in onCreateView, and is cleared in
     * onDestroy. The quizzes are kept in the arguments as well.
     */
    public QuizDetailDialog(Context context, QuizDetailResponse[] quizzes) {
        this.context = context;
        this.quizzes = quizzes;
        Bundle arguments = new Bundle();
        // Stored as a JSON string under the key quizzes, which onCreate parses back as
        // QuizDetailResponse[] with Gson.
        arguments.putString("quizzes", new Gson().toJson(quizzes));
        setArguments(arguments);
    }

    private void selectPage(Integer position, ResultCode resultCode) {
        // Jumps straight to the page without the smooth-scroll animation; the result code is not
        // read.
        pager.setCurrentItem(position, false);
    }

    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Taps outside the dialog do not dismiss it; only the close views handled in onClick do.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == ResourceIds.closeLayout || id == ResourceIds.closeButton) {
            // Allowing state loss lets closing work even after the host activity has saved its
            // state.
            dismissAllowingStateLoss();
        }
    }

    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, StyleIds.quizDialog);
        if (quizzes == null) {
            // requireArguments throws if the dialog has no arguments, so a dialog reaching this
            // path must have been given them by the two-argument constructor.
            quizzes = new Gson().fromJson(requireArguments().getString("quizzes"), QuizDetailResponse[].class);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(inflater, viewGroup, bundle);
        // Replaces any context passed to the constructor with the host activity, which initViews
        // then hands to the pager adapter.
        context = getActivity();
        rootView = (ViewGroup) inflater.inflate(LayoutIds.quizDetailDialog, viewGroup, false);

        rootView.findViewById(ResourceIds.closeButton).setOnClickListener(this);

        actionButton = rootView.findViewById(ResourceIds.actionButton);
        resultLayout =  rootView.findViewById(ResourceIds.resultLayout);
        ImageView spinner = rootView.findViewById(ResourceIds.resultLoadingImage);
        // Both loading images must have AnimationDrawable backgrounds, or these casts fail.
        loadingAnim = (AnimationDrawable) spinner.getBackground();
        titleText = rootView.findViewById(ResourceIds.titleText);
        emptyLayout = rootView.findViewById(ResourceIds.emptyLayout);
        ImageView secondSpinner = rootView.findViewById(ResourceIds.emptyLoadingImage);
        spinnerAnim = (AnimationDrawable) secondSpinner.getBackground();
        countdownText = rootView.findViewById(ResourceIds.countdownText);
        hideAnimationsRunnable = new HideAnimationsRunnable(this);
        actionButton.setOnClickListener(new StopAnimationClickListener(this));
        // initViews needs rootView and both animations set above, and it fills pagerContainer,
        // which the sizing below reads.
        initViews();
        // The pager area takes 90% of the screen height.
        View pagerLayout = pagerContainer;
        // For example, a display 2000 pixels tall gives 2000 / 100 * 90 = 1800 pixels.
        int targetHeight = (int) (getResources().getDisplayMetrics().heightPixels / 100.0f * 90);
        // The cast needs the container's parent to be a ConstraintLayout.
        ViewGroup.MarginLayoutParams margin = (ConstraintLayout.LayoutParams) pagerLayout.getLayoutParams();
        margin.height = targetHeight;
        pagerLayout.setLayoutParams(margin);
        return rootView;
    }

    public final void onDestroy() {
        super.onDestroy();
        // Clearing these lets the activity and view tree be collected while the fragment object
        // itself may still be referenced.
        context = null;
        rootView = null;
        pager = null;
    }

    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ViewTreeObserver observer = view.getViewTreeObserver();
        // Registers a DetailSheetExpander, given this dialog and the root view, for global layout
        // passes of the root view's tree.
        observer.addOnGlobalLayoutListener(new DetailSheetExpander(this, view));
    }

    public final void initViews() {
        pager = (ViewPager) rootView.findViewById(ResourceIds.quizPager);
        pagerContainer = (RelativeLayout) rootView.findViewById(ResourceIds.pagerContainer);

        ViewGroup closeLayout = rootView.findViewById(ResourceIds.closeLayout);
        closeLayout.setOnClickListener(this);
        ResultCallback pageSelector = (position, code) -> selectPage((Integer) position, code);
        // The adapter receives the activity context set in onCreateView, a WinnerResultCallback
        // bound to this dialog, and the quiz array.
        pagerAdapter = new QuizPagerAdapter(context, new WinnerResultCallback(this), quizzes);
        pager.setAdapter(pagerAdapter);
        // Hands the adapter the two AnimationDrawables cached in onCreateView, kept there as
        // leftAnim and rightAnim.
        pagerAdapter.leftAnim = loadingAnim;
        pagerAdapter.rightAnim = spinnerAnim;
    }
}
