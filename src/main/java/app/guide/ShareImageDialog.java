/*
 * Shows each quote as a card in a swipeable preview and renders all of them to shareable JPEG
 * files. The user can set the text size, the style, whether the tag is drawn on the card, and the
 * background, which comes from a set chosen by a stored tag preference. sizeIndex, styleIndex,
 * themeIndex and the overlay checkbox are read both by the preview adapter and by saveQuoteImage,
 * so the saved images match what the preview shows. onCreate must run first, because it fills
 * sizeNames, themeIds and previewAdapter. The share action runs ShareImagesTask, which saves one
 * file per quote and passes the URIs to shareListener before the dialog closes.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.lockscreen.ContentCardView;
import app.ui.adapter.ImagePickerAdapter;
import app.ui.adapter.OnItemClickListener;

import com.zensatia.lib.utils.Utils;
import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.model.ShareData;
import com.zensatia.quote.model.ThemeSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ShareImageDialog extends Dialog {

    /**
     * Shown one per pager page, and each entry is saved as its own image when sharing.
     */
    private final QuoteItem[] quoteItems;
    /**
     * Drawn on cards only while the overlay checkbox is checked, as returned by getTagIfChecked.
     */
    private final String quoteTag;
    /**
     * Points at one of the themeIdsGroup arrays, and optionIds at the matching themeIdsAlt array;
     * onCreate picks the pair.
     */
    private int[] themeIds;
    private int[] optionIds;

    /**
     * Indexes themeIds; the picker's click position is stored here and read again by
     * saveQuoteImage.
     */
    private int themeIndex;
    /**
     * Index into sizeNames; the text size delta is sizeIndex - (sizeNames.length - 1), so the last
     * entry gives 0 and earlier ones shrink the text. With four names, index 3 gives 0 and index 1
     * gives -2.
     */
    private int sizeIndex = 3;
    private String[] sizeNames;

    private PreviewPagerAdapter previewAdapter;
    private int selectedPosition;

    /**
     * Backgrounds drawn behind the quote text, in both the preview and the saved image.
     */
    private static final int[] themeIdsGroupA =  { R.drawable.beach_low, R.drawable.booksshelf_low, R.drawable.clasterroomie_low, R.drawable.minimal_low };
    private static final int[] themeIdsGroupB =  { R.drawable.olddesk_low, R.drawable.mixcolor_low, R.drawable.mount_low };
    private static final int[] themeIdsGroupC =  { R.drawable.orianna_low, R.drawable.oldoffice_low };
    private static final int[] themeIdsGroupD =  { R.drawable.penandhand_low, R.drawable.paperroll_low };
    private static final int[] themeIdsGroupE =  { R.drawable.salt_low, R.drawable.waterfall_low };
    private static final int[] themeIdsGroupF =  { R.drawable.academic_low, R.drawable.dawn_low, R.drawable.dawn2_low, R.drawable.bamboo_scrolls_low, R.drawable.bookpile_low, R.drawable.books_low, R.drawable.moon_low, R.drawable.open_book_low, R.drawable.blueprint_low, R.drawable.business_6602577_640_low, R.drawable.crystal_low, R.drawable.curtain_low, R.drawable.pen_low, R.drawable.painting_low };

    /**
     * Thumbnails for the background picker, index-aligned with the group array of the same letter.
     * The picker's click position is used directly as an index into themeIds, so each pair must
     * keep the same length and order.
     */
    private static final int[] themeIdsAltA =  { R.drawable.share_theme0_alt, R.drawable.share_theme1_alt, R.drawable.share_theme2_alt, R.drawable.share_theme3_alt };
    private static final int[] themeIdsAltB =  { R.drawable.share_theme31_alt, R.drawable.share_theme32_alt, R.drawable.share_theme33_alt };
    private static final int[] themeIdsAltC =  { R.drawable.share_theme16_alt, R.drawable.share_theme17_alt };
    private static final int[] themeIdsAltD =  { R.drawable.share_theme27_alt, R.drawable.share_theme28_alt };
    private static final int[] themeIdsAltE =  { R.drawable.share_theme14_alt, R.drawable.share_theme13_alt };
    private static final int[] themeIdsAltF =  { R.drawable.share_theme10_alt, R.drawable.share_theme4_alt, R.drawable.share_theme5_alt, R.drawable.share_theme9_alt, R.drawable.share_theme11_alt, R.drawable.share_theme8_alt, R.drawable.share_theme12_alt, R.drawable.share_theme6_alt, R.drawable.share_theme15_alt, R.drawable.share_theme7_alt, R.drawable.share_theme20_alt, R.drawable.share_theme21_alt, R.drawable.share_theme30_alt, R.drawable.share_theme29_alt };

    private ViewPager pager;
    private TextView sizeLabel;
    private TextView styleLabel;
    private CheckBox overlayCheckBox;
    /**
     * Index into styleNames; 0 turns bold off in the preview, and the saved image uses a shadow
     * only when this is 1.
     */
    private int styleIndex = 1;
    private String[] styleNames;

    private OnItemClickListener shareListener;
    private View loadingView;

    public ShareImageDialog(Context context, String quoteTag, QuoteItem[] quoteItems) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.quoteTag = quoteTag;
        this.quoteItems = quoteItems;
    }

    /**
     * Updates the label and the preview delta but not sizeIndex, so callers must store the index
     * themselves. setTextSizeDelta already notifies, so the pages are rebuilt twice.
     */
    private void selectSize(int index) {
        sizeLabel.setText(sizeNames[index]);
        previewAdapter.setTextSizeDelta(index - (sizeNames.length - 1));
        previewAdapter.notifyDataSetChanged();
    }

    private String getDescription(int position) {
        QuoteItem item = quoteItems[position];
        selectedPosition = position;
        return item.desc;
    }

    private String getSpeaker(int position) {
        QuoteItem item = quoteItems[position];
        selectedPosition = position;
        return item.speaker;
    }

    /**
     * Renders one quote off-screen at the card's content size and writes it to
     * cache/share/image<position>.jpg, replacing any earlier file for that position. Any exception
     * is printed and the method returns null, so callers can receive null entries.
     */
    private Uri saveQuoteImage(int position) {
        Bitmap bitmap = null;
        FileOutputStream stream = null;
        Uri uri = null;

        try {
            final Context context = getContext();
            bitmap = Bitmap.createBitmap(
                    (int) context.getResources().getDimension(R.dimen.card_content_width),
                    (int) context.getResources().getDimension(R.dimen.card_content_height),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The description, tag and speaker are looked up in the same way the preview pages are
            // built, so the image shows the same text.
            String quote = getDescription(position);

            String tag = getTagIfChecked();

            String speaker = getSpeaker(position);
            Drawable theme = context.getResources().getDrawable(themeIds[themeIndex]);
            ThemeSpec spec = new ThemeSpec(theme, 0x73000000);
            // Uses the same delta formula as the preview in onCreate and selectSize, so the saved
            // text size matches the chosen size entry.
            int delta = sizeIndex - (sizeNames.length - 1);
            boolean shadow = styleIndex == 1;
            ContentCardView.drawContent(context, canvas, quote, tag, speaker, spec.getDrawable(), delta, shadow);

            File cacheDir = getContext().getCacheDir();
            File sharedDir = new File(cacheDir, "share");
            if (!sharedDir.exists()) {
                sharedDir.mkdirs();
            }
            // Named by position only, so a second share reuses the same files.
            String fname = String.format("image%d.jpg", position);
            File file = new File(sharedDir, fname);
            if (!file.exists()) {
                file.createNewFile();
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Compresses into memory first, then writes the bytes to the file in one pass; false
            // opens the file for overwrite rather than append.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            stream = new FileOutputStream(file, false);
            stream.write(bytes.toByteArray());
            stream.flush();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        getContext(),
                        getContext().getPackageName() + ".fileprovider",
                        file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return uri;
    }

    /**
     * Returns null while overlayCheckBox is unset, which covers preview pages built before
     * onCreate assigns it near its end.
     */
    private String getTagIfChecked() {
        if (overlayCheckBox != null && overlayCheckBox.isChecked()) {
            return quoteTag;
        } else {
            return null;
        }
    }

    private String getTitle(int position) {
        QuoteItem item = quoteItems[position];
        selectedPosition = position;
        return item.title;
    }

    /**
     * Any index other than 0 turns bold on. Unlike setTextSizeDelta, setBold does not notify, so
     * the explicit notify below is what rebuilds the pages.
     */
    private void selectStyle(int index) {
        styleLabel.setText(styleNames[index]);
        if (index == 0) {
            previewAdapter.setBold(false);
        } else {
            previewAdapter.setBold(true);
        }
        previewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_new);

        // Closes the dialog without sharing.
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.share_launch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility of the loading overlay acts as the guard against starting a second
                // save task. It stays visible until the task dismisses the dialog.
                if (loadingView.getVisibility() == View.GONE) {
                    loadingView.setVisibility(View.VISIBLE);
                    new ShareImagesTask().execute();
                }
            }
        });

        findViewById(R.id.share_size_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(
                        Utils.unwrapContext(getContext()));
                dlg.setTitle(getContext().getString(R.string.choice_font_size));
                dlg.setSingleChoiceItems(sizeNames, sizeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored before selectSize so that later saves use the chosen size.
                        sizeIndex = which;
                        selectSize(which);
                        dialog.dismiss();
                    }
                });
                dlg.show();
            }
        });

        findViewById(R.id.share_style_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dlg = new AlertDialog.Builder(
                        Utils.unwrapContext(getContext()));
                dlg.setTitle(getContext().getString(R.string.choice_style));
                dlg.setSingleChoiceItems(styleNames, styleIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored for saveQuoteImage, which turns the shadow on only for index 1.
                        styleIndex = which;
                        selectStyle(which);

                        dialog.dismiss();
                    }
                });
                dlg.show();
            }
        });

        // Toggling the checkbox also fires its own change listener, so the pages are notified
        // twice.
        findViewById(R.id.share_watermark_picker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (overlayCheckBox.isChecked()) {
                    overlayCheckBox.setChecked(false);
                } else {
                    overlayCheckBox.setChecked(true);
                }
                previewAdapter.notifyDataSetChanged();
            }
        });

        // Reset on every onCreate, so the first background of the chosen set is preselected.
        themeIndex = 0;

        // Pick the background set that fits the current quote tag
        String quoteTag = Utils.getStringPref(getContext(), "CURRENT_TEMPORARY_QUOTE_TAG", "");
        if (quoteTag.contains(getContext().getResources().getString(R.string.tag_abstract_name))
                || quoteTag.contains(getContext().getResources().getString(R.string.tag_art_name))
                || quoteTag.contains(getContext().getResources().getString(R.string.tag_dance_name))
                || quoteTag.contains(getContext().getResources().getString(R.string.tag_poem_name))) {
            themeIds = themeIdsGroupA;
            optionIds = themeIdsAltA;
        } else if (quoteTag.contains(getContext().getResources().getString(R.string.tag_happy_name))
                   || quoteTag.contains(getContext().getResources().getString(R.string.tag_song_name))
                   || quoteTag.contains(getContext().getResources().getString(R.string.tag_humor_name))) {
            themeIds = themeIdsGroupB;
            optionIds = themeIdsAltB;
        } else if (quoteTag.contains(getContext().getResources().getString(R.string.tag_african_american_name))
                   || quoteTag.contains(getContext().getResources().getString(R.string.tag_famous_name))) {
            themeIds = themeIdsGroupC;
            optionIds = themeIdsAltC;
        } else if (quoteTag.contains(getContext().getResources().getString(R.string.tag_funny_name))
                   || quoteTag.contains(getContext().getResources().getString(R.string.tag_motivational_name))) {
            themeIds = themeIdsGroupD;
            optionIds = themeIdsAltD;
        } else if (quoteTag.contains(getContext().getResources().getString(R.string.tag_fun_name))
                   || quoteTag.contains(getContext().getResources().getString(R.string.tag_inspirational_name))) {
            themeIds = themeIdsGroupE;
            optionIds = themeIdsAltE;
        } else {
            themeIds = themeIdsGroupF;
            optionIds = themeIdsAltF;
        }

        sizeNames = getContext().getResources().getStringArray(R.array.share_size_list);
        styleNames = getContext().getResources().getStringArray(R.array.share_style_list);

        loadingView = findViewById(R.id.share_loading_group);
        pager = findViewById(R.id.share_preview);
        previewAdapter = new PreviewPagerAdapter(getContext(), quoteItems);
        // Seeds the preview with the defaults of sizeIndex and styleIndex (1, bold) before the
        // pager gets the adapter.
        previewAdapter.setTextSizeDelta(sizeIndex - (sizeNames.length - 1));
        previewAdapter.setBold(true);

        previewAdapter.setBackground(new ThemeSpec(getContext().getResources().getDrawable(themeIds[themeIndex]), 0x73000000).getDrawable());
        pager.setAdapter(previewAdapter);

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = (int) getContext().getResources().getDimension(R.dimen.card_content_width);
        // Centers the card: margin is half the screen width not covered by the card, and 80% of it
        // becomes side padding. With clipToPadding off, the neighbouring pages show in that space.
        // For example, a 1080 px screen and an 800 px card give a margin of 140 and a padding of
        // 112.
        int margin = (metrics.widthPixels - width) / 2;
        int padding = (int) (0.8 * margin);
        pager.setClipToPadding(false);
        pager.setPadding(padding, 0, padding, 0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sizeLabel = (TextView) findViewById(R.id.share_size_text);
        sizeLabel.setText(sizeNames[sizeIndex]);

        styleLabel = (TextView) findViewById(R.id.share_style_text);
        styleLabel.setText(styleNames[styleIndex]);

        overlayCheckBox = (CheckBox) findViewById(R.id.share_watermark_checkbox);
        overlayCheckBox.setButtonDrawable(R.drawable.custom_checkbox);
        overlayCheckBox.setChecked(false);
        // The preview reads the checkbox each time a page is built, so a refresh is enough to add
        // or remove the tag.
        overlayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                previewAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView optionsView = findViewById(R.id.share_background_list);

        // themeIndex marks the initially selected thumbnail.
        ImagePickerAdapter adapter = new ImagePickerAdapter(optionIds, themeIndex);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // position indexes themeIds, which relies on optionIds and themeIds being
                // index-aligned.
                themeIndex = position;
                previewAdapter.setBackground(new ThemeSpec(getContext().getResources().getDrawable(themeIds[position]), 0x73000000).getDrawable());
                previewAdapter.notifyDataSetChanged();
            }
        });
        optionsView.setAdapter(adapter);
    }

    /**
     * Builds one card page per quote from the current background, size delta, bold flag and
     * overlay state.
     */
    private class PreviewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private final Context context;
        private final QuoteItem[] items;

        /**
         * Set by notifyDataSetChanged and cleared in finishUpdate. While it is set, every existing
         * page reports POSITION_NONE, so ViewPager destroys and rebuilds the pages with the new
         * settings; otherwise pages keep their old content.
         */
        private boolean dirty = false;

        private Drawable background;
        private int textSizeDelta = 0;
        private boolean bold = true;

        PreviewPagerAdapter(Context context, QuoteItem[] items) {
            this.context = context;
            this.items = items;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        /**
         * Notifies by itself, unlike setBackground and setBold, whose callers must notify.
         */
        public void setTextSizeDelta(int delta) {
            this.textSizeDelta = delta;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Cleared after the pager finishes applying a change, so later layout passes keep the
            // rebuilt pages instead of rebuilding them again.
            dirty = false;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public int getItemPosition(Object object) {
            if (dirty) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The card is a fixed card_content_width by card_content_height, the same size
            // saveQuoteImage uses for the bitmap.
            View v = LayoutInflater.from(context).inflate(R.layout.lockscreen_card_view, container, false);

            CardView cardView = v.findViewById(R.id.lock_card_view);

            int width = (int) context.getResources().getDimension(R.dimen.card_content_width);
            int height = (int) context.getResources().getDimension(R.dimen.card_content_height);
            ContentCardView childView = new ContentCardView(context, getDescription(position), getTagIfChecked(), getSpeaker(position), background, textSizeDelta, bold);
            cardView.addView(childView, width, height);

            container.addView(v);
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Marks the pages dirty before the base call, because the base call makes ViewPager query
         * getItemPosition.
         */
        @Override
        public void notifyDataSetChanged() {
            dirty = true;
            super.notifyDataSetChanged();
        }
    }

    /**
     * Saves every quote off the main thread, then delivers the results on the main thread.
     */
    private class ShareImagesTask extends AsyncTask<Void, Void, Void> {
        private final ArrayList<Uri> uriList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each image is saved under its array index, so the URI list keeps the quote order and
            // can contain null entries for failed saves. The UI state fields are read from the
            // worker thread while this runs.
            int index = 0;
            for (QuoteItem item : quoteItems) {
                uriList.add(saveQuoteImage(index++));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The type constant is passed in the position argument with a null view. The dialog is
            // dismissed even when no listener is set, in which case the files are written but not
            // delivered.
            if (shareListener != null) {
                ShareData data = new ShareData(ShareData.TYPE_SHARE_IMAGE,
                        uriList.toArray(new Uri[uriList.size()]));
                shareListener.onItemClick(null, ShareData.TYPE_SHARE_IMAGE, data);
            }
            dismiss();
        }
    }

    /**
     * Must be set before a share task finishes, or its results are dropped.
     */
    public void setShareListener(OnItemClickListener listener) {
        this.shareListener = listener;
    }
}
