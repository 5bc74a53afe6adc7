/*
 * Collects a loan amount, term, repayment type and annual rate, computes the total repayment and a
 * per-month figure, and starts FdCalculatorResultActivity with them. The amount comes from a
 * numeric EditText. The other fields are TextViews filled through one picker panel (fd_rl_rl);
 * each field click reloads it with that field's options and a listener that writes back into that
 * field. The commercial and housing-fund tabs swap which rate view is visible, but both write
 * fd_lilv, the only rate fangDaiResult reads, so it must hold a plain percent such as "4.86%" when
 * 计算 is pressed.
 */
package com.galvetia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.PickerView;
import com.galvetia.ui.widget.YangHuActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Loan calculator form. One shared PickerView edits whichever field opened it, and fangDaiResult
 * turns the field texts into numbers for the result screen.
 */
public class FdCalculatorActivity extends BaseActivity implements
		View.OnClickListener {
	private YangHuActionBar actionBar;
	@ViewInject(R.id.fd_title)
	private TextView fd_title;
	@ViewInject(R.id.ll_all2)
	private LinearLayout ll_all2;
	@ViewInject(R.id.jiangtou)
	private ImageButton jiangtou;
	@ViewInject(R.id.jiangtou2)
	private ImageButton jiangtou2;
	@ViewInject(R.id.fd_rl_rl)
	private RelativeLayout fd_rl_rl;
	@ViewInject(R.id.shangye)
	private TextView shangye;
	@ViewInject(R.id.gjj)
	private TextView gjj;
	private PickerView minute_pv;
	@ViewInject(R.id.fd_yuan)
	private TextView fd_yuan;
	@ViewInject(R.id.fd_nian)
	private TextView fd_nian;
	@ViewInject(R.id.fd_lilv)
	private TextView fd_lilv;
	@ViewInject(R.id.gjj_lilv)
	private TextView gjj_lilv;
	@ViewInject(R.id.fd_benjing)
	private EditText fd_benjing;
	@ViewInject(R.id.fd_quxiao)
	private TextView fd_quxiao;
	@ViewInject(R.id.fd_wanchen)
	private TextView fd_wanchen;
	@ViewInject(R.id.sp1)
	private TextView sp1;
	@ViewInject(R.id.sp2)
	private TextView sp2;
	@ViewInject(R.id.sp3)
	private TextView sp3;
	/**
	 * Option lists for the shared picker; each is loaded into minute_pv by the click case of the
	 * field it edits.
	 */
	List<String> leixin;
	/**
	 * Every label here has a matching branch in the fd_lilv listener that rewrites it to a
	 * percent. A label added without a branch would stay in fd_lilv, and Float.parseFloat could
	 * not read it.
	 */
	List<String> lilv;
	/**
	 * As with lilv, each label needs its own branch in the gjj_lilv listener to be reduced to its
	 * percent.
	 */
	List<String> lilv_gjj;
	/**
	 * Each entry must be digits followed by 年, since fangDaiResult strips 年 and parses the rest as
	 * an int.
	 */
	List<String> nianxian;
	@ViewInject(R.id.jisuan)
	private TextView jisuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_calculator);
		initActionBar();
		// Injection fills the @ViewInject fields, so every use of them, starting with shangye just
		// below, must come after this call.
		ViewUtils.inject(FdCalculatorActivity.this);
		minute_pv = (PickerView) findViewById(R.id.fd_minute_pv);
		// The form opens on the commercial tab, highlighted the same way the shangye click
		// highlights it.
		shangye.setTextColor(Color.WHITE);
		leixin = new ArrayList<String>();
		leixin.add("等额本息");
		leixin.add("等额本金");
		lilv_gjj = new ArrayList<String>();
		lilv_gjj.add("一年利率5.10%");
		lilv_gjj.add("三年利率5.50%");
		lilv_gjj.add("五年利率5.60%");
		lilv_gjj.add("五年以上利率5.65%");
		nianxian = new ArrayList<String>();
		nianxian.add("5年");
		nianxian.add("10年");
		nianxian.add("20年");
		nianxian.add("15年");
		nianxian.add("30年");
		lilv = new ArrayList<String>();
		lilv.add("最新基础利率7折");
		lilv.add("最新基础利率8折");
		lilv.add("最新基础利率8.3折");
		lilv.add("最新基础利率8.5折");
		lilv.add("最新基础利率8.8折");
		lilv.add("最新基础利率9折");
		lilv.add("最新基础利率9.5折");
		lilv.add("最新基础利率");
		lilv.add("最新基础利率1.05倍");
		lilv.add("最新基础利率1.1倍");
		lilv.add("最新基础利率1.12倍");
		// Primes the picker with the term options before any field has been clicked.
		minute_pv.setData(nianxian);
		// Number-only input keeps signs and decimal points out of the amount.
		fd_benjing.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		fd_benjing.addTextChangedListener(new TextWatcher() {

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
				// Clears a lone 0 as soon as it is typed, so the amount cannot begin with zero. A
				// 0 after other digits, as in 10, is kept because the text is then longer than one
				// character.
				String text = s.toString();
				if (s.toString().length() == 1) {
					if (text.equals("0")) {
						s.clear();
					}
				}
			}
		});
		fd_yuan.setOnClickListener(FdCalculatorActivity.this);
		fd_nian.setOnClickListener(FdCalculatorActivity.this);
		fd_lilv.setOnClickListener(FdCalculatorActivity.this);
		gjj_lilv.setOnClickListener(FdCalculatorActivity.this);
		fd_quxiao.setOnClickListener(FdCalculatorActivity.this);
		fd_wanchen.setOnClickListener(FdCalculatorActivity.this);
		jisuan.setOnClickListener(FdCalculatorActivity.this);
		gjj.setOnClickListener(FdCalculatorActivity.this);
		shangye.setOnClickListener(FdCalculatorActivity.this);
		// Touching the form background hides the keyboard and the picker panel; returning true
		// consumes the touch.
		ll_all2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(ll_all2.getWindowToken(), 0);
				fd_rl_rl.setVisibility(View.GONE);
				return true;
			}
		});
	}

	/**
	 * The back button finishes with the slide animation pair that reverses the one fangDaiResult
	 * uses to open the result screen.
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("房贷计算器");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(Color.WHITE);

		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View v) {
			}

			@Override
			public void onBackButtonClick(View v) {
				FdCalculatorActivity.this.finish();
				overridePendingTransition(R.anim.son_left_in,
						R.anim.son_right_out);
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shangye:
			// Switching to the commercial tab hides the keyboard, swaps tab highlight and arrow,
			// shows fd_lilv instead of gjj_lilv, and resets the rate to 4.86%.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ll_all2.getWindowToken(), 0);
			fd_rl_rl.setVisibility(View.GONE);
			shangye.setTextColor(Color.WHITE);
			gjj.setTextColor(Color.parseColor("#707d84"));
			jiangtou.setVisibility(View.VISIBLE);
			jiangtou2.setVisibility(View.INVISIBLE);
			fd_lilv.setVisibility(View.VISIBLE);
			gjj_lilv.setVisibility(View.INVISIBLE);
			// Of the two visibility calls on the panel in this case, this later INVISIBLE is the
			// one that takes effect.
			fd_rl_rl.setVisibility(View.INVISIBLE);
			fd_lilv.setText("4.86%");
			break;
		case R.id.gjj:
			// Mirror of the commercial case for the housing-fund tab, with the arrows and rate
			// views swapped.
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(ll_all2.getWindowToken(), 0);
			fd_rl_rl.setVisibility(View.GONE);
			gjj.setTextColor(Color.WHITE);
			shangye.setTextColor(Color.parseColor("#707d84"));
			jiangtou.setVisibility(View.INVISIBLE);
			jiangtou2.setVisibility(View.VISIBLE);
			fd_lilv.setVisibility(View.GONE);
			gjj_lilv.setVisibility(View.VISIBLE);
			fd_rl_rl.setVisibility(View.INVISIBLE);
			// In housing-fund mode fd_lilv is hidden, but fangDaiResult still reads the rate from
			// it. Seeding it here keeps the calculation on the fund rate that gjj_lilv shows.
			fd_lilv.setText("5.60%");
			gjj_lilv.setText("5.60%");
			break;
		case R.id.fd_yuan:
			// The choice is written into fd_yuan as shown. fangDaiResult only tests it for 等额本金,
			// so any other text takes the equal-installment branch.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					fd_yuan.setText(text);
				}
			});
			fd_title.setText("还款类型");
			fd_rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(leixin);
			break;
		case R.id.fd_nian:
			// The chosen term goes straight into fd_nian, e.g. "20年", which fangDaiResult turns
			// into 20 years and 240 periods.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					fd_nian.setText(text);
				}
			});
			fd_title.setText("贷款年限");
			fd_rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(nianxian);
			break;
		case R.id.fd_lilv:
			// The chosen label is first written into fd_lilv and then replaced by its percent
			// through the matching branch, e.g. 最新基础利率9折 becomes 4.86%.
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					fd_lilv.setText(text);
					if (fd_lilv.getText().equals("最新基础利率7折")) {
					fd_lilv.setText("3.78%");

					} else if (fd_lilv.getText().equals("最新基础利率8折")) {
					fd_lilv.setText("4.32%");

					} else if (fd_lilv.getText().equals("最新基础利率8.3折")) {
					fd_lilv.setText("4.48%");

					} else if (fd_lilv.getText().equals("最新基础利率8.5折")) {
					fd_lilv.setText("4.59%");

					} else if (fd_lilv.getText().equals("最新基础利率8.8折")) {
					fd_lilv.setText("4.75%");

					} else if (fd_lilv.getText().equals("最新基础利率9折")) {
					fd_lilv.setText("4.86%");

					} else if (fd_lilv.getText().equals("最新基础利率9.5折")) {
					fd_lilv.setText("5.13%");

					} else if (fd_lilv.getText().equals("最新基础利率")) {
					fd_lilv.setText("5.40%");

					} else if (fd_lilv.getText().equals("最新基础利率1.05倍")) {
					fd_lilv.setText("5.67%");

					} else if (fd_lilv.getText().equals("最新基础利率1.1倍")) {
					fd_lilv.setText("5.94%");

					} else if (fd_lilv.getText().equals("最新基础利率1.12倍")) {
					fd_lilv.setText("6.05%");
					}
				}
			});
			fd_title.setText("贷款利率");
			fd_rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(lilv);
			break;
		case R.id.gjj_lilv:
			minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

				@Override
				public void onSelect(String text) {
					// Fund labels already carry their rate, so only the percent value is kept, in
					// fd_lilv for the calculation and in gjj_lilv on screen.
					fd_lilv.setText(text);
					if (fd_lilv.getText().equals("一年利率5.10%")) {
						fd_lilv.setText("5.10%");
					} else if (fd_lilv.getText().equals("三年利率5.50%")) {
						fd_lilv.setText("5.50%");
					} else if (fd_lilv.getText().equals("五年利率5.60%")) {
						fd_lilv.setText("5.60%");
					} else if (fd_lilv.getText().equals("五年以上利率5.65%")) {
						fd_lilv.setText("5.65%");
					}
					// Copies the percent so the visible fund rate and the calculation rate agree.
					gjj_lilv.setText(fd_lilv.getText());
				}
			});
			fd_title.setText("贷款利率");
			fd_rl_rl.setVisibility(View.VISIBLE);
			minute_pv.setData(lilv_gjj);
			break;
		case R.id.jisuan:
			// Only emptiness is checked. fangDaiResult's parseInt relies on the number-only input
			// type for the rest.
			if (fd_benjing.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(), "贷款金额不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				fangDaiResult();
			}
			break;
		// Cancel and done both only hide the panel. Any choice was already written by the active
		// onSelect listener, so cancelling does not undo it.
		case R.id.fd_quxiao:
			fd_rl_rl.setVisibility(View.GONE);
			break;
		case R.id.fd_wanchen:
			fd_rl_rl.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Rounds half up to one decimal: 148.8025 becomes 1488.025, rounds to 1488, and returns 148.8.
	 */
	static double convert(double value) {
		long rounded = Math.round(value * 10); // 四舍五入
		return (double) rounded / 10.0;
	}

	/**
	 * Parses the three text fields and computes the total repayment with the formula for the
	 * chosen type. It then sends the inputs and results to the result screen as intent extras. It
	 * assumes fd_lilv, fd_nian and fd_benjing all hold parseable text.
	 */
	private void fangDaiResult() {
		// Replacing % with 0 turns "4.86%" into "4.860", which parses as 4.86. Dividing by 1200
		// below turns that annual percent into a monthly fraction, 0.00405.
		float moneyRate = Float.parseFloat(fd_lilv.getText().toString()
				.replace("%", "0")); // 年利率/12,年利率除以1200,
		int yearValue = Integer.parseInt(fd_nian.getText().toString()
				.replace("年", "")); // 年数
		int loanAmount = Integer.parseInt(fd_benjing.getText().toString()); // 贷款金额
		// Only one of yuegong and benjing is filled, depending on the type; the other is sent as
		// 0.
		int yuegong = 0;
		int benjing = 0;
		double all;
		// Equal-principal total is the amount plus the monthly interest times (n + 1) / 2. With
		// 100, 4.86% and 20 years (n = 240): 100 + 100 × 0.00405 × 241 / 2 = 148.8025, rounded to
		// 148.8. The monthly principal is 100 × 10000 / 240 = 4166 after integer division.
		if (fd_yuan.getText().toString().equals("等额本金")) {
			all = convert((loanAmount + loanAmount * moneyRate / 1200.0f
					* (yearValue * 12 + 1) / 2f)); // 本息总计
			benjing = loanAmount * 10000 / (yearValue * 12); // 月本金
		} else {
			// Equal-installment total is the annuity payment P·r·(1+r)^n / ((1+r)^n − 1) times n,
			// with r the monthly rate. yuegong is that total after one-decimal rounding, times
			// 10000 and divided evenly over n, truncated to int.
			all = convert(loanAmount
					* moneyRate
					/ 1200.0f
					* Math.pow(1.0f + moneyRate / 1200.0f, yearValue * 12)
					* yearValue
					* 12
					/ (Math.pow(1.0f + moneyRate / 1200.0f, yearValue * 12) - 1.0));
			yuegong = (int) (all * 10000 / (yearValue * 12.0f));
		}

		// The extra keys must match those FdCalculatorResultActivity reads. "nian" carries the
		// period count, not the years.
		Intent intent = new Intent(getApplicationContext(),
				FdCalculatorResultActivity.class);
		intent.putExtra("fd_benjing", fd_benjing.getText().toString());
		intent.putExtra("result", all); // 总计
		intent.putExtra("nian", yearValue * 12); // 期数
		intent.putExtra("yuegong", yuegong); // 月供
		intent.putExtra("benjing", benjing); // 月本金
		intent.putExtra("denge", fd_yuan.getText().toString()); // 还款类型
		intent.putExtra("allRepayment", loanAmount); // 贷款金额
		intent.putExtra("moneyRate", moneyRate); // 利率
		startActivity(intent);
		overridePendingTransition(R.anim.son_right_in, R.anim.son_left_out);
	}


}
