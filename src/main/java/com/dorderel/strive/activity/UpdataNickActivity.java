/*
 * Supplies a new UpdataNickFragment to SingleFragmentActivity through the createFragment hook.
 */
package com.dorderel.strive.activity;

import android.support.v4.app.Fragment;

import com.dorderel.strive.fragment.UpdataNickFragment;

public class UpdataNickActivity extends SingleFragmentActivity{

	@Override
	protected Fragment createFragment() {
		return new UpdataNickFragment();
	}
}
