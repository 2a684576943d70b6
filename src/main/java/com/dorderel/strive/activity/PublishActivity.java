/*
 * Shows a publish menu screen: it hides the title bar, makes the status bar translucent on KitKat
 * and later, tints it, then builds its views. A grid of six icon-and-label cells is filled by the
 * inner adapter from the parallel arrays strings and images. Tapping a cell stores its position in
 * the adapter and redraws the grid, so that cell plays one scale animation and the rest play
 * another. Separate row buttons and the back icon all route through onClick. onResume and onPause
 * report page start and end to the analytics agent under TAG.
 */
package com.dorderel.strive.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.fragment.SendRedPackagesFriendsFragment;
import com.dorderel.strive.view.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class PublishActivity extends Activity implements View.OnClickListener {
	public static final String TAG = PublishActivity.class.getSimpleName();
	private ImageView mBack;
	private GridView myGridView;
	private String[] strings;
	private LinearLayout ll;
	private int[] images;
	private LinearLayout mRedPackage;
	private LinearLayout mBid;
	private LinearLayout mCrowdfunding;
	private LinearLayout mUsed;
	private LinearLayout mBarter;
	private LinearLayout mCharitable;

	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws; here it also
		// runs before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, which matches the @TargetApi(19) on
		// setTranslucentStatus.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(PublishActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		initViews();
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets only this bit and AND-NOT clears only it, so other window flags are kept;
		// setAttributes is needed to apply the edited params.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/* 初始化控件 */
	private void initViews() {
		// Index i of strings and index i of images describe grid cell i, so both arrays must keep
		// the same length: getCount counts strings, and getView indexes both arrays by the same
		// position.
		strings = new String[] { "红包", "竞价", "众筹", "二手物品", "以物换物", "慈善捐助" };
		images = new int[] { R.drawable.btn_qianghongbao, R.drawable.btn_jingjia, R.drawable.btn_zhongchou, R.drawable.btn_ershou, R.drawable.btn_wuhuanwu,
				R.drawable.btn_cishan };
		mBack = (ImageView) findViewById(R.id.iv_back);
		myGridView = (GridView) findViewById(R.id.gv_publish);

		ll = (LinearLayout) findViewById(R.id.ll_item);

		mRedPackage = (LinearLayout) findViewById(R.id.ll_btn_qianghongbao);
		mBid = (LinearLayout) findViewById(R.id.ll_btn_jingjia);
		mCrowdfunding = (LinearLayout) findViewById(R.id.ll_btn_zhongchou);
		mUsed = (LinearLayout) findViewById(R.id.ll_btn_ershou);
		mBarter = (LinearLayout) findViewById(R.id.ll_btn_wuhuanwu);
		mCharitable = (LinearLayout) findViewById(R.id.ll_btn_cishan);

		mRedPackage.setOnClickListener(this);
		mBid.setOnClickListener(this);
		mCrowdfunding.setOnClickListener(this);
		mUsed.setOnClickListener(this);
		mBarter.setOnClickListener(this);
		mCharitable.setOnClickListener(this);

		// This four-argument constructor scales from half to full size about the view's top-left
		// corner.
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f);
		sa.setDuration(500);
		// 第二个参数是设置每个子View加载动画时间延时的百分比
		LayoutAnimationController lac = new LayoutAnimationController(sa, 0.5f);
		// 设置控件显示的顺序
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// 为LinearLayout设置LayoutAnimationController属性
		ll.setLayoutAnimation(lac);

		mBack.setOnClickListener(this);

		MyGridViewAdapter adapter = new MyGridViewAdapter(this);

		myGridView.setAdapter(adapter);

		// A transparent selector removes the default press highlight, so only the scale animation
		// marks the tapped cell.
		myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyGridViewAdapter ad = (MyGridViewAdapter) parent.getAdapter();
				ad.setNotifyDataChange(position);
			}
		});
	}

	public void onClick(View v) {
		// The crowdfunding, used, barter and charitable rows have this listener but no case here,
		// so clicks on them change nothing.
		switch (v.getId()) {
		case R.id.iv_back: // 返回键
			ObjectAnimator.ofFloat(mBack, "rotation", 0f, 360f).setDuration(300).start();
			finish();
			// Calling this right after finish replaces the default exit transition.
			overridePendingTransition(R.anim.anim_scale_in_back, R.anim.anim_scale_out_back);
			break;
		case R.id.ll_btn_qianghongbao:
			Intent intent = new Intent(this, FragmentFactoryActivity.class);
			// The red-packet fragment's INDEX constant is passed under a fully-qualified extra
			// key.
			intent.putExtra("com.dorderel.strive.fragment.INDEX", SendRedPackagesFriendsFragment.INDEX);
			startActivity(intent);
			break;
		case R.id.ll_btn_jingjia:
			Intent intent2 = new Intent(this, OldClothesActivity.class);
			// Request code 2 is used, but this class does not override onActivityResult.
			startActivityForResult(intent2, 2);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key closes the screen with the same transition as the back icon, and the event
		// is still passed to super.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.anim_scale_in_back, R.anim.anim_scale_out_back);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Scales from 1.0 to 1.5 about the top-left corner; a repeat count of 1 runs it twice, and
	 * fillAfter false returns the view to its original size.
	 */
	public void animScal(LinearLayout ll) {
		ScaleAnimation scal = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f);// 创建ScaleAnimation对象
		scal.setDuration(600000);// 设置动画执行的时间，单位为毫秒，1000为1秒钟
		scal.setFillAfter(false);// 设置动画执行完毕后是否停留在执行完的状态
		scal.setRepeatCount(1);// 设置动画重复的次数
		ll.setAnimation(scal);// 对控件设置动画
		scal.startNow();// 开始执行动画
	}

	// 自定义gridView适配器
	public class MyGridViewAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * A value of -1 matches no position, so before any tap every cell gets the normal
		 * animation.
		 */
		private int selectPic = -1;

		public MyGridViewAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// If strings is null, the grid shows zero cells.
			return strings != null ? strings.length : 0;
		}

		public void setNotifyDataChange(int id) {
			selectPic = id;
			// notifyDataSetChanged makes the grid call getView again for the visible cells, which
			// replays their animations.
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
			// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only once
			// per inflated cell.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_gridview_publish, null);
				viewHolder.itemIcon = (ImageView) convertView.findViewById(R.id.item_gv_iv);
				viewHolder.itemName = (TextView) convertView.findViewById(R.id.item_gv_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.itemIcon.setBackgroundResource(images[position]);
			viewHolder.itemName.setText(strings[position]);

			// For example, tapping position 3 sets selectPic to 3; on redraw, cell 3 loads
			// anim_scale_gridview and every other cell loads the normal one, so a cell selected
			// earlier scales back.
			if (selectPic == position) {
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_gridview);
				convertView.startAnimation(animation);
			} else {
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_scale_gridview_normal);
				convertView.startAnimation(animation);
			}

			return convertView;
		}

	}

	class ViewHolder {
		ImageView itemIcon;
		TextView itemName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These calls pair with onPageEnd and onPause in onPause, both keyed by TAG, so the
		// visible time of this screen is measured.
		MobclickAgent.onPageStart(TAG); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}
}
