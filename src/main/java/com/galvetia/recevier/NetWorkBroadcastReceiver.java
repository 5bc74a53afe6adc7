/*
 * Reacts to connectivity-change broadcasts by reading the active network. When showToast is true,
 * it shows a short toast for Wi-Fi, 4G, 2G/3G or no network. The flag is fixed per instance and
 * defaults to true; the base activities build a fresh receiver with their own flag on each start.
 */
package com.galvetia.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galvetia.ui.R;
import com.galvetia.utils.UIHelper;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	private ConnectivityManager mConnectivityManager;
	private NetworkInfo mNetworkInfo;
	private boolean showToast = true;

	public NetWorkBroadcastReceiver() {
	}

	public NetWorkBroadcastReceiver(boolean showToast) {
		this.showToast = showToast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			// A null active network, or one reported as unavailable, falls through to the
			// no-network toast.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				/** 判断网络类型。 */
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& showToast) {
					UIHelper.showShortToast(context, R.string.network_type_wifi);
				}
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// Only LTE counts as 4G. Every other mobile subtype, including unknown ones,
					// is shown as 2G/3G.
					if (mNetworkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
						if (showToast)
							UIHelper.showShortToast(context,
									R.string.network_type_4g);
					} else {
						if (showToast)
							UIHelper.showShortToast(context,
									R.string.network_type_2g_3g);
					}
				}
				if (mNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
					/** 连接到局域网。 */
				}
			} else {
				/** 提示无网络。 */
				if (showToast)
					UIHelper.showShortToast(context, R.string.network_type_none);
			}
		}
	}
}
