/*
 * Shows a full-screen, untitled dialog with a transparent window that holds a highlighted message,
 * a scrolling list of up to four optional entries and two buttons. Callers chain the addOption
 * methods and setColors before the first show. Entries are kept in a map keyed by their title
 * string, and onCreate copies the map's values into the list adapter once. A posted layout pass
 * then caps the list's scroll area at half the content height. A button click reports
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the supplied listener and then dismisses.
 */
package app.guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.R;
import app.ui.adapter.IconListAdapter;
import app.ui.span.HighlightSpan;

public class OptionListDialog extends Dialog implements View.OnClickListener {
	private final Context context;
	/**
	 * Raw map from title string to OptionItem; because the key is the title, adding the same
	 * option again replaces the earlier entry, and list order follows HashMap iteration, not call
	 * order.
	 */
	private final HashMap items;
	private DialogInterface.OnClickListener listener;
	private TextView messageView;
	private Button negativeButton,positiveButton;
	/**
	 * These values are handed to getColor only when the views are built, so setColors must run
	 * before the first show; highlightColor is not changed by setColors.
	 */
	private int textColorSpanEnd = 2131100661;
	private int highlightColor = 2131100704;
	private int buttonBackgroundColor = 2131100661;
	private int buttonTextColor = 2131099712;
	private RecyclerView recyclerView;
	private IconListAdapter adapter;
	private View contentContainer;
	private ScrollView scrollView;

	/**
	 * requestWindowFeature has to run before any content view is set, which is why it sits here
	 * rather than in initViews.
	 */
	public OptionListDialog(Context context, DialogInterface.OnClickListener listener) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		items = new HashMap<String,OptionItem>();
		this.listener = listener;
	}
	private void styleButtons() {
		findViewById(R.id.positiveButton).setBackgroundColor(context.getResources().getColor(buttonBackgroundColor));
		((Button)findViewById(R.id.positiveButton)).setTextColor(context.getResources().getColor(buttonTextColor));
	}
	/**
	 * The start marker is stripped before the end marker is searched for, so both offsets index
	 * the final text: "ab__SFONT__cd__EFONT__e" gives startIdx 2, then "abcd__EFONT__e" gives
	 * endIdx 4, and the final text "abcde" has "cd" highlighted. Both markers must be present,
	 * with the start marker first, or substring throws.
	 */
	private void setHighlightedMessage() {
		String msg = context.getResources().getString(2131886978);
		String startText = "__SFONT__";
		int startIdx = msg.indexOf(startText);
		msg = msg.replace(startText, "");
		String endText = "__EFONT__";
		int endIdx = msg.indexOf(endText);
		msg = msg.replace(endText, "");
		String strToHighlight = msg.substring(startIdx, endIdx);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append(msg);
		int color = context.getResources().getColor(highlightColor);
		int endColor = context.getResources().getColor(textColorSpanEnd);
		// The span receives the highlighted substring itself as well as both colors.
		HighlightSpan highlightSpan = new HighlightSpan(color, endColor, strToHighlight);
		spannable.setSpan(highlightSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		messageView.setText(spannable);
	}
	private void initViews() {
		setContentView(2131558645);
		contentContainer = findViewById(R.id.contentContainer);
		messageView = findViewById(R.id.message);
		setHighlightedMessage();
		negativeButton = findViewById(R.id.negativeButton);
		positiveButton = findViewById(R.id.positiveButton);
		scrollView = findViewById(R.id.scrollView);
		recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new IconListAdapter(context);
		recyclerView.setAdapter(adapter);
		// new ArrayList copies the map values, so options added after this point never reach the
		// adapter.
		adapter.setItems(new ArrayList(items.values()));
		if(items != null && items.size() > 0) {
			// Posted so it runs after layout, when measured heights exist. The list area becomes
			// the smaller of the list's own height and half the container's: a 900 px list in a
			// 1200 px container gives min(900, 600) = 600.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = scrollView.getLayoutParams();
					params.height = (int) Math.min(recyclerView.getMeasuredHeight(), contentContainer.getMeasuredHeight() * 0.5);
					scrollView.setLayoutParams(params);
					scrollView.computeScroll();
				}
			});
		}
		styleButtons();
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
	}
	@Override
	public void dismiss()
	{
		super.dismiss();
	}
	/**
	 * Non-static inner class, so each instance is tied to an enclosing dialog.
	 */
	public class OptionItem {

		public String title;
		public String description;
		public int iconRes;
		public boolean checked;
		public OptionItem(String title, String description, int iconRes, boolean checked) {
			this.title = title;
			this.description = description;
			this.checked = checked;
			this.iconRes = iconRes;
		}
	}
	/**
	 * True only when the single stored entry is the one addOptionThree adds, since both use the
	 * same string as the key.
	 */
	public boolean isOnlyDefaultOption() {
		return items.size() == 1
				&& items.containsKey(context.getResources().getString(2131886827));
	}
	/**
	 * Each add method does nothing when showOption is false and returns this for chaining;
	 * addOptionTwo always stores its entry unchecked.
	 */
	public OptionListDialog addOptionOne(boolean showOption, boolean checked) {
		if(showOption) {
			items.put(context.getResources().getString(2131886927),
					new OptionItem(context.getResources().getString(2131886927),
							context.getResources().getString(2131886928),
							2131231315, checked));
		}
		return this;
	}
	public OptionListDialog addOptionTwo(boolean showOption) {
		if(showOption) {
			items.put(context.getResources().getString(2131886950),
					new OptionItem(context.getResources().getString(2131886950),
							context.getResources().getString(2131886951),
							2131231322, false));
		}
		return this;
	}
	public OptionListDialog addOptionThree(boolean showOption, boolean checked) {
		if(showOption) {
			items.put(context.getResources().getString(2131886827),
					new OptionItem(context.getResources().getString(2131886827),
							context.getResources().getString(2131886828),
							2131231317, checked));
		}
		return this;
	}
	public OptionListDialog addOptionFour(boolean showOption, boolean checked) {
		if(showOption) {
			items.put(context.getResources().getString(2131886957),
					new OptionItem(context.getResources().getString(2131886957),
							context.getResources().getString(2131886958),
							2131231316, checked));
		}
		return this;
	}
	/**
	 * spanColor goes to textColorSpanEnd, which becomes the span's end color in
	 * setHighlightedMessage.
	 */
	public OptionListDialog setColors(int backgroundColor, int spanColor, int textColor) {
		this.textColorSpanEnd = spanColor;
		this.buttonBackgroundColor = backgroundColor;
		this.buttonTextColor = textColor;
		return this;
	}

	/**
	 * Closes without calling the listener, so the caller is told of neither button.
	 */
	public void onBackPressed() {
		super.dismiss();
		dismiss();
	}
	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		if (btnId == positiveButton.getId()) {
			try {
				if (listener != null)
					listener.onClick(this, AlertDialog.BUTTON_POSITIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
		} else if (btnId == negativeButton.getId()) {
			try {
				if (listener != null)
					listener.onClick(this, AlertDialog.BUTTON_NEGATIVE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismiss();
		}
	}
	/**
	 * Dialog calls this on the first show, so all views and the option list are built then.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	public void show() {
		super.show();
	}
}
