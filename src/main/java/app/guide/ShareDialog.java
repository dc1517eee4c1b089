/*
 * Shows a bottom sheet dialog that lists quote items the user can mark and shares the marked ones.
 * The constructor seeds the list with one item. onCreate runs on the first show, builds the
 * adapter over that list and wraps the root view in a sheet behavior. For that reason, show must
 * call super.show before sheetBehavior.show. The two share buttons collect the checked items,
 * refuse an empty selection, and pass a ShareData to the registered listener before dismissing.
 * Dragging the sheet away or hiding it also dismisses.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zensatia.quote.model.QuoteItem;
import com.zensatia.quote.model.ShareData;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.R;
import app.ui.adapter.OnItemClickListener;
import app.ui.adapter.QuoteChainAdapter;
import sheet.SheetBehavior;
import sheet.SheetBuilder;

public class ShareDialog extends Dialog implements View.OnClickListener {
	private QuoteChainAdapter adapter;
	private ViewGroup rootView;
	SheetBehavior sheetBehavior;
	public void setShareListener(OnItemClickListener shareListener) {
		this.shareListener = shareListener;
	}
	/**
	 * Optional; when it is null the share buttons still build the data and dismiss.
	 */
	private OnItemClickListener shareListener;
	/**
	 * Shared with the adapter created in onCreate.
	 */
	private final List items = new ArrayList<>();
	@Override
	public void onClick(View v) {
		// The root view also routes clicks here but matches no case, so a tap on it does nothing.
		switch (v.getId()) {
			case R.id.btClose:
				this.dismiss();
				break;
			case R.id.btTwitter:
			case R.id.btImg:
				ArrayList<QuoteItem> selectedItems = new ArrayList<>();
				// Keeps adapter order and takes only positions the adapter reports as checked,
				// cast to QuoteItem.
				for (int i = 0, l = adapter.getItemCount(); i < l; ++i) {
					if (!adapter.isChecked(i))
						continue;
					selectedItems.add((QuoteItem) adapter.getItem(i));
				}
				if (selectedItems.size() == 0) {
					Toast myToast = Toast.makeText(getContext(), getContext().getResources().getString(2131886989), Toast.LENGTH_SHORT);
					myToast.show();
					return;
				}
				// Only the btTwitter path has the cap: 31 checked items show a notice and keep the
				// dialog open, while 30 go through.
				if( v.getId() == R.id.btTwitter && selectedItems.size() > 30) {
					Toast myToast = Toast.makeText(getContext(), getContext().getResources().getString(2131886988), Toast.LENGTH_SHORT);
					myToast.show();
					return;
				}
				int shareType;
				// btTwitter maps to TYPE_EDIT_IMAGE and btImg to TYPE_SHARE_TEXT; the same type
				// goes both into ShareData and to the listener.
				if (v.getId() == R.id.btTwitter) {
					shareType = ShareData.TYPE_EDIT_IMAGE;
				}
				else
					shareType = ShareData.TYPE_SHARE_TEXT;
				ShareData shareData = new ShareData(shareType, getContext().getResources().getString(2131886153), selectedItems.toArray(new QuoteItem[selectedItems.size()]));
				if (shareListener != null) {
					shareListener.onItemClick(v, shareType, shareData);
				}
				this.dismiss();
				break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558649);
		Window window = getWindow();
		// Clearing the translucent flag and enabling system bar backgrounds lets the status bar
		// color set next take effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getContext().getResources().getColor(2131100667));
		window.getAttributes().windowAnimations = 2131951908;
		rootView = findViewById(R.id.parent);
		rootView.setOnClickListener(this);
		findViewById(R.id.btClose).setOnClickListener(this);
		findViewById(R.id.btTwitter).setOnClickListener(this);
		findViewById(R.id.btImg).setOnClickListener(this);
		adapter = new QuoteChainAdapter(getContext(), items);
		((RecyclerView) findViewById(R.id.quote_chain_list)).setAdapter(adapter);
		// Closes the dialog when the sheet is dragged away or hidden.
		class SheetListener implements SheetBehavior.SheetCallback.SlideListener, SheetBehavior.SheetCallback.VisibilityListener {
			@Override
			public void onSlide(float slideOffset) {
				if (slideOffset > 40) {
					dismiss();
				}
			}

			@Override
			public void onVisibilityChanged(int visibility) {
				if (visibility == View.GONE) {
					dismiss();
				}
			}
		}
		// Starts in the shown state at the bottom, with SheetListener turning sheet events into
		// dismissal.
		sheetBehavior = new SheetBuilder(rootView).setInitialState(SheetBehavior.SheetState.SHOWED).setGravity(Gravity.BOTTOM).setCallback(new SheetListener()).build();
	}

	public ShareDialog(Context context, QuoteItem item) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		items.add(item);
	}
	@Override
	public void show() {
		// super.show runs onCreate the first time, which creates sheetBehavior; calling
		// sheetBehavior.show first would find it null.
		super.show();
		sheetBehavior.show();
	}
	@Override
	protected void onStop() {
		super.onStop();

	}
}
