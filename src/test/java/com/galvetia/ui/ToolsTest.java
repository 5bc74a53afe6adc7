package com.galvetia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galvetia.AppTestBase;
import com.galvetia.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The tools hub, the mortgage calculator with its schedule and the fee calculator,
 * reached from the app's start through the menu's 工具箱. Expected figures are worked out here from
 * the plain formulas, not by the app's code.
 */
public class ToolsTest extends AppTestBase {

	@Test
	public void equalInstalmentLoanAndItsSchedule() {
		Activity calc = calculator();
		click(calc, R.id.fd_nian);
		drag(calc, R.id.fd_minute_pv, 1); // 20年 → 10年
		click(calc, R.id.fd_wanchen);
		click(calc, R.id.fd_lilv);
		drag(calc, R.id.fd_minute_pv, -5); // 9折 → … → 1.12倍: 5.40% × 1.12
		click(calc, R.id.fd_wanchen);
		assertEquals("6.05%", text(calc.getWindow().getDecorView(), R.id.fd_lilv));
		click(calc, R.id.fd_lilv);
		drag(calc, R.id.fd_minute_pv, -2); // 9折 → 9.5折 → 基础利率 (5.40%)
		click(calc, R.id.fd_wanchen);
		assertEquals("10年", text(calc.getWindow().getDecorView(), R.id.fd_nian));
		assertEquals("5.40%", text(calc.getWindow().getDecorView(), R.id.fd_lilv));
		type(calc, R.id.fd_benjing, "100");
		click(calc, R.id.jisuan);
		View result = next(calc).getWindow().getDecorView();

		// P = 100万 = 1,000,000 元, r = 5.40%/12 = 0.0045, n = 120, q = (1+r)^n ≈ 1.71399.
		// Total n·P·r·q/(q−1) ≈ 129.638万, kept to 0.1万: 129.6; the payment is total/n: 10800 元.
		double r = 5.40 / 1200, q = Math.pow(1 + r, 120);
		double total = Math.round(120 * 100 * r * q / (q - 1) * 10) / 10.0;
		int monthly = (int) (total * 10000 / 120);
		assertEquals("100", text(result, R.id.r_jieguo));
		assertEquals("129.6", text(result, R.id.r_jieguo2));
		ListView list = (ListView) result.findViewById(R.id.r_list);
		assertEquals(120, list.getAdapter().getCount());
		for (int k = 1; k <= 120; k++) {
			// interest on what is still owed after k−1 payments: P·r·(q − (1+r)^(k−1))/(q − 1)
			int interest = (int) (1000000 * r * (q - Math.pow(1 + r, k - 1)) / (q - 1));
			assertRow(list, k, monthly, monthly - interest, interest);
		}
		assertRow(list, 1, 10800, 6300, 4500); // first month: 1,000,000 × 0.0045
	}

	@Test
	public void equalPrincipalLoanAndItsSchedule() {
		Activity calc = calculator();
		click(calc, R.id.fd_yuan);
		// the wheel opens on its middle (second) item without choosing it: go to 等额本息 and back
		drag(calc, R.id.fd_minute_pv, 1);
		drag(calc, R.id.fd_minute_pv, -1);
		click(calc, R.id.fd_wanchen);
		assertEquals("等额本金", text(calc.getWindow().getDecorView(), R.id.fd_yuan));
		type(calc, R.id.fd_benjing, "100");
		click(calc, R.id.jisuan);
		View result = next(calc).getWindow().getDecorView();

		// The defaults, 20年 at 4.86%: r = 0.00405, n = 240. Total P + P·r·(n+1)/2 =
		// 100 + 48.8025 → 148.8万; each month repays 1,000,000/240 = 4166 元 of principal.
		double r = 4.86 / 1200;
		int principal = 1000000 / 240;
		assertEquals("148.8", text(result, R.id.r_jieguo2));
		ListView list = (ListView) result.findViewById(R.id.r_list);
		assertEquals(240, list.getAdapter().getCount());
		for (int k = 1; k <= 240; k++) {
			int interest = (int) ((1000000 - principal * (k - 1)) * r);
			assertRow(list, k, principal + interest, principal, interest);
		}
		assertRow(list, 1, 8216, 4166, 4050);
		assertRow(list, 240, 4183, 4166, 17); // (1,000,000 − 239 × 4166) × 0.00405 = 17.52
	}

	@Test
	public void fundRateLoan() {
		Activity calc = calculator();
		click(calc, R.id.gjj);
		click(calc, R.id.gjj_lilv);
		drag(calc, R.id.fd_minute_pv, -1); // 五年利率5.60% → 五年以上利率5.65%
		click(calc, R.id.fd_wanchen);
		assertEquals("5.65%", text(calc.getWindow().getDecorView(), R.id.fd_lilv));
		// the rate field on show is still the fund one, so a second tap opens the fund list again
		assertTrue(calc.findViewById(R.id.gjj_lilv).isShown());
		assertEquals("5.65%", text(calc.getWindow().getDecorView(), R.id.gjj_lilv));
		click(calc, R.id.fd_nian);
		drag(calc, R.id.fd_minute_pv, -2); // 20年 → 15年 → 30年
		click(calc, R.id.fd_wanchen);
		type(calc, R.id.fd_benjing, "50");
		click(calc, R.id.jisuan);
		View result = next(calc).getWindow().getDecorView();

		// P = 500,000 元, r = 5.65%/12, n = 360: n·P·r·q/(q−1) ≈ 103.90万 → 103.9
		assertEquals("103.9", text(result, R.id.r_jieguo2));
	}

	@Test
	public void emptyAmountIsRefused() {
		Activity calc = calculator();
		type(calc, R.id.fd_benjing, "0"); // a lone 0 is wiped
		assertEquals("", text(calc.getWindow().getDecorView(), R.id.fd_benjing));
		click(calc, R.id.jisuan);
		assertEquals("贷款金额不能为空", toast());
		assertNull(shadowOf(calc).getNextStartedActivity());
	}

	@Test
	public void newHouseFees() {
		Activity fees = fees();
		View screen = fees.getWindow().getDecorView();
		type(fees, R.id.fv_mianji, "100");
		type(fees, R.id.fv_danjia, "12000");
		click(fees, R.id.jisuan1);
		// 100 m² × 12000 = 1,200,000 元: stamp duty 0.05% = 600, notary fee 0.3% = 3600 (so is the
		// handling fee), deed tax 1.5% = 18000, trade fee 500 (up to 120 m²)
		assertEquals(View.GONE, screen.findViewById(R.id.ll_xinfang).getVisibility());
		assertEquals("1200000", text(screen, R.id.jg_zongjia));
		assertEquals("600", text(screen, R.id.jg_yinhua));
		assertEquals("3600", text(screen, R.id.jg_gongzhengf));
		assertEquals("3600", text(screen, R.id.jg_shouxufe));
		assertEquals("18000", text(screen, R.id.jg_qishui));
		assertEquals("500", text(screen, R.id.jg_fwmmsxf));

		click(fees, R.id.jisuan2); // 重算 empties the inputs
		assertEquals("", text(screen, R.id.fv_mianji));
		assertEquals("", text(screen, R.id.fv_danjia));
		type(fees, R.id.fv_mianji, "150");
		type(fees, R.id.fv_danjia, "10000");
		click(fees, R.id.jisuan1);
		// over 120 m² the trade fee is 1500
		assertEquals("1500", text(screen, R.id.jg_fwmmsxf));
	}

	@Test
	public void secondHandFeesForEachHouseType() {
		Activity fees = fees();
		View screen = fees.getWindow().getDecorView();
		click(fees, R.id.eshoufang);
		type(fees, R.id.esf_mianji, "90");
		type(fees, R.id.esf_danjia, "15000");
		View panel = screen.findViewById(R.id.rl_xiala);
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("135", text(screen, R.id.esf_zongjia)); // 90 × 15000 = 135万

		// 普通住宅 held under five years, a first home, the seller's only home; 1,350,000 元:
		// deed tax 1.5% = 20250, income tax 1% = 13500, business tax 5.6% = 75600, fee 5
		click(fees, R.id.n_guozhi);
		click(fees, R.id.jisuan5);
		assertEquals("20250", text(screen, R.id.esf_qishui));
		assertEquals("13500", text(screen, R.id.esf_gerenshui));
		assertEquals("75600", text(screen, R.id.esf_yingyeshui));
		assertEquals("5", text(screen, R.id.esf_gongbenshui));
		assertEquals("109355", text(screen, R.id.esf_heji));

		// 非普通住宅: 3% = 40500, 1% = 13500, 5.6% = 75600, together 129600
		click(fees, R.id.esf_reslut);
		click(fees, R.id.esf_zhuzhai);
		drag(fees, R.id.minute_pv, 1);
		click(fees, R.id.wanchen);
		click(fees, R.id.jisuan5);
		assertEquals("40500", text(screen, R.id.esf_qishui));
		assertEquals("13500", text(screen, R.id.esf_gerenshui));
		assertEquals("75600", text(screen, R.id.esf_yingyeshui));
		assertEquals("129600", text(screen, R.id.esf_heji));

		// 经济适用房, not a first home, the seller's only home: deed tax 3% = 40500, no income
		// tax, land price 10% = 135000, fee 5: 175505
		click(fees, R.id.esf_reslut);
		click(fees, R.id.esf_zhuzhai);
		drag(fees, R.id.minute_pv, -1);
		click(fees, R.id.wanchen);
		assertEquals("经济适用房", text(screen, R.id.esf_zhuzhai));
		click(fees, R.id.n_guofang);
		click(fees, R.id.jisuan5);
		assertEquals("40500", text(screen, R.id.esf_qishui));
		assertEquals("0", text(screen, R.id.esf_gerenshui));
		assertEquals("135000", text(screen, R.id.esf_zonghe));
		assertEquals("0", text(screen, R.id.esf_yingyeshui));
		assertEquals("175505", text(screen, R.id.esf_heji));
	}

	@Test
	public void emptyAreaOrPriceIsRefused() {
		Activity fees = fees();
		View screen = fees.getWindow().getDecorView();
		type(fees, R.id.fv_mianji, "100");
		click(fees, R.id.jisuan1);
		assertEquals("面积单价不能为空", toast());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_xinfangresult).getVisibility());

		click(fees, R.id.eshoufang);
		type(fees, R.id.esf_danjia, "15000");
		click(fees, R.id.jisuan5);
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("面积单价不能为空", toast());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_esfresult).getVisibility());
	}

	/** Starts the app and opens 工具箱 from the menu sheet. */
	private Activity tools() {
		MainActivity main = startApp();
		openMenu(main).findViewById(R.id.huodong).performClick();
		return next(main);
	}

	private Activity calculator() {
		Activity tools = tools();
		click(tools, R.id.relativeLayout1);
		return next(tools);
	}

	private Activity fees() {
		Activity tools = tools();
		click(tools, R.id.relativeLayout2);
		return next(tools);
	}

	/**
	 * Drags a shown wheel by whole rows (it shows five), as a finger would: dragging down brings
	 * the items above into the middle.
	 */
	private static void drag(Activity screen, int pickerId, int rows) {
		shadowOf(Looper.getMainLooper()).idle();
		View picker = screen.findViewById(pickerId);
		assertTrue(picker.isShown() && picker.getHeight() > 0);
		float from = picker.getHeight() / 2f, to = from + rows * picker.getHeight() / 5f;
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, to, 0));
	}

	/** Checks the k-th row of the schedule as the list shows it. */
	private static void assertRow(ListView list, int k, int payment, int principal, int interest) {
		View row = list.getAdapter().getView(k - 1, null, list);
		assertEquals("第" + k + "期", text(row, R.id.fd_qishu));
		assertEquals(String.valueOf(payment), text(row, R.id.fd_yuegong));
		assertEquals(String.valueOf(principal), text(row, R.id.rf_benjing));
		assertEquals(String.valueOf(interest), text(row, R.id.rf_lixi));
	}
}
