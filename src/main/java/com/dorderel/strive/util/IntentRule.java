/*
 * Turns a link string into a screen launch, with intentPage choosing the route. A "qiangJs:||"
 * link is split on "||" and then on ":" to reach intentActivity or intentFragment. A
 * "qiangFuc:||browser||url" link goes to openUrl, and any other non-empty text opens in
 * intentWebview. The static fields keep their values between calls. Any exception inside
 * intentPage is caught and logged, so a malformed link opens nothing.
 */
package com.dorderel.strive.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dorderel.strive.AppContext;
import com.dorderel.strive.activity.FragmentFactoryActivity;
import com.dorderel.strive.activity.FragmentFactoryWhiteActivity;
import com.dorderel.strive.activity.HappyRedPackageActivity;

import java.util.ArrayList;
import java.util.List;

/***页面跳转规则 *activity*fragment*wap*
 *	qiangJs:||activity:acitvityName:position
 *	qiangJs:||fragment:fragmentIndex:goods_id:user_task_id   定位为从相应tab进入
 *  qiangFuc:||browser||uri   系统浏览器打开连接 
 *  其余按网页打开
 */
public class IntentRule {
	
	/**
	 * Kept across calls: a two-part activity link reuses the position from the last three-part
	 * one, or 0 if none came before.
	 */
	private static int activityPosition=0;
	private static int mFragmentIndex;
	private static String goods_id="";//夺宝单品页
	private static String user_task_id="";//夺宝对话框
	private static String activityName;
	private static Intent intent;
	private static Context mContext;

	//跳转页面 *activity*tab*wap*
	public static void intentPage(final Context context, String mContent){
		try {
			if(mContent!=null&&!mContent.equals("")){
				if(mContent.contains("qiangJs:||")){
					// For "qiangJs:||fragment:3:12" this gives ["qiangJs:", "fragment:3:12"];
					// splitFen then yields ["fragment", "3", "12"], so fragment index 3 and goods
					// id 12.
					String[] splitParent=split(mContent);//[0] qiangJs   [1] ****
					if(splitParent.length>=2){
						String result=splitParent[1]; //activity:acitvityName:position || fragment:fragmentIndex
						String[] splitChild=splitFen(result);
						if(splitChild[0]!=null&&splitChild[0].equals("activity")){
							//这种是之间切换
							if(splitChild.length==3){
								activityName=splitChild[1];
								activityPosition=Integer.parseInt(splitChild[2]);
								intentActivity(context,activityName,activityPosition);
							}else{
								//这种是退出到首页
								activityName=splitChild[1];
								intentActivity(context,activityName,activityPosition);
							}
						}else if(splitChild[0].equals("fragment")){
							mFragmentIndex=Integer.parseInt(splitChild[1]);
							goods_id="";
							user_task_id="";
							if(splitChild.length>=3){
								// goods_id and user_task_id are static and cleared for each link,
								// so shorter links pass empty values.
								goods_id=splitChild[2];
							}
							if(splitChild.length>=4&&splitChild[3]!=null){
								user_task_id=splitChild[3];
							}
							// The text "is_flag" anywhere in the link makes intentFragment add the
							// NEW_TASK and CLEAR_TOP flags.
							if(mContent.contains("is_flag")){
								intentFragment(context,mFragmentIndex,goods_id,user_task_id,1);
							}else{		
								intentFragment(context,mFragmentIndex,goods_id,user_task_id,0);
							}
							
						}
					}
				}else if (mContent.contains("qiangFuc:||")) {
					String[] split=split(mContent);
					// A link with fewer than three parts throws ArrayIndexOutOfBoundsException
					// here, which the outer catch logs.
					if(split[1]!=null&&split[1].equals("browser")){
						if (split[2]!=null) {
							openUrl(context,split[2]); 
						}
					}
				}
				else {
					intentWebview(context,mContent);
				}
			}	
		} catch (Exception e) {
			MyLogUtil.e("IntentRule", "Exception", e);
		}
		
	}
	
	
	//打开默认浏览器
	public static void openUrl(Context mContext,String url){
		 	if(!url.contains("user_id")&&isAppHost(Uri.parse(url))){
	        	long id = SessionUtil.getUserId();
	    		String token = SessionUtil.getToken();
	        	if(url.contains("?")){
		         	url=(url+"&user_id="+id+"&token="+token);
		        	}else{
		         	url=(url+"?user_id="+id+"&token="+token);
		         } 
	    	}
	         Uri uri = Uri.parse(url);
	         Intent intent=new Intent(Intent.ACTION_VIEW, uri);
	         mContext.startActivity(intent);
	}
	
	//是否为本应用的页面域名
	private static boolean isAppHost(Uri uri){
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		String[] bases = {Contacts.HTML_URL_HOST, Contacts.LUCK_URL_HOST};
		for (String base : bases) {
			if (base == null || base.length() == 0) {
				continue;
			}
			// A base without a scheme, such as a bare host name, parses with no host, so the raw
			// string is compared instead.
			String baseHost = Uri.parse(base).getHost();
			if (baseHost == null) {
				baseHost = base;
			}
			if (host.equalsIgnoreCase(baseHost)) {
				return true;
			}
		}
		return false;
	}
	
	
	//点击之间切换  或 点击推送  跳转同一个activity主要用于退出该程序 回到首页面
	public static void intentActivity(Context mContext, String activityName,int activityPosition){
		//允许跳转的页面
		List<String> mList=new ArrayList<String>(); 
		mList.add("AccountBindActivity");
		mList.add("ContactsListActivity");
		mList.add("DobkActivity");
		mList.add("FindPsdActivity");
		mList.add("FollowWechatActivity");
		mList.add("HelpActivity");
		mList.add("HongbaoMailActivity");
		mList.add("LoginNewActivity");
		mList.add("LoginSignActivity");
		mList.add("MainNewActivity");
		mList.add("MyDobkActivity");
		mList.add("MyGameActivity");
		mList.add("PersonCenterActivity");
		mList.add("RegisterActivity");
		mList.add("UpdataNickActivity");
		mList.add("WealthSetActivity");
		mList.add("WelcomeActivity");
		mList.add("YydbMailActivity");
		mList.add("MyCouponActivity");
		mList.add("MyGameActivity");
		mList.add("MyPersonActivity");
		// Names outside the list are ignored silently. A listed name is resolved by reflection
		// inside the activity package, and any failure is only printed.
		boolean isExit=mList.contains(activityName);
		if(isExit){
			String name="com.dorderel.strive.activity."+activityName;
			try {
				Class<?>mObj=Class.forName(name);
				Intent intent = new Intent(AppContext.APPLICATION_CONTEXT,mObj);
				// The position travels as a String extra, not an int.
				intent.putExtra(Contacts.ACTIVITY_POSITTION,String.valueOf(activityPosition));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} catch (Exception e) {
                 e.printStackTrace();			
			}
			
		}	
	}
	
	public static void intentWebview(Context mContext, String url){
		Intent intent=new Intent(mContext,HappyRedPackageActivity.class);
		intent.putExtra(Contacts.Extra.WEBVIEW_URL, url);
		// The title is the same whatever the URL.
		intent.putExtra(Contacts.Extra.WEBVIEW_TITLE, "服务协议");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);//使得若果该Activity存在就不生成新的Activity
        mContext.startActivity(intent);
	}
	
	//点击tab切换到相应tab界面
	public static void intentFragment(Context mContext, int mFragmentIndex,String goods_id,String user_task_id,int is_flags){
		//老版下标只有50以下的 
		if (mFragmentIndex<50) {
			intent = new Intent(AppContext.APPLICATION_CONTEXT,FragmentFactoryActivity.class);
			intent.putExtra(Contacts.Extra.FRAGMENT_INDEX,mFragmentIndex);
			intent.putExtra(Contacts.COUPON_GOODS_ID,goods_id);//这里代表的是优惠券id
		}else {
			//下标大于等于50
			intent = new Intent(AppContext.APPLICATION_CONTEXT,FragmentFactoryWhiteActivity.class);
			intent.putExtra(Contacts.Extra.FRAGMENT_INDEX,mFragmentIndex);
			intent.putExtra(Contacts.COUPON_GOODS_ID,goods_id);//这里代表的是优惠券id
			intent.putExtra(Contacts.ACTIVITY_POSITTION,user_task_id);
		}
		// Unless is_flags is 1 no flags are set, so mContext must be able to start an activity
		// without FLAG_ACTIVITY_NEW_TASK, as an Activity context can.
		if (is_flags==1) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mContext.startActivity(intent);
	}
	
	
	/**
	 * 以"||"分割字符串
	 * 
	 * @param str
	 *            需要拆封的字符串
	 * @return
	 */
	public static String[] split(String str) {

		// The pipes are escaped because split takes a regex, in which a bare "|" means
		// alternation; trailing empty parts are dropped.
		String[] s = str.split("\\|\\|");
		return s;

	}
	/**
	 * 以":"分割字符串
	 * 
	 * @param str
	 *            需要拆封的字符串
	 * @return
	 */
	public static String[] splitFen(String str) {

		// Trailing empty parts are dropped here as well: "fragment:3:" gives ["fragment", "3"],
		// length 2.
		String[] s = str.split("\\:");
		return s;

	}
}
