/*
 * Binds a list of XianjinRecoards transaction records into rows of the item_cash_records layout
 * for a ListView. setData swaps the list and redraws, getCount and getItem read whatever list is
 * current, and getView pulls each record through getItem. A row shows a month header when
 * isNeedTitle finds that its creation month differs from the previous row's. It then shows the
 * icon, time, description, a state label and a signed amount, whose sign and color depend on
 * whether the current session user sent the money. All timestamps are strings of epoch
 * milliseconds that the private date helpers parse.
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

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.XianjinRecoards;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.SessionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 全部账单列表适配器
 */
public class AllBillsAdapter extends BaseAdapter {


	/**
	 * Created from the application-wide context rather than from the constructor's context
	 * argument.
	 */
	private LayoutInflater inflater;

	/**
	 * Shared image options: the gold placeholder shows while loading, for an empty URL and on
	 * failure, and loaded icons are cached in memory and on disk and drawn through
	 * CircleBitmapDisplayer.
	 */
	private DisplayImageOptions options;
	/**
	 * Current records. When null, getCount reports zero and getItem returns null.
	 */
	private List<XianjinRecoards> luckMessageList;

	public AllBillsAdapter(Context context, List<XianjinRecoards> cashList) {
		
		this.luckMessageList = cashList;

		inflater = LayoutInflater.from(AppContext.APPLICATION_CONTEXT);
		// 图片的load选项
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.cash_records_gold)
				.showImageForEmptyUri(R.drawable.cash_records_gold)
				.showImageOnFail(R.drawable.cash_records_gold).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new CircleBitmapDisplayer(0))
				.build();
		
	}

	/**
	 * Replaces the list reference without copying and asks the ListView to redraw, so later
	 * getView calls read the new records.
	 */
	public void setData(List<XianjinRecoards> luckMessageList) {
		this.luckMessageList = luckMessageList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return luckMessageList != null ? luckMessageList.size() : 0;
	}

	@Override
	public XianjinRecoards getItem(int position) {
		// Returns null past the end instead of throwing, which getView and isNeedTitle both check
		// for.
		return luckMessageList != null && position < getCount() ? luckMessageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Only a fresh row is inflated and has its child views looked up. A recycled row gets its
		// cached holder back from the tag, so findViewById runs once per row view.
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

		XianjinRecoards luckMessage = getItem(position);

		if (luckMessage != null) {
			
			// Header visibility is set in both branches because a recycled row may still show the
			// header of the record it held before.
			if (isNeedTitle(position)) {
				viewHolder.contacts_ll.setVisibility(View.VISIBLE);
				viewHolder.monthText.setVisibility(View.VISIBLE);
				// Compares the record's year-month with the current one. A record created this
				// month is labeled as the latest month; otherwise the label is its two-digit month
				// number plus 月, e.g. 03月.
				if (getYearMonth(luckMessage.getCreate_time()).equals(getNow())) {
					viewHolder.monthText.setText("最近一个月");
				} else {
					viewHolder.monthText.setText(getMonth(luckMessage.getCreate_time())+ "月");
				}
			} else {
				viewHolder.monthText.setVisibility(View.GONE);
				viewHolder.contacts_ll.setVisibility(View.GONE);
			}
			// 2 header image
			ImageLoader.getInstance().displayImage(luckMessage.getIcon(),
					viewHolder.mImg, options);
			// 3 time
			viewHolder.createTime.setText(getDate(luckMessage.getDone_time()==null?luckMessage.getCreate_time():luckMessage.getDone_time()));
			// 4 title
			viewHolder.mName.setText(luckMessage.getDesc());
			// State SUCCEED, WAIT and any other value pick the label and status icon. In each
			// branch the sign follows the sender: if the sender's id equals
			// SessionUtil.getUserId(), the score shows as an outgoing '-￥' amount in red,
			// otherwise as '+￥' in green. The row time uses done_time when it is non-null and
			// create_time otherwise, while the header always uses create_time. Score is in
			// hundredths, so 1250 / 100f = 12.5 prints as '-￥12.5'.
			if (luckMessage.getState().equals("SUCCEED")) {
				viewHolder.cashStatus.setText("交易成功");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.six_all));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error_success);
				if (luckMessage.getFrom_user().getId() == SessionUtil.getUserId()) {
					viewHolder.money
							.setText("-￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.red_coins));
				} else {
					viewHolder.money
							.setText("+￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.green_coins));
				}

			} else if (luckMessage.getState().equals("WAIT")) {
				viewHolder.cashStatus.setText("交易进行中");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.six_all));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error_watting);
				if (luckMessage.getFrom_user().getId() == SessionUtil.getUserId()) {
					viewHolder.money
							.setText("-￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.red_coins));
				} else {
					viewHolder.money
							.setText("+￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.green_coins));
				}
			} else {
				// Any state other than SUCCEED or WAIT, including unknown ones, is shown as a
				// failed transaction.
				viewHolder.cashStatus.setText("交易失败");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
						.getColor(R.color.six_all));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error);
				if (luckMessage.getFrom_user().getId() == SessionUtil.getUserId()) {
					viewHolder.money
							.setText("-￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.red_coins));
				} else {
					viewHolder.money
							.setText("+￥"+ luckMessage.getScore() / 100f);
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources()
							.getColor(R.color.green_coins));
				}
			}

		}

		return convertView;
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById; it is stored in the row
	 * view's tag.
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
	
	/**
	 * Decides whether a row starts a new month group by comparing its creation year-month with the
	 * row above; position 0 always gets a header. This gives one header per month only when the
	 * list keeps each month's records next to each other.
	 */
	private boolean isNeedTitle(int position) {
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		XianjinRecoards currentEntity = getItem(position);
		XianjinRecoards previousEntity = getItem(position - 1);
		// A missing neighbour, such as a position past the end, yields no header.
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
	 * Parses the string as epoch milliseconds, so non-numeric input throws NumberFormatException.
	 * It formats the value in the device's default time zone with the pattern yyyy-MM-dd-
	 * HH:mm:ss, dash before the space included.
	 */
	private String getDate(String times) {

		long time = Long.parseLong(times);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd- HH:mm:ss");
		String times2 = sdf.format(time);
		return times2;
	}

	/**
	 * Year-month key in yyyy-MM form, used both for grouping rows and for comparing against
	 * getNow.
	 */
	private String getYearMonth(String times) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		long time = Long.parseLong(times);
		String times2 = sdf.format(time);
		return times2;
	}

	/**
	 * Current year-month in the same yyyy-MM form, so plain string equality can compare it with
	 * getYearMonth.
	 */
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
}
