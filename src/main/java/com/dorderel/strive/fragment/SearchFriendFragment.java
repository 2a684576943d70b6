/*
 * Lets the user search for other users by a keyword, lists the matches, and opens the add-friend
 * page for a tapped match. onCreateView inflates the layout, and initView then wires the views,
 * the list adapter and the click listeners. The search button trims the input and shows a toast
 * for an empty keyword; any other keyword goes to searchUser as a GET. The success callback
 * refills the shared result list, toggles the no-result text and notifies the adapter, so the rows
 * and the item-click handler read the same list. onResume and onPause report the page start and
 * end to the analytics agent under TAG.
 */
package com.dorderel.strive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyBaseAdapter;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 搜索用户：按 ID 号或手机号搜，点一个结果进添加好友（FF7 AddOneFriend）
 */
public class SearchFriendFragment extends Fragment implements View.OnClickListener {

	/** fragment的下标值 **/
	public static final int INDEX = 2;

	/**
	 * Simple class name, used as the page name in the analytics start and end calls.
	 */
	private static final String TAG = SearchFriendFragment.class.getSimpleName();

	private View searchFriend;
	private LinearLayout back;
	private TextView backText;
	private TextView title;
	private EditText searchBar;
	private TextView search;
	private ListView resultLv;
	private TextView noResult;

	/**
	 * Created once and never reassigned; searchUser clears and refills it in place, which is why
	 * the adapter built on it shows new rows after notifyDataSetChanged.
	 */
	private List<FriendsInfo> result = new ArrayList<FriendsInfo>();
	private MyBaseAdapter<FriendsInfo> adapter;

	/**
	 * contacts_icon is shown while loading, for an empty URL and on failure; images are cached in
	 * memory and on disk and drawn as circles.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.contacts_icon)
			.showImageForEmptyUri(R.drawable.contacts_icon)
			.showImageOnFail(R.drawable.contacts_icon)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new CircleBitmapDisplayer(0)).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent and kept in searchFriend; initView must run after this, since it
		// finds every child on that view.
		searchFriend = View.inflate(getActivity(), R.layout.search_dialog, null);
		initView();
		return searchFriend;
	}

	private void initView() {
		back = (LinearLayout) searchFriend.findViewById(R.id.title_ll_back);
		backText = (TextView) searchFriend.findViewById(R.id.person_tv_back);
		title = (TextView) searchFriend.findViewById(R.id.person_tv_title);
		searchBar = (EditText) searchFriend.findViewById(R.id.searchBar);
		search = (TextView) searchFriend.findViewById(R.id.search);
		resultLv = (ListView) searchFriend.findViewById(R.id.result_lv);
		noResult = (TextView) searchFriend.findViewById(R.id.noresult);

		backText.setVisibility(View.GONE);
		title.setText("搜索用户");

		adapter = new MyBaseAdapter<FriendsInfo>(getActivity(), result) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each row uses item_search_dialog and shows the nickname and head image of the
				// FriendsInfo at the same position.
				ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView, parent,
						R.layout.item_search_dialog, position);
				ImageView icon = viewHolder.getView(R.id.contacts_iv_icon);
				TextView name = viewHolder.getView(R.id.contacts_tv_name);
				name.setText(getItem(position).getNick_name());
				// A null or failing head image URL falls back to contacts_icon through the options
				// above.
				ImageLoader.getInstance().displayImage(getItem(position).getHeadimgurl(), icon, options);
				return viewHolder.getconvertView();
			}
		};
		resultLv.setAdapter(adapter);
		// 点中的用户交给 AddOneFriend（第 7 页），它从 intent 的 "friend" 读取
		resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// result.get(position) matches the tapped row because the adapter was built on
				// this same list.
				Intent intent = new Intent(getActivity(), FragmentFactoryActivity.class);
				intent.putExtra("com.dorderel.strive.fragment.INDEX", AddOneFriend.INDEX);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", result.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// Both listeners route to onClick, which dispatches on the view id.
		back.setOnClickListener(this);
		search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			// Back finishes the hosting activity instead of popping the fragment.
			getActivity().finish();
			break;
		case R.id.search:
			// Trimming makes a keyword of only spaces count as empty: "  " becomes "", which has
			// length 0, so the toast is shown instead of a request.
			String keyword = searchBar.getText().toString().trim();
			if (keyword.length() > 0) {
				searchUser(keyword);
			} else {
				ToastUtil.show("请输入对方的ID号或手机号");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索用户：user_id 和关键字带 token 查询，结果列在下面，没有结果时显示提示
	 */
	private void searchUser(String keyword) {
		String url = URLContainer.URL_USER_SEARCH_FRIEND;
		// The user id is sent as a decimal string next to the keyword; the token goes to sendGet
		// separately.
		long user_id = SessionUtil.getUserId();
		String token = SessionUtil.getToken();
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id + "");
		params.put("keyword", keyword);
		HttpUtil.sendGet(getActivity(), url, token, params, new BaseResponseHandler<List<FriendsInfo>>() {

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String json,
					Response<List<FriendsInfo>> response) {
				super.onFailure(statusCode, headers, e, json, response);
				// On a network failure only a toast is shown, and the previous results stay
				// listed.
				ToastUtil.show("网络异常");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json,
					Response<List<FriendsInfo>> response) {
				super.onSuccess(statusCode, headers, json, response);
				// Status 0 means success; any other status keeps the old results and shows the
				// server's msg.
				if (response.getStatus() == 0) {
					result.clear();
					// Null data is treated as no matches: result stays empty after the clear.
					if (response.getData() != null) {
						result.addAll(response.getData());
					}
					// For example, zero matches shows the no-result text, while three matches
					// hides it and lists three rows.
					noResult.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
					adapter.notifyDataSetChanged();
				} else {
					ToastUtil.show("搜索失败：" + response.getMsg());
				}
			}
		}.setTypeToken(new TypeToken<Response<List<FriendsInfo>>>() {}));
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
