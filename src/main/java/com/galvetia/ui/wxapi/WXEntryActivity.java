/*
 * An empty subclass, so all of its behaviour comes from WXCallbackActivity.
 */
package com.galvetia.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
