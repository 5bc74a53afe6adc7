/*
 * Builds and shows a repayment schedule from the extras FdCalculatorActivity sends. onCreate
 * copies the extras into fields and shows the entered amount and the total. It then fills list
 * with one FDResult per period, using the equal-principal or equal-installment routine chosen by
 * denge. MyFdAdapter renders each row as period number, payment, interest and principal.
 */
package com.galvetia.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galvetia.gson.main.FDResult;
import com.galvetia.ui.R;
import com.galvetia.ui.widget.YangHuActionBar;

import java.util.ArrayList;
import java.util.List;

public class FdCalculatorResultActivity extends BaseActivity {

	private YangHuActionBar actionBar;
	@ViewInject(R.id.r_jieguo)
	TextView r_jieguo;
	@ViewInject(R.id.r_jieguo2)
	private TextView r_jieguo2;
	private ListView r_list;
	private List<FDResult> list;
	private MyFdAdapter adapter;
	/**
	 * These fields mirror the intent extras. A missing numeric extra reads as 0, and a qishu of 0
	 * gives an empty schedule.
	 */
	private int qishu;
	private int yuegong;
	private int benjing;
	private float moneyRate;
	private int loanAmount;
	private String denge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_calculayor_reslut);
		initActionBar();
		ViewUtils.inject(this);
		Intent intent = getIntent();
		qishu = intent.getIntExtra("nian", 0);
		yuegong = intent.getIntExtra("yuegong", 0);
		benjing = intent.getIntExtra("benjing", 0);
		moneyRate = intent.getFloatExtra("moneyRate", 0);
		loanAmount = intent.getIntExtra("allRepayment", 0);
		// denge must be present, because it is compared with equals below.
		denge = intent.getStringExtra("denge");
		r_list = (ListView) findViewById(R.id.r_list);
		list = new ArrayList<FDResult>();
		adapter = new MyFdAdapter();
		r_list.setAdapter(adapter);
		String fd_benjing = intent.getStringExtra("fd_benjing");

		r_jieguo.setText(fd_benjing);
		double result = intent.getDoubleExtra("result", 0);
		// Concatenation prints the double in Java's default form, e.g. 148.8.
		r_jieguo2.setText(result + "");
		if (denge.equals("等额本金")) {
			getYueXi();
		} else {
			getDengBenXi();
		}

	}

	static double convert(double value) {
		long rounded = Math.round(value * 100); // 四舍五入
		return (double) rounded / 100.0; // 注意:使用 100.0 而不是 100
	}

	// 等额本金
	private void getYueXi() {
		// Principal stays fixed at benjing each period, while interest is charged on the balance
		// left after i payments and truncated to int. With 100, 4.86% and benjing 4166: period 0
		// interest is 1000000 × 0.00405 = 4050, for a payment of 8216. Period 1 interest is
		// (1000000 − 4166) × 0.00405 ≈ 4033.
		for (int i = 0; i < qishu; i++) {
			FDResult fdResult = new FDResult();
			fdResult.setYuebenjin(String.valueOf(benjing));
			int lixi = (int) ((loanAmount * 10000 - benjing * i) * (moneyRate / 1200.0f));
			fdResult.setYuelixi(String.valueOf(lixi));
			fdResult.setYuegong(String.valueOf(benjing + lixi));
			list.add(fdResult);
		}

	}

	// 等额本息；i：期数,i是从0开始的

	private void getDengBenXi() {
		for (int i = 0; i < qishu; i++) {
			FDResult fdResult = new FDResult();
			// Interest for period i is the balance left after i equal payments, P((1+r)^n −
			// (1+r)^i) / ((1+r)^n − 1), times r, truncated. The row's principal is yuegong minus
			// that interest, so principal and interest always sum to the payment shown.
			int lixi = (int) (loanAmount * 10000 * moneyRate / 1200.0f * ((Math
					.pow(moneyRate / 1200.0f + 1, qishu) - Math.pow(moneyRate
					/ 1200.0f + 1, i + 1 - 1)) / (Math.pow(moneyRate / 1200.0f
					+ 1, qishu) - 1)));
			int benjin = (int) (loanAmount * 10000 * (moneyRate / 1200.0f)
					* (Math.pow(moneyRate / 1200.0f + 1, i + 1 - 1)) / Math
						.pow(moneyRate / 1200.0f + 1, qishu - 1));
			fdResult.setYuebenjin(String.valueOf(yuegong - lixi));
			fdResult.setYuelixi(String.valueOf(lixi));
			fdResult.setYuegong(String.valueOf(yuegong));
			list.add(fdResult);
		}
	}

	/**
	 * Rows are display-only: isEnabled returns false for every position. getView fills each row
	 * from list by position and numbers periods from 1, as 第1期.
	 */
	public class MyFdAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// list holds exactly qishu rows once onCreate finishes, so every position passed to
			// getView is valid.
			return qishu;
		}

		@Override
		public Object getItem(int position) {
			return list != null ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return list != null ? position : 0;
		}

		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = getLayoutInflater().inflate(
					R.layout.item_list_fd_reslut, null);
			TextView fd_qishu = (TextView) view.findViewById(R.id.fd_qishu);
			TextView fd_yuegong = (TextView) view.findViewById(R.id.fd_yuegong);
			TextView rf_lixi = (TextView) view.findViewById(R.id.rf_lixi);
			TextView rf_benjing = (TextView) view.findViewById(R.id.rf_benjing);
			rf_lixi.setText(list.get(position).getYuelixi());
			rf_benjing.setText(list.get(position).getYuebenjin());
			fd_yuegong.setText(list.get(position).getYuegong());
			fd_qishu.setText("第" + (position + 1) + "期");
			return view;
		}
	}

	/**
	 * Same title-bar setup as the form, with the result title and the fd_bg background color.
	 */
	private void initActionBar() {
		actionBar = getActionbar();
		actionBar.setTitle("计算结果");
		actionBar.setTitleColor(Color.WHITE);
		actionBar.showBackButton(true);
		actionBar.showSetting(false);
		actionBar.setActionbarColor(Color.BLACK);
		setContentBackgroundColor(getResources().getColor(R.color.fd_bg));
		actionBar.setOnYangHuActionBarListener(new YangHuActionBar.OnYangHuActionBarListener() {

			@Override
			public void onSettingButtonClick(View v) {
			}

			@Override
			public void onBackButtonClick(View v) {
				FdCalculatorResultActivity.this.finish();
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
}
