/*
 * Binds each MyYydbData record to a row of R.layout.item_list_dobk and shows one of two panels.
 * The winner panel shows the winner's name, code, part count, publish time and avatar. The
 * in-progress panel shows a progress bar, remaining and total part counts and an add button.
 * Images load through the shared ImageLoader with two option sets built once in the constructor.
 * Taps are not handled here but passed to the ListItemClickHelp callback with the row position,
 * the tapped view's resource id and either the record's yydb_id as text or the winner's
 * FriendsInfo.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.FriendsInfo;
import com.dorderel.strive.http.resp.data.MyYydbData;
import com.dorderel.strive.http.resp.data.Winner;
import com.dorderel.strive.interfacefile.ListItemClickHelp;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

//我的夺宝列表
public class MyYydbAdapter extends BaseAdapter {
	protected Context context;
	private List<MyYydbData> mData;
	/**
	 * Label for the add button; getView falls back to "追加" when this is null, and in-progress rows
	 * whose part count is full overwrite it with "开奖中".
	 */
	private String btnText;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsRect;
	/**
	 * Receives every tap from the rows; each call names the tapped view by resource id, so one
	 * callback serves several buttons.
	 */
	private ListItemClickHelp callback;
	private FriendsInfo friendsInfo;

	public MyYydbAdapter(Context context,List<MyYydbData> data, ListItemClickHelp callback,String btnText) {
		this.btnText = btnText;
		this.callback = callback;
		this.mData = data;
		this.context = context;
		// Avatar options: the user default icon shows while loading, for an empty URI and on
		// failure, and the bitmap is drawn through CircleBitmapDisplayer; used for the winner
		// icon.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.user_default_icon)
		.showImageForEmptyUri(R.drawable.user_default_icon)
		.showImageOnFail(R.drawable.user_default_icon).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new CircleBitmapDisplayer(0))
		.build();
		// Item image options: same caching and scaling as the avatar set, but with the cache icon
		// as placeholder and a RoundedBitmapDisplayer with radius 0, so corners stay square.
		optionsRect = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_cache)
		.showImageForEmptyUri(R.drawable.icon_cache)
		.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows appear until setData supplies data.
		return (mData != null && mData.size() >= 0) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	/**
	 * Replaces the backing list reference and asks the attached list view to rebuild its rows.
	 */
	public void setData(List<MyYydbData> data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		// A holder is built on every call from the layout, parent and position, and the row view
		// it hands back at the end is what the list shows.
		ViewHolder viewHolder = new ViewHolder(context, parent, R.layout.item_list_dobk, position);
		RelativeLayout mNoPrize = viewHolder.getView(R.id.rl_no_prize);
		RelativeLayout mWinner = viewHolder.getView(R.id.rl_winner);
		LinearLayout ll_winner=viewHolder.getView(R.id.ll_winner);
		LinearLayout ll_no_winner=viewHolder.getView(R.id.ll_no_winner);
		TextView mTitle=viewHolder.getView(R.id.tv_name);
		ProgressBar mProgressBar=viewHolder.getView(R.id.progressBar);
		TextView mAdd=viewHolder.getView(R.id.tv_add);
		TextView mLook=viewHolder.getView(R.id.tv_look);
		TextView mAllPeople=viewHolder.getView(R.id.tv_all_people);
		TextView mSurplusPeo=viewHolder.getView(R.id.tv_surplus_num);
		TextView mJoin=viewHolder.getView(R.id.tv_all_people_num);
		TextView mWinnerTv=viewHolder.getView(R.id.tv_prize);
		TextView mWinnerId=viewHolder.getView(R.id.tv_red_id);
		TextView mWinnerAll=viewHolder.getView(R.id.tv_all_numm);
		TextView mWinnerTime=viewHolder.getView(R.id.tv_time);
		TextView mPeopleAll=viewHolder.getView(R.id.tv_people_num);
		TextView mLookTwo=viewHolder.getView(R.id.tv_look2);
		TextView mJoinTwo=viewHolder.getView(R.id.tv_all_people_num2);
		ImageView mIcon=viewHolder.getView(R.id.iv_icon);
		ImageView mWinnerIcon=viewHolder.getView(R.id.iv_icon_prize);
		if (mAdd != null) {
			mAdd.setText(btnText == null?"追加":btnText);
		}
		final MyYydbData mYydaData=(MyYydbData) getItem(position);
		// Both look buttons report R.id.tv_look, so the callback sees them as the same action; the
		// record id becomes a string by concatenation with "".
		mLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView,parent, position, R.id.tv_look,mYydaData.getYydb_id()+"",null);
			}
		});
		mLookTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView,parent, position, R.id.tv_look, mYydaData.getYydb_id()+"",null);
			}
		});
		Winner winner=mYydaData.getWinner();
			ImageLoader.getInstance().displayImage(mYydaData.getIcon(), mIcon, optionsRect);
			mTitle.setText(mYydaData.getTitle());
			// The participation line goes to both panels because either one may be the visible
			// one.
			mJoin.setText("本次参与"+mYydaData.getU_part()+"人次");
			mJoinTwo.setText("本次参与"+mYydaData.getU_part()+"人次");
			//判断获奖者
			if (winner!=null) {
				// Both the ll_ and rl_ pairs are toggled so nothing from the other state stays
				// visible in this row.
				ll_winner.setVisibility(View.VISIBLE);
				ll_no_winner.setVisibility(View.GONE);
				// friendsInfo is a single field shared by all rows and holds the winner of the row
				// built most recently, so each row's winner icon listener keeps its own copy.
				friendsInfo = new FriendsInfo(winner.getUser_id(), winner.getNick_name(), winner.getHead_url());
				mNoPrize.setVisibility(View.GONE);
				mWinner.setVisibility(View.VISIBLE);
				mPeopleAll.setVisibility(View.VISIBLE);
				mPeopleAll.setText("总需:"+mYydaData.getTotal_part()+"人次");
				mWinnerTv.setText(winner.getNick_name());
				mWinnerId.setText(winner.getYydb_code()+"");
				mWinnerAll.setText(winner.getParts()+"");
				mWinnerTv.setText(winner.getNick_name());
				mWinnerTime.setText(DateUtil.showTime(mYydaData.getPublish_time(), null));
				ImageLoader.getInstance().displayImage(winner.getHead_url(), mWinnerIcon, options);
			} else {
				ll_winner.setVisibility(View.GONE);
				ll_no_winner.setVisibility(View.VISIBLE);
				mNoPrize.setVisibility(View.VISIBLE);
				mWinner.setVisibility(View.GONE);
				int now_part = mYydaData.getNow_part();
				int total_Part = mYydaData.getTotal_Part();
				int progress=0;
				if (total_Part!=0) {
					// Integer percent plus one, so a started record shows at least 1; e.g. 37 of
					// 200 gives 3700/200 = 18, then 19. The checks below adjust it: no parts gives
					// 0, 199 of 200 gives 99+1 = 100 and hits the cap, and equal counts force 100,
					// including a total of 0 with no parts.
					progress=(now_part*100/total_Part)+1;
				}
				if (now_part==0) {
					progress=0;
				}
				if (progress>=100) {
					progress=100;
				}
				if (now_part ==total_Part) {
					progress=100;
				}
				mProgressBar.setProgress(progress);
				mSurplusPeo.setText((total_Part - now_part) + "人次");
				mAllPeople.setText("总需"+total_Part+"人次");
				// A full record keeps the "开奖中" label and gets no add listener; otherwise tapping
				// add sends R.id.tv_add with the record id.
				if(now_part ==total_Part){
					mAdd.setText("开奖中");
				}else{
					mAdd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							callback.onClick(convertView,parent, position, R.id.tv_add,mYydaData.getYydb_id()+"",null);
						}
					});
				}
			}
		// This row's own winner snapshot, null when the row has no winner, so tapping the winner
		// icon in such a row hands the callback a null FriendsInfo.
		final FriendsInfo rowFriendsInfo = winner != null ? friendsInfo : null;
		mWinnerIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callback.onClick(convertView,parent, position, R.id.iv_icon_prize,null,rowFriendsInfo);
			}
		});
		return viewHolder.getconvertView();
	}
}
