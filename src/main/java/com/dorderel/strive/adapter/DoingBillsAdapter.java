/*
 * Binds LuckMessage records to rows of the same item_cash_records layout, as a list of withdrawals
 * in progress. getView fetches each record through getItem and shows a month header when
 * isNeedTitle finds a new creation month. It then shows the sender's avatar, a signed amount, the
 * creation time, the name and, for status 2 only, an in-progress label. Timestamps are strings of
 * epoch milliseconds that the private date helpers parse.
 */
package com.dorderel.strive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.LuckMessage;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.SessionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 进行中的列表适配器
 * 
 */
public class DoingBillsAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Used for the inflater and for resolving the in-progress text color.
	 */
	private Context mContext;

	/**
	 * May be null; getCount then returns zero and getItem returns null.
	 */
	private List<LuckMessage> cashList;

	private DisplayImageOptions options;

	public DoingBillsAdapter(Context context, List<LuckMessage> cashList) {

		mContext = context;
		this.cashList = cashList;

		inflater = LayoutInflater.from(mContext);
		// 图片的load选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cash_records_gold)
				.showImageForEmptyUri(R.drawable.cash_records_gold)
				.showImageOnFail(R.drawable.cash_records_gold)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(0)).build();

	}

	/**
	 * Swaps the list reference without copying and requests a redraw.
	 */
	public void setData(List<LuckMessage> cashList) {
		this.cashList = cashList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return cashList != null ? cashList.size() : 0;
	}

	@Override
	public LuckMessage getItem(int position) {
		return cashList != null && position < getCount() ? cashList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only new rows are inflated and have their child views looked up; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cash_records, null);

			viewHolder.monthText = (TextView) convertView
					.findViewById(R.id.cash_records_tv_month);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.cash_records_tv_time);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.cash_records_tv_money);
			viewHolder.cashStatus = (TextView) convertView
					.findViewById(R.id.cash_records_tv_status);
			viewHolder.iconStatus = (ImageView) convertView
					.findViewById(R.id.cash_records_iv_status);
			viewHolder.mName = (TextView) convertView
					.findViewById(R.id.cash_records_tv_title);
			viewHolder.mImg = (ImageView) convertView
					.findViewById(R.id.cash_records_iv_icon);
			viewHolder.contacts_ll = (LinearLayout) convertView
					.findViewById(R.id.contacts_ll);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		LuckMessage cash = getItem(position);

		if (cash != null) {
			// Both branches set visibility so that a recycled row does not keep a header from its
			// previous record.
			if (isNeedTitle(position)) {
				viewHolder.contacts_ll.setVisibility(View.VISIBLE);
				viewHolder.monthText.setVisibility(View.VISIBLE);
				if (getYearMonth(cash.getCreate_time()).equals(getNow())) {
					viewHolder.monthText.setText("最近一个月");
				} else {
					viewHolder.monthText.setText(getMonth(cash.getCreate_time())+ "月");
				}
			} else {
				viewHolder.monthText.setVisibility(View.GONE);
				viewHolder.contacts_ll.setVisibility(View.GONE);
			}
			// The sign follows the sender: if f_user_id equals the session user, the amount is
			// outgoing with '-', otherwise '+'. Score is in hundredths, so 350 / 100.0F = 3.5
			// shows as '-3.5'. Both branches load the sender's head image URL.
			long user_id = SessionUtil.getUserId();
			if (cash.getF_user_id() == user_id) {
				viewHolder.money.setText("-" + cash.getScore() / 100.0F);
				ImageLoader.getInstance().displayImage(cash.getF_user_headimgurl(),viewHolder.mImg, options);
			} else {
				viewHolder.money.setText("+" + cash.getScore() / 100.0F);
				ImageLoader.getInstance().displayImage(cash.getF_user_headimgurl(),viewHolder.mImg, options);
			}

			// The time always comes from create_time.
			viewHolder.createTime.setText(getDate(cash.getCreate_time()));
			
			viewHolder.mName.setText(cash.getName());
			
			// Only status 2 sets the label, its color and the waiting icon; any other status
			// changes none of the three.
			switch (cash.getStatus()) {
			case 2:
				viewHolder.cashStatus.setText("提现进行中");
				
				viewHolder.cashStatus.setTextColor(mContext.getResources().getColor(R.color.cash_record_doing));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error_watting);
				break;

			default:
				break;
			}
		}

		return convertView;
	}
	
	/**
	 * A row starts a new month group when its creation year-month differs from the previous row's,
	 * and position 0 always does. This relies on records of the same month being adjacent.
	 */
	private boolean isNeedTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		LuckMessage currentEntity = getItem(position);
		LuckMessage previousEntity = getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = getYearMonth(currentEntity.getCreate_time());
		String previousTitle = getYearMonth(previousEntity.getCreate_time());

		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		if (currentTitle.equals(previousTitle)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Parses epoch milliseconds and formats them as yyyy-MM-dd- HH:mm:ss in the default time zone;
	 * non-numeric input throws NumberFormatException.
	 */
	private String getDate(String times) {

		long time = Long.parseLong(times);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd- HH:mm:ss");
		String times2 = sdf.format(time);
		return times2;
	}

	/**
	 * The yyyy-MM key is compared by string equality with the neighbour's key and with getNow.
	 */
	private String getYearMonth(String times) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		long time = Long.parseLong(times);
		String times2 = sdf.format(time);
		return times2;
	}

	private String getNow() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		String times = sdf.format(date);
		return times;
	}

	/**
	 * Zero-padded two-digit month used for the header text.
	 */
	private String getMonth(String times) {

		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		long time = Long.parseLong(times);
		String times2 = sdf.format(time);
		return times2;
	}

	/**
	 * Holds a row's child views and is stored in the row view's tag.
	 */
	public class ViewHolder {
		public TextView monthText;

		public TextView createTime;
		public TextView money;
		public TextView cashStatus;
		public ImageView iconStatus;
		public TextView mName;
		public ImageView mImg;
		public LinearLayout contacts_ll;
	}
}
