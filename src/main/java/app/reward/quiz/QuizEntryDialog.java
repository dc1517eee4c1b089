/*
 * Dialog fragment where the user enters a phone number and nickname, accepts terms and privacy,
 * and spends tickets to enter the draw for the assigned quiz. onCreateView binds the views,
 * restores the stored phone, nickname and agreement from the "EventSDK" preferences and registers
 * a ticket listener that onDestroy removes. Each checkbox change runs syncAgreeAll and
 * updateSubmitButton, so the all-agree box and submit styling follow isFormValid. A submit posts a
 * QuizEnterRequest; onDrawResult stores the inputs, deducts lockCount tickets, animates the
 * returned count and sets rewardGranted, which lets onDismiss notify the callbacks.
 */
package app.reward.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zensatia.rewardevent.control.model.QuizEnterRequest;
import com.zensatia.rewardevent.control.model.QuizEnterResponse;
import com.zensatia.rewardevent.control.model.QuizModel;
import com.zensatia.rewardevent.control.model.SdkApp;
import com.zensatia.rewardevent.control.setting.SettingStore;

public class QuizEntryDialog extends BaseDialogFragment {
    public static final int INITIAL_COUNT = 0;

    public ViewGroup rootView = null;

    public EditText phoneInput;
    public View phoneHintView;
    public ImageView phoneCheckIcon;

    public EditText nicknameInput;
    public View nicknameHintView;
    public ImageView nicknameCheckIcon;

    public CheckBox agreeAllBox = null;
    public ViewGroup termsRow = null;
    public CheckBox termsBox = null;
    public ViewGroup privacyRow = null;
    public CheckBox privacyBox = null;

    /**
     * Must be assigned before the view is created; when it is null, onCreateView schedules a
     * dismissal and binds nothing.
     */
    public QuizModel quiz = null;

    public TextView ticketCountText = null;
    public ViewGroup submitButton = null;
    public TextView submitLabel = null;
    public ImageView submitIcon = null;

    public TextView lockCountText = null;
    public TextView lockLabel = null;

    public TextView rewardMessageView = null;
    public AnimatorSet rewardAnimator = null;
    /**
     * Created once per view and attached to each new reward AnimatorSet; it is detached from an
     * old set before that set is cancelled.
     */
    public RewardAnimatorListener animatorListener = null;

    public TextView termsDoneText = null;

    public ViewGroup enterPromptRow = null;

    /**
     * Only consulted in onDismiss, where it and rewardGranted must both be true for
     * onDismissListener to run.
     */
    public boolean notifyDismiss = false;

    /**
     * Set in onCreateView and cleared in onDestroy; handlers that can run late return early when
     * it is null.
     */
    public FragmentActivity hostActivity = null;
    public Dialog progressDialog = null;
    public EntryTicketCountListener ticketListener = null;

    /**
     * Set when a draw request starts and cleared in onDrawResult on success or failure, so
     * repeated submit taps are ignored while one is pending.
     */
    public boolean drawInProgress = false;

    public ResultCallback resultCallback = null;
    public DialogInterface.OnDismissListener onDismissListener = null;
    /**
     * Set only by a successful draw; gates both callbacks in onDismiss.
     */
    public boolean rewardGranted = false;

    /**
     * Touches outside the dialog no longer cancel it, leaving the close button and the key
     * listener set in onViewCreated as ways out.
     */
    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The style must be set here, before the fragment builds its Dialog, for it to take effect.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, StringResIds.dialogStyle);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        hostActivity = getActivity();

        rootView = (ViewGroup) inflater.inflate(LayoutIds.quizEntryDialog, container, false);

        // The dismissal is posted to the main looper so it runs after this method returns; the
        // inflated layout is returned unbound.
        if (quiz == null) {
            new Handler(Looper.getMainLooper()).post(this::dismissSafely);
            return rootView;
        }

        phoneInput = rootView.findViewById(ResourceIds.phoneInput);
        TextView quizTitleView = rootView.findViewById(ResourceIds.quizTitle);
        // Newlines in the quiz title become spaces before it is formatted into the title string.
        quizTitleView.setText(String.format(getString(StringRes.quizTitleFormat), quiz.title.replace("\n", " ")));

        phoneHintView = rootView.findViewById(ResourceIds.phoneHint);
        phoneCheckIcon = rootView.findViewById(ResourceIds.phoneCheck);
        nicknameInput = rootView.findViewById(ResourceIds.nicknameInput);
        nicknameHintView = rootView.findViewById(ResourceIds.nicknameHint);
        nicknameCheckIcon = rootView.findViewById(ResourceIds.nicknameCheck);

        termsDoneText = rootView.findViewById(ResourceIds.termsDone);
        enterPromptRow = rootView.findViewById(ResourceIds.enterPrompt);
        termsDoneText.setOnClickListener(new TermsDoneClickListener(this));

        ticketCountText = rootView.findViewById(ResourceIds.ticketCount);
        ticketCountText.setText("" + SettingStore.getTicketCount(hostActivity));

        rootView.findViewById(ResourceIds.closeButton).setOnClickListener(this::onCloseClicked);

        // Built once per view, with no dimming behind it and not cancelable, so the user cannot
        // close it while a draw is pending; it is shown and dismissed through posted runnables.
        progressDialog = new Dialog(getContext(), StringResIds.progressDialogStyle);
        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressDialog.setCancelable(false);
        progressDialog.addContentView(new ProgressBar(requireActivity()), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup agreeSection = rootView.findViewById(ResourceIds.agreeSection);
        TextView termsAndPrivacyLabel = rootView.findViewById(ResourceIds.agreeLabel);

        agreeAllBox = rootView.findViewById(ResourceIds.agreeAllCheck);
        // Terms and privacy are reset before their change listeners are attached, and the all box
        // has only click listeners, so no reset runs a handler; a stored agreement re-checks all
        // three below.
        agreeAllBox.setChecked(false);
        rootView.findViewById(ResourceIds.agreeAllButton).setOnClickListener(this::onAgreeAllClicked);
        agreeAllBox.setOnClickListener(this::onAgreeAllToggled);
        termsRow = rootView.findViewById(ResourceIds.termsRow);

        TextView termsLabel = rootView.findViewById(ResourceIds.termsText);
        termsLabel.setOnClickListener(this::onTermsTextClicked);
        TextView privacyLabel = rootView.findViewById(ResourceIds.privacyLink);
        privacyLabel.setOnClickListener(this::onPrivacyLinkClicked);

        termsBox = rootView.findViewById(ResourceIds.termsCheck);
        termsBox.setChecked(false);
        termsRow.setOnClickListener(this::onTermsRowClicked);
        termsBox.setOnCheckedChangeListener(this::onTermsChecked);

        privacyRow = rootView.findViewById(ResourceIds.privacyRow);
        TextView privacyText = rootView.findViewById(ResourceIds.privacyText);
        privacyText.setOnClickListener(this::onPrivacyTextClicked);

        privacyBox = rootView.findViewById(ResourceIds.privacyCheck);
        privacyBox.setChecked(false);
        privacyRow.setOnClickListener(this::onPrivacyRowClicked);
        privacyBox.setOnCheckedChangeListener(this::onPrivacyChecked);

        submitButton = rootView.findViewById(ResourceIds.submitButton);
        submitButton.setOnClickListener(this::onSubmitClicked);

        submitLabel = rootView.findViewById(ResourceIds.submitLabel);
        submitIcon = rootView.findViewById(ResourceIds.submitIcon);
        lockCountText = rootView.findViewById(ResourceIds.lockCount);
        lockLabel = rootView.findViewById(ResourceIds.lockLabel);

        rewardMessageView = rootView.findViewById(ResourceIds.rewardMessage);

        lockCountText.setText("" + quiz.lockCount);

        // Both fields are filled from storage before their watchers are attached, so restoring
        // them fires no text change; each init sets its check icon and the submit styling itself.
        initPhoneInput();
        initNicknameInput();

        // Terms and privacy now have change listeners, so checking them runs syncAgreeAll: after
        // terms alone it sees privacy unchecked, stores false and clears the all box, then
        // checking privacy stores true and re-checks it, leaving the stored agreement true.
        if (hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("TERMS_AGREE", false)) {
            agreeAllBox.setChecked(true);
            termsBox.setChecked(true);
            privacyBox.setChecked(true);
        }


        // The done text replaces the enter prompt only when agreement is stored and both phone and
        // nickname are non-empty in storage.
        if (hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getBoolean("TERMS_AGREE", false) &&
                hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("PHONE_NUM", "").length() > 0 &&
                hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE).getString("NICK_NAME", "").length() > 0) {
            termsDoneText.setVisibility(View.VISIBLE);
            enterPromptRow.setVisibility(View.GONE);
        } else {
            termsDoneText.setVisibility(View.GONE);
            enterPromptRow.setVisibility(View.VISIBLE);
        }


        ticketListener = new EntryTicketCountListener(this);

        // The shared list is locked on itself, as TicketBadgeView also does; onDestroy removes
        // this listener under the same lock.
        synchronized (SettingStore.listeners) {
            SettingStore.listeners.add(ticketListener);
        }

        animatorListener = new RewardAnimatorListener(this);

        return rootView;
    }

    public final void initPhoneInput() {
        String phoneNumber = hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE)
                .getString("PHONE_NUM", "");

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneInput.setText(phoneNumber);
        }

        String phoneValue = phoneInput.getText().toString();
        // The icon appears only at exactly 11 characters, the same length isFormValid requires; 10
        // or 12 characters hide it.
        phoneCheckIcon.setVisibility(phoneValue.length() == 11 ? View.VISIBLE : View.GONE);
        updateSubmitButton(hostActivity);

        // Focus shows the hint and blur hides it; a click shows it even while the field already
        // has focus.
        phoneInput.setOnFocusChangeListener(this::togglePhoneHint);
        phoneInput.addTextChangedListener(new PhoneInputWatcher(this));
        phoneInput.setOnClickListener(this::showPhoneHint);
        phoneInput.setOnEditorActionListener(this::onPhoneEditorAction);
    }

    public final void initNicknameInput() {
        String nickname = hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE)
                .getString("NICK_NAME", "");

        if (nickname != null && !nickname.isEmpty()) {
            nicknameInput.setText(nickname);
        }

        String nicknameValue = nicknameInput.getText().toString();
        // The nickname counts as complete from 2 characters, matching isFormValid.
        nicknameCheckIcon.setVisibility(nicknameValue.length() >= 2 ? View.VISIBLE : View.GONE);
        updateSubmitButton(hostActivity);

        nicknameInput.setOnFocusChangeListener(this::toggleNicknameHint);
        nicknameInput.addTextChangedListener(new MinLengthWatcher(this));
        nicknameInput.setOnClickListener(this::showNicknameHint);
        nicknameInput.setOnEditorActionListener(this::onNicknameEditorAction);
    }

    /**
     * Removing the listener balances the add in onCreateView; the two nulled fields are what late
     * handlers check.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        synchronized (SettingStore.listeners) {
            SettingStore.listeners.remove(ticketListener);
        }

        hostActivity = null;
        rootView = null;
    }

    /**
     * resultCallback receives the quiz with a null code; both calls happen only after a successful
     * draw, and the listener also needs notifyDismiss.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (resultCallback != null && rewardGranted)
            resultCallback.onResult(quiz, null);

        if (onDismissListener != null && notifyDismiss && rewardGranted)
            onDismissListener.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new EntrySheetExpander(this, view));

        Dialog dialog = getDialog();
        dialog.setOnKeyListener(new BackKeyListener(this));
    }

    private void toggleNicknameHint(View v, boolean isFocused) {
        nicknameHintView.setVisibility(isFocused ? View.VISIBLE : View.GONE);
    }

    private void showNicknameHint(View v) {
        nicknameHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Done keeps focus on the nickname field and hides the keyboard; returning true consumes the
     * action so the keyboard's own handling is skipped.
     */
    private boolean onNicknameEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE && hostActivity != null) {
            nicknameInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void togglePhoneHint(View v, boolean isFocused) {
        phoneHintView.setVisibility(isFocused ? View.VISIBLE : View.GONE);
    }

    private void showPhoneHint(View v) {
        phoneHintView.setVisibility(View.VISIBLE);
    }

    /**
     * Next moves focus to the nickname field and is consumed; other actions fall through to
     * default handling.
     */
    private boolean onPhoneEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            nicknameInput.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Allows state loss so the posted dismissal does not throw if the activity state was already
     * saved.
     */
    private void dismissSafely() {
        dismissAllowingStateLoss();
    }

    /**
     * Flipping the box also fires onPrivacyChecked, so syncAgreeAll and updateSubmitButton run
     * twice; the second run finds the state already in step.
     */
    private void onPrivacyRowClicked(View v) {
        privacyBox.setChecked(!privacyBox.isChecked());
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    private void onPrivacyTextClicked(View v) {
        privacyBox.setChecked(!privacyBox.isChecked());
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    private void onTermsRowClicked(View v) {
        termsBox.setChecked(!termsBox.isChecked());
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    /**
     * The box already holds isChecked, so setChecked changes nothing and does not re-enter this
     * listener.
     */
    private void onPrivacyChecked(CompoundButton button, boolean isChecked) {
        privacyBox.setChecked(isChecked);
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    /**
     * Hides the keyboard for both fields, then opens the SDK app's privacy terms link in a viewer;
     * without an app, a link or a handler, nothing opens and any exception is only logged.
     */
    private void onPrivacyLinkClicked(View v) {
        if (hostActivity != null) {
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(nicknameInput.getWindowToken(), 0);
        }

        try {
            SdkApp app = SdkState.sdkApp;
            if (app != null) {
                String url = app.getPrivacyTermsLink();
                if (url != null && !url.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onTermsChecked(CompoundButton button, boolean isChecked) {
        termsBox.setChecked(isChecked);
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    private void onTermsTextClicked(View v) {
        termsBox.setChecked(!termsBox.isChecked());
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    /**
     * The box has already toggled when its click arrives, so both boxes follow its new state.
     */
    private void onAgreeAllToggled(View v) {
        if (agreeAllBox.isChecked()) {
            termsBox.setChecked(true);
            privacyBox.setChecked(true);
        } else {
            termsBox.setChecked(false);
            privacyBox.setChecked(false);
        }
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    /**
     * This button does not toggle the box itself, so it acts on the box's old state: an unchecked
     * box checks both, and syncAgreeAll then checks the all box.
     */
    private void onAgreeAllClicked(View v) {
        if (!agreeAllBox.isChecked()) {
            termsBox.setChecked(true);
            privacyBox.setChecked(true);
        } else {
            termsBox.setChecked(false);
            privacyBox.setChecked(false);
        }
        syncAgreeAll();
        updateSubmitButton(hostActivity);
    }

    /**
     * Success is decided by a reply carrying deviceDrawCount, not by code; any other reply,
     * including null, shows the failure toast.
     */
    private void onDrawResult(QuizEnterResponse response, ResultCode code) {
        // A reply after onDestroy (e.g. a rotation while the draw was pending) has no form to show.
        if (hostActivity == null) return;
        if (response != null && response.deviceDrawCount != null) {

            // The entered phone and nickname are stored so the next opening prefills them, and
            // lockCount tickets are spent: 5 tickets with a lockCount of 3 leave 2.
            SettingStore.setPhoneNumber(hostActivity, phoneInput.getText().toString());
            SettingStore.setNickname(hostActivity, nicknameInput.getText().toString());
            SettingStore.addTicket(hostActivity, -quiz.lockCount);

            int formattedCount = response.deviceDrawCount;

            // Snaps the message back to full opacity at its resting position and cancels a
            // previous animation, removing its listeners first so the old run's end callback does
            // not reach animatorListener.
            try {
                rewardMessageView.clearAnimation();
                rewardMessageView.setAnimation(null);
                rewardMessageView.animate().alpha(1.0f).translationY(0).setDuration(0).start();
                rewardMessageView.setVisibility(View.GONE);

                Animator prevAnimator = rewardAnimator;
                if (prevAnimator != null) {
                    prevAnimator.removeAllListeners();
                    prevAnimator.cancel();
                    rewardAnimator = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rewardMessageView.setVisibility(View.VISIBLE);
            rewardMessageView.setText(String.format(getString(StringRes.drawCountFormat), formattedCount));

            // The rise takes 500 ms with overshoot; play before starts the fade when it ends, and
            // the fade's 1000 ms delay counts from there, so the message fades from 1500 ms to
            // 1900 ms.
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(rewardMessageView, "translationY", -200f);
            moveUp.setDuration(500);
            moveUp.setInterpolator(new OvershootInterpolator());

            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(rewardMessageView, "alpha", 1.0f, 0.0f);
            fadeOut.setStartDelay(1000);
            fadeOut.setDuration(400);
            fadeOut.setInterpolator(new LinearInterpolator());

            rewardAnimator = new AnimatorSet();
            rewardAnimator.addListener(animatorListener);
            rewardAnimator.play(moveUp).before(fadeOut);
            rewardAnimator.start();

            rewardMessageView.setVisibility(View.VISIBLE);

            rewardGranted = true;
            GiftAnalytics.logEvent(hostActivity, "gift_enter_finished");

            Context context = hostActivity;
            SharedPreferences prefs = context.getSharedPreferences("EventSDK", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Records the entry time in epoch milliseconds.
            editor.putLong("EVENT_ENTER_TIME", System.currentTimeMillis());
            editor.apply();

            // After the deduction the balance may fall below lockCount, e.g. 2 left against 3, and
            // the button then takes the locked colours even though the form is still valid.
            int ticketCount = SettingStore.getTicketCount(hostActivity);

            if (ticketCount < quiz.lockCount) {
                submitButton.setBackgroundColor(getResources().getColor(ColorRes.submitDisabledBackground));
                submitLabel.setTextColor(getResources().getColor(ColorRes.submitLockedText));
            }
        } else {

            String message = getResources().getString(StringRes.drawFailed);
            Context context = hostActivity;

            if (context != null) {
                // The shared toast is cancelled before a new one is shown, so messages replace
                // each other rather than queue.
                if (UiUtils.toast != null) {
                    UiUtils.toast.cancel();
                }

                UiUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                UiUtils.toast.show();
            }
        }

        // Cleared on both branches so submit works again; DismissRunnable is posted with a new
        // Handler, the same way showProgressIfNeeded posts the show.
        drawInProgress = false;
        if (progressDialog != null) {
            new Handler().post(new DismissRunnable(this));
        }

    }

    /**
     * A pending draw, a destroyed view or fewer stored tickets than lockCount end the tap with no
     * message.
     */
    private void onSubmitClicked(View v) {
        if (drawInProgress) return;
        if (hostActivity == null) return;

        int ticketCount = hostActivity.getSharedPreferences("EventSDK", Context.MODE_PRIVATE)
                .getInt("EVENT_TICKET", 0);

        if (ticketCount < quiz.lockCount) return;

        if (isFormValid()) {
            drawInProgress = true;
            showProgressIfNeeded();

            ApiClient apiClient = ApiClient.getInstance();
            ResultCallback callback = (data, resultCode) -> onDrawResult((QuizEnterResponse) data, resultCode);
            String quizId = quiz._id;
            String phone = phoneInput.getText().toString();
            String nickname = nicknameInput.getText().toString();

            // The request is serialized with Gson and posted as JSON to the draw endpoint under
            // ApiClient.baseUrl, with the client's headers and device id.
            String url = ApiClient.baseUrl + "/api/draw/";
            QuizEnterRequest request = new QuizEnterRequest();
            request.quizId = quizId;
            request.deviceId = apiClient.androidId;
            request.answer = "0";
            request.nickname = nickname;
            request.phone = phone;

            HttpClient httpRequest = new HttpClient(url);
            httpRequest.setHeaders(apiClient.buildHeaders());
            httpRequest.post(new ApiResponseCallback(apiClient, callback), new Gson().toJson(request));
        } else {

            // Only the first failing check produces a toast, in the order phone, nickname,
            // agreement; a 10-character phone with a 1-character nickname shows only the phone
            // message. Because syncAgreeAll keeps the all box equal to terms and privacy together,
            // the last check covers both boxes.
            String message = "";
            Context context = hostActivity;
            if (phoneInput.getText().toString().length() != 11) {
                message = context.getString(StringRes.invalidPhone);

                if (UiUtils.toast != null) {
                    UiUtils.toast.cancel();
                }
                UiUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                UiUtils.toast.show();
            } else if (nicknameInput.getText().toString().length() < 2) {
                message = context.getString(StringRes.nicknameTooShort);

                if (UiUtils.toast != null) {
                    UiUtils.toast.cancel();
                }
                UiUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                UiUtils.toast.show();
            } else if (!agreeAllBox.isChecked()) {
                message = context.getString(StringRes.termsNotAgreed);
                if (UiUtils.toast != null) {
                    UiUtils.toast.cancel();
                }
                UiUtils.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                UiUtils.toast.show();
            }
        }
    }

    private void onCloseClicked(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * Length is counted in characters, so a 13-character input with separators fails the 11 check;
     * the nickname needs at least 2 characters. Ticket balance is not part of this check.
     */
    public final boolean isFormValid() {
        return phoneInput.getText() != null
                && phoneInput.getText().toString().length() == 11
                && nicknameInput.getText() != null
                && !nicknameInput.getText().toString().isEmpty()
                && nicknameInput.getText().toString().length() >= 2
                && agreeAllBox.isChecked()
                && termsBox.isChecked()
                && privacyBox.isChecked();
    }

    /**
     * A null context, as passed after onDestroy clears hostActivity, leaves the styling unchanged;
     * otherwise the button, labels and icon alpha of 1.0 or 0.5 follow isFormValid.
     */
    public final void updateSubmitButton(Context context) {
        if (context == null) return;

        if (isFormValid()) {
            submitButton.setBackgroundColor(context.getResources().getColor(ColorRes.submitEnabledBackground));
            submitLabel.setTextColor(context.getResources().getColor(ColorRes.submitEnabledText));
            lockLabel.setTextColor(context.getResources().getColor(ColorRes.submitEnabledText));
            lockCountText.setTextColor(context.getResources().getColor(ColorRes.submitEnabledText));
            submitIcon.setAlpha(1.0f);

        } else {
            submitButton.setBackgroundColor(context.getResources().getColor(ColorRes.submitDisabledBackground));
            submitLabel.setTextColor(context.getResources().getColor(ColorRes.submitDisabledText));
            lockLabel.setTextColor(context.getResources().getColor(ColorRes.lockDisabledText));
            lockCountText.setTextColor(context.getResources().getColor(ColorRes.lockDisabledText));
            submitIcon.setAlpha(0.5f);
        }
    }

    /**
     * The all box always ends equal to terms and privacy together, and the agreement is written to
     * SettingStore only when that value changes, so repeated calls do not rewrite it.
     */
    public final void syncAgreeAll() {
        if (hostActivity == null) return;
        boolean allChecked = termsBox.isChecked() && privacyBox.isChecked();
        if (allChecked != agreeAllBox.isChecked()) {
            SettingStore.setTermsAgreed(hostActivity, allChecked);
        }
        agreeAllBox.setChecked(allChecked);
    }

    /**
     * new Handler() binds to the calling thread's looper, here the main thread of the submit tap,
     * so the show runs on a later message.
     */
    public final void showProgressIfNeeded() {
        if (progressDialog != null) {
            new Handler().post(this::showProgress);
        }
    }

    private void showProgress() {
        progressDialog.show();
    }
}
