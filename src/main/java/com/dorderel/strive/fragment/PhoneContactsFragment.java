/*
 * Lists the phone's contacts as a searchable list indexed by letter, and opens an SMS invitation
 * for the entry that is tapped. readContacts builds the sorted rows and refills the numbers map.
 * The adapter shows either that full list or the subset filterData picks for the current query.
 * The side bar, pull-to-refresh, search box and item taps all act on the adapter's current rows.
 * The pull-to-refresh header sits at list position 0, so list positions are one higher than
 * adapter positions.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.FriendsListAdapter;
import com.dorderel.strive.util.Contacts;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.view.sortlist.CharacterParser;
import com.dorderel.strive.view.sortlist.ClearEditText;
import com.dorderel.strive.view.sortlist.PinyinComparator;
import com.dorderel.strive.view.sortlist.SideBar;
import com.dorderel.strive.view.sortlist.SortModel;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机通讯录：列出手机里的联系人，点一个用短信邀请他来抢红包
 */
public class PhoneContactsFragment extends Fragment implements View.OnClickListener {

	/** fragment的下标值 **/
	public static final int INDEX = 8;

	private static final String TAG = PhoneContactsFragment.class.getSimpleName();

	private View phoneContacts;
	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private TextView point;
	private PullRefreshView sortListView;
	private TextView dialog;
	private SideBar sideBar;
	private ClearEditText mClearEditText;
	private FriendsListAdapter adapter;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * The full sorted list from the last read. filterData always filters this list and never the
	 * adapter's current subset, so shortening the query widens the results again.
	 */
	private List<SortModel> sourceDateList;
	/** 每一行对应的电话号码 **/
	private Map<SortModel, String> numbers = new HashMap<SortModel, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		phoneContacts = View.inflate(getActivity(), R.layout.fragment_contacts_list, null);
		initView();
		return phoneContacts;
	}

	private void initView() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		back = (LinearLayout) phoneContacts.findViewById(R.id.title_ll_back);
		backText = (TextView) phoneContacts.findViewById(R.id.person_tv_back);
		title = (TextView) phoneContacts.findViewById(R.id.person_tv_title);
		point = (TextView) phoneContacts.findViewById(R.id.tv_point);
		sortListView = (PullRefreshView) phoneContacts.findViewById(R.id.contacts_lv);
		sideBar = (SideBar) phoneContacts.findViewById(R.id.contacts_sidrbar);
		dialog = (TextView) phoneContacts.findViewById(R.id.contacts_dialog);
		mClearEditText = (ClearEditText) phoneContacts.findViewById(R.id.filter_edit);

		backText.setVisibility(View.GONE);
		title.setText("手机通讯录");
		// Text of the empty-state view; readContacts decides whether it is visible.
		point.setText("通讯录里没有联系人");
		sideBar.setTextView(dialog);
		back.setOnClickListener(this);

		sourceDateList = readContacts();
		adapter = new FriendsListAdapter(getActivity(), sourceDateList);
		sortListView.setAdapter(adapter);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 leaves the list where it is. Otherwise the +1 skips the refresh
				// header, so the first row under that letter is selected.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position + 1);
				}
			}
		});
		// 下拉时重新读一遍通讯录
		sortListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Re-reading replaces both sourceDateList and the numbers map. The current query
				// is then applied again, so the list stays narrowed after a refresh.
				sourceDateList = readContacts();
				filterData(mClearEditText.getText().toString());
				sortListView.hideRefreshingState();
			}
		});
		// 第 0 行是下拉刷新的头部，所以列表位置比数据位置多 1
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Takes the row from the adapter's current list, which may be filtered, and looks
				// up that row's number in numbers.
				invite(numbers.get(adapter.getItem(position - 1)));
			}
		});
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 从 ContactsContract 读出每个电话号码和联系人名字，按拼音首字母排好
	 */
	private List<SortModel> readContacts() {
		List<SortModel> list = new ArrayList<SortModel>();
		// Cleared first so entries from an earlier read do not stay behind; each read creates new
		// SortModel rows.
		numbers.clear();
		// Phone.CONTENT_URI returns one row per phone number, so a contact with two numbers
		// becomes two list rows, each with its own number. The null selection takes every row, and
		// the null sort order is fine because the list is sorted after reading.
		Cursor cursor = getActivity().getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		// With a null cursor the list stays empty and the empty-state text is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SortModel sortModel = new SortModel();
				String name = cursor.getString(0);
				sortModel.setName(name);
				String pinyin = characterParser.getSelling(name);
				// The first letter of the spelling is uppercased: a spelling starting with "w"
				// gives "W". An empty spelling, or a first character outside A–Z such as a digit,
				// gives "#".
				String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
				sortModel.setSortLetters(sortString.matches("[A-Z]") ? sortString : "#");
				numbers.put(sortModel, cursor.getString(1));
				list.add(sortModel);
			}
			cursor.close();
		}
		// The empty-state label is visible only when no rows were read.
		point.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		// Sorted in place with PinyinComparator. filterData walks the list in order, so filtered
		// results keep this order.
		Collections.sort(list, pinyinComparator);
		return list;
	}

	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		for (SortModel sortModel : sourceDateList) {
			String name = sortModel.getName();
			// A row is kept when the query is empty (every row), when the name contains the query,
			// or when the spelling starts with it. Both checks are case-sensitive String matches.
			if (TextUtils.isEmpty(filterStr) || name.indexOf(filterStr) != -1
					|| characterParser.getSelling(name).startsWith(filterStr)) {
				filterDateList.add(sortModel);
			}
		}
		// Each call passes a new list, so sourceDateList itself is never narrowed.
		adapter.updateListView(filterDateList);
	}

	/**
	 * 短信邀请：和添加好友的微信邀请同样的话和链接
	 */
	private void invite(String number) {
		// The smsto: URI fills in the recipient and "sms_body" fills in the message text. The link
		// ends with the current user's id as the user_id query parameter.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", "现金红包快来抢！每天都会送送送，猛戳链接，更多壕礼等你拿！"
				+ Contacts.HTML_URL_HOST + "/pages/index.html?" + "user_id=" + SessionUtil.getUserId());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the title back row is registered with this listener.
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
}
