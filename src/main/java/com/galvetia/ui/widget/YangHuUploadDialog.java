/*
 * Shows a centered dialog without a title bar that reports upload progress as current size, total
 * size and percent text beside a horizontal progress bar. The constructors are private, so the
 * static factory is the only way to create one. The factory sets the content view before initView,
 * because initView looks up the child views in that content. The setters return the dialog for
 * chaining and show zero text for empty or out-of-range input, while the bar itself is driven
 * through getProgressBar.
 */
package com.galvetia.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvetia.ui.R;

/**
 * 横向进度条工具
 * @ClassName YangHuUploadDialog
 *
 */
public class YangHuUploadDialog extends Dialog {
    private ProgressBar mProgressBar;
    private TextView mTextViewTitle;
    private TextView mTextViewCurrentLength;
    private TextView mTextViewTotalLenght;
    private TextView mTextViewPercent;

    /**
     * Holds the dialog most recently built by the factory, and each factory call replaces it.
     */
    private static YangHuUploadDialog dialog;

    private YangHuUploadDialog(Context context, int theme) {
        super(context, theme);
    }

    private YangHuUploadDialog(Context context) {
        super(context);
    }
    
    private YangHuUploadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static final YangHuUploadDialog createIStarUploadDialog(Context context) {
        dialog = new YangHuUploadDialog(context, R.style.AlertDialogStyle);
        // Window features must be requested before setContentView, so this order is required.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_horizontal_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.initView();

        return dialog;
    }

    private final void initView() {
        mTextViewTitle = (TextView) findViewById(R.id.widget_horizontal_progress_dialog_title);
        mTextViewCurrentLength = (TextView) findViewById(R.id.widget_horizontal_progress_dialog_currentlength);
        mTextViewTotalLenght = (TextView) findViewById(R.id.widget_horizontal_progress_dialog_totallength);
        mTextViewPercent = (TextView) findViewById(R.id.widget_horizontal_progress_dialog_percent);
        mProgressBar = (ProgressBar) findViewById(R.id.widget_horizontal_progress_dialog_progressbar);

        // The readouts show zero until the setters report real values.
        mTextViewCurrentLength.setText("0 B");
        mTextViewTotalLenght.setText("0 B");
        mTextViewPercent.setText("0 %");
    }

    public final YangHuUploadDialog setTitle(String title) {
        // A null or empty title leaves the layout's title text unchanged.
        if (title == null || title.isEmpty()) {

        } else {
            mTextViewTitle.setText(title);
        }
        return this;

    }

    public final YangHuUploadDialog setPercent(int percent) {
        // Values outside 0–100 display as 0, so 150 shows "0%" while 42 shows "42%". Only the text
        // changes, not the bar.
        if (percent < 0 || percent > 100) {
            percent = 0;
            mTextViewPercent.setText(String.valueOf(percent) + "%");
        } else {
            mTextViewPercent.setText(String.valueOf(percent) + "%");
        }
        return this;
    }

    public final YangHuUploadDialog setCurrentLength(String progress) {
        // A null or empty value shows "0 B", and any other string is displayed as given, so the
        // caller formats the units.
        if (progress == null || progress.isEmpty()) {
            progress = "0 B";
            mTextViewCurrentLength.setText(progress);
        } else {
            mTextViewCurrentLength.setText(progress);
        }
        return this;
    }

    public final YangHuUploadDialog setTotalLength(String max) {
        if (max == null || max.isEmpty()) {
            max = "0 B";
            mTextViewTotalLenght.setText(max);
        } else {
            mTextViewTotalLenght.setText(max);
        }
        return this;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }


}
