/*
 * Shows a reward result dialog built from a QiangTaskData: its description, its button text, an
 * image loaded by Universal Image Loader, and a close button whose visibility follows the task's
 * is_force value. When no task is given, it shows a fixed failure image and text instead. The
 * image loads asynchronously, and its listener keeps the progress bar visible only while loading.
 * The confirm and close buttons each notify the listener and dismiss the dialog.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.http.resp.data.QiangTaskData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 抢任务奖励提示框
 */

public class AlertQiangAward extends AlertDialog implements View.OnClickListener{

	private Context context;
    private Button confirmBtn;
    private ConfirmDialogListenerOne mDialogListener;
    private TextView contentText;
    private ProgressBar mloading;

    private ImageView mIvAward;
    private ImageButton mClose;

    private QiangTaskData mQiangTask; //奖励数据

    /**
     * theme is passed to AlertDialog; touches outside do not close the dialog.
     */
    public AlertQiangAward(Context context, QiangTaskData task, int theme) {
        super(context,theme);
        this.context = context;
        mQiangTask= task;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.alert_qiang_award, null);
        setContentView(view);

        mloading = (ProgressBar) view.findViewById(R.id.progress);
        contentText = (TextView) view.findViewById(R.id.alert_tv_content);
        mIvAward = (ImageView) view.findViewById(R.id.iv_award);

        confirmBtn = (Button) view.findViewById(R.id.alert_btn_confirm);
        mClose = (ImageButton)view.findViewById(R.id.ib_close);

        // Without task data, the else branch below shows the failure image and fixed text and
        // hides the progress bar, since no load will run.
        if (mQiangTask != null && !mQiangTask.equals("")) {

            //设置描述
            contentText.setText(mQiangTask.getDesc());

            //设置按钮文字
            confirmBtn.setText(  mQiangTask.getButton_text() == null ? "不要灰心哦" : mQiangTask.getButton_text());


            // is_force 0 shows the close button and 1 hides it, leaving confirm as the only
            // button; other values keep the layout's visibility.
            switch(mQiangTask.getIs_force()){
                case 0:
                    mClose.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mClose.setVisibility(View.GONE);
                    break;

            }

            //加载图片
            ImageLoader.getInstance().displayImage(mQiangTask.getIcon_push(), mIvAward, new ImageLoadingListener() {

                // Load callbacks can arrive after onCreate returns; each end state (complete,
                // failed, cancelled) hides the progress bar, and only failure swaps in the failure
                // drawable.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    mloading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mloading.setVisibility(View.GONE);
                    mIvAward.setImageResource(R.drawable.icon_award_fail);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mloading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mloading.setVisibility(View.GONE);
                }
            });


        } else {
            mloading.setVisibility(View.GONE);
            mIvAward.setImageResource(R.drawable.icon_award_fail);
            contentText.setText("亲不要灰心哦!!!");
            confirmBtn.setText("不要灰心哦");
        }


        confirmBtn.setOnClickListener(this);
        mClose.setOnClickListener(this);

    } //Oncreate




    public void setDialogListenerOne(ConfirmDialogListenerOne confirmDialogListener){
        mDialogListener = confirmDialogListener;
    }

        public interface  ConfirmDialogListenerOne{

        public void confirm();
        public void close();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.alert_btn_confirm:
                if(mDialogListener!=null){
                    mDialogListener.confirm();
                }
                break;

            case R.id.ib_close:
                if(mDialogListener!=null){
                    mDialogListener.close();
                }
                break;

        }

        // Clicks close the dialog even when no listener is set.
        dismiss();
    }


    /**
     * 设置按钮文字
      */
    public void setButton(String text){
        // confirmBtn is assigned in onCreate, so calling this before the dialog is created finds
        // it null; after creation it replaces the text chosen from the task.
        confirmBtn.setText(text);
    }



}
