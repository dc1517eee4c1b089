/*
 * Lets the user choose an app theme from a grid of colors and images, or an auto mode stored as
 * "1000". The starting value comes from the "pref_theme" default preference, and selectedTheme
 * tracks the current choice. The auto checkbox and the grid clicks update selectedTheme and keep
 * each other in step. After the dialog closes, the caller reads getSelectedTheme, which returns
 * null when the choice did not change. The grid is built from full-size images and falls back to
 * low-resolution copies if that fails.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.OnItemClickListener;
import app.ui.adapter.ThemeAdapter;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.model.ThemeItem;

public class ThemePickerDialog extends Dialog {

    /**
     * The preference value when the dialog was created; used both to detect changes and to restore
     * a choice when auto is unchecked.
     */
    private final String originalTheme;
    private String selectedTheme;
    private ThemeAdapter themeAdapter;
    private CheckBox autoCheckBox;

    /**
     * Entries of type 0 reference colors and entries of type 1 reference drawables; the string is
     * the value saved as the theme.
     */
    private final static ThemeItem[] primaryThemes = {
            new ThemeItem(0, R.color.moonlit_asteroid, "0"),
            new ThemeItem(0, R.color.crimson, "1"),
            new ThemeItem(0, R.color.vapour, "2"),
            new ThemeItem(0, R.color.mystic_blue, "3"),

            new ThemeItem(1, R.drawable.beach, "100"),
            new ThemeItem(1, R.drawable.booksshelf, "101"),
            new ThemeItem(1, R.drawable.clasterroomie, "102"),
            new ThemeItem(1, R.drawable.minimal, "103"),
            new ThemeItem(1, R.drawable.mixcolor, "104"),
            new ThemeItem(1, R.drawable.mount, "105"),
            new ThemeItem(1, R.drawable.olddesk, "106"),
            new ThemeItem(1, R.drawable.oldoffice, "107"),
            new ThemeItem(1, R.drawable.orianna, "108"),
            new ThemeItem(1, R.drawable.paperroll, "109"),
            new ThemeItem(1, R.drawable.penandhand, "110"),
            new ThemeItem(1, R.drawable.salt, "111"),
            new ThemeItem(1, R.drawable.waterfall, "112"),
            new ThemeItem(1, R.drawable.blueprint, "113"),
            new ThemeItem(1, R.drawable.business_6602577_640, "114"),
            new ThemeItem(1, R.drawable.crystal, "115"),
            new ThemeItem(1, R.drawable.curtain, "116"),
            new ThemeItem(1, R.drawable.dawn, "117"),
            new ThemeItem(1, R.drawable.dawn2, "118"),
            new ThemeItem(1, R.drawable.academic, "119"),
            new ThemeItem(1, R.drawable.bamboo_scrolls, "120"),
            new ThemeItem(1, R.drawable.bookpile, "121"),
            new ThemeItem(1, R.drawable.books, "122"),
            new ThemeItem(1, R.drawable.moon, "123"),
            new ThemeItem(1, R.drawable.open_book, "124"),
            new ThemeItem(1, R.drawable.painting, "125"),
            new ThemeItem(1, R.drawable.pen, "126")
    };

    /**
     * Same values in the same order as primaryThemes but with lighter images, so a stored value
     * means the same theme whichever set is loaded.
     */
    private final static ThemeItem[] fallbackThemes = {
            new ThemeItem(0, R.color.moonlit_asteroid, "0"),
            new ThemeItem(0, R.color.crimson, "1"),
            new ThemeItem(0, R.color.vapour, "2"),
            new ThemeItem(0, R.color.mystic_blue, "3"),

            new ThemeItem(1, R.drawable.beach_low, "100"),
            new ThemeItem(1, R.drawable.booksshelf_low, "101"),
            new ThemeItem(1, R.drawable.clasterroomie_low, "102"),
            new ThemeItem(1, R.drawable.minimal_low, "103"),
            new ThemeItem(1, R.drawable.mixcolor_low, "104"),
            new ThemeItem(1, R.drawable.mount_low, "105"),
            new ThemeItem(1, R.drawable.olddesk_low, "106"),
            new ThemeItem(1, R.drawable.oldoffice_low, "107"),
            new ThemeItem(1, R.drawable.orianna_low, "108"),
            new ThemeItem(1, R.drawable.paperroll_low, "109"),
            new ThemeItem(1, R.drawable.penandhand_low, "110"),
            new ThemeItem(1, R.drawable.salt_low, "111"),
            new ThemeItem(1, R.drawable.waterfall_low, "112"),
            new ThemeItem(1, R.drawable.blueprint_low, "113"),
            new ThemeItem(1, R.drawable.business_6602577_640_low, "114"),
            new ThemeItem(1, R.drawable.crystal_low, "115"),
            new ThemeItem(1, R.drawable.curtain_low, "116"),
            new ThemeItem(1, R.drawable.dawn_low, "117"),
            new ThemeItem(1, R.drawable.dawn2_low, "118"),
            new ThemeItem(1, R.drawable.academic_low, "119"),
            new ThemeItem(1, R.drawable.bamboo_scrolls_low, "120"),
            new ThemeItem(1, R.drawable.bookpile_low, "121"),
            new ThemeItem(1, R.drawable.books_low, "122"),
            new ThemeItem(1, R.drawable.moon_low, "123"),
            new ThemeItem(1, R.drawable.open_book_low, "124"),
            new ThemeItem(1, R.drawable.painting_low, "125"),
            new ThemeItem(1, R.drawable.pen_low, "126")
    };

    public ThemePickerDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.originalTheme = this.selectedTheme = prefs.getString("pref_theme", "1000");
    }

    /**
     * Returns null when the choice equals the value the dialog started with, including when the
     * user changed it and then changed it back.
     */
    public String getSelectedTheme() {
        if (selectedTheme.equals(originalTheme)) {
            return null;
        } else {
            return selectedTheme;
        }
    }

    /**
     * Kept in a field so the grid click handler can detach it while unchecking the box, then
     * attach it again.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_theme);

        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        autoCheckBox = (CheckBox) findViewById(R.id.auto_checkbox);
        autoCheckBox.setButtonDrawable(R.drawable.custom_checkbox);
        Utils.expandTouchArea(getContext(), autoCheckBox, 20.0F);
        if (originalTheme.equals("1000")) {
            autoCheckBox.setChecked(true);
        } else {
            autoCheckBox.setChecked(false);
        }

        checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedTheme = "1000";
                } else {
                    // Unchecking auto restores a previous manual choice. If the dialog opened in
                    // auto mode there is none, so it falls back to "0", the first color.
                    if (originalTheme.equals("1000")) {
                        selectedTheme = "0";
                    } else {
                        selectedTheme = originalTheme;
                    }
                }
                themeAdapter.setSelectedValue(selectedTheme);
            }
        };
        autoCheckBox.setOnCheckedChangeListener(checkedListener);

        RecyclerView view = findViewById(R.id.list_theme);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display dp = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        dp.getMetrics(outMetrics);
        int cellSize = (int) getContext().getResources().getDimension(R.dimen.theme_item_width);
        // Fits as many fixed-width cells as the screen width allows; for example, 1080 px over 300
        // px cells gives 3 columns, with the remainder dropped.
        int columnCount = outMetrics.widthPixels / cellSize;
        ((GridLayoutManager) view.getLayoutManager()).setSpanCount(columnCount);
        view.addItemDecoration(new GridSpacingDecoration(columnCount));

        try {
            // Catching Throwable also covers OutOfMemoryError while the full-size images load. In
            // that case the collector is asked to run and the lighter set is tried.
            themeAdapter = new ThemeAdapter(primaryThemes, selectedTheme);
        } catch (Throwable tr) {
            // Free memory and retry with the lighter image set
            System.gc();

            try {
                themeAdapter = new ThemeAdapter(fallbackThemes, selectedTheme);
            } catch (Throwable th) {
            }
        }

        themeAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data != null) {
                    // Unchecks auto with its listener detached. Otherwise the listener would run
                    // and reset selectedTheme to originalTheme or "0" just before it is
                    // overwritten below.
                    if (selectedTheme.equals("1000")) {
                        autoCheckBox.setOnCheckedChangeListener(null);
                        autoCheckBox.setChecked(false);
                        autoCheckBox.setOnCheckedChangeListener(checkedListener);
                    }
                    selectedTheme = data.toString();
                } else {
                    selectedTheme = null;
                }
            }
        });
        view.setAdapter(themeAdapter);
    }

    /**
     * Gives each cell horizontal spacing on both sides and double spacing below. Only cells in the
     * first row (positions below spanCount) also get double spacing on top, so the grid has an
     * outer top margin and rows are one double gap apart.
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spanCount;

        GridSpacingDecoration(int spanCount) {
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Read on every call, so a change to the dimension resource needs no rebuild of the
            // decoration.
            int spacing = (int) getContext().getResources().getDimension(R.dimen.theme_item_spacing);

            outRect.left = spacing;
            outRect.right = spacing;
            if (position < spanCount) {
                outRect.top = spacing * 2;
            }
            outRect.bottom = spacing * 2;
        }
    }
}
