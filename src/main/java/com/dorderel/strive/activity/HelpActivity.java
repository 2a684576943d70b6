package com.dorderel.strive.activity;

import com.dorderel.strive.util.URLContainer;

/**
 * 帮助：the app's help page (常见问题) in the same web page screen as the agreement.
 */
public class HelpActivity extends SlotMachineActivity {

	/**
	 * A fixed page and title take the place of the webview_url and webview_title extras.
	 */
	@Override
	protected String getPageUrl() {
		return URLContainer.URL_WEBVIEW_TEACHBOOK;
	}

	@Override
	protected String getPageTitle() {
		return "帮助";
	}
}
