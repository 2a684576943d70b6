/*
 * Shows a list of strings under a title, with one OK button. onCreate inflates the layout, wires
 * the button and binds the constructor's list through the inner MyAdapter. For each row the
 * adapter requests, buildTextView creates a styled TextView. A click on OK calls the optional
 * AlertListListener.confirm and then dismisses. setTextTitle and setBtnTitle write into views
 * found in onCreate, so they work only after the dialog is created.
 */
package com.dorderel.strive.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorderel.strive.R;
import com.dorderel.strive.adapter.MyBaseAdapter;

import java.util.List;

public class AlertList extends AlertDialog implements View.OnClickListener {

    private Context mContext;
    private List<String> lstStr;
    private Button confirmBtn;
    private AlertListListener mDialogListener;
    private TextView mTitle;
    private ListView mListView;

    /**
     * @param context 上下文
     */
    public AlertList(Context context, List<String> strings) {
        super(context);
        this.mContext = context;
        // Kept by reference and handed to the adapter only when onCreate runs.
        this.lstStr = strings;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(getContext(),  R.layout.item_alert_list, null);
        setContentView(view);

        mTitle = (TextView) view.findViewById(R.id.tv_title);
        confirmBtn = (Button) view.findViewById(R.id.btn_ok);
        mListView = (ListView) view.findViewById(R.id.lv_tv);

        confirmBtn.setOnClickListener(this);
        MyAdapter adapter = new MyAdapter(mContext, lstStr);
        mListView.setAdapter(adapter);
    }


     class MyAdapter extends MyBaseAdapter<String> {

        public MyAdapter(Context context, List<String> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every row request builds a new TextView instead of
            // reusing an old one.
            TextView mtv = buildTextView();
            String str = getItem(position);
            mtv.setText(str);
            return mtv;
        }
    }

    public TextView buildTextView() {
        // Rows fill the list's width, and their height follows the text plus padding.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(param);
        textView.setTextSize(14.0f);
        textView.setGravity(Gravity.LEFT);
        // setPadding takes pixels: 30 px left and right, 20 px top and bottom, whatever the screen
        // density.
        textView.setPadding(30, 20, 30, 20);
        // Equal red, green and blue components give a gray.
        textView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        return textView;
    }

    public interface AlertListListener {
        void confirm();

    }

    public void setAlertListListener(AlertListListener confirmDialogListener) {
        this.mDialogListener = confirmDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (mDialogListener != null) {
                    mDialogListener.confirm();
                }
                break;
            default:
                break;
        }
        // Runs after any click, including ids the switch does not match.
        this.dismiss();
    }

    /**
     * mTitle is null until onCreate has run.
     */
    public void setTextTitle(String text) {
        mTitle.setText(text);
    }

    public void setBtnTitle(String text) {
        confirmBtn.setText(text);
    }

}
