package com.galvetia.ui.activity;

import android.os.Bundle;

/**
 * 活动详情: the page of one of my activities, opened by HuoDongActivity with the extras "url",
 * "img_url" and "title". It is the article page with share; the activity's link is the page shown.
 */
public class HuoDongInfo extends ZiXunInfoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("name", getIntent().getStringExtra("url"));
		super.onCreate(savedInstanceState);
	}
}
