/*
 * Replaces the standard progress dialog content with a custom loading layout and spins one image
 * in it while the dialog is shown. The animation is loaded and started in onCreate, so the
 * spinning begins when the dialog first appears.
 */
package com.dorderel.strive.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.dorderel.strive.R;

public class LoadingDialog extends ProgressDialog {

	private ImageView point;
	private Animation operatingAnim;
	/**
	 * Kept so onCreate can inflate the layout and load the animation with the construction
	 * context.
	 */
	private Context ctx;

	public LoadingDialog(Context context) {
		super(context);
		ctx=context;
	}
	
	public LoadingDialog(Context context, int theme) {
		super(context,theme);
		ctx=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(ctx, R.layout.loading, null);
		setContentView(view);
		point = (ImageView) view.findViewById(R.id.point);
		operatingAnim = AnimationUtils.loadAnimation(ctx,
				R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		new AccelerateInterpolator();
		new DecelerateInterpolator();
		// A linear interpolator keeps the rotation speed constant, with no easing at the start or
		// end of a turn.
		operatingAnim.setInterpolator(lin);
		point.startAnimation(operatingAnim);
	}
}
