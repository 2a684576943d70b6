/*
 * Shows a red-packet mall screen with four parts: an auto-rotating banner gallery, a four-cell
 * icon grid, five featured goods slots, and a paged goods grid that supports pull-to-refresh and
 * load-more. getData fetches page 1 from the mall endpoint and caches the result in SessionUtil.
 * It then posts UPDATA_BANNER and UPDATA_ICON to the handler, which rebuilds the banner dots and
 * fills the featured slots; getLoadMore appends later pages to mGoodList. A single-thread
 * scheduler started in onStart advances index every five seconds and passes it to the handler, so
 * the gallery only moves on the handler's thread. The jump flag in ConfigSharedPreferences is
 * fetched by getDataXiao on resume while it is empty, and it switches the back button and the
 * first icon cell between two behaviours.
 */
package com.dorderel.strive.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.R;
import com.dorderel.strive.adapter.HongbaoMailAdapter;
import com.dorderel.strive.adapter.MymailBannerAdapter;
import com.dorderel.strive.adapter.ViewHolder;
import com.dorderel.strive.base.BaseActivity;
import com.dorderel.strive.fragment.HongBaoMailDetail;
import com.dorderel.strive.http.resp.HttpUtil;
import com.dorderel.strive.http.resp.Response;
import com.dorderel.strive.http.resp.data.MailBannerData;
import com.dorderel.strive.http.resp.data.MailCategoryData;
import com.dorderel.strive.http.resp.data.MailIconData;
import com.dorderel.strive.http.resp.data.MallData;
import com.dorderel.strive.http.resp.handler.BaseResponseHandler;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.DrawableUtils;
import com.dorderel.strive.util.IntentRule;
import com.dorderel.strive.util.MyLogUtil;
import com.dorderel.strive.util.PopupUtil;
import com.dorderel.strive.util.SessionUtil;
import com.dorderel.strive.util.ToastUtil;
import com.dorderel.strive.util.URLContainer;
import com.dorderel.strive.view.LabelView;
import com.dorderel.strive.view.MyScrollView;
import com.dorderel.strive.view.pulltorefreshview.BGARefreshLayout;
import com.dorderel.strive.view.pulltorefreshview.HongbaoRefreshViewHolder;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

public class HongbaoMailActivity extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
	
	private static final String TAG = HongbaoMailActivity.class.getSimpleName();
	
	/**
	 * Message codes read by handler; ScrollTask sends AOTU_GALLERY, while initData and getData
	 * send the two update codes.
	 */
	private static final int AOTU_GALLERY = 99;// 自动滚动banner

	private static final int UPDATA_BANNER = 100;// 更新banner

	private static final int UPDATA_ICON = 101;// 更新Icon

	/**
	 * Fallback labels and drawables for the icon grid, indexed by cell position; their length of
	 * four is also the grid's item count.
	 */
	private static String[] mStrings = { "1元夺宝","8块8包邮","限时抢购","大牌一折" };
	
	private static int[] mRes = { R.drawable.icon_duobao, R.drawable.icon_baoyou,
		R.drawable.icon_qianggou,R.drawable.icon_dapai };
	
	/**
	 * Formats prices after division by 100 with two fixed decimals and no forced integer digit, so
	 * 19.9 gives "19.90" and 0.5 gives ".50".
	 */
	DecimalFormat df = new DecimalFormat("###.00");

	private LinearLayout mBack;
	// 标题
	private TextView mTitle;
	private LinearLayout mSet;
	private ImageView mIvRight;
	// 刷新控件
	private BGARefreshLayout mRefresh;
	// GridView
	private GridView mGridViewOne;
	private GridView mGridThree;

	// banner
	private Gallery mGallery;
	private RelativeLayout mGalleryRl;
	private ImageView mFailIv; // 无banner时，显示

	private LinearLayout mPointGroup;
	
	//商品显示
	private View mCatyParent;
	private TextView mCatyTitle;
	private TextView mCatyTitle1;
	private TextView mCatyTitle2;
	private TextView mCatyTitle4;
	private TextView mCatyTitle5;
	private TextView mNowPrice;
	private TextView mNowPrice1;
	private TextView mNowPrice2;
	private TextView mNowPrice4;
	private TextView mNowPrice5;
	private TextView mPrice;
	private TextView mPrice1;
	private TextView mPrice2;
	private TextView mPrice4;
	private TextView mPrice5;

	private ImageView mCatyIv;
	private ImageView mCatyIv1;
	private ImageView mCatyIv2;
	private ImageView mCatyIv4;
	private ImageView mCatyIv5;
	
	private LinearLayout mCatyOne;
	private RelativeLayout mCaty1;
	private RelativeLayout mCaty2;
	private RelativeLayout mCaty3;
	private RelativeLayout mCaty4;
	private AlertDialog popupRote;
	
	//显示小图片图片加载器
	private DisplayImageOptions options;
	// 图标适配器
	private IconGridAdapter adapterOne;

	private ScheduledExecutorService scheduledExecutorService;

	protected List<MailIconData> icon;

	private MymailBannerAdapter adapter;

	/**
	 * Seeded from the session cache when the class is loaded, so the first initBanner call can
	 * show banners cached by an earlier visit before any network reply arrives.
	 */
	private static MallData mMallData = SessionUtil.getMailData();// 顶部
																	// 广告条url数据

	private static List<MailBannerData> mBannerList = mMallData == null ? new ArrayList<MailBannerData>()
			: mMallData.getBanner();// 顶部广告条url

	private MallData data;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity. Timer
	 * and network results reach the views only through the messages below.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case AOTU_GALLERY: // 滚动条
				// index is kept in range 0 to size-1 by ScrollTask, so the gallery jumps to that
				// low position.
				MyLogUtil.i(TAG,"index===>>>>" + index);
				mGallery.setSelection(index);
				break;
			case UPDATA_BANNER: // 更新Banner
				// Re-reads the cache that getData has just filled, then rebuilds dots and adapter
				// from it.
				if (SessionUtil.getMailData() != null
						&& !SessionUtil.getMailData().equals("")) {
					mBannerList = SessionUtil.getMailData().getBanner();
					initBanner();// 显示Banner
				}
				break;
			case UPDATA_ICON: // 更新Icon
				// Repaints the icon cells, which re-read the session icons in getView. The
				// category list also becomes mList, which onClick indexes for the five featured
				// slots.
				adapterOne.setNotifyData();
				mList = (List<MailCategoryData>) msg.obj;
				upCatoryItem(mList);
				break;
			}
			// Returning false lets Handler also run its own handleMessage after this callback.
			return false;
		}

	});

	// 商品
	private int page = 2;
	private int len = 20;
	private List<MailCategoryData> mGoodList = new ArrayList<MailCategoryData>();
	private PopupWindow share;
	private RelativeLayout mParents;

	private ImageView mTop;

	private MyScrollView mScrollView;

	private FrameLayout mRefreshFoot;
	private AnimationDrawable mFooterChrysanthemumAd;
	
	private Intent intent;
	
    private LabelView mLabelView;
	
    private LabelView mLabelView4;
    
    private List<MailCategoryData> mList;
    
    @Override
	protected void initView(Bundle savedInstanceState) {
		setLayoutId(R.layout.activity_hongbao_mail, 0);
		
	}
	
	@Override
	protected void initData() {
		//显示转圈
		popupRote = PopupUtil.PopupRote(HongbaoMailActivity.this, null);
		popupRote.show();
		// 父窗体
		mParents = (RelativeLayout) getViewById(R.id.parents);
		//refresh foot
		mRefreshFoot=(FrameLayout) this.getViewById(R.id.fl_refresh);
		//滚动条
		mScrollView = (MyScrollView) getViewById(R.id.scroll_view);
				// 置顶
		mTop = (ImageView) getViewById(R.id.iv_top);
		// 返回
		mBack = (LinearLayout) this.getViewById(R.id.ll_back);
		// 标题
		mTitle = (TextView) this.getViewById(R.id.title_tv_bar_title);
		// 右侧按钮 LinearLayout
		mSet = (LinearLayout) this.getViewById(R.id.title_ll_wealth_set);
		// 右侧按钮图标
		mIvRight = (ImageView) this.getViewById(R.id.iv_set);
		// 刷新
		mRefresh = (BGARefreshLayout) getViewById(R.id.bg_refresh);

		mGallery = (Gallery) getViewById(R.id.galllery);
		mGalleryRl = (RelativeLayout) getViewById(R.id.rl_gl);
		mFailIv = (ImageView) this.getViewById(R.id.iv_gallery);
		mPointGroup = (LinearLayout) getViewById(R.id.ll_point_container);
		mGridViewOne = (GridView) this.getViewById(R.id.gv_item);
		mGridThree = (GridView) this.getViewById(R.id.gv_three);
		mGridThree.setColumnWidth(2);
		//分类商品区域
		mCatyParent = getViewById(R.id.item_catory);
		
		
		mCatyTitle = (TextView) getViewById(R.id.item_title);
		mCatyTitle1 = (TextView) getViewById(R.id.item_title1);
		mCatyTitle2 = (TextView) getViewById(R.id.item_title2);
		mCatyTitle4 = (TextView) getViewById(R.id.item_title4);
		mCatyTitle5 = (TextView) getViewById(R.id.item_title5);
		
		
		
		mNowPrice = (TextView) getViewById(R.id.item_price);
		mNowPrice1 = (TextView) getViewById(R.id.item_price1);
		mNowPrice2 = (TextView) getViewById(R.id.item_price2);
		mNowPrice4 = (TextView) getViewById(R.id.item_price4);
		mNowPrice5 = (TextView) getViewById(R.id.item_price5);
		
		
		mPrice = (TextView) getViewById(R.id.item_jd_price);
		mPrice1 = (TextView) getViewById(R.id.item_jd_price1);
		mPrice2 = (TextView) getViewById(R.id.item_jd_price2);
		mPrice4 = (TextView) getViewById(R.id.item_jd_price4);
		mPrice5 = (TextView) getViewById(R.id.item_jd_price5);
		
		
		mCatyIv = (ImageView) getViewById(R.id.iv_goods);
		mCatyIv1 = (ImageView) getViewById(R.id.iv_goods1);
		mCatyIv2 = (ImageView) getViewById(R.id.iv_goods2);
		mCatyIv4 = (ImageView) getViewById(R.id.iv_goods4);
		mCatyIv5 = (ImageView) getViewById(R.id.iv_goods5);
		
		mCatyOne = (LinearLayout) getViewById(R.id.item_ll);
		mCaty1 = (RelativeLayout) getViewById(R.id.item_rl1);
		mCaty2 = (RelativeLayout) getViewById(R.id.item_rl2);
		mCaty3 = (RelativeLayout) getViewById(R.id.item_rl3);
		mCaty4 = (RelativeLayout) getViewById(R.id.item_rl4);
		
		
		
	
		
		
		// 设置标题
		mTitle.setText("红包商城");
		// An empty jump flag hides the back button; any stored value shows it.
		if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
			mBack.setVisibility(View.GONE);
		} else {
			mBack.setVisibility(View.VISIBLE);
		}
		//返回和首页
		mSet.setVisibility(View.VISIBLE);
		mIvRight.setBackgroundDrawable(DrawableUtils
				.getBitmap(R.drawable.icon_home));
		// 设置刷新样式
		mRefresh.setRefreshViewHolder(new HongbaoRefreshViewHolder(this, true));
		// 设置刷新代理
		mRefresh.setDelegate(this);
		// set监听
		mTop.setOnClickListener(this);
		mSet.setOnClickListener(this);

		// 滚动条监听
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				index = position;
				for (int i = 0; i < mBannerList.size(); i++) {
					if (i == position % mBannerList.size()) {
						mPointGroup.getChildAt(position % mBannerList.size())
								.setEnabled(true);
					} else {
						mPointGroup.getChildAt(i).setEnabled(false);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The gallery position can far exceed the list size, so it is reduced modulo the
				// banner count before lookup.
				String url = mBannerList.get(position % mBannerList.size())
						.getAd_url();
				// URLs carrying this action marker are split into segments. Segment 1 names the
				// action, and for a share action segment 2 holds the share payload shown as a
				// popup at the bottom of mParents. Any other URL goes to general page navigation.
				if (url.contains("qiangFuc:||")) {
					String[] split = IntentRule.split(url);
					if (split[1] != null
							&& split[1].contains("share")) {
						if (split[2] != null) {
							String jsonShare;
							try {
								jsonShare = split[2];
								share = PopupUtil.share(
										HongbaoMailActivity.this, jsonShare);
								share.showAtLocation(mParents, Gravity.BOTTOM,
										0, 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					IntentRule.intentPage(HongbaoMailActivity.this, url);
				}

			}

		});
		// 初始化banner
		initBanner();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_cache)
				.showImageForEmptyUri(R.drawable.icon_cache)
				.showImageOnFail(R.drawable.icon_cache).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// gridview_three点击事件
		mGridThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Opens the detail screen for the goods row at the tapped position, using the list
				// the current adapter was built from.
				if (mGoodList!=null&&mGoodList.size()>0) {
					intent(mGoodList.get(position).getId()+"");
				}
			}
		});
		// 获取n条数据
		getData();
		// loading
		getFoot("加载中...");
		// Queues a banner rebuild from the session cache, which shows cached data even if the
		// request fails.
		Message msg = handler.obtainMessage();
		msg.what = UPDATA_BANNER;
		handler.sendMessage(msg);
	}
	

	@Override
	protected void setListener() {
		// 适配器
		adapterOne = new IconGridAdapter(this);
		//填充数据
		mGridViewOne.setAdapter(adapterOne);
		// 去掉GridView中的默认背景图片
		mGridViewOne.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// 设置4列
		mGridViewOne.setNumColumns(4);
		//商品点击监听
		mCatyOne.setOnClickListener(this);
		mCaty1.setOnClickListener(this);
		mCaty2.setOnClickListener(this);
		mCaty3.setOnClickListener(this);		
		mCaty4.setOnClickListener(this);	
		
		// With an empty jump flag, cell 0 opens a fixed web page instead of a server icon. Every
		// other case looks up the server icon whose pos equals the cell.
		mGridViewOne.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// 设置单击事件
				if (SessionUtil.getMailData() != null &&! SessionUtil.getMailData().equals("")) {
					icon = SessionUtil.getMailData().getIcon();
					if (icon!=null&&icon.size()>0) {
						if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
							if (position==0) {
								IntentRule.intentWebview(HongbaoMailActivity.this, "http://promo.example/women.html");
							}else {
								openIcon(icon, position);
							}
						}else {
							openIcon(icon, position);
						}
					}
				}
			}

		});
		// 滚动监听
		mScrollView
				.setScrollViewListener(new MyScrollView.ScrollViewListener() {

					@Override
					public void onScrollChanged(MyScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						// The back-to-top button appears once the page is scrolled down at all and
						// hides at the top.
						if (y > 0) {
							mTop.setVisibility(View.VISIBLE);
						} else {
							mTop.setVisibility(View.GONE);
						}
					}

				});
	}

	/**
	 * 开启上拉加载
	 */
	private void getFoot(String mLodingMoreText) {
		// Binds the shared footer view and caches its AnimationDrawable. The cast requires that
		// image's drawable to be an animation list.
		TextView mFooterStatusTv = (TextView) this.getViewById(R.id.tv_normal_refresh_footer_status); // loading
		ImageView mFooterChrysanthemumIv = (ImageView) getViewById(R.id.iv_normal_refresh_footer_chrysanthemum);
		// 加载图片
		mFooterChrysanthemumAd = (AnimationDrawable) mFooterChrysanthemumIv.getDrawable();
		mFooterStatusTv.setText(mLodingMoreText);
	}
	
	/**
	 * Shows the footer and runs its spinner while a load-more request is pending; stopMore
	 * reverses both.
	 */
	private void startMore(){
		mRefreshFoot.setVisibility(View.VISIBLE);
		mFooterChrysanthemumAd.start();
	}
	
	private void stopMore(){
		mRefreshFoot.setVisibility(View.GONE);
		mFooterChrysanthemumAd.stop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_top: // 置顶
			// Posted instead of run inline, so the scroll happens after the current click dispatch
			// ends.
			handler.post(new Runnable() {
				@Override
				public void run() {
					mScrollView.fullScroll(MyScrollView.FOCUS_UP);// 置顶
				}
			});
			break;
		case R.id.item_ll:
			// The five featured slots map to mList entries 0 to 4. mList is set only when
			// UPDATA_ICON is handled.
			intent(mList.get(0).getId()+"");
			break;
		case R.id.item_rl1:
			intent(mList.get(1).getId()+"");
			break;
		case R.id.item_rl2:
			intent(mList.get(2).getId()+"");
			break;
		case R.id.item_rl3:
			intent(mList.get(3).getId()+"");
			break;
		case R.id.item_rl4:
			intent(mList.get(4).getId()+"");
			break;
		case R.id.title_ll_wealth_set:
			// The home button opens fragment screen 25 through IntentRule.
			IntentRule.intentFragment(this, 25, null, null,0);
			break;
		default:
			break;
		}

	}
	/**
	 * 刷新
	 */
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Pull-down always reloads page 1; see getData for how paging is reset.
		getData();
	}
	/**
	 * 加载上拉加载更多
	 */
	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(
			BGARefreshLayout refreshLayout) {
		// Shows the footer before the request. Both response paths call stopMore and
		// endLoadingMore, and returning true leaves the layout in its loading state until then.
		startMore();
		getLoadMore();
		return true;
	}

	// Opens the server icon whose pos matches the cell, as the grid displays it.
	private void openIcon(List<MailIconData> icons, int position) {
		// Only the first icon whose pos, truncated to int, equals the position is opened. If none
		// matches, the tap does nothing.
		for (MailIconData item : icons) {
			if ((int) item.getPos() == position) {
				IntentRule.intentPage(HongbaoMailActivity.this, item.getAd_url());
				return;
			}
		}
	}

	// mallitem 跳转
	private void intent(String goods_id) {
		// Opens the goods detail fragment inside the white-themed host activity, passing the id as
		// a string extra.
		intent = new Intent(HongbaoMailActivity.this,FragmentFactoryWhiteActivity.class);
		intent.putExtra("com.dorderel.strive.fragment.INDEX", HongBaoMailDetail.INDEX);
		intent.putExtra("coupon_goods_id",goods_id);
		startActivity(intent);
	}
	
	
	public void upCatoryItem(List<MailCategoryData> mlist){
		try {
			// The section needs at least five items; any shorter or null list hides it. A parse
			// error in any price jumps to the catch, leaving the slots already set unchanged.
			if (mlist != null && mlist.size() > 0 && mlist.size()>=5) {
				mCatyParent.setVisibility(View.VISIBLE);
				mCatyTitle.setText(mlist.get(0).getTitle());
				mCatyTitle1.setText(mlist.get(1).getTitle());
				mCatyTitle2.setText(mlist.get(2).getTitle());
				mCatyTitle4.setText(mlist.get(3).getTitle());
				mCatyTitle5.setText(mlist.get(4).getTitle());
			//***********************现价*******************************************
				mNowPrice.setText("￥"
						+ df.format(Double.parseDouble(mlist.get(0).getX_price()) / 100)
						+ (null == mlist.get(0).getH_price() ? "" :
							mlist.get(0).getH_price().equals("0") ? "" : "+红币"+mlist.get(0).getH_price()));

				mNowPrice1.setText("￥"
						+ df.format(Double.parseDouble(mlist.get(1).getX_price()) / 100)
						 + (null == mlist.get(1).getH_price() ? "" :
							 mlist.get(1).getH_price().equals("0") ? "" : "+红币"+mlist.get(1).getH_price()));
				// Unlike the other slots, slot 2 appends the red-coin amount whenever h_price is
				// non-null, including "0".
				mNowPrice2.setText("￥"+ df.format(Double.parseDouble(mlist.get(2).getX_price()) / 100) 
						+ (null == mlist.get(2).getH_price() ? "" : "+红币"+mlist.get(2).getH_price()));
				
				//***********************现价*******************************************
				mNowPrice4.setText("￥"
						+ df.format(Double.parseDouble(mlist.get(3).getX_price()) / 100)
						+ (null == mlist.get(3).getH_price() ? "" :
							mlist.get(3).getH_price().equals("0") ? "" : "+红币"+mlist.get(3).getH_price()));
				mNowPrice5.setText("￥"
						+ df.format(Double.parseDouble(mlist.get(4).getX_price()) / 100)
						+ (null == mlist.get(4).getH_price() ? "" :
							mlist.get(4).getH_price().equals("0") ? "" : "+红币"+mlist.get(4).getH_price()));
				// Type 0 selects one store label for the reference price; every other type selects
				// the second label. Both use getJd_price.
				if (mlist!=null&&mlist.get(0)!=null&&mlist.get(0).getType()==0) {
					mPrice.setText("京东￥"+mlist.get(0).getJd_price());
				}else {
					mPrice.setText("淘宝￥"+mlist.get(0).getJd_price());				}
				if (mlist!=null&&mlist.get(1)!=null&&mlist.get(1).getType()==0) {
					mPrice1.setText("京东￥"+mlist.get(1).getJd_price());
				}else {
					mPrice1.setText("淘宝￥"+mlist.get(1).getJd_price());	
				}
				if (mlist!=null&&mlist.get(2)!=null&&mlist.get(2).getType()==0) {
					mPrice2.setText("京东￥"+mlist.get(2).getJd_price());
				}else {
					mPrice2.setText("淘宝￥"+mlist.get(2).getJd_price());	
				
				}
				if (mlist!=null&&mlist.get(3)!=null&&mlist.get(3).getType()==0) {
					mPrice4.setText("京东￥"+mlist.get(3).getJd_price());
				}else {
					mPrice4.setText("淘宝￥"+mlist.get(3).getJd_price());	
				
				}
				if (mlist!=null&&mlist.get(4)!=null&&mlist.get(4).getType()==0) {
					mPrice5.setText("京东￥"+mlist.get(4).getJd_price());
				}else {
					mPrice5.setText("淘宝￥"+mlist.get(4).getJd_price());	
				
				}
				// setFlags replaces the paint's whole flag set, so each reference price is drawn
				// with strike-through as its only paint flag.
				mPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //文字中间加横线
				mPrice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mPrice4.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				mPrice5.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				
				
				// Image loads are asynchronous and use options, which show the cache placeholder
				// while loading, on an empty URI or on failure.
				ImageLoader.getInstance().displayImage(mlist.get(0).getIcon(),mCatyIv, options);
				ImageLoader.getInstance().displayImage(mlist.get(1).getIcon(),mCatyIv1, options);
				ImageLoader.getInstance().displayImage(mlist.get(2).getIcon(),mCatyIv2, options);
				
				
				ImageLoader.getInstance().displayImage(mlist.get(3).getIcon(),mCatyIv4, options);
				ImageLoader.getInstance().displayImage(mlist.get(4).getIcon(),mCatyIv5, options);
		
				
				// This label is attached only when item 0 has is_vip 1; slots 1 to 4 build their
				// own labels inside the loop.
				mLabelView = new LabelView(this);
				mLabelView.setText("VIP优惠");
				mLabelView.setBackgroundColor(0xfffe972c);
				mLabelView.setTextSize(2, 10);
				// The loop walks the whole list, but only indexes 0 to 4 have a slot. is_vip 1
				// attaches a corner label to that slot, and other values add nothing.
				for (int i = 0; i < mlist.size(); i++) {
				
				switch (mlist.get(i).getIs_vip()) {
					case 1:
						if (i==0) {
							mLabelView.setTargetView(mCatyOne, 6, LabelView.Gravity.RIGHT_TOP);
						}else if (i==1) {
							LabelView mLabelView1 = new LabelView(this);
							mLabelView1.setText("VIP专属");
							mLabelView1.setBackgroundColor(0xfffe972c);
							mLabelView1.setTextSize(2, 10);
							mLabelView1.setTargetView(mCaty1, 6, LabelView.Gravity.RIGHT_TOP);
						}else if (i==2) {
							LabelView mLabelView2 = new LabelView(this);
							mLabelView2.setText("VIP专属");
							mLabelView2.setBackgroundColor(0xfffe972c);
							mLabelView2.setTextSize(2, 10);
							mLabelView2.setTargetView(mCaty2, 6, LabelView.Gravity.RIGHT_TOP);
						}else if (i==3) {
							LabelView mLabelView3 = new LabelView(this);
							mLabelView3.setText("VIP优惠");
							mLabelView3.setBackgroundColor(0xfffe972c);
							mLabelView3.setTextSize(2, 10);
							mLabelView3.setTargetView(mCaty3, 6, LabelView.Gravity.RIGHT_TOP);
						}else if (i==4) {
							mLabelView4 = new LabelView(this);
							mLabelView4.setText("VIP优惠");
							mLabelView4.setBackgroundColor(0xfffe972c);
							mLabelView4.setTextSize(2, 10);
							mLabelView4.setTargetView(mCaty4, 6, LabelView.Gravity.RIGHT_TOP);
						}
						break;
					default:
						break;
				}
				}
				
			}else {
				mCatyParent.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any runtime error while filling the slots is logged rather than thrown, so one bad
			// item does not crash the screen.
			MyLogUtil.e(TAG, "Exception", e);
		}
	}

	/**
	 * 获取跳转标记
	 */

	public void getDataXiao() {

		// Sends no parameters. The reply's data, turned into a string, becomes the jump flag, and
		// a failure or a null data field stores null.
		String url = URLContainer.URL_GET_XIAOMI;
		Map<String, String> params = null;
		HttpUtil.sendGet(this, url, params,
				new BaseResponseHandler<Object>() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<Object> response) {
						super.onFailure(statusCode, headers, e, responseString,
								response);
						// Clearing the flag on failure keeps onResume requesting it again on the
						// next resume.
						ConfigSharedPreferences.setJump(HongbaoMailActivity.this, null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, Response<Object> response) {
						super.onSuccess(statusCode, headers, responseString,
								response);
						if (response.getData() == null) {
							ConfigSharedPreferences.setJump(HongbaoMailActivity.this, null);
						}else {
							ConfigSharedPreferences.setJump(HongbaoMailActivity.this, response.getData()+"");
						}
						
					}
				}.setTypeToken(new TypeToken<Response<Object>>() {
				}));
	}
	
	/**
	 * 获取数据
	 */
	public void getData() {
		String url = URLContainer.URL_GET_HONGBAO_MAIL;
		Map<String, String> params = new HashMap<String, String>();
		// Always requests page 1 with len items, so a refresh discards earlier pages.
		params.put("page", "1");
		params.put("len", len + "");
		HttpUtil.sendGet(this, url, params,
				new BaseResponseHandler<MallData>() {
					private HongbaoMailAdapter hongbaoMailAdapter;

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<MallData> response) {
						super.onFailure(statusCode, headers, e, responseString,
								response);
						mRefresh.endRefreshing();
						if (null != popupRote && popupRote.isShowing()) {
							popupRote.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, Response<MallData> response) {
						super.onSuccess(statusCode, headers, responseString,
								response);
						mRefresh.endRefreshing();
						if (null != popupRote && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						// A non-zero status shows the server message and leaves the displayed data
						// unchanged.
						if (response.getStatus() == 0) {
							data = response.getData();
							if (data != null) {
								if (data.getBanner() != null
										&& data.getBanner().size() >= 0) {
									// Caching in SessionUtil must happen before the UPDATA_BANNER
									// message, because the handler reads the banner list back from
									// the cache rather than from data.
									SessionUtil.setMailData(data);// 本地缓存
									Message msg = handler.obtainMessage();
									msg.what = UPDATA_BANNER;
									handler.sendMessage(msg);
								}
								if (data.getCategery_list() != null
										&& data.getCategery_list().size() >= 0) {
									Message msg = handler.obtainMessage();
									msg.what = UPDATA_ICON;
									msg.obj = data.getCategery_list();
									handler.sendMessage(msg);
								}
		
								// A missing goods list becomes an empty list, so grid clicks and
								// load-more appends always have a list to work on. A new adapter
								// replaces the old one and page is reset to 2.
								mGoodList=data.getGoods_list();	
								if (mGoodList == null) {
									mGoodList = new ArrayList<MailCategoryData>();
								}
								page = 2;
								hongbaoMailAdapter = new HongbaoMailAdapter(HongbaoMailActivity.this, mGoodList);
								mGridThree.setAdapter(hongbaoMailAdapter);
								
							}
						} else {
							ToastUtil.show("获取失败" + response.getMsg());
						}
					}
				}.setTypeToken(new TypeToken<Response<MallData>>() {
				}));
	}

	/**
	 * 获取上拉加载更多
	 */
	public void getLoadMore() {
		String url = URLContainer.URL_GET_HONGBAO_MAIL;
		Map<String, String> params = new HashMap<String, String>();
		// Requests the page after the last one loaded; page advances only when a non-empty list
		// comes back.
		params.put("page", page + "");
		params.put("len", len + "");
		HttpUtil.sendGet(this, url, params,
				new BaseResponseHandler<MallData>() {
					private HongbaoMailAdapter hongbaoMailAdapter;

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable e, String responseString,
							Response<MallData> response) {
						super.onFailure(statusCode, headers, e, responseString,
								response);
						// The footer spinner and load-more state are cleared on both failure and
						// success, so a failed page can be retried by pulling up again.
						stopMore();
						mRefresh.endLoadingMore();
						if (null != popupRote && popupRote.isShowing()) {
							popupRote.dismiss();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString, Response<MallData> response) {
						super.onSuccess(statusCode, headers, responseString,
								response);
						mRefresh.endLoadingMore();
						// 关闭FrameLayout
						stopMore();
						if (null != popupRote && popupRote.isShowing()) {
							popupRote.dismiss();
						}
						if (response.getStatus() == 0) {
							data = response.getData();
							if (data != null) {
								List<MailCategoryData> goodsList = data.getGoods_list();
								if (goodsList != null&& goodsList.size() > 0) 
								{
									page++;
									// Appends to the same list object that getData passed to the
									// adapter, then notifies whatever adapter the grid holds now.
									mGoodList.addAll(goodsList);
									// 通知已显示的商品列表刷新
									hongbaoMailAdapter = (HongbaoMailAdapter) mGridThree.getAdapter();
									if (hongbaoMailAdapter != null) {
										hongbaoMailAdapter.notifyDataSetChanged();
									}
								}else {
									// An empty page leaves page unchanged and shows an end-of-list
									// toast.
									ToastUtil.show("到底了哦");
								}
							}
						} else {
							ToastUtil.show("获取失败" + response.getMsg());
						}

					}
				}.setTypeToken(new TypeToken<Response<MallData>>() {
				}));
	}

	// initBanner
	public void initBanner() {
		// Rebuilds one dot per banner with dot 0 enabled. With no banners, the gallery area is
		// hidden and a static placeholder image is shown.
		if (mBannerList != null && mBannerList.size() != 0) {
			mPointGroup.removeAllViews();
			mGalleryRl.setVisibility(View.VISIBLE);
			mFailIv.setVisibility(View.GONE);
			for (int i = 0; i < mBannerList.size(); i++) {
				// 小圆点
				ImageView point = new ImageView(AppContext.APPLICATION_CONTEXT);
				point.setBackgroundResource(R.drawable.point_bg);
				if (i == 0) {
					point.setEnabled(true);
				} else {
					point.setEnabled(false);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Every dot, including the first, gets a left margin of 20 pixels.
				layoutParams.leftMargin = 20;
				mPointGroup.addView(point, layoutParams);
			}
		} else {
			// 无Banner时
			mGalleryRl.setVisibility(View.GONE);
			mFailIv.setVisibility(View.VISIBLE);
			mFailIv.setBackgroundDrawable(DrawableUtils
					.getBitmap(R.drawable.icon_duobao_catch));
		}
		// The adapter is reset even when the list is empty, so stale banners are cleared.
		adapter = new MymailBannerAdapter(this, mBannerList);
		mGallery.setAdapter(adapter);
		if (mBannerList.size() > 0) {
			// Starts far from position 0, so the gallery can be swiped backwards. With 3 banners:
			// 2147483647 / 4 = 536870911, 2147483647 % 3 = 1, so selection is 536870910, and
			// 536870910 % 3 = 0 selects dot 0.
			mGallery.setSelection(Integer.MAX_VALUE / 4 - Integer.MAX_VALUE
					% mBannerList.size());
		} else {
			mGallery.setSelection(0);
		}

	}

	/**
	 * Gallery position written by onItemSelected and advanced by ScrollTask. It is read by the
	 * handler on its thread and written by the timer thread.
	 */
	private int index = 0;

	// 显示Icon
	class IconGridAdapter extends BaseAdapter {

		private Context mContext;
		private List<MailIconData> icon;

		public IconGridAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			// Always four cells, since mStrings is a fixed non-null array.
			return mStrings != null ? mStrings.length : 0;
		}

		// 更新UI
		public void setNotifyData() {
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
			ViewHolder viewHolder = ViewHolder.getViewHolder(mContext,
					convertView, parent, R.layout.item_gridview_hongbao_mail, position);
			ImageView itemIcon = (ImageView) viewHolder.getView(R.id.item_gv_iv);
			TextView itemName = (TextView) viewHolder.getView(R.id.item_gv_tv);
			
			// Icons are re-read from the session cache on each getView, so the grid reflects the
			// latest getData reply after setNotifyData.
			if (SessionUtil.getMailData() != null && !SessionUtil.getMailData().equals("")) {
				icon = SessionUtil.getMailData().getIcon();
			}
			if (icon != null && icon.size() > 0) {
				// 按位置匹配图标
				for (int i = 0; i < icon.size(); i++) {
					int id = (int) icon.get(i).getPos();
					if (id == position) {
						String imgurl = icon.get(i).getImg_url();
						ImageLoader.getInstance().displayImage(imgurl, itemIcon,options);
						if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
							if (position == 0) {
								itemName.setText("猴年大集");
							}else{
								itemName.setText(icon.get(i).getTitle());
							}
						}else {
							itemName.setText(icon.get(i).getTitle());
						}
					}
				}
			} else {
				// Without server icons, cells fall back to the local drawables and labels by
				// position. With an empty jump flag, cell 0 shows a fixed title and no image.
				if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
					if (position == 0) {
						itemName.setText("猴年大集");
					} else {
						itemIcon.setBackgroundDrawable(DrawableUtils.getBitmap(mRes[position]));
						itemName.setText(mStrings[position]);
					}
				}else {
					itemIcon.setBackgroundDrawable(DrawableUtils.getBitmap(mRes[position]));
					itemName.setText(mStrings[position]);

				}
			}
			return viewHolder.getconvertView();
		}

	}

	// Banner自动轮播
	private class ScrollTask implements Runnable {

		public void run() {
			// Runs on the scheduler thread, so it only updates index and leaves the gallery move
			// to the handler.
			synchronized (mGallery) {
				
				MyLogUtil.i(TAG, "index+1====>>" + (index+1));
				MyLogUtil.i(TAG, "index====>>" + (index));
				if (mBannerList.size() == 0) {
					return;
				}
				// Reduces the current position, which may be large after a swipe, to the next
				// banner slot. With 3 banners and index 536870910, the result is 1.
				index = (index + 1) % mBannerList.size();
				MyLogUtil.i(TAG, "(index + 1) % mBannerList.size()===="+ (index + 1) % mBannerList.size());			
				MyLogUtil.i(TAG, "indexScrollTask===>>>" + index);

				Message msg = handler.obtainMessage();
				msg.what = AOTU_GALLERY;
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down. The
		// first tick comes after 1 second, then one every 5 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 回退键
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(TAG);
		// The jump flag is requested only while it is empty, so once a value is stored, later
		// resumes skip the request.
		if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
			getDataXiao();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page analytics session begun in onResume, using the same TAG as the page name.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}	
}
