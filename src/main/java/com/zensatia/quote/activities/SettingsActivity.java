/*
 * Builds the app's settings screen: the activity shows a title, a close button and a preference
 * fragment, which it finds again by tag on every resume. The activity asks the billing manager for
 * the ad-removal purchase state on each resume and disconnects it on each pause. The fragment
 * inflates the preference XML in onCreate, wires click and change listeners, and keeps summaries
 * current through updatePreferenceSummary. Purchase codes from either the resume query or a
 * purchase click go through handleResult, which can restore hidden lock options. Dialogs opened
 * from preference clicks hold their state in fragment fields; the schedule dialog is dismissed in
 * onStop.
 */
package com.zensatia.quote.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import billing.BillingManager;
import callback.ResultCallback;
import app.guide.DialogFactory;
import app.guide.ThemePickerDialog;
import app.guide.UsageGuideDialog;
import schedule.ScheduleOptions;
import app.storage.DataManager;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.context.WApplication;
import com.zensatia.quote.pref.MyCheckBoxPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 설정 액티비티.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView titleText;
    private Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        titleText = findViewById(R.id.titleText);
        closeButton = findViewById(R.id.closeButton);
        setupViews();

        // The tag given here is the one onResume uses in findFragmentByTag, so the two strings
        // must stay equal or the purchase query is skipped.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new SettingsFragment(), "MyPreferenceFragment")
                .commit();
    }

    private void setupViews() {
        titleText.setText(R.string.text_menu_settings);

        closeButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back and the close button both end here, so the caller always gets this same result
        // code, whichever way the screen was left.
        setResult(5470);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home action finishes with any shared-element transition instead of
                // going through onBackPressed, so no result code is set on this path.
                supportFinishAfterTransition();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disconnecting on every pause matches the query started in onResume, so the billing
        // connection is only used while the screen is in front.
        BillingManager.getInstance(
                getApplicationContext()).disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a configuration change the fragment comes back from the manager; if it is absent
        // the purchase query is skipped entirely.
        SettingsFragment fragment = (SettingsFragment)getSupportFragmentManager().findFragmentByTag("MyPreferenceFragment");
        if (null != fragment) {
            // The callback result is cast to Integer and handed to handleResult, so the billing
            // manager has to report an int code here, not any other object.
            BillingManager.getInstance(getApplicationContext()).queryPurchase("com.zensatia.quote.remove_ads", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    fragment.handleResult((Integer) result);
                }
            });
        }

        ((WApplication) getApplication()).trackScreen(this, "Screen::SettingsActivity");
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, and any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.closeButton:
                onBackPressed();
                break;
        }
    }

    /**
     * Preference screen hosted by the activity; it owns the dialogs it opens and the trimmed lock
     * options, and reacts to billing codes pushed in by the activity.
     */
    @SuppressLint("ValidFragment")
    public static class SettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener
    {
        /**
         * Set from the launching intent in setupPreferences and consumed once in onStart, so the
         * lock preference opens automatically only on the first start after setup.
         */
        private boolean lockSettingEnabled = false;

        // 사용자 가이드 다이얼로그가 열려 있는 동안에만 null이 아님.
        private UsageGuideDialog userGuideDialog = null;

        private boolean guideShown = false;
        private View anchorView;
        /**
         * Holds only the schedule dialog; onStop dismisses it so no dialog outlives the visible
         * fragment.
         */
        private Dialog currentDialog;

        // 잠금 설정의 원래 항목들 (구매 후 복원용).
        private CharSequence[] originalEntries;
        private CharSequence[] originalEntryValues;

        /**
         * Close listener of the guide dialog; clearing the field lets showUserGuide open it again.
         */
        private void onGuideDismissed(Object wasFinished) {
            userGuideDialog = null;
        }

        /**
         * Throws if the key is missing from the inflated XML, since performClick runs on the
         * lookup result with no null check.
         */
        private void openPreference(String preferenceKey) {
            Preference preference = findPreference(preferenceKey);
            preference.performClick();
        }

        /**
         * The dialog cannot be closed by tapping outside, so the OK button is the way to close it.
         */
        private void showPurchaseThanks() {
            FragmentActivity activity = getActivity();
            Resources res = getResources();
            final AlertDialog ad = new AlertDialog.Builder(activity).create();
            String message = res.getString(R.string.thanks_for_purchasing);
            ad.setTitle(message);
            ad.setButton(AlertDialog.BUTTON_POSITIVE, res.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ad.dismiss();
                }
            });

            ad.setCanceledOnTouchOutside(false);
            ad.show();
        }

        /**
         * Picks a current value only for list preferences and the ad schedule entry; for other
         * preferences value stays null, so updatePreferenceSummary leaves their summary as is
         * unless it computes one by key, as for the version. Registering this fragment as change
         * listener here is why later edits refresh the summary.
         */
        private void updateSummary(Preference preference) {
            if (null == preference) {
                return;
            }
            String value = null;
            if (preference instanceof ListPreference) {
                value = ((ListPreference) preference).getValue();
            }
            else if (preference.getKey().equals("pref_default_adschedule")) {
                value = AppSettings.getAdScheduleText(preference.getContext());
            }

            preference.setOnPreferenceChangeListener(this);

            updatePreferenceSummary(preference, value, false);
        }

        /**
         * Removes every stored bookmark; it is called only from the positive button of the delete
         * confirmation dialog.
         */
        private void deleteFavorites() {
            DataManager.getInstance(getActivity())
                    .getBookmarks()
                    .deleteAll();
        }

        /**
         * Because this returns false, setupPreferences removes the admin category whenever the XML
         * contains it.
         */
        private boolean shouldHideAdCategory() {
            return false;
        }

        /**
         * Must run after addPreferencesFromResource, because every lookup assumes the hierarchy is
         * inflated; most lookups are not null-checked and would throw if a key were missing.
         */
        private void setupPreferences() {
            // pref_theme
            {
                Preference preference = findPreference("pref_theme");
                preference.setOnPreferenceClickListener(this);
            }

            updateSummary(findPreference("pref_tts"));
            updateSummary(findPreference("pref_tts_rate"));
            updateSummary(findPreference("pref_tts_pitch"));
            updateSummary(findPreference("pref_fontsize"));

            // pref_lock
            {
                ListPreference preference = (ListPreference)findPreference("pref_lock");
                updateSummary(preference);

                // Without the pro flag the first and last lock options are hidden; with five
                // entries the list keeps indices 1 to 3. The full arrays are kept so
                // onPurchaseSuccess can put them back.
                if (!AppSettings.proFeature) {
                    CharSequence[] entries = preference.getEntries();
                    CharSequence[] entryValues = preference.getEntryValues();

                    CharSequence[] trimmedEntries = Arrays.copyOfRange(entries, 1, entries.length - 1);
                    CharSequence[] trimmedEntryValues = Arrays.copyOfRange(entryValues, 1, entries.length - 1);

                    preference.setEntries(trimmedEntries);
                    preference.setEntryValues(trimmedEntryValues);

                    originalEntries = entries;
                    originalEntryValues = entryValues;
                }
            }

            updateSummary(findPreference("pref_version"));

            findPreference("pref_email").setOnPreferenceClickListener(this);
            findPreference("pref_review").setOnPreferenceClickListener(this);
            findPreference("pref_share").setOnPreferenceClickListener(this);
            findPreference("pref_delete_favorite").setOnPreferenceClickListener(this);
            {
                Preference preference = (MyCheckBoxPreference)findPreference("pref_gift_hide");
                preference.setOnPreferenceChangeListener(this);
            }
            findPreference("pref_guide").setOnPreferenceClickListener(this);

            updateSummary(findPreference("pref_dic"));

            // The category is looked up before the rest of the setup but removed only after its
            // schedule entry has been wired.
            PreferenceCategory adCategory = (PreferenceCategory)findPreference("pref_admin_cat");
            Preference preference = findPreference("pref_default_adschedule");
            if (null != preference) {
                updateSummary(preference);
                preference.setOnPreferenceClickListener(this);
            }

            preference = findPreference("pref_license");
            updateSummary(preference);
            preference.setOnPreferenceClickListener(this);

            updateSummary((ListPreference)findPreference("pref_temp_unit"));

            preference = findPreference("pref_profeature");
            updateSummary(preference);
            preference.setOnPreferenceClickListener(this);

            if (!shouldHideAdCategory() && null != adCategory) {
                getPreferenceScreen().removePreference(adCategory);
            }

            // These two entries are optional in the XML, so each is looked up and wired only when
            // present.
            for (String key : new String[]{"pref_tts_guide", "pref_myapps"}) {
                if (null != findPreference(key)) {
                    findPreference(key).setOnPreferenceClickListener(this);
                }
            }

            Preference termsOfUse = findPreference("pref_terms_of_use");
            termsOfUse.setOnPreferenceClickListener(this);
            Preference privacy = findPreference("pref_privacy");
            privacy.setOnPreferenceClickListener(this);

            // The reward category is dropped from the screen when the event SDK is not enabled for
            // this activity.
            if (!Utils.isEventSdkEnabled(getActivity())) {
                Preference cat = findPreference("pref_reward_cat");
                getPreferenceScreen().removePreference(cat);
            }

            // Read once at setup. The next onStart opens the lock preference and clears it.
            lockSettingEnabled = getActivity().getIntent().getBooleanExtra("lock_setting", false);
        }


        /**
         * The dialog comes from DialogFactory with the about layout; the negative button only
         * dismisses it and the dismiss listener does nothing.
         */
        private void showLicenseDialog(Preference  aboutPreference) {
            final int titleMessageID = R.string.menu_toggle_radarchat;
            final int layoutID = R.layout.dialog_about;
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_NEGATIVE:
                            dialog.dismiss();
                            break;
                    }
                }
            };

            final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            };

            DialogFactory dialogFactory = DialogFactory.getInstance();

            // The context comes from the clicked preference, so the dialog attaches to the hosting
            // activity.
            dialogFactory.showDialog(
                    aboutPreference.getContext(),
                    layoutID,
                    titleMessageID,
                    -1,
                    -1,
                    2131886871,
                    true,
                    listener,
                    dismissListener);
        }

        /**
         * A plain message dialog; unlike the thanks dialog it can be cancelled by tapping outside.
         */
        private void showTtsGuideDialog() {
            FragmentActivity activity = getActivity();
            Resources res = getResources();
            final AlertDialog ad = new AlertDialog.Builder(activity).create();
            String message = res.getString(R.string.tts_guide);
            ad.setTitle(res.getString(R.string.tts_guideline_title));
            ad.setMessage(message);
            ad.setButton(AlertDialog.BUTTON_POSITIVE, res.getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ad.dismiss();
                }
            });

            ad.show();
        }

        /**
         * Shows one checkbox per ScheduleOptions item, pre-checks those already saved, and on OK
         * saves the checked set and refreshes the preference summary.
         */
        private void showScheduleDialog() {
            final Context context = getActivity();
            Resources res = getResources();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(res.getString(R.string.ad_schedule_setting));

            // The saved list may be null, in which case every box starts unchecked.
            String[] savedSchedules = AppSettings.getAdScheduleList(context);

            List<String> items = ScheduleOptions.items;
            final boolean[] checked = new boolean[items.size()];
            for (int index = 0; index < items.size(); index++) {
                checked[index] = false;
            }

            // Each option is compared with each saved entry; a saved value not among the options
            // is ignored, and duplicates simply check the same box again.
            if (null != savedSchedules) {
                for (int index = 0; index < items.size(); index++) {
                    for (int ix = 0; ix < savedSchedules.length; ix++) {
                        if (items.get(index).equals(savedSchedules[ix])) {
                            checked[index] = true;
                        }
                    }
                }
            }
            // The same checked array is both the initial state and the live state, so the OK
            // handler reads what the user toggled.
            builder.setMultiChoiceItems(items.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    checked[which] = isChecked;
                }
            });

            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    List<String> schedules = new ArrayList<String>();

                    // Schedules are collected in the order of ScheduleOptions, not the order they
                    // were ticked; if none are checked an empty list is saved.
                    for (int ix = 0; ix < items.size(); ix++) {
                        if (checked[ix]) {
                            schedules.add(items.get(ix));

                        }
                    }

                    AppSettings.saveAdSchedule(context, schedules);

                    final Preference preference = findPreference("pref_default_adschedule");

                    // Going through onPreferenceChange rather than updateSummary also logs an
                    // analytics event for the new schedule text.
                    onPreferenceChange(preference, AppSettings.getAdScheduleText(context));
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Kept in currentDialog so onStop can dismiss it when the fragment stops.
            currentDialog = builder.create();
            currentDialog.show();
        }

        private void showUserGuide() {

            // Guards against stacking a second guide while one is open; the field is cleared only
            // through onGuideDismissed.
            if (null != userGuideDialog) {
                return;
            }

            userGuideDialog = new UsageGuideDialog(false);

            // The close listener resets userGuideDialog, which re-enables this method.
            userGuideDialog.setOnCloseListener((result) -> onGuideDismissed(result));

            ((AppCompatActivity) getActivity()).getSupportFragmentManager()
                    .beginTransaction()
                    .add(userGuideDialog, "UserGuideDialogFragment")
                    .commitAllowingStateLoss();
        }

        /**
         * Stores the pro flag together with the purchase time in the preference's
         * SharedPreferences, refreshes the pro entry, and restores the full lock options.
         */
        private void onPurchaseSuccess() {
            final Preference preference = findPreference("pref_profeature");
            SharedPreferences.Editor prefEdit = preference.getSharedPreferences().edit();
            prefEdit.putBoolean("pref_profeature",	true);
            prefEdit.putLong("PURCHASE_TIME", System.currentTimeMillis());
            prefEdit.apply();

            // The pro branch of updatePreferenceSummary reads the flag just written, so the title
            // switches to the thank-you text; this call also logs an event.
            onPreferenceChange(preference, true);

            // The saved arrays are set only when setupPreferences trimmed the list, so this is
            // skipped if the pro flag was on at setup.
            if (null != originalEntries &&
                    null != originalEntryValues) {

                ListPreference pref = (ListPreference)findPreference("pref_lock");

                pref.setEntries(originalEntries);
                pref.setEntryValues(originalEntryValues);
            }
        }


        /**
         * 결재 작업의 결과를 처리한다.
         */
        public void handleResult(int result) {
            // 1001 applies the purchase silently, as from the resume query; 1002 applies it and
            // also shows the thanks dialog; 1004 and 0 show error toasts; any other code is
            // ignored.
            if (result == 1001) {
                onPurchaseSuccess();
            } else if (result == 1002) {
                onPurchaseSuccess();
                showPurchaseThanks();
            } else if (result == 1004) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_error), Toast.LENGTH_SHORT).show();
            } else if (result == 0) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.payment_is_not_available), Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * 맞춤형 Preference의 summary를 설정값에 따라 업데이트한다.
         * 이때 호출자는 Preference의 설정값을 직접 전달하여야한다.
         * @return 항상 true
         */
        public boolean updatePreferenceSummary(Preference preference, Object newValue, boolean logEvent) {
            // Null stays null here, so the fallback branch below leaves the summary untouched for
            // a null value.
            final String stringValue = (newValue != null ? newValue.toString() : null);

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list (since they have separate
                // labels/values).
                ListPreference listPreference = (ListPreference) preference;
                int prefIndex = listPreference.findIndexOfValue(stringValue);
                // An unknown or null value falls back to the first entry; if the value is absent
                // the summary shows entry 0.
                prefIndex = (prefIndex >= 0 ? prefIndex : 0);
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            }
            else if (preference instanceof MultiSelectListPreference) {
                MultiSelectListPreference preferenceObj = (MultiSelectListPreference)preference;

                // The cast assumes multi-select values arrive as a string set.
                Set<String> set = (Set<String>)newValue;

                String summary = "";
                if (null != set) {
                    Iterator<String> iterator = set.iterator();

                    while (iterator.hasNext()) {
                        String value = iterator.next();

                        int prefIndex = preferenceObj.findIndexOfValue(value);
                        if (prefIndex >= 0) {
                            // Each matched label is followed by a comma and space, in the set's
                            // iteration order; values with no matching entry are skipped, and an
                            // empty or null set gives an empty summary.
                            summary += preferenceObj.getEntries()[prefIndex] +", ";
                        }
                    }
                }

                preference.setSummary(summary);
            }
            else if (preference.getKey().equals("pref_version")) {
                String versionName = Utils.getVersionName(preference.getContext());
                preference.setSummary(versionName);
            }
            else if (preference.getKey().equals("pref_profeature")) {
                Context appContext = preference.getContext();
                // The displayed title and summary depend on the stored flag, not on newValue, so
                // the flag must be written before this runs.
                boolean isEnabled = preference.getSharedPreferences().getBoolean("pref_profeature", false);

                if (isEnabled) {
                    preference.setTitle(appContext.getResources().getString(R.string.text_thank_you));
                    preference.setSummary(appContext.getResources().getString(R.string.advertisement_has_been_removed));
                    // Marks that the reward state changed whenever the pro state is shown as
                    // enabled.
                    Utils.saveInt(appContext,
                            "EVENT_REWARD_CHANGED_KEY", 1);
                }
                else {
                    preference.setTitle(appContext.getResources().getString(R.string.buy_remove_ads));
                    preference.setSummary(appContext.getResources().getString(R.string.wanna_remove_ads));
                }
            }
            else if (preference.getKey().equals("pref_gift_hide")) {
                // Toggling the gift-hide checkbox records the same change marker but leaves its
                // summary alone.
                Utils.saveInt(preference.getContext(),
                        "EVENT_REWARD_CHANGED_KEY", 1);
            }
            else {
                if (null != stringValue) {
                    // For other preferences, set the summary to the value's
                    // simple string representation.
                    preference.setSummary(stringValue);
                }
            }

            if (logEvent) {
                // The event name joins key and value and uppercases it with a fixed locale;
                // pref_fontsize set to large becomes PREF_FONTSIZE_LARGE.
                Utils.logFirebaseEvent(getContext(), (preference.getKey() + "_" + newValue).toUpperCase(Locale.US));
            }

            // Always returning true means every change is accepted and stored by the preference
            // framework.
            return true;
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            return updatePreferenceSummary(preference, newValue, true);
        }

        /**
         * Preference 항목의 클릭 이벤트를 처리한다.
         */
        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Stays false for keys this switch does not handle, so the framework handles those
            // clicks itself.
            boolean result = false;
            String preferenceKey = preference.getKey();
            Intent intent = null;


            final SettingsActivity activity = (SettingsActivity) getActivity();
            Resources res = getResources();

            String language = AppSettings.getLanguageCode(getActivity());
            String lang = "kor";

            // Any language code other than kor maps to eng when building the web page addresses.
            if (!"kor".equals(language)) {
                lang = "eng";
            }

            switch (preferenceKey) {
                case "pref_theme": {
                    ThemePickerDialog dialog = new ThemePickerDialog(activity);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ThemePickerDialog themePicker = (ThemePickerDialog)dialog;
                            String selectedTheme = themePicker.getSelectedTheme();
                            // The theme is stored only when the picker reports a selection, so
                            // closing it without choosing keeps the old theme.
                            if (null != selectedTheme) {
                                PreferenceManager.getDefaultSharedPreferences(getContext())
                                        .edit()
                                        .putString("pref_theme", selectedTheme)
                                        .apply();
                            }
                        }
                    });
                    dialog.show();
                    result = true;
                }
                break;

                case "pref_guide":
                    showUserGuide();
                    result = true;
                    break;

                case "pref_tts_guide":
                    showTtsGuideDialog();
                    result = true;
                    break;

                case "pref_default_adschedule":
                    showScheduleDialog();
                    result = true;
                    break;

                case "pref_license":
                    showLicenseDialog(preference);
                    result = true;
                    break;

                case "pref_terms_of_use":
                    String url = "http://maker.example/service_usage/quote_service_usage_" + lang + ".html";
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    result = true;
                    break;

                case "pref_privacy":
                    // Both placeholders in the address template are replaced, one with the
                    // language code and one with the service name.
                    url = "https://maker.example/privacy/service/privacy___SERVICE_____LANG__.htm"
                            .replace("__LANG__", lang)
                            .replace("__SERVICE__", "quote");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    result = true;
                    break;

                case "pref_email":
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("plain/text");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@maker.example"});
                    String versionName = Utils.getVersionName(preference.getContext());
                    intent.putExtra(Intent.EXTRA_SUBJECT, "[FeedBack] " + getResources().getString(R.string.app_name) +" " +versionName);
                    // Request code 0 is used, and the activity's onActivityResult only forwards to
                    // the superclass, so no reply is handled.
                    startActivityForResult(intent, 0);
                    result = true;
                    break;

                case "pref_profeature": {
                    // A purchase starts only when the pro flag is off; the returned code goes
                    // straight to handleResult, just as the resume query's code does.
                    if (!AppSettings.proFeature) {
                        int billingResult = BillingManager.getInstance(activity.getApplicationContext())
                                .purchase(activity, "com.zensatia.quote.remove_ads");

                        handleResult(billingResult);
                    }
                    result = true;
                }
                break;

                case "pref_myapps":
                    // open Android market(store) for loading my apps.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Zensatia%20Corporation"));
                    startActivity(intent);
                    result = true;
                    break;

                case "pref_share": {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // The share text opens with a newline and title, then a blank line, then the
                    // text from AppSettings.
                    String text = "\n" + getResources().getString(R.string.share_title) +"\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, text + AppSettings.getShareText(activity));
                    startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_app)));
                }
                result = true;
                break;

                case "pref_review":
                // open Android market(store) for user comments.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.zensatia.quote"));
                startActivity(intent);
                // The reviewed flag is saved as soon as the store intent starts, whether or not a
                // review is written.
                Utils.saveBoolean(getActivity(), "REVIEWED", true);
                result = true;
                break;

                case "pref_delete_favorite": {
                    final AlertDialog ad = new AlertDialog.Builder(activity).create();
                    ad.setTitle(res.getString(R.string.delete_all_messages));
                    ad.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(2131886881), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    // Deletion happens only through this positive button, after the dialog is
                    // dismissed; tapping outside cannot close it.
                    ad.setButton(DialogInterface.BUTTON_POSITIVE, res.getString(R.string.delete_favocrite_menu), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ad.dismiss();

                            deleteFavorites();
                        }
                    });

                    ad.setCanceledOnTouchOutside(false);
                    ad.show();
                }
                result = true;
                break;
            }

            return result;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The list gets both the fragment's own divider and an extra item decoration with a
            // 2-pixel shape tinted the same divider color.
            setDivider(new ColorDrawable(getResources().getColor(R.color.divider_line1)));
            setDividerHeight(2);

            DividerItemDecoration divider =
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

            ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setIntrinsicHeight(2);
            shapeDrawable.setColorFilter(getResources().getColor(R.color.divider_line1), PorterDuff.Mode.SRC);

            divider.setDrawable(shapeDrawable);
            getListView().addItemDecoration(divider);
        }

        /**
         * Left empty because the preferences are inflated in onCreate instead.
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        }

        @Override
        public void onCreate(final Bundle state) {
            super.onCreate(state);

            // Inflating first is needed because setupPreferences looks up keys from this XML.
            addPreferencesFromResource(R.xml.pref_general_compat);

            setupPreferences();

            // The activity's view tree is searched for this view, so it is found only if the
            // activity layout contains it.
            anchorView = getActivity().findViewById(R.id.layout_usageguide);
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onStart() {
            super.onStart();
            // The flag is cleared before opening the lock preference, so later starts do not
            // reopen it.
            if (lockSettingEnabled) {
                lockSettingEnabled = false;
                openPreference("pref_lock");
            }
        }

        @Override
        public void onStop() {
            super.onStop();

            // Dismissing here keeps the schedule dialog from outliving the stopped fragment; the
            // reference is cleared even when no dialog was shown.
            if (null != currentDialog && currentDialog.isShowing()) {
                currentDialog.dismiss();
            }

            currentDialog = null;
        }
    }
}
