package com.dorderel.strive.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.dorderel.strive.R;

/**
 * Hosts the one fragment that createFragment gives, in the container of fragment_base_fm; a
 * fragment the manager restored after recreation is kept rather than doubled.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

	/**
	 * This is called only when no fragment is already in R.id.fragment. Return a new instance each
	 * time.
	 */
	protected abstract Fragment createFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_base_fm);
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.fragment) == null) {
			fm.beginTransaction().add(R.id.fragment, createFragment()).commit();
		}
	}
}
