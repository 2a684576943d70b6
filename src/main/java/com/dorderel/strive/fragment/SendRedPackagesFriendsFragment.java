/*
 * Shows the user's friends as a list sorted by pinyin, with a letter side bar and a search box,
 * and opens the send-red-packet screen for the friend that is tapped. The first list comes from
 * the local friend store through filledData. A pull-to-refresh requests the friend list from the
 * server and merges it into the store with addDataToDb. It then posts GAIN_FRIENDS to the handler,
 * which rebuilds sourceDateList from the store, sorts it and passes it to the adapter.
 * sourceDateList is the shared source list that filterData narrows for each search. initView must
 * run, from onCreateView, before onStart, because onStart uses adapter.
 */
package com.dorderel.strive.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.adapter.SendRedPackagesAdapter;
import com.dorderel.strive.database.FriendsDao;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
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
 * 发红包 - 选择发红包人的界面
 */
public class SendRedPackagesFriendsFragment extends Fragment implements
		View.OnClickListener {
	
	/**
	 * Used as the log tag and also as the page name in the analytics start and end calls in
	 * onResume and onPause.
	 */
	private static final String TAG = SendRedPackagesFriendsFragment.class.getSimpleName();

	public static final int INDEX = 0;

	/**
	 * Root view of this screen, set in onCreateView; initView finds every child view through it,
	 * so it must be assigned before initView runs.
	 */
	private View sendRedPages;

	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private PullRefreshView sortListView;

	// 显示字母
	private TextView dialog;
	private SideBar sideBar;
	private SendRedPackagesAdapter adapter;
	private ClearEditText mClearEditText;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Unfiltered friend list in pinyin order; filterData reads it as the search source, and the
	 * GAIN_FRIENDS handler replaces it after a refresh.
	 */
	private List<SortModel> sourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	
	

	// 好友列表
	private FriendsDao friendsDao;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(TAG, "启动了");
		sendRedPages = View.inflate(getActivity(), R.layout.fragment_send_redpackages_contacts, null);
		initView();
		return sendRedPages;
	}	

	private void initView() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		back = (LinearLayout) sendRedPages.findViewById(R.id.title_ll_back);
		backText = (TextView) sendRedPages.findViewById(R.id.person_tv_back);
		title = (TextView) sendRedPages.findViewById(R.id.person_tv_title);
		sortListView = (PullRefreshView) sendRedPages
				.findViewById(R.id.contacts_lv);
		backText.setVisibility(View.GONE);
		title.setText("发红包");

		sideBar = (SideBar) sendRedPages.findViewById(R.id.contacts_sidrbar);
		dialog = (TextView) sendRedPages.findViewById(R.id.contacts_dialog);
		sideBar.setTextView(dialog);

		back.setOnClickListener(this);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					// getPositionForSection returns -1 when no friend is filed under the touched
					// letter, and the list then stays where it is.
					int position = adapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		// 调用本地数据库
		friendsDao = FriendsDao.getInstance(getActivity());
		// Built from whatever the local store holds before any network refresh, so the first view
		// can be empty until the user pulls to refresh.
		sourceDateList = filledData(friendsDao.getAllFriends());
		Log.i(TAG, "sourceDateList:"+ sourceDateList);

		// 根据a-z进行排序源数据
		Collections.sort(sourceDateList, pinyinComparator);
		adapter = new SendRedPackagesAdapter(getActivity(), sourceDateList);
		sortListView.setAdapter(adapter);
		// 刷新
		sortListView.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// getContactsList only starts an asynchronous request, so the notify call below
				// redraws the old data; the new list arrives later through the GAIN_FRIENDS
				// message.
				getContactsList();
				adapter.notifyDataSetChanged();
			}
		});
		// 联系人列表的点击事件
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "position+"+position);
				Intent intent = new Intent(getActivity(), FragmentFactoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("com.dorderel.strive.fragment.INDEX", SendRedPackagesFragment.INDEX);
				// The click position is taken as one more than the adapter index, so a tap at
				// position 3 reads the friend at adapter index 2; the friend's user id goes into
				// the bundle as a string.
				bundle.putString("friendsUserid", "" + ((SortModel) adapter.getItem(position - 1)).getUser_id());
				Log.i(TAG, "user_id::" + ((SortModel) adapter.getItem(position - 1)).getUser_id());
				intent.putExtras(bundle);
				startActivity(intent);		
			}
		});

		mClearEditText = (ClearEditText) sendRedPages
				.findViewById(R.id.filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 这里是当输入框的值发生变化时候进行过滤搜索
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
	}
	
	// 得到好友列表
	private void getContactsList() {
		String url = URLContainer.URL_USER_FRIEND_LIST;
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		int index = 0;
		// Asks for entries starting at index 0 with len 1000, so this request covers at most 1000
		// friends.
		int len = 1000;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("index", index + "");
		params.put("len", len + "");
		HttpUtil.sendGet(getActivity(), url, token, params,
				new BaseResponseHandler<List<FriendsInfo>>() {
					@Override
					public void onFailure(final int statusCode, final Header[] headers, final Throwable e,
										  final String json, final Response<List<FriendsInfo>> response) {
						sortListView.hideRefreshingState();
						ToastUtil.show("网络异常");
						
					}
										
					@Override
					public void onSuccess(final int statusCode, final Header[] headers, final String json,
										  Response<List<FriendsInfo>> response) {
						// Status 0 is the server's success code; any other status hides the
						// refresh indicator and shows the server message.
						if (response.getStatus() == 0) {
							Log.i(TAG, "contactsFragment.json: "+ json);
							List<FriendsInfo> friendsList = response.getData();							
							Log.i(TAG, "friendsList:"+ friendsList);
							// With null data the store is left unchanged and no message is posted,
							// yet the success toast below is still shown.
							if (friendsList != null) {		
								// 数据库添加 
                                 addDataToDb(friendsList);
                                 // The store is updated here, and the list rebuild is passed to
                                 // the handler, so the adapter is updated on the handler's looper
                                 // thread.
                                 Message msg = Message.obtain();
                                 msg.what = GAIN_FRIENDS;
                                 handler.sendMessage(msg);
							}
							ToastUtil.show("刷新成功");
								sortListView.hideRefreshingState();
						} else {
							sortListView.hideRefreshingState();
							ToastUtil.show("获取好友列表失败："+ response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<List<FriendsInfo>>>() {}));
	}
	
	private static final int GAIN_FRIENDS = 100;
	
	/**
	 * Created when the fragment object is constructed, so it uses that thread's looper. The
	 * callback returns false, so the Handler's own handleMessage also runs, and that method does
	 * nothing by default.
	 */
	Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case GAIN_FRIENDS:
                    // Reads the whole store again, so the list includes both the entries kept by
                    // addDataToDb and the entries it replaced.
                    sourceDateList = filledData(friendsDao.getAllFriends());
                    Log.i(TAG, "friends.getAllFriends().size:" + friendsDao.getAllFriends().size());

                    Collections.sort(sourceDateList, pinyinComparator);
                    Log.i(TAG, "adapter" + adapter);
                    adapter.updateListView(sourceDateList);
                    break;
            }
            return false;
        }
    });
	
	// 将好友列表添加到数据库
	public synchronized void addDataToDb(List<FriendsInfo> friends){
		Log.i(TAG, "friendsList.size() : "+friendsDao.getAllFriends().size());
		for (int i = 0; i < friends.size(); i++) {
			// 数据库若存在再判断
			if(friendsDao.isExit(friends.get(i).getId()) && friendsDao.getAllFriends() != null){
				// When the server sends no head image URL, an existing record is left as it is,
				// even if the nickname changed.
				if(friends.get(i).getHeadimgurl() != null){
					if(!friendsDao.queryUserNick(friends.get(i).getId()).equals(friends.get(i).getNick_name())
							|| !friendsDao.queryHeaderUrl(friends.get(i).getId()).equals(friends.get(i).getHeadimgurl())){    // 删除
						 int deleteUser = friendsDao.deleteUser(friends.get(i).getId());// 添加数据
						 friendsDao.addFriends(friends.get(i).getId(), friends.get(i).getNick_name(), friends.get(i).getHeadimgurl());
						 Log.i(TAG, "成功删除：" + deleteUser);
					}
				}
			}else{
				friendsDao.addFriends(friends.get(i).getId(), friends.get(i).getNick_name(), friends.get(i).getHeadimgurl());
			}		
		}	
	}

	/*
	 * 为ListView填充数据
	 */
	private List<SortModel> filledData(List<FriendsInfo> friendsInfo) {
		// Maps each FriendsInfo to a SortModel in the same order, copying the name, head image URL
		// and id and choosing a sort letter. Sorting is left to the caller.
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < friendsInfo.size(); i++) {
			SortModel sortModel = new SortModel();
			String headimgUrl = friendsInfo.get(i).getHeadimgurl();
			sortModel.setName(friendsInfo.get(i).getNick_name()); // 设置名字
			sortModel.setHeadimgUrl(headimgUrl);// 设置头像地址；
			sortModel.setUser_id(friendsInfo.get(i).getId()); // 设置user_id
			String pinyin = friendsInfo.get(i).getNick_name() == null ? null
					: characterParser.getSelling(friendsInfo.get(i).getNick_name());
			if (pinyin != null && pinyin.length() > 0) {
				// The first pinyin character is uppercased: pinyin starting with "w" gives "W",
				// while one starting with "8" fails the A–Z test and gives "#".
				String sortString = pinyin.substring(0, 1).toUpperCase();
				Log.i(TAG, "名字前的首字母：" + sortString);
				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}
			} else {
				// A null nickname, or an empty pinyin, files the friend under "#".
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * Runs on every text change and always shows its result through adapter.updateListView;
	 * sourceDateList itself is never filtered.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			// Empty input reuses sourceDateList itself rather than a copy, so the sort below
			// reorders the shared list in place; it is already in pinyin order.
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : sourceDateList) {
				String name = sortModel.getName();
				// A friend matches when the nickname contains the text anywhere, or when its
				// pinyin starts with it. The pinyin match is case-sensitive. A null name never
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
		adapter.updateListView(filterDateList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Log.i(TAG, "执行了");
		// Redraws the current rows each time the fragment becomes visible again, for example after
		// returning from the send screen.
		adapter.notifyDataSetChanged();
	}
	
	// 友盟统计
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
