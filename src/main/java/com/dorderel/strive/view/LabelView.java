package com.dorderel.strive.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 角标：放在目标View某个角上的小标签（如“VIP专属”）
 */
public class LabelView extends TextView {

	/** 标签所在的角 */
	public enum Gravity {
		RIGHT_TOP(android.view.Gravity.RIGHT | android.view.Gravity.TOP);

		final int value;

		Gravity(int value) {
			this.value = value;
		}
	}

	public LabelView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(android.view.Gravity.CENTER);
		setSingleLine(true);
		setPadding(dp(4), dp(1), dp(4), dp(1));
	}

	/**
	 * 把标签放到target的角上，离两边各distance dp
	 */
	public void setTargetView(View target, int distance, Gravity gravity) {
		// The target is wrapped in a FrameLayout that takes its place and size in the parent, so
		// the label can sit on the target's corner whatever the parent's layout is.
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeViewAt(index);
		FrameLayout frame = new FrameLayout(getContext());
		parent.addView(frame, index, targetParams);
		frame.addView(target, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity.value);
		int margin = dp(distance);
		params.setMargins(margin, margin, margin, margin);
		frame.addView(this, params);
	}

	/**
	 * 列表条目里使用：条目还没有布局，宽度由targetWidth(dp)给出，标签不超出这个宽度
	 */
	public void setTargetViewInBaseAdapter(LinearLayout target, int targetWidth, int distance, Gravity gravity) {
		setMaxWidth(dp(targetWidth - 2 * distance));
		setTargetView(target, distance, gravity);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}
