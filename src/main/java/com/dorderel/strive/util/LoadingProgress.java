/*
 * Shows a dialog with a spinning icon. The static show builds the dialog with the Transparent
 * style and shows it. Showing it runs onCreate, which inflates the loading layout, finds its icon
 * and starts the rotate animation on that icon.
 */
package com.dorderel.strive.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderel.strive.R;

public class LoadingProgress extends AlertDialog {

    private ImageView progress;
    private String content;
    private Context context;
    private static TextView signSucess;
    
    public LoadingProgress(Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    public LoadingProgress(Context context, String content, int theme) {
        super(context, theme);
        this.context = context;
        this.content = content;
    }
    
    private ImageView point;
    private Animation operatingAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.loading, null);
        setContentView(view);

        // The loading layout must hold an ImageView with id icon, or starting the animation below
        // throws NullPointerException.
        point = (ImageView) view.findViewById(R.id.icon);

        operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        AccelerateInterpolator acc=new AccelerateInterpolator();
        DecelerateInterpolator dec=new DecelerateInterpolator();
        // The linear interpolator replaces the one from the animation resource, so the icon turns
        // at a constant speed.
        operatingAnim.setInterpolator(lin);
        
        point.startAnimation(operatingAnim); 
        
    }
    
    /**
     * 显示加载进度panel
     *  
     * @param content
     * @return
     */
    public static LoadingProgress show(Context context, String content) {
        LoadingProgress dialog = new LoadingProgress(context, content, R.style.Transparent);
        // onCreate runs during this first show, so the icon is already spinning when the dialog is
        // returned.
        dialog.show();
        return dialog;
    }
}
