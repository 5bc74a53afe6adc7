/*
 * Creates a centered loading dialog with one line of text, which the back key can cancel but a
 * touch outside cannot. The factory reads the text from a static field while it builds the dialog,
 * and falls back to a default text while that field is null.
 */
package com.galvetia.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.galvetia.ui.R;

/**
 * 加载动画的数据实现与展示
 * @ClassName YangHuProgressDialog
 *
 */
public class YangHuProgressDialog extends Dialog {
	private static YangHuProgressDialog progressDialog;
	/**
	 * This field is shared by all instances and never reset here, so text set once applies to
	 * every dialog created afterwards.
	 */
	private static String loadText = null;

	public YangHuProgressDialog(Context context) {
		super(context);
	}

	public YangHuProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setText(String text) {
		// The text is only stored, and a dialog that is already built keeps its text, so this must
		// be called before createIStarProgressDialog.
		loadText = text;
	}

	public static YangHuProgressDialog createIStarProgressDialog(Context context) {//设置progressDialog的显示界面
		progressDialog = new YangHuProgressDialog(context,
				R.style.ActionSheetDialogStyle);// 指定自定义样式
		progressDialog.setContentView(R.layout.view_progress_dialog);//设置布局
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		progressDialog.setCancelable(true);// 按返回键是否取消
		progressDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		TextView loadingText = (TextView) progressDialog
				.findViewById(R.id.tips_loading_msg);//加载提示文字
		if (loadText == null) {
			loadingText.setText("加载中...");
		} else {
			loadingText.setText(loadText);
		}
		return progressDialog;
	}
}
