/*
 * Shows a full-screen confirm dialog with a transparent window holding a two-part styled message,
 * a switch toggled on a timer and two buttons. onCreate runs on the first show. It sets the
 * layout, builds the message, styles the positive button from fields that setColors may replace,
 * and starts a repeating timer that flips the switch. Button clicks and back set actionTaken,
 * which callers read through isActionTaken; only the buttons report BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the listener. dismiss cancels the timer before closing.
 */
package app.guide;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.zensatia.lib.utils.RepeatingTimer;

import app.R;

public class ToggleConfirmDialog extends Dialog implements View.OnClickListener {
	private final Context context;
	private DialogInterface.OnClickListener listener;
	private TextView messageView;
	private Button negativeButton,positiveButton;
	private int buttonBackgroundColor = 2131100661;
	private int buttonTextColor = 2131099712;
	private int textColorSpanEnd = 2131100725;
	private Switch switchBtn;
	private RepeatingTimer timer;
	private int tickCount;
	/**
	 * Stays false if the dialog is closed by a direct dismiss call rather than a button or back.
	 */
	private boolean actionTaken = false;

	public ToggleConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.listener = listener;
	}
	private void styleOkButton() {
		findViewById(R.id.positiveButton).setBackgroundColor(context.getResources().getColor(buttonBackgroundColor));
		((Button)findViewById(R.id.positiveButton)).setTextColor(context.getResources().getColor(buttonTextColor));
	}
	/**
	 * Both marker pairs are stripped in order, and each index is taken after the earlier markers
	 * are gone, so the first pair must come before the second.
	 * "x__SFONT__ab__EFONT__y__SFONT2__cd__EFONT2__" gives [1,3) for "ab" and [4,6) for "cd" in
	 * "xabycd". "__SFONT__" never matches inside "__SFONT2__", so the two pairs do not collide.
	 */
	private void setMessage() {
		String msg = context.getResources().getString(2131886943);
		String startText = "__SFONT__";
		int startIdx = msg.indexOf(startText);
		msg = msg.replace(startText, "");
		String endText = "__EFONT__";
		int endIdx = msg.indexOf(endText);
		msg = msg.replace(endText, "");

		String startText2 = "__SFONT2__";
		int startIdx2 = msg.indexOf(startText2);
		msg = msg.replace(startText2, "");
		String endText2 = "__EFONT2__";
		int endIdx2 = msg.indexOf(endText2);
		msg = msg.replace(endText2, "");
		int textColor = context.getResources().getColor(textColorSpanEnd);
		int highlightColor = context.getResources().getColor(2131100690);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append(msg);
		// The first range is colored and bold; the second range is colored and drawn at 0.8 of
		// normal size.
		ForegroundColorSpan colorSpanEnd = new ForegroundColorSpan(textColor);
		spannable.setSpan(colorSpanEnd, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		spannable.setSpan(boldSpan, startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ForegroundColorSpan colorSpanEnd2 = new ForegroundColorSpan(highlightColor);
		spannable.setSpan(colorSpanEnd2, startIdx2, endIdx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
		spannable.setSpan(sizeSpan, startIdx2, endIdx2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		messageView.setText(spannable);
	}
	private void initViews() {
		setContentView(2131558644);
		messageView = findViewById(R.id.message);
		setMessage();
		negativeButton = findViewById(R.id.negativeButton);
		positiveButton = findViewById(R.id.positiveButton);
		styleOkButton();
		negativeButton.setOnClickListener(this);
		positiveButton.setOnClickListener(this);
		switchBtn = findViewById(R.id.toggleBtn);

		// The toggle runs on each timer tick, with 1000 as the interval argument, until dismiss
		// cancels the timer.
		timer = new RepeatingTimer();
		tickCount = 0;
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				// Demonstrates the switch: off for one tick out of every five.
				if (switchBtn.isChecked()) {
					// tickCount cycles 0 to 4, and a checked switch is turned off only at count 0,
					// so ticks at counts 0, 1, 2, 3, 4 leave it off, on, on, on, on.
					if (tickCount == 0) {
						switchBtn.setChecked(false);
					}
				} else {
					switchBtn.setChecked(true);
				}
				tickCount++;
				tickCount = tickCount % 5;
			}
		}, 1000);
	}

	public void dismiss() {
		// Nulling the timer makes any repeat call skip the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.dismiss();
	}

	public boolean isActionTaken() {
		return actionTaken;
	}

	/**
	 * Must run before the first show, since styleOkButton and setMessage read these fields in
	 * onCreate.
	 */
	public ToggleConfirmDialog setColors(int backgroundColor, int spanColor, int textColor) {
		this.textColorSpanEnd = spanColor;
		this.buttonBackgroundColor = backgroundColor;
		this.buttonTextColor = textColor;
		return this;
	}
	
	/**
	 * Marks actionTaken without calling the listener.
	 */
	public void onBackPressed() {
		super.dismiss();
		actionTaken = true;
		dismiss();
	}
	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		// Set before the id check, so any click routed here counts as an action; listener errors
		// are printed so dismiss still runs.
		actionTaken = true;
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
	 * The first show triggers this, which also starts the switch timer.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}
	public void show() {
		super.show();
	}
}
