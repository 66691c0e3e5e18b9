/*
 * Shows the user's linked properties as equal tiles in a FlowLayout, followed by one placeholder
 * tile that opens a chooser. Once the FlowLayout is first laid out, its width is recorded and the
 * list is requested. Each relationProduct reply rebuilds selectList from realtyDAO.realtyList plus
 * a placeholder Realty with a null id, then redraws. Long-pressing a real tile shows its clear
 * icon, whose tap asks the server to remove it, and the removeProduct reply reloads the list. The
 * chooser returns through onActivityResult, which reloads when it reports a change.
 */
package com.belvovia.activity.qrcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Realty;
import com.belvovia.view.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QrodeRealtyActivity extends BaseActivity implements
		BusinessResponse {
	private ImageView back;
	private TextView title;
	private RealtyDAO realtyDAO;
	/**
	 * Stub and failure show the default image, while an empty URI shows the add image, which is
	 * what the placeholder tile loads.
	 */
	private DisplayImageOptions options;
    private ViewTreeObserver viewTreeObserver;
	private FlowLayout flowLayout;
	/**
	 * FlowLayout width in pixels, set in the layout listener; tile sizes depend on it, and the
	 * first list request is sent only after it is set.
	 */
	private int width;
	/**
	 * Tiles to draw in order; after a reload the last entry is the placeholder with a null id.
	 */
	private List<Realty> selectList =new ArrayList<Realty>();
	private int screenWidth;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qroderealtyactivity);
		realtyDAO = new RealtyDAO(this);
		realtyDAO.addResponseListener(this);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.add_realty)
				.showImageOnFail(R.drawable.default_image).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		findview();
	}

	private void findview() {
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QrodeRealtyActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.top_view_text);
		title.setText("设置楼盘");
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		flowLayout = (FlowLayout) findViewById(R.id.id_flowlayout);
		viewTreeObserver = flowLayout.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on first call so the list is requested once per creation, not
                        // after every layout pass.
                        flowLayout.getViewTreeObserver().removeGlobalOnLayoutListener(
                                this);
                        width=flowLayout.getWidth();
                        realtyDAO.getRealtyList1();
                    }
                });
	}

	private void setdata() {
		// Rebuilds every tile from scratch, so each redraw reflects only the current selectList.
		flowLayout.removeAllViews();
		for (int i = 0; i < selectList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.qroderealty_item, flowLayout, false);
			FrameLayout mainview = (FrameLayout) view.findViewById(R.id.mainview);
			LinearLayout.LayoutParams mainview_params0 = (LinearLayout.LayoutParams) mainview.getLayoutParams();
			// Each tile is a third of the layout width, and its height subtracts the gap between
			// screen and layout width: a screen of 1080 and a layout of 1000 give width 333 and
			// height 333 - 80 = 253.
			mainview_params0.width = width/3;
			mainview_params0.height = width/3-(screenWidth-width);
			mainview.setLayoutParams(mainview_params0);
			ImageView imageView = (ImageView) view.findViewById(R.id.realtyimg);
			final ImageView clear = (ImageView) view.findViewById(R.id.clear);
			final TextView textView = (TextView) view
					.findViewById(R.id.realty_name);
			// A null id marks the placeholder: its name is hidden, and an empty URI makes the
			// loader show the add image.
			if (selectList.get(i).id==null) {
				textView.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("", imageView, options);
			}else {
				textView.setText(selectList.get(i).name);
				textView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						selectList.get(i).imageUrl, imageView, options);
			}
	        // The index is captured per tile; selectList can shrink after drawing, so the
	        // long-press handler checks it against the current size.
	        final int finalI = i;
	        flowLayout.addView(view);
	        imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (finalI>=selectList.size()) {
						Util.showToastView(QrodeRealtyActivity.this, "当前已经没有选择的楼盘，请重新选择");
					}else{
						if (selectList.get(finalI).id!=null) {
							// The clear icon only appears on real entries, never on the
							// placeholder.
							clear.setVisibility(View.VISIBLE);
						}
					}
					return true;
				}
			});
	        clear.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (selectList.get(finalI).id!=null) {
						realtyDAO.deleteRealtyList(selectList.get(finalI).id);
					}
				}
			});
	        imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (finalI<selectList.size()) {
						// Tapping the placeholder drops null-id entries from selectList and opens
						// the chooser with an empty list under request code 3.
						if (selectList.get(finalI).id==null) {
							for (int j = 0; j < selectList.size(); j++) {
								if (selectList.get(j).id==null) {
									selectList.remove(j);
								}
							}
							Intent intent = new Intent(QrodeRealtyActivity.this,
									QrcodeRealtyChooseActivity.class);
							intent.putExtra("selectList", (Serializable) new ArrayList<Realty>());
							startActivityForResult(intent, 3);
						}
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 3:
			// A placeholder is appended back for every result of request 3, since tapping it
			// removed it, whether or not anything changed.
			selectList.add(new Realty());
			if (resultCode == 3) {
				if (data != null) {
					String yes = data.getStringExtra("selectList");
					// Only a "yes" extra together with result code 3 reloads; that reply then
					// replaces selectList entirely.
					if ("yes".equals(yes)) {
						realtyDAO.getRealtyList1();
					}
				}
			}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// After a removal the list is fetched again, and that reply redraws the tiles.
		if (url.endsWith("/rs/memberQrcode/removeProduct")) {// 删除的房源
			realtyDAO.getRealtyList1();
		}
		if (url.endsWith("/rs/memberQrcode/relationProduct")) {
			// realtyDAO.realtyList is copied item by item and a fresh placeholder is appended
			// before redrawing.
			selectList.clear();
			for (int j = 0; j < realtyDAO.realtyList.size(); j++) {
				selectList.add(realtyDAO.realtyList.get(j));
			}
			Realty realty=new Realty();
			selectList.add(realty);
			setdata();
		}
	}

	public void confirmDeleteRealty(final String id) {
	    // Asks before deleting: the positive button requests removal of the given id and closes
	    // the dialog, while the negative one only closes it.
	    final MyDialog dialog = new MyDialog(QrodeRealtyActivity.this, "提示", "是否删除该楼盘");
	    dialog.setIcon(getResources().getDrawable(android.R.drawable.ic_dialog_alert));
	    dialog.positive.setOnClickListener(new View.OnClickListener() {

	      @Override
	      public void onClick(View v) {
		    realtyDAO.deleteRealtyList(id);
			dialog.dismiss();
	      }
	    });
	    dialog.negative.setOnClickListener(new View.OnClickListener() {
	      @Override
	      public void onClick(View v) {
	        dialog.dismiss();
	      }
	    });
	    dialog.show();
	}
}
