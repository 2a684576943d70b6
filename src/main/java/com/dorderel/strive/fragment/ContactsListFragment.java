/*
 * Shows the signed-in user's friends as a letter-indexed, searchable list. getContactsList fetches
 * up to 1000 friends, and addDataToDb replaces the local FriendsDao table with them. A
 * GAIN_FRIENDS message then makes the handler reload the rows from that table, convert them with
 * filledData and sort them by pinyin. sourceDateList holds the full sorted rows: filterData
 * narrows them as the search text changes, and the side bar jumps to the first row of a touched
 * letter. Loads start on creation, on resume, on pull-to-refresh and after the add-friend screen
 * returns RESULT_OK.
 */
package com.dorderel.strive.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.adapter.FriendsListAdapter;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.LoadingProgress;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.util.nethelp.NetTools;
import com.dorderel.strive.view.sortlist.CharacterParser;
import com.dorderel.strive.view.sortlist.ClearEditText;
import com.dorderel.strive.view.sortlist.PinyinComparator;
import com.dorderel.strive.view.sortlist.SideBar;
import com.dorderel.strive.view.sortlist.SortModel;
import com.dorderel.strive.widget.pullview.PullRefreshView;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 通讯录
 */
@SuppressLint("DefaultLocale")
public class ContactsListFragment extends Fragment implements View.OnClickListener {

	public static final int INDEX = 11;
	private static final String TAG = ContactsListFragment.class
			.getSimpleName();

	/**
	 * The what code of the message sent after friends are saved; the handler rebuilds the list
	 * only for this value.
	 */
	private static final int GAIN_FRIENDS = 100;
	private View contactsList;
	private SideBar sideBar;
	private TextView dialog;
	private PullRefreshView sortListView;
	private ClearEditText mClearEditText;
	private TextView mPoint;

	private CharacterParser characterParser;
	/**
	 * Full converted and sorted friend rows; for an empty query filterData hands this same list
	 * object to the adapter.
	 */
	private List<SortModel> sourceDateList = new ArrayList<SortModel>();
	private FriendsListAdapter adapter;
	/**
	 * Set only in addDataToDb and read by the handler, so it stays null until a successful reply
	 * with a non-null list has been stored.
	 */
	private FriendsDao friendsdao;

	private PinyinComparator pinyinComparator;
	/**
	 * Current loading dialog; getContactsList dismisses any still-visible one before replacing it,
	 * so repeated loads leave only one on screen.
	 */
	private LoadingProgress show;

	private LinearLayout back;
	private TextView discover;
	private TextView contacts;
	private ImageView addFriends;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getContactsList is started before initViews, so its reply callbacks use sortListView and
		// mPoint as bound by initViews.
		contactsList = inflater.inflate(R.layout.fragment_contacts_list, null);
		getContactsList();
		initViews();
		return contactsList;
	}

	private void initViews() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		back = (LinearLayout) contactsList.findViewById(R.id.title_ll_back);
		discover = (TextView) contactsList.findViewById(R.id.person_tv_back);
		contacts = (TextView) contactsList.findViewById(R.id.person_tv_title);
		addFriends = (ImageView) contactsList.findViewById(R.id.title_tv_find_add_friends);
		mPoint = (TextView) contactsList.findViewById(R.id.tv_point);
	 
		discover.setVisibility(View.GONE);
		contacts.setText("通讯录");
		sideBar = (SideBar) contactsList.findViewById(R.id.contacts_sidrbar);
		dialog = (TextView) contactsList.findViewById(R.id.contacts_dialog);
		sideBar.setTextView(dialog);

	 
		addFriends.setVisibility(View.VISIBLE);
		addFriends.setOnClickListener(this);

		back.setOnClickListener(this);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter != null) {
							// Only the first character of the touched letter is looked up; -1
							// means no row has that section letter, and the list stays where it
							// is.
							int position = adapter.getPositionForSection(s
									.charAt(0));
							if (position != -1) {
								sortListView.setSelection(position);
							}
						}

					}
				});

		sortListView = (PullRefreshView) contactsList
				.findViewById(R.id.contacts_lv);
		adapter = new FriendsListAdapter(getActivity(), sourceDateList);
		sortListView.setAdapter(adapter);
		sortListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getContactsList();
				// The refreshing indicator is cleared in getContactsList's reply callbacks, not
				// here.
				adapter.notifyDataSetChanged();
			}
		});
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "position" + position);

				Intent intent = new Intent(getActivity(),
						FragmentFactoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("com.dorderel.strive.fragment.INDEX", ContactsDetailFragment.INDEX);
				// The adapter is read at position - 1, so list row 1 maps to adapter item 0; the
				// friend's id goes to the detail screen as a string under Userid.
				bundle.putString(
						"Userid",
						((SortModel) (adapter.getItem(position - 1)))
								.getUser_id() + "");
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) contactsList
				.findViewById(R.id.filter_edit);

		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every text change refilters the full list from sourceDateList, not the
				// previously filtered rows.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//网络状态正常且好友数据不为null,且为登录状态时
		if (NetTools.hasAvailableNetwork(getActivity())
				&& SessionUtil.getFriends() != null
				&& SessionUtil.isLogin()) {
			// Starts a further load when online, logged in and the session holds a friend list, in
			// addition to the one started in onCreateView.
			getContactsList();
		}
	}

	/**
	 * 获得通讯录信息
	 */
	private void getContactsList() {
		if (show != null && show.isShowing()) {
			show.dismiss();
		}
		show = LoadingProgress.show(getActivity(),"正在加载");
		String url = URLContainer.URL_USER_FRIEND_LIST;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		// A single page from index 0 with at most 1000 entries is requested; friends past that are
		// not fetched.
		int index = 0;
		int len = 1000;
		final Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("index",   index + "");
		params.put("len",     len + "");
		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<FriendsInfo>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
					Response<List<FriendsInfo>> response) {
				// On failure only the indicator and dialog are cleared; the stored table and shown
				// rows are left as they are.
				sortListView.hideRefreshingState();
				ToastUtil.show("网络异常");
				if (show != null && show.isShowing()) {
					show.dismiss();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json,
					Response<List<FriendsInfo>> response) {
				if (show != null && show.isShowing()) {
					show.dismiss();
				}
				// Status 0 marks success; any other status shows the server message and keeps the
				// current rows.
				if (response.getStatus() == 0) {
					Log.i(TAG, "contactsFragment.json: " + json);
					List<FriendsInfo> friendsList = response.getData();
					// 如果朋友列表为空，显示提示
					if (friendsList == null) {
						// The hint shows only for a null list; an empty list hides it and still
						// clears the stored friends.
						mPoint.setVisibility(View.VISIBLE);
					} else {
						mPoint.setVisibility(View.GONE);
					}
					Log.i(TAG, "friendsList:" + friendsList);
					if (friendsList != null) {
						addDataToDb(friendsList);
						// addDataToDb must run first: it sets friendsdao, which the handler reads
						// when it handles this message.
						Message msg = Message.obtain();
						msg.what = GAIN_FRIENDS;
						handler.sendMessage(msg);
					}
					sortListView.hideRefreshingState();
				}else{
					sortListView.hideRefreshingState();
					ToastUtil.show("获取好友列表失败："+response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<List<FriendsInfo>>>(){}));
	}
	/**
	 * Replaces the whole local friend table: deletes every row, then inserts id, nickname and head
	 * image URL for each entry in list order. Synchronized on the fragment, so two calls cannot
	 * interleave their delete and insert steps.
	 */
	synchronized public void addDataToDb(List<FriendsInfo> friendsList) {
		friendsdao = FriendsDao.getInstance(getActivity());
		Log.i(TAG, "friendsList.size() : " + friendsdao.getAllFriends().size());
		friendsdao.deleteAllInfo();
		for (int i = 0; i < friendsList.size(); i++) 
			friendsdao.addFriends(friendsList.get(i).getId(), friendsList.get(i).getNick_name(), friendsList.get(i).getHeadimgurl());
	 
	}

	/**
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<FriendsInfo> friendsInfo) {
		// One SortModel per friend, in input order, with name, id and head image URL copied before
		// the index letter is chosen.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < friendsInfo.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(friendsInfo.get(i).getNick_name());
			String headimgUrl = friendsInfo.get(i).getHeadimgurl();
			sortModel.setUser_id(friendsInfo.get(i).getId());
			sortModel.setHeadimgUrl(headimgUrl);

			// 汉字转换成拼音
			if (friendsInfo.get(i).getNick_name() != null
					&& friendsInfo.get(i).getNick_name().length() > 0) {
				String pinyin;
				pinyin = characterParser.getSelling(friendsInfo.get(i)
						.getNick_name());
				if (pinyin != null && pinyin.length() > 0) {
					// Example: pinyin zhang gives Z. A first character that is not A–Z after
					// uppercasing, or an empty pinyin, or a null or empty name, gives #.
					String sortString = pinyin.substring(0, 1).toUpperCase();
					Log.i(TAG, "名字前的首字母：" + sortString);

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}

	 
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Reusing sourceDateList means the sort below reorders that list in place.
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A row matches if the query appears anywhere in the name, or if the name's pinyin
				// starts with the query. The pinyin test is case-sensitive. A null name never
				// matches.
				if (name != null && (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter gets either sourceDateList itself or a new filtered list, always sorted by
		// the pinyin comparator.
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 0x01 is the request code onClick uses for the add-friend screen; only a RESULT_OK return
		// reloads the list.
		case 0x01:
			if (resultCode == Activity.RESULT_OK) {
				getContactsList();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
 
		case R.id.title_tv_find_add_friends:
			Intent intent = new Intent(getActivity(),FragmentFactoryActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", AddFriendFragment.INDEX);
			startActivityForResult(intent,0x01);
			break;

		default:
			break;
		}
	}
	//处理消息
	@SuppressLint("NewApi") 
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case GAIN_FRIENDS:
				// Rows come from the database rather than the reply, so the list shows exactly
				// what addDataToDb stored. Replacing sourceDateList and showing it in full drops
				// any active search filter until the text changes again.
				sourceDateList = filledData(friendsdao.getAllFriends());
				Log.i(TAG,
						"friends.getAllFriends().size:"
								+ friendsdao.getAllFriends().size());
				// 根据得到的数据重新排序
				Collections.sort(sourceDateList, pinyinComparator);
				Log.i(TAG, "adapter" + adapter);
				adapter.updateListView(sourceDateList);
				break;

			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	});
	
	@Override
	public void onResume() {
		super.onResume();
		// Same conditions as the load at the end of initViews.
		if (NetTools.hasAvailableNetwork(getActivity()) && SessionUtil.isLogin() && SessionUtil.getFriends() != null) {
			getContactsList();
		}
		MobclickAgent.onPageStart(TAG);
	}
	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page span that onResume starts under the same tag.
		MobclickAgent.onPageEnd(TAG);
	}
}
