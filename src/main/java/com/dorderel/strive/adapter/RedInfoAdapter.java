/*
 * Renders a list of red-packet messages and picks one of three row layouts for each item. A type-1
 * item is a claim notice, built as one coloured sentence. Any other type is drawn as a sent packet
 * when its sender id matches the session user id, and as a received packet otherwise. setData
 * swaps the list and triggers a redraw, and getCount treats a null list as empty. Each getView
 * call inflates a fresh row and rebuilds the avatar options, so recycled views are not reused.
 */
package com.dorderel.strive.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.QhbMsg;
import com.dorderel.strive.util.CircleBitmapDisplayer;
import com.dorderel.strive.util.DateUtil;
import com.dorderel.strive.util.SessionUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class RedInfoAdapter extends BaseAdapter {
	private List<QhbMsg> msgInfoList;
	private LayoutInflater inflater;
	private Context mContext;

	public RedInfoAdapter(Context context, List<QhbMsg> msgInfoList) {
		mContext = context;
		this.msgInfoList = msgInfoList;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<QhbMsg> msgInfoList) {
		this.msgInfoList = msgInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows, so the view asks for no items; getItem has no such guard and
		// expects a valid position in a non-null list.
		return msgInfoList == null ? 0 : msgInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Avatars load through a circular displayer, and loading, empty-URL and failed loads all
		// show the same placeholder drawable.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_duobao_catch)
				.showImageForEmptyUri(R.drawable.icon_duobao_catch)
				.showImageOnFail(R.drawable.icon_duobao_catch)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new CircleBitmapDisplayer(0)).build();
		// Type 1 marks a claim notice; every other type falls through to the sent/received split
		// below.
		if (msgInfoList.get(position).getType() == 1) {
			convertView = inflater.inflate(R.layout.layoout_getmoney, null);
			TextView sendF_name = (TextView) convertView
					.findViewById(R.id.f_user_name);
			TextView time = (TextView) convertView
					.findViewById(R.id.sys_msg_tv_date);
			time.setText(DateUtil.getMsgDate(msgInfoList.get(position)
					.getCreate_time()));

			// Either party whose nickname equals the session user name is written as "你", so if
			// someone named A claims your packet, the row reads "A已领取你的红包".
			String text = (msgInfoList.get(position).getTo_user().getNick_name().equals(SessionUtil.getUserName()) ? "你" : msgInfoList.get(position).getTo_user().getNick_name()) + "已领取" +
					(msgInfoList.get(position).getFrom_user().getNick_name().equals(SessionUtil.getUserName()) ? "你" : msgInfoList.get(position).getFrom_user().getNick_name())  + "的红包";
					SpannableString sp = new SpannableString(text);
					// highlight the trailing "红包"
					sp.setSpan(new  ForegroundColorSpan(AppContext.APPLICATION_CONTEXT.getResources().getColor(R.color.red_msg_color)), text.length() -2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sendF_name.setText(sp );
		} else {
			// The sender id decides the side: the logged-in user's own packets use the sent
			// layout, and all others use the received one.
			if (SessionUtil.getUserId() == msgInfoList.get(position).getFrom_user_id()) {
				convertView = inflater.inflate(
						R.layout.item_send_package, null);
				TextView sendTime = (TextView) convertView
						.findViewById(R.id.sys_msg_tv_date);
				ImageView sendIcon = (ImageView) convertView
						.findViewById(R.id.user_msg_iv_icon);
				TextView sendTitle = (TextView) convertView
						.findViewById(R.id.share_news_tv_desc);
				TextView sendMoney = (TextView) convertView
						.findViewById(R.id.hongbao);
				sendTime.setText(DateUtil.getMsgDate(msgInfoList.get(position)
						.getCreate_time()));
				ImageLoader.getInstance().displayImage(
						msgInfoList.get(position).getFrom_user().getHeadimgurl(), sendIcon,
						options);
				// The sent row names the recipient, while the received row below names the sender;
				// both rows show the sender's avatar and put the message content in the packet
				// text view.
				sendTitle.setText( "发给 " + msgInfoList.get(position).getTo_user().getNick_name() + " 的红包");
				sendMoney
						.setText(msgInfoList.get(position).getContent());
			} else {
				convertView = inflater.inflate(
						R.layout.item_recevice_package, null);
				TextView recTime = (TextView) convertView
						.findViewById(R.id.sys_msg_tv_date);
				ImageView recIcon = (ImageView) convertView
						.findViewById(R.id.user_msg_iv_icon);
				TextView recTitle = (TextView) convertView
						.findViewById(R.id.share_news_tv_desc);
				TextView recMoney = (TextView) convertView
						.findViewById(R.id.hongbao);
				recTime.setText(DateUtil.getMsgDate(msgInfoList.get(position)
						.getCreate_time()));
				ImageLoader.getInstance().displayImage(
						msgInfoList.get(position).getFrom_user()
								.getHeadimgurl(), recIcon, options);
				recTitle.setText(msgInfoList.get(position).getFrom_user().getNick_name() + " 的红包");
				recMoney.setText(msgInfoList.get(position).getContent());
			}

		}

		// The returned view is always newly inflated, because every branch overwrites the incoming
		// convertView.
		return convertView;
	}

}
