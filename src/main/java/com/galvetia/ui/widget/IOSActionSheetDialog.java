/*
 * Builds a bottom sheet of text choices with a cancel row. Callers chain builder(), then
 * addSheetItem for each choice, then show(). builder inflates the layout and creates a full-width
 * dialog pinned to the bottom. Items are only stored until show, which rebuilds the rows each time
 * before displaying. Tapping a row calls its listener with the row's position and closes the
 * dialog.
 */
package com.galvetia.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetia.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * IOS 样式底部选择菜单
 * @ClassName IOSActionSheetDialog
 *
 */
public class IOSActionSheetDialog {
	private Context mContext;
	private Dialog mDialog;
	private LinearLayout mLayoutContent;
	/**
	 * Kept across show calls; setSheetItems clears the rows, not this list, so items added between
	 * shows accumulate.
	 */
	private List<SheetItem> mSheetItems = new ArrayList<SheetItem>();

	public IOSActionSheetDialog(Context context) {
		mContext = context;
	}

	/**
	 * Must be called first: it creates the dialog that addSheetItem and show use.
	 */
	public IOSActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.view_actionsheet, null);
		mLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no listener hears it.
				mDialog.dismiss();
			}
		});

		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(view);
		// 贴底，满屏宽
		Window window = mDialog.getWindow();
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public IOSActionSheetDialog addSheetItem(String name, SheetItemColor color,
			OnSheetItemClickListener listener) {
		mSheetItems.add(new SheetItem(name, color, listener));
		return this;
	}

	public void show() {
		setSheetItems();
		mDialog.show();
	}

	/**
	 * One TextView per item; the first gets the top background, the others the bottom one.
	 * The listener gets the 1-based position.
	 */
	private void setSheetItems() {
		// Clearing first keeps a second show from duplicating rows.
		mLayoutContent.removeAllViews();
		int size = mSheetItems.size();
		float density = mContext.getResources().getDisplayMetrics().density;
		// With three items, the rows report 1, 2 and 3, and only the first gets the top
		// background.
		for (int i = 1; i <= size; i++) {
			final int index = i;
			final SheetItem item = mSheetItems.get(i - 1);
			TextView textView = new TextView(mContext);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(mContext.getResources().getColor(item.color.colorRes));
			textView.setBackgroundResource(i == 1 ? R.drawable.actionsheet_top_selector
					: R.drawable.actionsheet_bottom_selector);
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the dialog closes.
					item.listener.onClick(index);
					mDialog.dismiss();
				}
			});
			mLayoutContent.addView(textView);
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		SheetItemColor color;
		OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}

	public enum SheetItemColor {
		Blue(R.color.actionsheet_blue);

		/**
		 * Color resource id, resolved against the context's resources for each row.
		 */
		private int colorRes;

		SheetItemColor(int colorRes) {
			this.colorRes = colorRes;
		}
	}
}
