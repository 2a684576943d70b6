/*
 * Shows the VIP benefits page as a six-cell grid of icons and labels, with a commit button and a
 * back row. onCreateView inflates the layout and then initView fills two parallel arrays and hands
 * them to the inner grid adapter, which reads them by position. Tapping any grid cell or the
 * commit button starts FragmentFactoryWhiteActivity with OpenVIPFragment.INDEX, while the back row
 * finishes the host activity. onResume and onPause report page start and end to MobclickAgent
 * under TAG.
 */
package com.dorderel.strive.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * VIP会员
 * 
 */
public class VipFragement extends Fragment implements View.OnClickListener {

	/**
	 * Also serves as the page name for the analytics start and end calls.
	 */
	private static final String TAG = VipFragement.class.getSimpleName();
	/**
	 * Callers pass this value as the "com.dorderel.strive.fragment.INDEX" extra to
	 * FragmentFactoryWhiteActivity to open this page.
	 */
	public static final int INDEX = 51;
	private LinearLayout mBack;
	private Button mConmit;
	private TextView mTitle;
	private GridView mGridView;
	/**
	 * Must match strings in length and order: getCount takes its size from strings, and getView
	 * indexes images by the same position, so a shorter images array would throw for the last
	 * cells.
	 */
	private int images[];

	private View view;
	private String[] strings;

	/**
	 * Shared by the grid listener and onClick; each tap replaces it with a new Intent.
	 */
	Intent intent = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Assigned before initView runs, because initView looks up every child through this field.
		view = inflater.inflate(R.layout.fragment_vip, null);
		initView();

		return view;
	}

	private void initView() {

		strings = new String[] { "微信提现", "专属大奖", "优先抢钱", "免手续费", "专属商品",
				"专享折扣" };
		images = new int[] { R.drawable.icon_frienda,
				R.drawable.icon_gifta,
				R.drawable.icon_menbera,
				R.drawable.icon_add_rewarda,
				R.drawable.icon_homepagea,
				R.drawable.icon_speeda 
				};
		mTitle = (TextView) view.findViewById(R.id.title);
		mBack = (LinearLayout) view.findViewById(R.id.title_ll_back);
		mGridView = (GridView) view.findViewById(R.id.gv_vip);

		mConmit = (Button) view.findViewById(R.id.commit);

		mTitle.setText("VIP会员");


		mConmit.setOnClickListener(this);
		mBack.setOnClickListener(this);

		MyGridViewAdapter adapter = new MyGridViewAdapter(getActivity());
		mGridView.setAdapter(adapter);
		// A fully transparent selector, so a tapped cell shows no highlight.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				intent = new Intent(getActivity(),
						FragmentFactoryWhiteActivity.class);
				// Every cell opens the same page; position is not read.
				intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Views other than the back row and the commit button fall to default and do nothing.
		switch (v.getId()) {
		case R.id.title_ll_back:
			getActivity().finish();
			break;
		case R.id.commit:
			intent = new Intent(getActivity(),
					FragmentFactoryWhiteActivity.class);
			intent.putExtra("com.dorderel.strive.fragment.INDEX", OpenVIPFragment.INDEX);
			startActivity(intent);

			break;
		default:
			break;
		}

	}

	public class MyGridViewAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Starts at -1; setNotifyDataChange overwrites it.
		 */
		private int selectPic = -1;

		public MyGridViewAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);

		}

		@Override
		public int getCount() {
			return strings != null ? strings.length : 0;
		}

		/**
		 * Stores the given id in selectPic and calls notifyDataSetChanged, so the grid redraws its
		 * visible cells through getView.
		 */
		public void setNotifyDataChange(int id) {
			selectPic = id;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;

			// A recycled cell already carries its ViewHolder as a tag, so findViewById runs only
			// for newly inflated cells.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_vip, null);
				viewHolder.itemIcon = (ImageView) convertView
						.findViewById(R.id.item_gv_iv);
				viewHolder.itemName = (TextView) convertView
						.findViewById(R.id.item_gv_tv);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The icon is set as the ImageView background, not its image content.
			viewHolder.itemIcon.setBackgroundResource(images[position]);
			viewHolder.itemName.setText(strings[position]);

			return convertView;

		}

	}

	// 内部类viewholder
	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
	}

	/**
	 * 友盟
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so each visible period is reported once.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

}
