/*
 * Builds an iOS-style alert dialog with an optional title, an optional message and up to two
 * buttons, through a fluent chain. The constructor only captures the display. builder() must run
 * next, because it inflates the layout and creates the Dialog that every setter writes into. The
 * setters record in four flags which parts were requested, and show() hands those flags to
 * setLayout(), which makes the requested parts visible and picks button backgrounds before the
 * dialog appears.
 */
package com.galvetia.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetia.ui.R;

/**
 * IOS 样式对话框
 * @ClassName IOSAlertDialog
 *
 */
public class IOSAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mLinearLayout;
    private Button mButtonPos;
    private Button mButtonNeg;
    private TextView mTextViewTitle;
    private TextView mTextViewMsg;
    private ImageView mImageViewLine;
    private Display mDisplay;

    /**
     * These flags are set by the setters and read only in setLayout(), where they decide which
     * views become visible.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public IOSAlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
    }

    /**
     * Each call inflates a fresh view and creates a fresh Dialog, so any title, text or listener
     * set before a repeated call is lost.
     */
    public IOSAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_alertdialog, null);
        mLinearLayout = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        mTextViewTitle = (TextView) view.findViewById(R.id.txt_title);
        // Every optional part starts hidden, and setLayout() reveals only the parts that were
        // requested.
        mTextViewTitle.setVisibility(View.GONE);
        mTextViewMsg = (TextView) view.findViewById(R.id.txt_msg);
        mTextViewMsg.setVisibility(View.GONE);
        mButtonNeg = (Button) view.findViewById(R.id.btn_neg);
        mButtonNeg.setVisibility(View.GONE);
        mButtonPos = (Button) view.findViewById(R.id.btn_pos);
        mButtonPos.setVisibility(View.GONE);
        mImageViewLine = (ImageView) view.findViewById(R.id.img_line);
        mImageViewLine.setVisibility(View.GONE);

        mDialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // Once the view is attached, the background layout is sized from the display: a screen
        // 1080 pixels wide gives (int)(1080 × 0.85) = 918 pixels, and the height wraps the
        // content.
        mDialog.setContentView(view);

        // 对话框宽度为屏幕宽度的85%
        mLinearLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (mDisplay.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        showTitle = true;
        // An empty string is replaced by a fixed default title instead of showing a blank title.
        if ("".equals(title)) {
            mTextViewTitle.setText("标题");
        } else {
            mTextViewTitle.setText(title);
        }
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            mTextViewMsg.setText("内容");
        } else {
            mTextViewMsg.setText(msg);
        }
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setPositiveButton(String text,
            final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            mButtonPos.setText("确定");
        } else {
            mButtonPos.setText(text);
        }
        // The caller's listener runs first, and the dialog is dismissed after it returns.
        mButtonPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text,
            final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            mButtonNeg.setText("取消");
        } else {
            mButtonNeg.setText(text);
        }
        mButtonNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    private void setLayout() {
        // When neither a title nor a message was requested, the title view shows a fixed fallback
        // text so the dialog is not empty.
        if (!showTitle && !showMsg) {
            mTextViewTitle.setText("提示");
            mTextViewTitle.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            mTextViewTitle.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            mTextViewMsg.setVisibility(View.VISIBLE);
        }
        // When no button was requested, a single positive button with default text is shown, and
        // its listener only dismisses the dialog.
        if (!showPosBtn && !showNegBtn) {
            mButtonPos.setText("确定");
            mButtonPos.setVisibility(View.VISIBLE);
            mButtonPos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            mButtonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
        // With both buttons, each one gets a side-specific background and the divider line between
        // them is shown.
        if (showPosBtn && showNegBtn) {
            mButtonPos.setVisibility(View.VISIBLE);
            mButtonPos
                    .setBackgroundResource(R.drawable.alertdialog_right_selector);
            mButtonNeg.setVisibility(View.VISIBLE);
            mButtonNeg
                    .setBackgroundResource(R.drawable.alertdialog_left_selector);
            mImageViewLine.setVisibility(View.VISIBLE);
        }
        // A single button of either kind uses the single-button background and no divider.
        if (showPosBtn && !showNegBtn) {
            mButtonPos.setVisibility(View.VISIBLE);
            mButtonPos
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
        if (!showPosBtn && showNegBtn) {
            mButtonNeg.setVisibility(View.VISIBLE);
            mButtonNeg
                    .setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public void show() {
        // Visibility is settled only here, so setters called after show() change text but not
        // which parts are visible.
        setLayout();
        mDialog.show();
    }
}
