/*
 * Lists coin transaction records and groups them under month headers. A header shows on the first
 * row and wherever a record's year and month differ from the previous row's. Each row shows the
 * description, a time, a status text, color and icon chosen from the record's state, a signed
 * amount, and an icon loaded by ImageLoader. The sign of the amount depends on whether the current
 * session user sent the record. Timestamps arrive as strings of epoch milliseconds, and the static
 * helpers parse and format them with SimpleDateFormat in the default time zone.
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

//红币交易记录
public class RedCoinsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<XianjinRecoards> luckMessageList;
	private DisplayImageOptions options;
	public RedCoinsAdapter(Context context,
			List<XianjinRecoards> luckMessageList) {
		this.luckMessageList = luckMessageList;
		// Rows are inflated with the application-wide context held in AppContext.
		inflater = LayoutInflater.from(AppContext.APPLICATION_CONTEXT);
		// Icons use the gold cash-record image as placeholder, for empty URIs and on failure,
		// drawn through CircleBitmapDisplayer.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.cash_records_gold)
		.showImageForEmptyUri(R.drawable.cash_records_gold)
		.showImageOnFail(R.drawable.cash_records_gold).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.displayer(new CircleBitmapDisplayer(0))
		.build();
	}
	public void setData(List<XianjinRecoards> luckMessageList) {
		this.luckMessageList = luckMessageList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return luckMessageList == null ? 0 : luckMessageList.size();
	}

	@Override
	public XianjinRecoards getItem(int position) {
		// Returns null for a null list or for a position at or past the end; getView and
		// isNeedTitle both treat that as nothing to show.
		return luckMessageList != null && position < getCount() ? luckMessageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's view lookups so a recycled row skips findViewById; filled once when the row is
	 * first inflated and stored as the view's tag.
	 */
	public class ViewHolder{
		public TextView cash_records_tv_title;
		public TextView monthText;//月份标题
		public TextView cashStatus;//交易状态
		public ImageView iconStatus;//交易状态图标
		public TextView createTime;//交易时间
		public TextView money;//金额
		public LinearLayout contacts_ll;
		public ImageView cash_records_iv_icon;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView==null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_cash_records, null);
			viewHolder.cash_records_tv_title = (TextView) convertView.findViewById(R.id.cash_records_tv_title);
			viewHolder.monthText = (TextView) convertView.findViewById(R.id.cash_records_tv_month);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.cash_records_tv_time);
			viewHolder.money = (TextView) convertView.findViewById(R.id.cash_records_tv_money);
			viewHolder.cashStatus = (TextView) convertView.findViewById(R.id.cash_records_tv_status);
			viewHolder.iconStatus = (ImageView) convertView.findViewById(R.id.cash_records_iv_status);
			viewHolder.contacts_ll = (LinearLayout) convertView.findViewById(R.id.contacts_ll);
			viewHolder.cash_records_iv_icon = (ImageView) convertView.findViewById(R.id.cash_records_iv_icon);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		XianjinRecoards luckMessage = getItem(position);
		if(luckMessage != null){
			// The header decision compares year and month, but the label compares only the
			// two-digit month with the current one, printing "最近一个月" on a match and otherwise the
			// month number followed by "月".
			if (isNeedTitle(position)) {
				viewHolder.contacts_ll.setVisibility(View.VISIBLE);
				viewHolder.monthText.setVisibility(View.VISIBLE);
				if (getMonth(luckMessage.getCreate_time()).equals(getMonthDate(new Date()))) {
					viewHolder.monthText.setText("最近一个月");
				} else {
					viewHolder.monthText.setText(getMonth(luckMessage.getCreate_time())+"月");
				}
			} else {
				// Both the header block and its text are hidden so a recycled row that once
				// carried a header does not keep it.
				viewHolder.monthText.setVisibility(View.GONE);
				viewHolder.contacts_ll.setVisibility(View.GONE);
			}
			
			viewHolder.cash_records_tv_title.setText(luckMessage.getDesc());
			// The completion time is shown when present; the creation time is used only while
			// done_time is null.
			viewHolder.createTime.setText(getString(luckMessage.getDone_time() == null ? luckMessage.getCreate_time() : luckMessage.getDone_time()));
			// "SUCCEED" and "WAIT" each get their own text, color and icon; any other state is
			// shown as failed, and the WAIT branch clears the status icon with resource 0.
			if(luckMessage.getState().equals("SUCCEED")){
				viewHolder.cashStatus.setText("交易成功");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.cash_record_success));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error_success);
				// A record sent by the session user shows "-" in red and any other shows "+" in
				// green; the same check repeats in all three state branches.
				if(luckMessage.getFrom_user().getId() == SessionUtil.getUserId()){
					viewHolder.money.setText("-"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red_coins));
				}else{
					viewHolder.money.setText("+"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.green_coins));
				}
			}else if(luckMessage.getState().equals("WAIT")){
				viewHolder.cashStatus.setText("交易进行中");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.cash_record_doing));
				viewHolder.iconStatus.setBackgroundResource(0);
				if(luckMessage.getFrom_user().getId() == SessionUtil.getUserId()){
					viewHolder.money.setText("-"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red_coins));
				}else{
					viewHolder.money.setText("+"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.green_coins));
				}
			}else{
				viewHolder.cashStatus.setText("交易失败");
				viewHolder.cashStatus.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.cash_record_fail));
				viewHolder.iconStatus.setBackgroundResource(R.drawable.cash_records_error);
				if(luckMessage.getFrom_user().getId() == SessionUtil.getUserId()){
					viewHolder.money.setText("-"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red_coins));
				}else{
					viewHolder.money.setText("+"+luckMessage.getScore());
					viewHolder.money.setTextColor(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.green_coins));
				}
			}
			ImageLoader.getInstance().displayImage(luckMessage.getIcon(), viewHolder.cash_records_iv_icon, options);
		}
		return convertView;
	}
	

	/**
	 * 是否需要标题
	 */
	private boolean isNeedTitle(int position) {
		// The first row always starts a group.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		// Both neighbors must exist and format to a year-month key; a header appears only when the
		// two keys differ, so a row from the same month as the one above gets none.
		XianjinRecoards currentEntity = getItem(position);
		XianjinRecoards previousEntity = getItem(position - 1);
		if (null != currentEntity && null != previousEntity) {
			String currentTitle = getYearMonth(currentEntity.getCreate_time());
			String previousTitle = getYearMonth(previousEntity.getCreate_time());
			if (null != previousTitle && null != currentTitle) {
				if (currentTitle.equals(previousTitle)) {
					return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取date月
	 */
	@SuppressLint("SimpleDateFormat")
	public final static String getMonth(final String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		// The string is parsed as a long count of epoch milliseconds; a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		return sdf.format(new Date(Long.parseLong(date)));
	}
	
	@SuppressLint("SimpleDateFormat")
	public final static String getMonthDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		return sdf.format(date);
	}
	/**
	 * 获取date时间
	 */
	@SuppressLint("SimpleDateFormat")
	public final static String getString(final String date) {
		// Formats as year-month-day with 24-hour time and seconds, for the row's time text.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(Long.parseLong(date)));
	}
	
	/**
	 * 获取date年月
	 */
	@SuppressLint("SimpleDateFormat")
	public final static String getYearMonth(final String date) {
		// Six-digit year-then-month key that isNeedTitle compares between neighboring rows to
		// decide where groups begin.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		return sdf.format(new Date(Long.parseLong(date)));
	}
}
