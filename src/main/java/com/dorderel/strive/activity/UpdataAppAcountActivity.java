package com.dorderel.strive.activity;

import android.support.v4.app.Fragment;

import com.dorderel.strive.fragment.UpdataAppAcountFragment;

/**
 * Hosts UpdataAppAcountFragment as the single fragment of this screen; PersonCenterActivity
 * starts it for result.
 */
public class UpdataAppAcountActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		return new UpdataAppAcountFragment();
	}
}
