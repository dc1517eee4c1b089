/*
 * Lets the user pick a quote from a tag list, from keyword search results, or from a list of
 * recent keywords, all shown in one shared RecyclerView. The mode field selects which of three
 * adapters that list shows: switchMode swaps the adapter and the empty-state views, and search
 * passes the trimmed keyword to the search adapter. Preferences under "CURRENT_TAG",
 * "CURRENT_ITEM" and "CURRENT_POS" carry state between openings. restoreSearchState reads them on
 * creation, and the shared result callback writes them when a quote is picked, then reports the
 * pick to selectionListener and closes. Typing is debounced on a Handler, and the share button
 * opens nested dialogs tracked in activeDialog so only one stays open.
 */
package com.zensatia.quote.dialog;

import app.ui.adapter.OnItemClickListener;
import app.ui.adapter.QuoteAdapter;
import app.ui.adapter.QuoteListAdapter;
import app.ui.adapter.QuoteNavigator;
import app.ui.adapter.TagListAdapter;

import app.guide.SelectionListener;
import app.guide.ShareDialog;

import app.callback.ResultCallback;

import listener.OnBackPressListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zensatia.lib.utils.Utils;
import com.zensatia.lib.views.ClearEditText;
import com.zensatia.quote.R;
import com.zensatia.quote.config.AppSettings;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.model.ShareData;

public class ItemSearchDialog extends Dialog implements OnItemClickListener, View.OnClickListener {

    private ClearEditText searchInput;

    /**
     * One of MODE_RECENT, MODE_TAG or MODE_SEARCH; only switchMode writes it, and the debounced
     * search reads it to decide whether to run.
     */
    private int mode;
    private Button backButton;
    private TextView messageView;
    private ViewGroup emptyLayout;
    private RecyclerView resultList;
    private TagListAdapter recentAdapter;
    private QuoteListAdapter searchAdapter;
    private QuoteAdapter tagAdapter;
    /**
     * Last trimmed query passed to search; the result callback derives the tag from it and
     * saveKeyword stores it in the recent list.
     */
    private String keyword;
    private View.OnClickListener closeListener;
    private ResultCallback selectionListener;
    /**
     * Stored CURRENT_ITEM id minus one, e.g. id 5 gives 4; tag mode uses it directly as a list
     * index, and search mode adds one back to look the id up.
     */
    private int currentPosition;
    private String currentTag;
    private Handler handler = new Handler();
    /**
     * Search still waiting on the handler; kept so the next text change can cancel it.
     */
    private Runnable pendingSearch;
    /**
     * Nested dialog opened by showDialog; dismissed whenever another is shown or this dialog
     * closes.
     */
    private Dialog activeDialog;
    private TextView titleView;

    /**
     * Last keyword handed to AppSettings.addRecentKeyword; saveKeyword compares against it before
     * adding again.
     */
    private String savedKeyword;

    public ItemSearchDialog(Context context) {
        this(context, null);
    }

    /**
     * The listener is invoked when back is pressed with an empty, unfocused field, and for clicks
     * that onClick does not handle by id.
     */
    public ItemSearchDialog(Context context, View.OnClickListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_item_search);
        initViews();

        this.setCloseListener(closeListener);
        // Must follow initViews, because it uses searchInput, the adapters and the list built
        // there.
        this.restoreSearchState();
    }

    /**
     * A saved tag other than empty or the literal "Empty" is put back into the field with a
     * leading '#', e.g. "love" becomes "#love". That text is searched and saved as a recent
     * keyword, and search mode is shown scrolled to the current item; otherwise the tag list is
     * shown at the current position.
     */
    private void restoreSearchState() {
        String savedTag = Utils.getStringPref(getContext(),"CURRENT_TAG", "");

        if (savedTag != null && !savedTag.equals("") && !savedTag.equals("Empty")) {
            // Clearing focus first stops the text watcher from queueing a second, debounced search
            // for the same text.
            this.searchInput.clearFocus();
            this.searchInput.setText("#" + savedTag);
            this.search(searchInput.getText().toString(), true);
            this.switchMode(MODE_SEARCH);
            this.scrollToCurrent(this.mode);

        } else {

            this.switchMode(MODE_TAG);
            this.scrollToCurrent(this.mode);
        }
    }

    private void dismissActiveDialog() {
        if (this.activeDialog != null) {
            if (this.activeDialog.isShowing()) {
                this.activeDialog.dismiss();
            }
            this.activeDialog = null;
        }
    }

    /**
     * Trims and stores the keyword. A non-empty keyword is first added to recent keywords when
     * force is true, the recent list is reloaded, and the list scrolls. The keyword then goes to
     * the search adapter, which either shows the empty-tag message or is installed, and the dialog
     * switches to search mode. An empty keyword skips only the saving, reloading and scrolling.
     */
    private void search(String keyword, boolean force) {
        keyword = keyword.trim();
        this.keyword = keyword;
        if (!Utils.isNullOrEmpty(keyword)) {
            if (force) {
                saveKeyword(getContext());
            }

            recentAdapter.loadItems();

            // A '#' query naming the stored tag, e.g. "#love" with CURRENT_TAG "love", keeps the
            // place of the current item; any other query starts the results at the top.
            if (isTagQuery(keyword)) {
                scrollToCurrent(MODE_SEARCH);
            } else {
                resultList.scrollToPosition(0);
            }
        }

        // The whole results step, including the mode switch, runs only if the search adapter
        // implements SelectionListener.
        if (searchAdapter instanceof SelectionListener) {
            if (keyword != null) {
                searchAdapter.onSelected(keyword);
                if (searchAdapter.getItemCount() <= 0) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getContext().getResources().getString(R.string.message_empty_tag));
                } else {
                    messageView.setVisibility(View.GONE);
                    resultList.setAdapter(searchAdapter);
                }
            }

            switchMode(MODE_SEARCH);
        }
    }

    private boolean isTagQuery(String keyword) {
        if (keyword.startsWith("#")) {
            String tag = Utils.getStringPref(getContext(),"CURRENT_TAG", "");
            // Every '#' is removed before comparing, so "##love" also matches a stored "love".
            if (keyword.replace("#", "").equals(tag)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Recent mode keeps its scroll. Tag mode treats currentPosition as a list index, while search
     * mode asks QuoteNavigator for the position of id currentPosition + 1, which is the saved
     * CURRENT_ITEM id.
     */
    private void scrollToCurrent(int mode) {
        switch (mode) {
            case MODE_RECENT:
                break;
            case MODE_TAG:
                resultList.scrollToPosition(currentPosition);
                break;
            case MODE_SEARCH:
                resultList.scrollToPosition(QuoteNavigator.getInstance(getContext()).findPosition(currentPosition + 1));
                break;
        }
    }

    /**
     * Binds the views, builds the three adapters and wires the field's listeners; every other
     * method depends on the fields set here.
     */
    private void initViews() {
        // Read once; switchMode reapplies this value to QuoteNavigator each time search mode is
        // entered.
        currentTag = Utils.getStringPref(getContext(),"CURRENT_TAG", "");
        backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.clearButton).setOnClickListener(this);
        findViewById(R.id.cancelButton).setOnClickListener(this);
        // Shares the quote the main screen shows.
        findViewById(R.id.buttonShare).setTag(QuoteNavigator.getInstance(getContext()).currentItem());
        findViewById(R.id.buttonShare).setOnClickListener(this);
        searchInput = findViewById(R.id.searchInput);
        searchInput.setCancelDrawableResource(R.drawable.ic_cancel);
        searchInput.setSearchDrawableResource(R.drawable.ic_deepseach);
        messageView = findViewById(R.id.message);
        messageView.setVisibility(View.GONE);
        resultList = findViewById(R.id.resultList);
        emptyLayout = findViewById(R.id.emptyLayout);
        titleView = findViewById(R.id.message_title);

        recentAdapter = new TagListAdapter(getContext());
        recentAdapter.setOnItemClickListener(this);


        // Shared by the search and tag adapters. The tag is taken from the keyword: "#love" gives
        // "love", while plain "love" or an empty field gives an empty tag. selectionListener must
        // be set through setSelectionListener before the user picks, since it is called
        // unconditionally.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(Object data, Error error) {


                if (!Utils.isNullOrEmpty(searchInput.getText().toString())) {
                    String tag = "";
                    if (keyword.contains("#")) {
                        tag = keyword.replace("#", "").trim();
                    }
                    Utils.saveString(getContext().getApplicationContext(), "CURRENT_TAG", tag);
                    // The navigator's tag changes before findPosition runs below, so the saved
                    // position is computed after the tag change.
                    QuoteNavigator.getInstance(getContext()).setTag(tag);
                } else {
                    Utils.saveString(getContext().getApplicationContext(), "CURRENT_TAG", "");
                    QuoteNavigator.getInstance(getContext()).setTag("");

                }

                // Both adapters must deliver a QuoteItem here, since the data is cast without a
                // check.
                QuoteItem item = (QuoteItem)data;
                Utils.saveLong(getContext().getApplicationContext(), "CURRENT_ITEM", item.id);

                int pos = QuoteNavigator.getInstance(getContext()).findPosition(item.id);
                Utils.saveInt(getContext().getApplicationContext(), "CURRENT_POS", pos);

                selectionListener.onResult(data, error);
                dismiss();
            }
        };
        searchAdapter = new QuoteListAdapter(getContext(), callback);
        // CURRENT_ITEM defaults to 0, which gives -1 when nothing has been picked yet.
        currentPosition = (int) Utils.getLongPref(getContext(), "CURRENT_ITEM", 0L) - 1;

        tagAdapter = new QuoteAdapter(getContext(), callback, currentPosition);
        resultList.setAdapter(tagAdapter);

        searchInput.setOnKeyboardListener(new KeyboardEditText.OnKeyboardListener() {
            @Override
            public void onKeyboardStateChanged(KeyboardEditText view, boolean stateVisible) {
            }
        });

        searchInput.setOnBackPressListener(new OnBackPressListener() {
            @Override
            public void onBackPress(int keyCode) {
                // Back while typing records the keyword before hiding the keyboard, so it reaches
                // the recent list even though focus is kept.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                saveKeyword(getContext());

                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any of these actions commits the search, including IME_NULL, which a hardware
                // Enter key sends; focus is dropped and the keyword is forced into the recent
                // list.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_NULL) {

                    searchInput.clearFocus();
                    search(searchInput.getText().toString(), true);

                    return true;
                }
                return false;
            }
        });

        searchInput.setFocusable(true);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keyboard, then searches existing text or shows recent
                // keywords. Losing focus hides the keyboard, which also saves the keyword, then
                // searches the text or returns to the tag list.
                if (hasFocus) {
                    toggleKeyboard(searchInput, true);

                    searchInput.setSearchMode(true);
                    if (searchInput.getText().length() > 0) {
                        search(searchInput.getText().toString(), false);
                        searchInput.setSearchMode(true);
                    } else {
                        switchMode(MODE_RECENT);
                        searchInput.setSearchMode(false);
                    }
                } else {
                    toggleKeyboard(searchInput, false);
                    searchInput.setSearchMode(false);

                    if (searchInput.getText().length() > 0) {
                        search(searchInput.getText().toString(), false);
                    } else {
                        switchMode(MODE_TAG);
                        scrollToCurrent(mode);
                    }
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change cancels the queued search. Empty text shows recent keywords at
                // once. Non-empty text queues a search 500 ms later, but only while the field has
                // focus, so a setText right after clearFocus queues nothing.
                final String query = s.toString();
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                }
                if (Utils.isNullOrEmpty(query)) {
                    pendingSearch = null;
                    switchMode(MODE_RECENT);
                    searchInput.setSearchMode(false);
                } else if (!Utils.isNullOrEmpty(query)) {
                    if (searchInput.hasFocus()) {
                        searchInput.setSearchMode(true);
                        // debounce: search only after typing pauses
                        pendingSearch = new Runnable() {
                            @Override
                            public void run() {
                                // The queued search runs only if the dialog is still in recent or
                                // search mode when the delay ends.
                                if (mode == MODE_RECENT || mode == MODE_SEARCH) {
                                    search(query, false);
                                }
                                pendingSearch = null;
                            }
                        };
                        handler.postDelayed(pendingSearch, 500);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void switchMode(int mode) {
        this.mode = mode;
        switch (mode) {
            // Recent mode keeps the header visible with the recent title; with no recent keywords,
            // the list is hidden and the empty-recent message is shown instead.
            case MODE_RECENT:
                if (recentAdapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    titleView.setText(getContext().getResources().getString(R.string.recent_search));
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(getContext().getResources().getString(R.string.message_empty_recent));
                    resultList.setVisibility(View.GONE);
                } else {
                    messageView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    titleView.setText(getContext().getResources().getString(R.string.recent_search));
                    resultList.setAdapter(recentAdapter);
                    resultList.setVisibility(View.VISIBLE);
                }

                break;
            case MODE_SEARCH:
                emptyLayout.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultList.setAdapter(searchAdapter);
                // Entering search mode reapplies the tag read from preferences when the views were
                // built, not one derived from the current keyword.
                QuoteNavigator.getInstance(getContext()).setTag(currentTag);
                break;

            case MODE_TAG:

                // Always brings the tag list back, also after the empty-recent message hid it.
                messageView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.GONE);
                titleView.setText("의사결정");
                resultList.setAdapter(tagAdapter);
                resultList.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Closes any earlier nested dialog first, so at most one stays open.
     */
    private void showDialog(Dialog dialog) {
        dismissActiveDialog();
        activeDialog = dialog;
        activeDialog.show();
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // A String is a tapped recent keyword: focus is dropped so the watcher queues nothing,
        // then the keyword is searched and re-saved.
        if (data instanceof String) {
            searchInput.clearFocus();

            searchInput.setText((String) data);
            search((String) data, true);
        } else if (data instanceof TagListAdapter) {
            if (recentAdapter.getItemCount() == 0) {
                resultList.setVisibility(View.GONE);
                messageView.setVisibility((View.VISIBLE));
                messageView.setText(getContext().getResources().getString(R.string.message_empty_recent));
            }
        }
    }


    @Override
    public void dismiss() {
        // Also closes the nested share or edit dialog, so it does not outlive this one.
        super.dismiss();
        dismissActiveDialog();
    }

    public void saveKeyword(Context context){
        // Adds the keyword unless it is empty or savedKeyword already refers to it.
        if (savedKeyword != keyword && !Utils.isNullOrEmpty(keyword)) {
            savedKeyword = keyword;
            AppSettings.addRecentKeyword(context, savedKeyword);
        }
    }
    @Override
    public void onBackPressed() {
        try {
            if (searchInput.hasFocus()) {

                searchInput.clearFocus();
            } else if (searchInput.getText().length() > 0) {
                searchInput.setText("");
                keyword = "";
                switchMode(MODE_TAG);
                scrollToCurrent(mode);
            } else if (closeListener != null) {
                closeListener.onClick(backButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.clearButton:
                // Both save the keyword and drop focus; the focus listener then updates the list.
                case R.id.cancelButton:
                    saveKeyword(getContext());
                    searchInput.clearFocus();
                    break;

                case R.id.buttonShare:

                    // Shares the quote attached to the button in initViews, which stays the same
                    // while the dialog is open.
                    ShareDialog shareDialog = new ShareDialog(Utils.unwrapContext(getContext()), (QuoteItem) view.getTag());

                    shareDialog.setShareListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, Object data) {
                            if (data instanceof ShareData) {
                                ShareData shareData = (ShareData) data;
                                // The type is a bit mask; the share flag wins when both flags are
                                // set.
                                if ((shareData.getType() & ShareData.TYPE_SHARE) != 0) {
                                    getContext().startActivity(Intent.createChooser(shareData.getIntent(getContext()), getContext().getResources().getString(R.string.share)));
                                } else if ((shareData.getType() & ShareData.TYPE_EDIT) != 0) {
                                    // showDialog dismisses the share dialog, so the edit dialog
                                    // takes its place as the active one.
                                    showDialog(shareData.getDialog(Utils.unwrapContext(getContext()), this));
                                }
                            }
                        }
                    });

                    showDialog(shareDialog);
                    break;

                default:
                    if (closeListener != null) {
                        closeListener.onClick(view);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
    }

    public void setSelectionListener(ResultCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * Hiding the keyboard also saves the keyword, so every loss of focus records it in the recent
     * list.
     */
    protected void toggleKeyboard(EditText keywordView, boolean show) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            inputMethodManager.showSoftInput(keywordView, InputMethodManager.SHOW_IMPLICIT);
        } else {
            saveKeyword(getContext());
            inputMethodManager.hideSoftInputFromWindow(keywordView.getWindowToken(), 0);
        }
    }

    /**
     * Values stored in mode and switched on by switchMode and scrollToCurrent.
     */
    public static final int MODE_RECENT = 0;
    public static final int MODE_TAG = 1;
    public static final int MODE_SEARCH = 2;
}
