/*
 * An activity whose only content is a new ContactsListFragment, returned from createFragment.
 */
package com.dorderel.strive.activity;

import android.support.v4.app.Fragment;

import com.dorderel.strive.fragment.ContactsListFragment;

public class ContactsListActivity extends SingleFragmentActivity {

  /**
   * Returns a fresh fragment on each call, with no arguments attached.
   */
  @Override
  protected Fragment createFragment() {
    return new ContactsListFragment();
  }
}
