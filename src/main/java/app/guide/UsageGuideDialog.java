/*
 * Runs a six-page swipeable usage guide in a dialog fragment, with a bottom sheet, a row of page
 * dots, next and done buttons, and a terms message holding two links. onCreateView reads the close
 * mode from the arguments and then calls bindViews, which wires the views, builds the link URLs,
 * attaches the pager adapter and its page-change listener, and creates the sheet. Each page change
 * updates currentPage and the button and dot row, and tells the adapter to highlight the pages
 * next to the current one. The done button, a far slide and the sheet going hidden all close
 * through finishOrDismiss. The close mode decides whether that finishes the host activity or falls
 * back to the base dismissal.
 */
package app.guide;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zensatia.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sheet.SheetBehavior;
import sheet.SheetBuilder;

public class UsageGuideDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * When true, closing finishes the host activity, done stores the usage version, and the terms
     * text shows on the last page; when false, closing uses the base class dismissal.
     */
    private boolean finishOnClose;
    private ViewGroup contentContainer = null;
    private View skipView = null;
    private ViewPager pager = null;
    private ViewGroup footer = null;
    private View[] pageDots = null;

    private TextView nextButton = null;
    private TextView doneButton = null;
    private TextView termsText = null;


    private SheetBehavior bottomSheet;
    /**
     * Shared between bindViews and the page-change listener, so the first page shown is index 0
     * unless this is set before the views are bound.
     */
    int currentPage = 0;
    private GuidePagerAdapter pagerAdapter;

    public UsageGuideDialog() {
        this(true);
    }
    public UsageGuideDialog(boolean finishOnClose) {
        super();
        this.finishOnClose = finishOnClose;
        // Kept in the arguments too, so a dialog the system rebuilds keeps its mode.
        Bundle args = new Bundle();
        args.putBoolean("finish_on_close", finishOnClose);
        setArguments(args);
    }


    private void bindViews(View v) {
        contentContainer = v.findViewById(R.id.content_container);
        skipView = v.findViewById(R.id.skip_button);
        skipView.setOnClickListener(this);
        pager = v.findViewById(R.id.pager);

        nextButton = v.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);

        doneButton = v.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        // Needs finishOnClose to be set already, which is why onCreateView reads it from the
        // arguments before calling bindViews.
        doneButton.setText(getContext().getResources().getString(finishOnClose? R.string.done_guide :R.string.done_finish_guide));
        termsText = v.findViewById(R.id.dlg_tos_view_policy);
        footer = v.findViewById(R.id.footer);

        pageDots = new View[6];
        pageDots[0] = v.findViewById(R.id.page_dot1);
        pageDots[1] = v.findViewById(R.id.page_dot2);
        pageDots[2] = v.findViewById(R.id.page_dot3);
        pageDots[3] = v.findViewById(R.id.page_dot4);
        pageDots[4] = v.findViewById(R.id.page_dot5);
        pageDots[5] = v.findViewById(R.id.page_dot6);

        String language = (Locale.getDefault().getLanguage());
        Resources resources = getResources();
        String lang = "eng";
        // Only Korean gets the "kor" variant; every other language, including an empty one, falls
        // back to "eng".
        if ("ko".equals(language.toLowerCase())) {
            lang = "kor";
        }
        String policy = resources.getString(R.string.usage_guide_policy);
        String termsOfUse = resources.getString(R.string.usage_guide_terms_of_use);

        String policyURL = "https://vendor.example/privacy/service/privacy___SERVICE_____LANG__.htm"
                .replace("__LANG__", lang).replace("__SERVICE__", "quote");

        String termsOfUseURL = "http://vendor.example/service_usage/quote_service_usage_" + lang + ".html";


        // The message template's PRIVACY_POLICY and TERMS_OF_USE placeholders become the localized
        // link labels, and addLink later searches for those same labels to attach the URLs.
        String text = resources.getString(R.string.usage_guide_terms_message).replace("PRIVACY_POLICY", policy).replace("TERMS_OF_USE", termsOfUse);

        termsText.setLinksClickable(true);
        termsText.setText(text);
        termsText.setLinkTextColor(
                getContext().getResources().getColor(R.color.highlight, null));
        // Must follow setText, because Linkify marks matches in the text the view holds at that
        // moment.
        addLink(termsText, policy, policyURL);
        addLink(termsText, termsOfUse, termsOfUseURL);

        // Uses the child fragment manager, so the page fragments belong to this dialog rather than
        // to the activity.
        pagerAdapter = new GuidePagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
        updatePageIndicators(currentPage);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float percent, int px) {

            }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the field in sync with swipes, so the indicators and the adapter's
                // highlight window follow the visible page.
                currentPage = pos;
                updatePageIndicators(pos);
                pagerAdapter.updateVisiblePages(pos);

            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {


            }
        });

        // The sheet opens already shown at the bottom, and SheetListener turns its slide and
        // visibility events into a close.
        bottomSheet = new SheetBuilder(contentContainer.findViewById(R.id.bottom_sheet_container))
                .setInitialState(SheetBehavior.SheetState.SHOWED)
                .setGravity(Gravity.BOTTOM)
                .setCallback(new SheetListener()).build();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == nextButton.getId()) {

            int curr = pager.getCurrentItem();
            // Moves forward only while a later page exists; on page 5 of 6 the count minus one
            // equals curr, so nothing happens.
            if (pagerAdapter.getCount() - 1 > curr) {
                pager.setCurrentItem(curr + 1, true);
            }
        } else if (id == skipView.getId()) {
            // the skip button has no action of its own
        } else if (id == doneButton.getId()) {
            // The version is stored only in the finishing mode, so the guide shown in the other
            // mode leaves the stored version untouched.
            if (finishOnClose) {
                Utils.saveInt(getContext(), "USAGE_VERSION", 1);
            }

            // Allows dismissal even after the state has been saved, so a tap that comes late still
            // closes the dialog.
            dismissAllowingStateLoss();
        }
    }

    private class SheetListener implements SheetBehavior.SheetCallback.SlideListener,
            SheetBehavior.SheetCallback.VisibilityListener {
        public SheetListener() {
        }

        @Override
        public void onSlide(float slideOffset) {
            if (slideOffset > 70) {

                finishOrDismiss();

            }
        }

        @Override
        public void onVisibilityChanged(int visibility) {
            // When the sheet reaches GONE, it is released and the close is posted 100 ms later on
            // the main thread instead of running inside the callback.
            if (visibility == View.GONE) {
                bottomSheet.release();
                new Handler(Looper.getMainLooper()).postDelayed(this::dismissSheet, 100);
            }
        }

        private void dismissSheet() {
            finishOrDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the guide open when the user touches outside it, so it closes only through the
        // buttons or the sheet.
        getDialog().setCanceledOnTouchOutside(false);
        // The stored argument takes precedence over the field set by the constructor, and it
        // defaults to true if the key is missing.
        finishOnClose = getArguments().getBoolean("finish_on_close", true);

        View view = inflater.inflate(R.layout.fragment_usage_guide, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Notifies the callback after the base dismissal, passing null.
        DismissCallback callback = this.dismissCallback;
        if (callback != null) callback.onDismissed(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
     public void finishOrDismiss() {
        // In the finishing mode the whole activity ends, and it is skipped if the fragment is
        // already detached.
        if (finishOnClose) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            super.finishOrDismiss();
        }
    }
/**
 * A fragment containing a simple view.
 */
    public static class GuidePageFragment extends Fragment {
        View dot;
        private int sectionIndex;
        /**
         * One selected-dot drawable for each of the six pages, indexed by sectionIndex.
         */
        int[] dotDrawables = new int[]{
                R.drawable.ic_page_dot_selected_01,
                R.drawable.ic_page_dot_selected_02,
                R.drawable.ic_page_dot_selected_03,
                R.drawable.ic_page_dot_selected_04,
                R.drawable.ic_page_dot_selected_05,
                R.drawable.ic_page_dot_selected_06,
        };

        /**
         * The section number is 1-based, so page position 0 is created as section 1.
         */
        public static GuidePageFragment newInstance(int sectionNumber) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("section_number", sectionNumber);
            fragment.setArguments(bundle);
            return fragment;
        }

        public GuidePageFragment() {
        }

        /**
         * Valid only after onCreateView has set dot and sectionIndex.
         */
        public void highlight() {
            dot.setBackground(getContext().getResources().getDrawable(dotDrawables[sectionIndex], null));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_fullscreen_guide, container, false);
            dot = rootView.findViewById(R.id.page_dot);
            Bundle arg = getArguments();
            // Converts the 1-based section number to an index into dotDrawables; for example,
            // section 3 selects the third drawable.
            sectionIndex = arg.getInt("section_number") - 1;
            highlight();
            return rootView;
        }

        public void unhighlight() {
            dot.setBackground(null);
        }
    }

    public class GuidePagerAdapter extends FragmentPagerAdapter {
        /**
         * Caches created pages by position, with null slots for positions not created yet.
         */
        List fragments = new ArrayList();

        public GuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            GuidePageFragment fragment = null;
            // get throws when position is past the list's size, and the empty catch treats that
            // the same as a null slot, so a new page is created.
            try {
                fragment = (GuidePageFragment) fragments.get(position);
                if (null != fragment) return fragment;
            } catch (Exception e) {
            }
            fragment = GuidePageFragment.newInstance(position + 1);

            // Pads with empty slots up to position, so each page sits at its own index even when
            // pages are asked for out of order.
            while (fragments.size() <= position)
                fragments.add(null);
            fragments.set(position, fragment);

             return fragment;
        }

        /**
         * Highlights every cached page within one position of the current page and clears the
         * rest; for currentPage 3, pages 2, 3 and 4 are highlighted.
         */
        public void updateVisiblePages(int currentPage) {
            for (int i = 0; i < fragments.size(); i++) {
                GuidePageFragment guidePageFragment = ((GuidePageFragment)fragments.get(i));
                if (guidePageFragment != null && Math.abs(currentPage - i) > 1) {
                    guidePageFragment.unhighlight();
                }
            }

            for (int j = 0; j < fragments.size(); j++) {
                GuidePageFragment guidePageFragment = ((GuidePageFragment)fragments.get(j));
                if (guidePageFragment != null && Math.abs(currentPage - j) <= 1) {
                    guidePageFragment.highlight();
                }
            }
        }

        @Override
        public int getCount() {
            // The page count is tied to the number of indicator dots, which is six.
            return pageDots.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are the zero-based position as text, so the first page is "0".
            return Integer.toString(position);
        }


    }

    /**
     * Links every match of the given text to one fixed URL.
     */
    public void addLink(TextView textView, String pattern, final String url) {
        // The label is compiled as a regular expression, so it matches itself only when it
        // contains no regex metacharacters.
        Pattern p = Pattern.compile(pattern);
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String matchedText) {
                return url;
            }
        };
        // With a null scheme and no match filter, each match is linked to exactly the URL the
        // transform filter returns.
        Linkify.addLinks(textView, p, null, null, transformFilter);
    }

    void updatePageIndicators(int page) {
        // Only the last page, index 5, swaps next for done.
        nextButton.setVisibility(page == pageDots.length - 1 ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(page == pageDots.length - 1 ? View.VISIBLE : View.GONE);
        // The terms text and the footer trade places only in the finishing mode; in the other mode
        // the terms stay invisible and the footer stays visible on every page.
        termsText.setVisibility(finishOnClose && page == pageDots.length - 1 ? View.VISIBLE :View.INVISIBLE);
        footer.setVisibility(finishOnClose && page == pageDots.length - 1 ? View.INVISIBLE :View.VISIBLE);
        // Exactly one dot gets the selected drawable, and the other five get the unselected one.
        for (int i = 0; i < pageDots.length; i++) {
            if (i == page) {
                pageDots[i].setBackground(getContext().getResources().getDrawable(R.drawable.ic_page_dot, null));
            } else {
                pageDots[i].setBackground(getContext().getResources().getDrawable(R.drawable.ic_page_dot_unselected, null));
            }
        }

    }
}
