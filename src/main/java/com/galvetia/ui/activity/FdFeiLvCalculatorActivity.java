/*
 * An Android screen that works out house-purchase fees from an area and a unit price. It has two
 * tabs, xinfang and eshoufang, each with its own input panel and result panel. onClick routes
 * every button and swaps which panel is visible. The calculate buttons check that both inputs are
 * non-empty, then call xinFangResult or esfResult, which write fixed-rate amounts into the result
 * labels. esfResult also reads state set elsewhere: the esf_zhuzhai label, filled from a shared
 * PickerView, and the three RadioButton fields that the radio-group listeners assign.
 */
package com.galvetia.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.PickerView;
import com.galvetia.ui.widget.YangHuActionBar;
import com.galvetia.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every button registered at the end of initView is
 * handled by the switch in onClick.
 */
public class FdFeiLvCalculatorActivity extends BaseActivity implements
		View.OnClickListener {

	private YangHuActionBar actionBar;
	@ViewInject(R.id.xinfang)
	private TextView xinfang;
	@ViewInject(R.id.eshoufang)
	private TextView eshoufang;
	@ViewInject(R.id.jiangtou3)
	private ImageButton jiangtou3;
	@ViewInject(R.id.jiangtou4)
	private ImageButton jiangtou4;
	@ViewInject(R.id.ll_xinfang)
	private LinearLayout ll_xinfang;
	@ViewInject(R.id.fv_mianji)
	private EditText fv_mianji;
	@ViewInject(R.id.fv_danjia)
	private EditText fv_danjia;
	@ViewInject(R.id.rl_xiala)
	private FrameLayout rl_xiala;
	@ViewInject(R.id.ll_xinfangresult)
	private LinearLayout ll_xinfangresult;

	// 新房结果
	@ViewInject(R.id.jg_yinhua)
	private TextView jg_yinhua;
	@ViewInject(R.id.jg_gongzhengf)
	private TextView jg_gongzhengf;
	@ViewInject(R.id.jg_fwmmsxf)
	private TextView jg_fwmmsxf;
	@ViewInject(R.id.jg_qishui)
	private TextView jg_qishui;
	@ViewInject(R.id.jg_shouxufe)
	private TextView jg_shouxufe;
	@ViewInject(R.id.jg_zongjia)
	private TextView jg_zongjia;
	// 公用按钮
	@ViewInject(R.id.jisuan1)
	private TextView jisuan1;
	@ViewInject(R.id.jisuan2)
	private TextView jisuan2;
	@ViewInject(R.id.jisuan5)
	private TextView jisuan5;
	@ViewInject(R.id.quxiao)
	private TextView quxiao;
	@ViewInject(R.id.wanchen)
	private TextView wanchen;

	// 二手房
	@ViewInject(R.id.esf_zhuzhai)
	private TextView esf_zhuzhai;
	@ViewInject(R.id.esf_mianji)
	private EditText esf_mianji;
	@ViewInject(R.id.esf_danjia)
	private EditText esf_danjia;
	@ViewInject(R.id.esf_zongjia)
	private TextView esf_zongjia;
	@ViewInject(R.id.esf_fanshi)
	private TextView esf_fanshi;

	@ViewInject(R.id.ll_all)
	private LinearLayout ll_all;
	@ViewInject(R.id.ll_esfresult)
	private LinearLayout ll_esfresult;
	@ViewInject(R.id.rl_rl)
	private RelativeLayout rl_rl;
	@ViewInject(R.id.esf_qishui)
	private TextView esf_qishui;
	@ViewInject(R.id.esf_zonghe)
	private TextView esf_zonghe;
	@ViewInject(R.id.esf_gerenshui)
	private TextView esf_gerenshui;
	@ViewInject(R.id.esf_yingyeshui)
	private TextView esf_yingyeshui;
	@ViewInject(R.id.esf_gongbenshui)
	private TextView esf_gongbenshui;
	@ViewInject(R.id.esf_heji)
	private TextView esf_heji;
	@ViewInject(R.id.esf_yinhua)
	private TextView esf_yinhua;

	/**
	 * guozhi, guofang and zhufang are assigned only by the radio-group listeners in initView. The
	 * y_ fields are looked up directly there, so eshoufang can pre-check them.
	 */
	private RadioButton zhufang;
	private RadioButton guofang;
	private RadioButton guozhi;
	private RadioButton y_zhufang;
	private RadioButton y_guofang;
	private RadioButton y_guozhi;
	@ViewInject(R.id.radioGroup_guozhi)
	private RadioGroup radioGroup_guozhi;
	@ViewInject(R.id.radioGroup_guofang)
	private RadioGroup radioGroup_guofang;

	@ViewInject(R.id.title)
	private TextView title;

	@ViewInject(R.id.esf_reslut)
	private TextView esf_reslut;

	@ViewInject(R.id.radioGroup_zhufang)
	private RadioGroup radioGroup_zhufang;

	// 转动(二手房)
	@ViewInject(R.id.xl_zongjia)
	private TextView xl_zongjia;
	@ViewInject(R.id.xl_fangchan)
	private TextView xl_fangchan;
	/**
	 * One PickerView serves both esf_zhuzhai and esf_fanshi. The data list and the select listener
	 * are swapped each time either label is tapped.
	 */
	private PickerView minute_pv;
	/**
	 * esfResult picks its branch by comparing the esf_zhuzhai text with these exact strings, so
	 * the entries and those comparisons must stay identical.
	 */
	List<String> zhuzhai;
	List<String> fangshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_feilv);
		// Injection has to happen before initActionBar and initView, because both use injected
		// views.
		ViewUtils.inject(this);
		initActionBar();
		initView();

		// The screen opens on the xinfang tab, so its label starts white, the same state the
		// xinfang click sets.
		xinfang.setTextColor(Color.WHITE);
		// 添加轮子
		minute_pv = (PickerView) findViewById(R.id.minute_pv);
		zhuzhai = new ArrayList<String>();
		zhuzhai.add("非普通住宅");
		zhuzhai.add("普通住宅");
		zhuzhai.add("经济适用房");
		fangshi = new ArrayList<String>();
		fangshi.add("总价");
		fangshi.add("差价");
		// The picker starts with the zhuzhai list, so it matches esf_zhuzhai until esf_fanshi is
		// tapped.
		minute_pv.setData(zhuzhai);

	}

	private void initView() {
		// These fields request a numeric keyboard because Integer.parseInt later reads them as
		// whole numbers.
		fv_danjia.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		fv_mianji.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		esf_mianji.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		esf_danjia.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		fv_mianji.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// The field is cleared when its whole content is "0". Typing "0" first leaves it
			// empty, so "05" cannot be entered, while "50" stays. The other three watchers below
			// repeat this rule.
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if ((s.toString().length() == 1) && (text.equals("0"))) {
					s.clear();
				}

			}
		});

		// Same lone-zero rule as above, for fv_danjia.
		fv_danjia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = s.toString();
				if ((s.toString().length() == 1) && (text.equals("0"))) {
					s.clear();
				}

			}
		});

		// Same lone-zero rule, for esf_mianji.
		esf_mianji.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = s.toString();
				if ((s.toString().length() == 1) && (text.equals("0"))) {
					s.clear();
				}

			}
		});

		// Same lone-zero rule, for esf_danjia.
		esf_danjia.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String text = s.toString();
				if ((s.toString().length() == 1) && (text.equals("0"))) {
					s.clear();
				}

			}
		});

		// 二手房的复选框的状态添加
		y_guozhi = (RadioButton) findViewById(R.id.y_guozhi);
		y_guofang = (RadioButton) findViewById(R.id.y_guofang);
		y_zhufang = (RadioButton) findViewById(R.id.y_zhufang);

		// The listener stores the group's checked button, whose text ("是" or "否") esfResult reads
		// later. RadioButton.setChecked inside a group fires this listener when the check state
		// changes.
		radioGroup_guozhi
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取单选按钮选中项之后，根据控件ID查找其控件对象
						int guozhi_Id = group.getCheckedRadioButtonId();
						guozhi = (RadioButton) findViewById(guozhi_Id);

					}
				});

		radioGroup_guofang
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取单选按钮选中项之后，根据控件ID查找其控件对象
						int guofang_id = group.getCheckedRadioButtonId();
						guofang = (RadioButton) findViewById(guofang_id);

					}
				});

		radioGroup_zhufang
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// 获取单选按钮选中项之后，根据控件ID查找其控件对象
						int zhufang_id = group.getCheckedRadioButtonId();
						zhufang = (RadioButton) findViewById(zhufang_id);
					}
				});

		// Touching the outer layout hides the soft keyboard. Returning true marks the touch as
		// consumed.
		ll_all.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl_xiala.getWindowToken(), 0);
				return true;
			}
		});

		// Touching the eshoufang input panel hides the keyboard and the picker panel, then
		// refreshes the total label from area and unit price.
		rl_xiala.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(rl_xiala.getWindowToken(), 0);
				rl_rl.setVisibility(View.GONE);
				if ((!esf_mianji.getText().toString().trim().equals(""))
						&& (!esf_danjia.getText().toString().trim().equals(""))) {
					int mianji = Integer
							.parseInt(esf_mianji.getText().toString().trim());
					int danjia = Integer
							.parseInt(esf_danjia.getText().toString().trim());
					// Integer division truncates the result. For example, 90 × 25000 = 2,250,000,
					// and 2,250,000 / 10000 gives 225.
					int zongjia = mianji * danjia / 10000;
					esf_zongjia.setText("" + zongjia);
				}
				return true;
			}
		});

		jisuan1.setOnClickListener(this);
		jisuan2.setOnClickListener(this);
		xinfang.setOnClickListener(this);
		eshoufang.setOnClickListener(this);
		jisuan5.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		wanchen.setOnClickListener(this);
		esf_zhuzhai.setOnClickListener(this);
		esf_fanshi.setOnClickListener(this);
		esf_reslut.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each case below matches one id registered in initView; ids not listed do nothing.
		switch (v.getId()) {
		// Switching to xinfang hides the keyboard, the picker, the eshoufang panels and both
		// result panels, leaving only the xinfang input panel shown.
		case R.id.xinfang: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rl_xiala.getWindowToken(), 0);

			rl_rl.setVisibility(View.GONE);
			xinfang.setTextColor(Color.WHITE);
			eshoufang.setTextColor(Color.parseColor("#707d84"));
			jiangtou3.setVisibility(View.VISIBLE);
			jiangtou4.setVisibility(View.INVISIBLE);
			rl_xiala.setVisibility(View.GONE);
			ll_xinfang.setVisibility(View.VISIBLE);
			ll_xinfangresult.setVisibility(View.GONE);
			ll_esfresult.setVisibility(View.GONE);
		}
			break;
		// Switching to eshoufang also resets the three radio groups to their y_ buttons.
		case R.id.eshoufang: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rl_xiala.getWindowToken(), 0);

			rl_rl.setVisibility(View.GONE);
			eshoufang.setTextColor(Color.WHITE);
			xinfang.setTextColor(Color.parseColor("#707d84"));
			jiangtou3.setVisibility(View.INVISIBLE);
			jiangtou4.setVisibility(View.VISIBLE);
			// These setChecked calls fire the group listeners when the check state changes, which
			// is how guozhi, guofang and zhufang get assigned before esfResult reads them.
			y_guozhi.setChecked(true);
			y_zhufang.setChecked(true);
			y_guofang.setChecked(true);
			ll_xinfang.setVisibility(View.GONE);
			rl_xiala.setVisibility(View.VISIBLE);
			ll_xinfangresult.setVisibility(View.GONE);
			ll_esfresult.setVisibility(View.GONE);
		}
			break;

		// 新房计算
		case R.id.jisuan1: {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(rl_xiala.getWindowToken(), 0);

			// Both trimmed inputs must be non-empty before parsing; otherwise a toast is shown and
			// the result panel stays hidden.
			if ((!fv_mianji.getText().toString().trim().equals(""))
					&& (!fv_danjia.getText().toString().trim().equals(""))) {
				xinFangResult();
			} else {
				UIHelper.showShortToast(this, "面积单价不能为空");
			}

		}
			break;

		// 重算按钮
		case R.id.jisuan2:
			// Recalculating returns to the input panel.
			ll_xinfang.setVisibility(View.VISIBLE);
			ll_xinfangresult.setVisibility(View.GONE);
			// Setting "0" triggers the lone-zero watcher, which clears the field, so both inputs
			// end up empty.
			fv_mianji.setText("0");
			fv_danjia.setText("0");
			break;

		// 二手房结果展示
		case R.id.esf_reslut:
			// Goes back from the eshoufang result panel to its input panel.
			rl_xiala.setVisibility(View.VISIBLE);
			ll_esfresult.setVisibility(View.GONE);
			break;

		// 方式
		case R.id.esf_fanshi:
			// The listener is replaced each time, so the picker writes only into whichever label
			// opened it last.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					esf_fanshi.setText(text);
				}
			});
			title.setText("计征方式");
			rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(fangshi);
			break;
		// 住宅
		case R.id.esf_zhuzhai:
			// Same pattern as esf_fanshi, but with the zhuzhai list. The chosen text here is what
			// esfResult branches on.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					esf_zhuzhai.setText(text);

				}
			});
			title.setText("房产性质");
			rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(zhuzhai);
			break;
		case R.id.jisuan5:
			// Unlike the xinfang check, these inputs are compared without trim().
			if ((esf_mianji.getText().toString().equals(""))
					|| (esf_danjia.getText().toString().equals(""))) {
				UIHelper.showShortToast(this, "面积单价不能为空");
			} else {
				esfResult();
			}

			break;
		// Both quxiao and wanchen only hide the picker panel. Neither reads the picker, so the
		// label text is whatever onSelect last wrote.
		case R.id.quxiao:
			rl_rl.setVisibility(View.GONE);
			break;
		case R.id.wanchen:
			rl_rl.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 新房的结果
	 */
	private void xinFangResult() {
		// 更换布局显示
		ll_xinfang.setVisibility(View.GONE);
		// Computes the xinfang fees from area × unit price and shows them in place of the input
		// panel. The inputs have already been checked as non-empty by the caller.
		ll_xinfangresult.setVisibility(View.VISIBLE);

		// 新房纳税结果显示
		int mianji = Integer.parseInt(fv_mianji.getText().toString().trim());
		int danjia = Integer.parseInt(fv_danjia.getText().toString().trim());
		// Worked example: area 100 and unit price 10000 give a total of 1,000,000. yinhua is then
		// 500, gongzhengfei is 3000, and qishui is 15000.
		int zongjia = mianji * danjia;
		int yinhua = (int) (zongjia * 0.0005);
		int gongzhengfei = (int) (zongjia * 0.003);
		// qishui is five times the already-truncated gongzhengfei, so truncation in that value is
		// multiplied by five.
		int qishui = gongzhengfei * 5;

		// The jg_fwmmsxf fee is "0" only when a field's trimmed text is exactly "0". Otherwise it
		// is set by the area threshold below.
		if ((!fv_mianji.getText().toString().trim().equals("0"))
				&& (!fv_danjia.getText().toString().trim().equals("0"))) {
			// An area above 120 gives 1500; an area of 120 or less, such as 100, gives 500.
			if (mianji > 120) {
				jg_fwmmsxf.setText("1500");
			} else {
				jg_fwmmsxf.setText("500");
			}
		} else {
			jg_fwmmsxf.setText("0");
		}

		jg_qishui.setText("" + qishui);
		// jg_shouxufe and jg_gongzhengf show the same value, gongzhengfei.
		jg_shouxufe.setText("" + gongzhengfei);
		jg_gongzhengf.setText("" + gongzhengfei);
		jg_yinhua.setText("" + yinhua);
		jg_zongjia.setText("" + zongjia);

	}

	/**
	 * 二手房结果展示
	 */
	private void esfResult() {
		// Shows the eshoufang result panel. It fills the labels according to the esf_zhuzhai text
		// and, for two of the three types, the "是"/"否" text of the checked radio buttons.
		ll_esfresult.setVisibility(View.VISIBLE);
		rl_xiala.setVisibility(View.GONE);

		// 获取界面面积和单价的值
		int es_mianji = Integer.parseInt(esf_mianji.getText().toString().trim());
		int es_danjia = Integer.parseInt(esf_danjia.getText().toString().trim());
		// This total is not divided by 10000, unlike the one the touch handler shows. All rates
		// below apply to the full product.
		int es_zongjia = es_mianji * es_danjia;

		/**
		 *非普通住宅,调整计算结果
		 */
		if (esf_zhuzhai.getText().toString().equals("非普通住宅")) {
			// For es_zongjia = 1,000,000 this gives 30000 + 10000 + 56000 = 96000. zonghe and
			// gongbenshui are not charged here, so they show 0.
			int es_qishui = (int) (es_zongjia * 0.03);
			esf_qishui.setText("" + es_qishui);
			esf_zonghe.setText("0");
			esf_gongbenshui.setText("0");
			int es_gerenshui = (int) (es_zongjia * 0.01);
			esf_gerenshui.setText("" + es_gerenshui);
			int es_yingyeshui = (int) (es_zongjia * 0.056);
			esf_yingyeshui.setText("" + es_yingyeshui);

			// In this branch heji sums three taxes; zonghe and gongbenshui are shown as 0 and not
			// added.
			int heji = es_qishui + es_gerenshui + es_yingyeshui;
			esf_heji.setText("" + heji);

		}

		/**
		 * 经济适用房时候的计算结果
		 */
		if (esf_zhuzhai.getText().toString().equals("经济适用房")) {
			/**
			 * guofang、zhufang 为 是/是 的情况
			 */
			if (guofang.getText().toString().equals("是")
					&& zhufang.getText().toString().equals("是")) {
				// For a total of 1,000,000 in the 是/是 case: qishui is 1,000,000 × 0.03 / 2 =
				// 15000, and zonghe is 100000.
				int es_qishui = (int) (es_zongjia * 0.03 / 2);
				esf_qishui.setText("" + es_qishui);
				int es_zonghe = (int) (es_zongjia * 0.1);
				esf_zonghe.setText("" + es_zonghe);
				// Multiplying by 0 makes this label show 0 while keeping the same shape as the
				// other branches.
				int es_gerenshui = es_zongjia * 0;
				esf_gerenshui.setText("" + es_gerenshui);
				int es_yingyeshui = es_zongjia * 0;
				esf_yingyeshui.setText("" + es_yingyeshui);
				int gongbenshui = 5;
				esf_gongbenshui.setText("" + gongbenshui);
				// Worked example: 15000 + 100000 + 0 + 5 = 115005. yingyeshui is not in the sum;
				// it is 0 in every branch of this type.
				int heji = es_qishui + es_zonghe + es_gerenshui + gongbenshui;
				esf_heji.setText("" + heji);
			} else {
				/**
				 * guofang、zhufang 为 否/否 的情况
				 */
				if (guofang.getText().toString().equals("否")
						&& zhufang.getText().toString().equals("否")) {
					// 否/否 uses the full 3% qishui plus 1% gerenshui. For 1,000,000 that is 30000 +
					// 100000 + 10000 + 5 = 140005.
					int es_qishui = (int) (es_zongjia * 0.03);
					esf_qishui.setText("" + es_qishui);
					int es_gerenshui = (int) (es_zongjia * 0.01);
					esf_gerenshui.setText("" + es_gerenshui);
					int es_zonghe = (int) (es_zongjia * 0.1);
					esf_zonghe.setText("" + es_zonghe);
					int es_yingyeshui = es_zongjia * 0;
					esf_yingyeshui.setText("" + es_yingyeshui);
					int gongbenshui = 5;
					esf_gongbenshui.setText("" + gongbenshui);
					int heji = es_qishui + es_zonghe + es_gerenshui + gongbenshui;
					esf_heji.setText("" + heji);
				} else {
					/**
					 * guofang、zhufang 为 是/否 的情况
					 */
					if (guofang.getText().toString().equals("是")
							&& zhufang.getText().toString().equals("否")) {
						// 是/否 keeps the halved qishui but charges gerenshui. For 1,000,000 that is
						// 15000 + 100000 + 10000 + 5 = 125005.
						int es_qishui = (int) (es_zongjia * 0.03 / 2);
						esf_qishui.setText("" + es_qishui);
						int es_gerenshui = (int) (es_zongjia * 0.01);
						esf_gerenshui.setText("" + es_gerenshui);
						int es_zonghe = (int) (es_zongjia * 0.1);
						esf_zonghe.setText("" + es_zonghe);
						int es_yingyeshui = es_zongjia * 0;
						esf_yingyeshui.setText("" + es_yingyeshui);
						int gongbenshui = 5;
						esf_gongbenshui.setText("" + gongbenshui);
						int heji = es_qishui + es_zonghe + es_gerenshui + gongbenshui;
						esf_heji.setText("" + heji);
					} else {
						/**
						 * guofang、zhufang 为 否/是 的情况
						 */
						if (guofang.getText().toString().equals("否")
								&& zhufang.getText().toString().equals("是")) {
							// 否/是 uses the full qishui with no gerenshui. For 1,000,000 that is
							// 30000 + 100000 + 5 = 130005.
							int es_qishui = (int) (es_zongjia * 0.03);
							esf_qishui.setText("" + es_qishui);
							int es_gerenshui = es_zongjia * 0;
							esf_gerenshui.setText("" + es_gerenshui);
							int es_zonghe = (int) (es_zongjia * 0.1);
							esf_zonghe.setText("" + es_zonghe);
							int es_yingyeshui = es_zongjia * 0;
							esf_yingyeshui.setText("" + es_yingyeshui);
							int gongbenshui = 5;
							esf_gongbenshui.setText("" + gongbenshui);
							// If neither button text is "是" or "否", no branch of this type
							// matches, and the labels keep their earlier values.
							int heji = es_qishui + es_zonghe + gongbenshui;
							esf_heji.setText("" + heji);
						}
					}

				}

			}

		}

		/**
		 * 普通住宅的时候计算结果
		 */
		if (esf_zhuzhai.getText().toString().equals("普通住宅")) {
			/**
			 * guozhi、guofang、zhufang 为 是/是/是 的情况
			 */
			if (guozhi.getText().toString().equals("是")
					&& guofang.getText().toString().equals("是")
					&& zhufang.getText().toString().equals("是")) {
				// For a total of 1,000,000 with 是/是/是, qishui is 15000 and every other tax is 0.
				int es_qishui = (int) (es_zongjia * 0.03 / 2);
				esf_qishui.setText("" + es_qishui);
				int es_zonghe = es_zongjia * 0;
				esf_zonghe.setText("" + es_zonghe);
				int es_gerenshui = es_zongjia * 0;
				esf_gerenshui.setText("" + es_gerenshui);
				int es_yingyeshui = es_zongjia * 0;
				esf_yingyeshui.setText("" + es_yingyeshui);
				int gongbenshui = 5;
				esf_gongbenshui.setText("" + gongbenshui);

				// Worked example: 15000 + 5 = 15005.
				int heji = es_qishui + gongbenshui;
				// Of all the branches, only this one writes esf_zongjia, in 万元 as the touch handler
				// does.
				esf_zongjia.setText("" + es_zongjia / 10000);
				esf_heji.setText("" + heji);
			}

			/**
			 * guozhi、guofang、zhufang 为 否/否/否 的情况
			 */
			else {
				if (guozhi.getText().toString().equals("否")
						&& guofang.getText().toString().equals("否")
						&& zhufang.getText().toString().equals("否")) {
					// 否/否/否 charges everything except zonghe. For 1,000,000 that is 30000 + 5 +
					// 10000 + 56000 = 96005.
					int es_qishui = (int) (es_zongjia * 0.03);
					esf_qishui.setText("" + es_qishui);
					int es_zonghe = es_zongjia * 0;
					esf_zonghe.setText("" + es_zonghe);
					int es_gerenshui = (int) (es_zongjia * 0.01);
					esf_gerenshui.setText("" + es_gerenshui);
					int es_yingyeshui = (int) (es_zongjia * 0.056);
					esf_yingyeshui.setText("" + es_yingyeshui);
					int gongbenshui = 5;
					esf_gongbenshui.setText("" + gongbenshui);

					int heji = es_qishui + gongbenshui + es_gerenshui + es_yingyeshui;
					esf_heji.setText("" + heji);
				}

				/**
				 * guozhi、guofang、zhufang 为 是/否/否 的情况
				 */
				else {
					if (guozhi.getText().toString().equals("是")
							&& guofang.getText().toString().equals("否")
							&& zhufang.getText().toString().equals("否")) {
						// 是/否/否: full qishui and gerenshui, no yingyeshui. For 1,000,000 that is
						// 30000 + 5 + 10000 = 40005.
						int es_qishui = (int) (es_zongjia * 0.03);
						esf_qishui.setText("" + es_qishui);
						int es_zonghe = es_zongjia * 0;
						esf_zonghe.setText("" + es_zonghe);
						int es_gerenshui = (int) (es_zongjia * 0.01);
						esf_gerenshui.setText("" + es_gerenshui);
						int es_yingyeshui = es_zongjia * 0;
						esf_yingyeshui.setText("" + es_yingyeshui);
						int gongbenshui = 5;
						esf_gongbenshui.setText("" + gongbenshui);

						int heji = es_qishui + gongbenshui + es_gerenshui;
						esf_heji.setText("" + heji);
					}

					/**
					 * guozhi、guofang、zhufang 为 是/是/否 的情况
					 */
					else {
						// The remaining checks test the rest of the eight 是/否 combinations one by
						// one; the first match wins.
						if (guozhi.getText().toString().equals("是")
								&& guofang.getText().toString().equals("是")
								&& zhufang.getText().toString().equals("否")) {
							// 是/是/否: halved qishui plus gerenshui. For 1,000,000 that is 15000 + 5
							// + 10000 = 25005.
							int es_qishui = (int) (es_zongjia * 0.03 / 2);
							esf_qishui.setText("" + es_qishui);
							int es_zonghe = es_zongjia * 0;
							esf_zonghe.setText("" + es_zonghe);
							int es_gerenshui = (int) (es_zongjia * 0.01);
							esf_gerenshui.setText("" + es_gerenshui);
							int es_yingyeshui = es_zongjia * 0;
							esf_yingyeshui.setText("" + es_yingyeshui);
							int gongbenshui = 5;
							esf_gongbenshui.setText("" + gongbenshui);

							int heji = es_qishui + gongbenshui + es_gerenshui;
							esf_heji.setText("" + heji);

						} else {
							/**
							 * guozhi、guofang、zhufang 为 否/是/否 的情况
							 */
							if (guozhi.getText().toString().equals("否")
									&& guofang.getText().toString().equals("是")
									&& zhufang.getText().toString().equals("否")) {
								// 否/是/否: halved qishui plus gerenshui and yingyeshui. For
								// 1,000,000 that is 15000 + 5 + 10000 + 56000 = 81005.
								int es_qishui = (int) (es_zongjia * 0.03 / 2);
								esf_qishui.setText("" + es_qishui);
								int es_zonghe = es_zongjia * 0;
								esf_zonghe.setText("" + es_zonghe);
								int es_gerenshui = (int) (es_zongjia * 0.01);
								esf_gerenshui.setText("" + es_gerenshui);
								int es_yingyeshui = (int) (es_zongjia * 0.056);
								esf_yingyeshui.setText("" + es_yingyeshui);
								int gongbenshui = 5;
								esf_gongbenshui.setText("" + gongbenshui);

								int heji = es_qishui + gongbenshui + es_gerenshui
										+ es_yingyeshui;
								esf_heji.setText("" + heji);
							} else {
								/**
								 * guozhi、guofang、zhufang 为 否/是/是 的情况
								 */
								if (guozhi.getText().toString().equals("否")
										&& guofang.getText().toString().equals("是")
										&& zhufang.getText().toString().equals("是")) {
									// 否/是/是 produces the same amounts as 否/是/否, 81005 for a total
									// of 1,000,000.
									int es_qishui = (int) (es_zongjia * 0.03 / 2);
									esf_qishui.setText("" + es_qishui);
									int es_zonghe = es_zongjia * 0;
									esf_zonghe.setText("" + es_zonghe);
									int es_gerenshui = (int) (es_zongjia * 0.01);
									esf_gerenshui.setText("" + es_gerenshui);
									int es_yingyeshui = (int) (es_zongjia * 0.056);
									esf_yingyeshui.setText("" + es_yingyeshui);
									int gongbenshui = 5;
									esf_gongbenshui.setText("" + gongbenshui);

									int heji = es_qishui + gongbenshui + es_gerenshui
											+ es_yingyeshui;
									esf_heji.setText("" + heji);
								} else {
									/**
									 * guozhi、guofang、zhufang 为 否/否/是 的情况
									 */
									if (guozhi.getText().toString().equals("否")
											&& guofang.getText().toString().equals("否")
											&& zhufang.getText().toString().equals("是")) {
										// 否/否/是 produces the same amounts as 否/否/否, 96005 for a
										// total of 1,000,000.
										int es_qishui = (int) (es_zongjia * 0.03);
										esf_qishui.setText("" + es_qishui);
										int es_zonghe = es_zongjia * 0;
										esf_zonghe.setText("" + es_zonghe);
										int es_gerenshui = (int) (es_zongjia * 0.01);
										esf_gerenshui.setText("" + es_gerenshui);
										int es_yingyeshui = (int) (es_zongjia * 0.056);
										esf_yingyeshui.setText("" + es_yingyeshui);
										int gongbenshui = 5;
										esf_gongbenshui.setText("" + gongbenshui);

										int heji = es_qishui + gongbenshui + es_gerenshui
												+ es_yingyeshui;
										esf_heji.setText("" + heji);
									}

									/**
									 * guozhi、guofang、zhufang 为 是/否/是 的情况
									 */
									else {
										if (guozhi.getText().toString().equals("是")
												&& guofang.getText().toString().equals("否")
												&& zhufang.getText().toString().equals("是")) {
											// 是/否/是: only the full qishui and the fixed 5. For
											// 1,000,000 that is 30005.
											int es_qishui = (int) (es_zongjia * 0.03);
											esf_qishui.setText("" + es_qishui);
											int es_zonghe = es_zongjia * 0;
											esf_zonghe.setText("" + es_zonghe);
											int es_gerenshui = es_zongjia * 0;
											esf_gerenshui.setText("" + es_gerenshui);
											int es_yingyeshui = es_zongjia * 0;
											esf_yingyeshui.setText("" + es_yingyeshui);
											int gongbenshui = 5;
											esf_gongbenshui.setText("" + gongbenshui);

											int heji = es_qishui + gongbenshui;
											esf_heji.setText("" + heji);
										}
									}
								}
							}

						}

					}

				}

			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sets up the title bar and hooks its back button. It is called from onCreate after injection.
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("费率计算器");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources()
				.getColor(R.color.all_content_bg));
		actionBar
				.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {
					@Override
					public void onSettingButtonClick(View view) {
					}

					@Override
					public void onBackButtonClick(View view) {
						// overridePendingTransition is called right after finish() so the given
						// animations play as this screen closes.
						finish();
						overridePendingTransition(R.anim.son_left_in,
								R.anim.son_right_out);
					}
				});
	}
}
