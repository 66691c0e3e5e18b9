/*
 * Full-screen popup that inflates the my_dilong layout and wires three text buttons and the ly_ff
 * container to itself. It forwards every click to one OnItemClickListener, which tells the sources
 * apart by the clicked View. Callers can reach children with getView, restyle text with
 * setViewContext, and dim the host window with setBackgroundAlpha.
 */
package com.veltetia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldatec.newhouse.R;

public class CustomPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View mPopView;
    private TextView btnTakePhoto, btnSelect, btnCancel;
    private OnItemClickListener mListener;


    public CustomPopupWindow(Context context) {
        super(context);
        this.context = context;
        // init must run first, because setPopupWindow and the listener calls below dereference
        // mPopView and the button fields, which stay null until inflation.
        init(context);
        setPopupWindow();

        btnTakePhoto.setOnClickListener(this);
        btnSelect.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Clicks on ly_ff use the same onClick path, so the listener also receives this view and
        // has to check the id.
        mPopView.findViewById(R.id.ly_ff).setOnClickListener(this);
    }

    private void init(Context context) {
        mPopView = LayoutInflater.from(context).inflate(R.layout.my_dilong, null);
        btnTakePhoto = (TextView) mPopView.findViewById(R.id.text_forgive_psw);
        btnSelect = (TextView) mPopView.findViewById(R.id.text_number_shenshu);
        btnCancel = (TextView) mPopView.findViewById(R.id.text_canlce);
    }
    public   View getView(int viewId){
        return mPopView.findViewById(viewId);
    }
    /**
     * viewId must name a TextView in the popup layout; an unknown id gives null and a
     * NullPointerException, and another view type makes the cast throw.
     */
    public  void setViewContext(int viewId,String context){
        ((TextView) mPopView.findViewById(viewId)).setText(context);
    }

    public  void setViewContext(int viewId,String context,int color){
        ((TextView) mPopView.findViewById(viewId)).setText(context);
        ((TextView) mPopView.findViewById(viewId)).setTextColor(color);
    }

    public  void setBackgroundAlpha(float bgAlpha){
        // The context from the constructor is cast to Activity, so this works only when the popup
        // was built with an Activity. Alpha runs from 0 (transparent) to 1 (opaque) and applies to
        // the whole host window.
        WindowManager.LayoutParams lp=((Activity)context).getWindow().getAttributes();
        lp.alpha=bgAlpha;
        ((Activity)context).getWindow().setAttributes(lp);
    }


    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置View
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);// 设置弹出窗口的高
        this.setFocusable(true);// 设置弹出窗口可获得焦点
        ColorDrawable cd = new ColorDrawable();
        // Drawable alpha uses a 0 to 255 scale, so 100 leaves it partly transparent.
        cd.setAlpha(100);//设置透明度
        this.setBackgroundDrawable(cd);// 设置背景
        this.setOutsideTouchable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }
}
