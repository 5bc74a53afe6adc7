/*
 * Provides a reusable top bar that inflates its own layout into itself. It holds a back button, a
 * title, and a settings control that can be either an image button or a text view. Both
 * constructors inflate the views first and then bind click handlers that forward to one listener
 * set later, so clicks do nothing until a listener exists. The setters only change the visibility,
 * text, image or color of those views, and they ignore null, empty or zero input.
 */
package com.galvetia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvetia.ui.R;
import com.galvetia.utils.StringUtils;

/**
 * @Description 通用顶部栏
 * @ClassName YangHuActionBar
 *
 */
public class YangHuActionBar extends RelativeLayout {

	/**
	 * inflate is called with this bar as root, so the returned view is the bar itself, and a
	 * background color set on it covers the whole bar.
	 */
	private View layout;
	/** 标题，返回，设置Button**/
	private TextView titleTextView;
	private ImageButton backButton;
	private ImageButton settingButton;
	private TextView settingText;
	private LayoutInflater inflater;
	/**颜色常量**/
	public class ColorConfig {
		public static final int COLOR_WHITE = 0xFFFFFFFF;
		public static final int COLOR_BLACK = 0xFF000000;
		public static final int COLOR_RED = 0xFFFF0033;
		public static final int COLOR_YELLOW = 0xFFFFFF33;
	}
	/** 按键监听**/
	public interface OnYangHuActionBarListener {
		void onBackButtonClick(View view);

		void onSettingButtonClick(View view);
	}

	/**
	 * The listener is read at click time rather than at bind time, so it can be set or replaced
	 * after construction without rebinding.
	 */
	private OnYangHuActionBarListener actionBarListener;

	public YangHuActionBar(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		initView();
		bindEvent();
	}

	public YangHuActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		initView();
		bindEvent();
	}
	/**
	 * 初始化各个控件
	 */
	private final void initView() {
		layout = inflater.inflate(R.layout.yanghu_actionbar, this);
		/**初始化通用标题栏左边按钮**/
		backButton = (ImageButton) layout.findViewById(R.id.yanghu_actionbar_back);
		/**初始化通用标题栏标题**/
		titleTextView = (TextView) layout.findViewById(R.id.yanghu_actionbar_title);
		/**初始化通用标题栏右边按钮**/
		settingButton = (ImageButton) layout
				.findViewById(R.id.yanghu_actionbar_settings);
		settingText = (TextView) layout.findViewById(R.id.yanghu_actionbar_settings_tv);
		// By default the back button and title are shown, and both settings controls stay hidden
		// until showSetting or showSettingText is called.
		backButton.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		settingButton.setVisibility(View.GONE);
		settingText.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @Description 绑定事件
	 */
	public final void bindEvent() {
		// This can be called again, and each call replaces the click listeners on all three
		// controls. The image and text settings controls both report onSettingButtonClick, so the
		// handler can tell them apart only by the view it receives.
		if (backButton != null) {
			backButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionBarListener != null) {
						actionBarListener.onBackButtonClick(v);
					}
				}
			});
		}
		if (settingButton != null) {
			settingButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionBarListener != null) {
						actionBarListener.onSettingButtonClick(v);
					}
				}
			});
		}
		if (settingText != null) {
			settingText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (actionBarListener != null) {
						actionBarListener.onSettingButtonClick(v);
					}
				}
			});
		}
	}
	
	/**
	 * 
	 * @Description 是否显示图片按键
	 * @param show
	 */
	public final void showSetting(boolean show) {
		if (show) {
			settingButton.setVisibility(View.VISIBLE);
		} else {
			settingButton.setVisibility(View.GONE);
		}
	}
 
	/**
	 * 
	 * @Description 设置图片按键的图片
	 * @param drawable
	 */
	public final void setSettingImage(Drawable drawable) {
		// A null drawable leaves the current image unchanged.
		if (drawable != null) {
			settingButton.setImageDrawable(drawable);
		}
	}
	
	/**
	 * 
	 * @Description 是否显示文字按键
	 * @param show
	 */
	public final void showSettingText(boolean show) {
		if (show) {
			settingText.setVisibility(View.VISIBLE);
		} else {
			settingText.setVisibility(View.GONE);
		}
	}
 
	public final TextView getSettingText() {
		return settingText;
	}
	
	/**
	 * 
	 * @Description 设置文字按键控件
	 * @param settingText
	 */
	public final void setSettingText(TextView settingText) {
		// A non-null replacement becomes the settings text control and is rebound so its clicks
		// reach the listener; null is ignored.
		if (settingText != null) {
			this.settingText = settingText;
			bindEvent();
		}
	}
	
	/**
	 * 
	 * @Description 是否显示返回按键
	 * @param show
	 */
	public final void showBackButton(boolean show) {
		if (show) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 
	 * @Description 设置标题栏字体颜色
	 * @param colorConfig
	 */
	public final void setTitleColor(int colorConfig) {
		// A zero color value is ignored, so these color setters never apply it; any other ARGB
		// int, such as the ColorConfig constants, is applied.
		if (titleTextView != null && colorConfig != 0x00000000) {
			titleTextView.setTextColor(colorConfig);
		}
	}
	
	/**
	 * 
	 * @Description 设置标题栏背景颜色
	 * @param colorConfig
	 */
	public final void setActionbarColor(int colorConfig) {
		if (layout != null && colorConfig != 0x00000000) {
			layout.setBackgroundColor(colorConfig);
		}
	}
	
	/**
	 * 
	 * @Description 设置标题栏文字内容
	 * @param title
	 */
	public final void setTitle(String title) {
		// When StringUtils.isEmpty returns true for the title, the current title stays unchanged.
		if (titleTextView != null && !StringUtils.isEmpty(title)) {
			titleTextView.setText(title);
		}
	}
	

	/**
	 * Shows or hides the whole bar, and GONE also frees its space in the parent layout.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);

	}

	public void hide() {
		this.setVisibility(View.GONE);
	}

	public void setOnYangHuActionBarListener(
			OnYangHuActionBarListener actionBarListener) {
		this.actionBarListener = actionBarListener;
	}

}
