/*
 * Shows a full-screen pager of guide pictures and then sends the user on to the next activity.
 * initView builds one ImageView per entry in guidePics, a row of indicator dots, and a
 * UserGuideViewPagerAdapter over the same view list. The anonymous page listener updates the dots
 * and the button, and gotoNext picks the next activity from stored preferences and the first-login
 * flag. The aboutPage extra read at start changes the button from moving on to simply closing this
 * screen. The iv field keeps the last ImageView built, so onStop can release its drawable and
 * onResume can reload it.
 */
package com.dorderel.strive.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.dorderel.strive.R;
import com.dorderel.strive.util.ConfigSharedPreferences;
import com.dorderel.strive.util.SessionUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserGuideActivity extends Activity implements
		OnPageChangeListener, OnClickListener {

	private ViewPager viewPager;
	/**
	 * Holds the last ImageView built in initView; onStop clears its drawable and onResume reloads
	 * the last guide picture into it when the drawable is gone.
	 */
	private ImageView iv;
	private ViewGroup pointGroup;
	private Button mButton;
	// 展示图片（资源图片）
	private static final int[] guidePics = new int[] { R.drawable.guide_one };
	/**
	 * Page views shared with the adapter; instantiateItem and destroyItem add and remove these
	 * same instances rather than new ones.
	 */
	private List<View> mViews;
	/**
	 * Stays null unless the launching intent carries an aboutPage extra; a non-null value makes
	 * the button call finish instead of gotoNext.
	 */
	private String aboutPage;
	public static final String TAG= UserGuideActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去掉应用程序标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before content is set, and throws otherwise.
        setContentView(R.layout.activity_guide);
        initView();
    }


	private void initView() {
        // getExtras is null when the activity is started without extras, in which case aboutPage
        // stays null.
        if (getIntent().getExtras() != null) {
            aboutPage=getIntent().getExtras().getString("aboutPage");
        }
        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		mViews = new ArrayList<View>();
		pointGroup = (LinearLayout) findViewById(R.id.ll_point_container);
		mButton = (Button) findViewById(R.id.goto_button);
		// Until a pager click replaces it, the button always goes through gotoNext, whatever
		// aboutPage holds.
		mButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        gotoNext();
		    }
		});
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// 添加视图
		for (int i = 0; i < guidePics.length; i++) {
			iv = new ImageView(this);
			iv.setScaleType(ScaleType.FIT_XY);
			iv.setLayoutParams(params);
			iv.setImageResource(guidePics[i]);
			mViews.add(iv);
		}
		// 指示点，第一个默认选中
		for (int i = 0; i < mViews.size() - 1; i++) {
			// The loop makes mViews.size() - 1 dots, so with the single guide picture no dot is
			// added; when dots exist, the first starts enabled to mark page 0.
			ImageView point = new ImageView(this);
			point.setBackgroundResource(R.drawable.point_bg);
			if (i == 0) {
				point.setEnabled(true);
			} else {
				point.setEnabled(false);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Layout margins are in pixels, so the dot spacing is 20 px whatever the screen
			// density.
			layoutParams.leftMargin = 20;
			pointGroup.addView(point, layoutParams);
		}
		// 数据适配器
		UserGuideViewPagerAdapter adapter = new UserGuideViewPagerAdapter(mViews);
		viewPager.setAdapter(adapter);
		// 设置监听
		viewPager.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches make the button visible and differ only in the click action, which
				// replaces the listener set earlier in initView.
				if (aboutPage == null) {
					mButton.setVisibility(View.VISIBLE);
					mButton.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							gotoNext();
						}
					});
				} else {
					mButton.setVisibility(View.VISIBLE);
					mButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Enables only the dot at the selected position; indices run up to mViews.size() -
				// 2, matching the dots created above.
				for (int i = 0; i < mViews.size() - 1; i++) {
					if (i == position) {
						pointGroup.getChildAt(position).setEnabled(true);
					} else {
						pointGroup.getChildAt(i).setEnabled(false);
					}
				}
                if (aboutPage == null) {
                    // A page index equal to guidePics.length shows the button and then moves on
                    // through gotoNext; in about mode the button is only shown.
                    if (position == guidePics.length) {
                        mButton.setVisibility(View.VISIBLE);
                    } else {
                        mButton.setVisibility(View.GONE);
                    }

                    if (position == guidePics.length) {
                        gotoNext();
                    }
                }else{
                    if (position == guidePics.length) {
                        mButton.setVisibility(View.VISIBLE);
                    }
                }
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Chooses the destination, starts it and finishes this activity, so pressing back does not
	 * return to the guide.
	 */
	private void gotoNext() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		Intent intent = null;
		// 判断首次安装&&进入红包平台
        if (TextUtils.isEmpty(ConfigSharedPreferences.getJump())) {
            // An empty stored jump value sends the user to HongbaoMailActivity; any other value
            // goes to MainNewActivity.
            intent = new Intent(this, HongbaoMailActivity.class);
        } else {
            intent = new Intent(this, MainNewActivity.class);
        }
        // 判断首次登陆&&进入应用
		if (SessionUtil.isFirstLogin()) {
			// Clears the first-login state before starting; both branches start the same intent.
			SessionUtil.setFirstLogin();
			startActivity(intent);
		} else {
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	@Override
	protected void onStop() {
        // Releases the last guide picture's drawable once the screen is no longer visible;
        // onResume reloads it.
        gcImages(iv);
		super.onStop();
	}
    public class UserGuideViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public UserGuideViewPagerAdapter(List<View> mViews) {
            views = mViews;
        }

        @Override
        public int getCount() {
            // Returns the list size; an empty list gives 0.
            return views.size() > 0 ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself, so an identity comparison is enough to
            // match a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            // Views are reused from the list, not inflated, so each one must be removed in
            // destroyItem before it can be added again.
            return views.get(position);
        }

    }
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page start pairs with onPageEnd in onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		// guidePics[guidePics.length - 1] is the picture iv received last in initView, which
		// restores what gcImages cleared in onStop.
		if (iv.getDrawable() == null) {
			iv.setImageResource(guidePics[guidePics.length - 1]);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
	}
    /**
     * Detaches the drawable's callback and clears both the image and the background so the view no
     * longer references the picture; a view without a drawable is left untouched.
     */
    public void gcImages(ImageView v) {
        Drawable drawable = v.getDrawable();
        if (drawable != null) {
            drawable.setCallback(null);
            v.setImageDrawable(null);
            v.setBackgroundDrawable(null);
        }
    }
}
