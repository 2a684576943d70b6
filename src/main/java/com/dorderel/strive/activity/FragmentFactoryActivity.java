/*
 * Shows one of many screens inside a single host activity. onCreate removes the title, makes the
 * status bar translucent on API 19 and above and sets its tint, then initData reads an integer
 * index from the launching Intent and puts the matching fragment into android.R.id.content. The
 * tag of the chosen fragment is kept in a field so onActivityResult can later find that same
 * fragment and forward results to it. onResume and onPause report the screen to Umeng analytics
 * under this class's simple name. Any index that matches no case shows
 * SendRedPackagesFriendsFragment.
 */
package com.dorderel.strive.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.dorderel.strive.R;
import com.dorderel.strive.fragment.AboutFragment;
import com.dorderel.strive.fragment.AddFriendFragment;
import com.dorderel.strive.fragment.AddOneFriend;
import com.dorderel.strive.fragment.AlipayPagerFragment;
import com.dorderel.strive.fragment.AllBillsFragment;
import com.dorderel.strive.fragment.ComplainFragment;
import com.dorderel.strive.fragment.ContactsDetailFragment;
import com.dorderel.strive.fragment.ContactsListFragment;
import com.dorderel.strive.fragment.DobkListFragment;
import com.dorderel.strive.fragment.MyQcCodeFragment;
import com.dorderel.strive.fragment.PhoneContactsFragment;
import com.dorderel.strive.fragment.PrizeListFragment;
import com.dorderel.strive.fragment.QhbMsgFragment;
import com.dorderel.strive.fragment.RedCoinsFragment;
import com.dorderel.strive.fragment.SearchFriendFragment;
import com.dorderel.strive.fragment.SendRedPackagesFragment;
import com.dorderel.strive.fragment.SendRedPackagesFriendsFragment;
import com.dorderel.strive.fragment.ShareFragment;
import com.dorderel.strive.fragment.ShareFragmentDetail;
import com.dorderel.strive.fragment.SysMsgNewFragment;
import com.dorderel.strive.fragment.TheSunDetailFragment;
import com.dorderel.strive.fragment.TheSunListFragment;
import com.dorderel.strive.fragment.TheSunPastFragment;
import com.dorderel.strive.fragment.WealthFragment;
import com.dorderel.strive.fragment.YydbPastFragment;
import com.dorderel.strive.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

/**
 * Hosts one full-screen fragment chosen by the integer extra "com.dorderel.strive.fragment.INDEX" and
 * places it directly into android.R.id.content, so the activity needs no layout of its own.
 */
public class FragmentFactoryActivity extends FragmentActivity {

	/**
	 * Fragment chosen by initData; after the transaction is committed this field is not read
	 * again.
	 */
	private Fragment fragment;
	/**
	 * Tag the fragment was committed under, equal to its class's simple name; onActivityResult
	 * looks the fragment up by this value.
	 */
	private String tag;
	/**
	 * Page name passed to MobclickAgent in onResume and onPause.
	 */
	public static final String TAG = FragmentFactoryActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// A window feature must be requested before content is added to the window, or Android
		// throws, so this call comes before initData attaches the fragment.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19 (KitKat), so older devices skip this
		// call and keep their default status bar.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
		}

		// Turns on the tint manager's status bar tint with the R.color.status_bar_color resource,
		// after the translucent flag has been requested above.
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.status_bar_color);
		initData();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets only this bit, and AND with the complement clears only this bit, so other window
		// flags are kept.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// Edits to the params take effect only once they are passed back through setAttributes.
		win.setAttributes(winParams);
	}

	/**
	 * Each case uses the fragment class's simple name as its tag and first asks the
	 * FragmentManager for a fragment under that tag, creating a new instance only when none is
	 * found. After a configuration change, super.onCreate has already restored the earlier
	 * fragment, so the lookup reuses it instead of creating a second copy.
	 */
	private void initData() {
		// A missing extra gives 0, which goes to default unless some case's INDEX equals 0. Case
		// labels must be distinct compile-time constants, so every INDEX in this switch must
		// differ.
		int index = getIntent().getIntExtra("com.dorderel.strive.fragment.INDEX", 0);
		switch (index) {
		// For example, SendRedPackagesFragment.INDEX gives the tag "SendRedPackagesFragment"; a
		// restored instance found under that tag is reused, otherwise a new one is created.
		case SendRedPackagesFragment.INDEX:
			tag = SendRedPackagesFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new SendRedPackagesFragment();
			break;
		case SearchFriendFragment.INDEX:
			tag = SearchFriendFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new SearchFriendFragment();
			break;
		case RedCoinsFragment.INDEX:
			tag = RedCoinsFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new RedCoinsFragment();
			break;
		case ContactsDetailFragment.INDEX:
			tag = ContactsDetailFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new ContactsDetailFragment();
			break;
		case AlipayPagerFragment.INDEX:
			tag = AlipayPagerFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new AlipayPagerFragment();
			break;
		case MyQcCodeFragment.INDEX:
			tag = MyQcCodeFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new MyQcCodeFragment();
			break;
		case AddOneFriend.INDEX:
			tag = AddOneFriend.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new AddOneFriend();
			break;
		case PhoneContactsFragment.INDEX:
			tag = PhoneContactsFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new PhoneContactsFragment();
			break;
		case ComplainFragment.INDEX:
			tag = ComplainFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new ComplainFragment();
			break;
		case AboutFragment.INDEX:
			tag = AboutFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new AboutFragment();
			break;
		case ContactsListFragment.INDEX:
			tag = ContactsListFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new ContactsListFragment();
			break;
		case AddFriendFragment.INDEX:
			tag = AddFriendFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new AddFriendFragment();
			break;
		case AllBillsFragment.INDEX:
			tag = AllBillsFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new AllBillsFragment();
			break;
		case QhbMsgFragment.INDEX:
			tag = QhbMsgFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new QhbMsgFragment();
			break;
		case SysMsgNewFragment.INDEX:
			tag = SysMsgNewFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new SysMsgNewFragment();
			break;
		case ShareFragment.INDEX:
			tag = ShareFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new ShareFragment();
			break;
		case ShareFragmentDetail.INDEX:
			tag = ShareFragmentDetail.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new ShareFragmentDetail();
			break;
		case TheSunListFragment.INDEX:
			tag = TheSunListFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new TheSunListFragment();
			break;
		case PrizeListFragment.INDEX:
			tag = PrizeListFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new PrizeListFragment();
			break;
		case DobkListFragment.INDEX:
			tag = DobkListFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new DobkListFragment();
			break;
		case TheSunDetailFragment.INDEX:
			tag = TheSunDetailFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new TheSunDetailFragment();
			break;
		case YydbPastFragment.INDEX:
			tag = YydbPastFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new YydbPastFragment();
			break;
		case TheSunPastFragment.INDEX:
			tag = TheSunPastFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new TheSunPastFragment();
			break;
		
		case WealthFragment.INDEX:
			tag = WealthFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new WealthFragment();
			break;
		// Any unmatched index, including an unknown or missing one, shows
		// SendRedPackagesFriendsFragment.
		default:
			tag = SendRedPackagesFriendsFragment.class.getSimpleName();
			fragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (fragment == null)
				fragment = new SendRedPackagesFriendsFragment();
			break;
		}

		// replace takes out whatever fragment is in android.R.id.content and adds this one under
		// tag; commit schedules the change, so the fragment is attached later and not before this
		// line returns.
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, tag).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart/onPageEnd are paired with onResume/onPause, so each visit to this screen is
		// tracked under TAG.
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
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		fragment.onActivityResult(requestCode, resultCode, data);
	}
}
