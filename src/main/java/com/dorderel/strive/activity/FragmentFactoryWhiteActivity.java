/*
 * Shows one fragment, chosen by the integer extra "com.dorderel.strive.fragment.INDEX", full
 * screen in android.R.id.content of a window with no title and no status bar styling. initData
 * turns the index into a fragment, reusing an instance already registered under the class's simple
 * name, and keeps that tag so onActivityResult can forward results to the same fragment. onResume
 * and onPause report the screen to Umeng analytics under this class's simple name, and any
 * unmatched index opens OpenVIPFragment.
 */
package com.dorderel.strive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;

import com.dorderel.strive.fragment.CashFragment;
import com.dorderel.strive.fragment.CashResultFragment;
import com.dorderel.strive.fragment.ConfirmOrderFragment;
import com.dorderel.strive.fragment.HongBaoMailDetail;
import com.dorderel.strive.fragment.MailPayResultFragement;
import com.dorderel.strive.fragment.MyAddLocationlFragment;
import com.dorderel.strive.fragment.MyLocationFragment;
import com.dorderel.strive.fragment.MyLocationlDetailFragment;
import com.dorderel.strive.fragment.OpenVIPFragment;
import com.dorderel.strive.fragment.OrderResultFragement;
import com.dorderel.strive.fragment.PayVipFragement;
import com.dorderel.strive.fragment.PayYydbFragement;
import com.dorderel.strive.fragment.PhotoFragment;
import com.dorderel.strive.fragment.SetPsdFragment;
import com.dorderel.strive.fragment.ShowFragment;
import com.dorderel.strive.fragment.VipFragement;
import com.dorderel.strive.fragment.YydbMailDetail;
import com.umeng.analytics.MobclickAgent;

public class FragmentFactoryWhiteActivity extends FragmentActivity {

	/**
	 * Fragment chosen by initData; after the commit this field is not read again.
	 */
	private Fragment fragment;
	/**
	 * Class simple name the fragment was committed under; onActivityResult uses it for the lookup.
	 */
	private String tag;

	/**
	 * Page name given to MobclickAgent.
	 */
	public static final String TAG = FragmentFactoryWhiteActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must come before initData adds the fragment's content, since window features cannot be
		// requested once content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initData();
	}

	/**
	 * Each case looks up a fragment by its class's simple name and creates one only when none
	 * exists, so a fragment restored after recreation is reused rather than added twice.
	 */
	private void initData() {
		// A missing extra gives 0, which reaches default unless some case's INDEX is 0; case
		// labels must be distinct constants, so every INDEX here must differ.
		int index = getIntent().getIntExtra("com.dorderel.strive.fragment.INDEX", 0);
		switch (index) {
		case VipFragement.INDEX:
			tag = VipFragement.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new VipFragement();
			break;
		case PayVipFragement.INDEX:
			tag = PayVipFragement.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new PayVipFragement();
			break;
		case OrderResultFragement.INDEX:
			tag = OrderResultFragement.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new OrderResultFragement();
			break;
		case CashFragment.INDEX:
			tag = CashFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new CashFragment();
			}
			break;
		case CashResultFragment.INDEX:
			tag = CashResultFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new CashResultFragment();
			}
			break;
		case MyLocationFragment.INDEX:
			tag = MyLocationFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new MyLocationFragment();
			}
			break;
		case MyAddLocationlFragment.INDEX:
			tag = MyAddLocationlFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new MyAddLocationlFragment();
			}
			break;
		case SetPsdFragment.INDEX:
			tag = SetPsdFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new SetPsdFragment();
			}
			break;
		case MyLocationlDetailFragment.INDEX:
			tag = MyLocationlDetailFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new MyLocationlDetailFragment();
			}
			break;
		case PayYydbFragement.INDEX:
			tag = PayYydbFragement.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new PayYydbFragement();
			}
			break;
		case MailPayResultFragement.INDEX:
			tag = MailPayResultFragement.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new MailPayResultFragement();
			}
			break;
		case ShowFragment.INDEX:
			tag = ShowFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new ShowFragment();
			}
			break;
		case PhotoFragment.INDEX:
			tag = PhotoFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new PhotoFragment();
			}
			break;
		case ConfirmOrderFragment.INDEX:
			tag = ConfirmOrderFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new ConfirmOrderFragment();
			}
			break;
		case HongBaoMailDetail.INDEX:
			tag = HongBaoMailDetail.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new HongBaoMailDetail();
			}
			break;
		case YydbMailDetail.INDEX:
			tag = YydbMailDetail.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new YydbMailDetail();
			}
			break;
		// An unknown or missing index opens OpenVIPFragment.
		default:
			tag = OpenVIPFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = new OpenVIPFragment();
			}
			break;
		}

		// Puts the fragment into android.R.id.content under tag, replacing any fragment already
		// there; the commit runs later rather than at once.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end calls mirror onResume/onPause so each visit to this screen is tracked
		// under TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the tag set in initData to get the fragment from the manager and hands it the
		// unchanged request code, result code and data.
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
