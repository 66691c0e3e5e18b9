/*
 * Lets the user pick one photo of a realty entry and returns its address to the caller. onCreate
 * reads the zs_pic and id extras, binds the views and requests the entry's details. When the
 * getRealtyInfo response arrives, OnMessageResponse fills five grids through setGridLayout: the
 * first gets a single photo built from zs_pic, and the rest get the entry's four photo lists.
 * Tapping a cell stores that photo's thumb in the url field and moves the check mark to it, and
 * the confirm button returns url with result code 103.
 */
package com.belvovia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.model.Photo;
import com.belvovia.utils.OkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterEditPhotoLibAcrivity extends BaseActivity implements BusinessResponse {
	private RealtyDAO realtydao;
	/**
	 * Thumb address of the selected photo. It stays null until a cell is tapped.
	 */
	private String url;
	private GridLayout gridLayout0,gridLayout1,gridLayout2,gridLayout3,gridLayout4;
	private TextView text0,text1,text2,text3,text4;
	private FrameLayout layout_backout;
	private ImageView top_view_back;
	private TextView top_view_text;
	private LinearLayout top_view_add_customer_finish_button;
	private TextView top_right_customer_finish_text;
    private String zs_pic;
    /**
     * Check mark of the current selection, shared by all five grids, so only one mark is visible
     * at a time.
     */
    private View clickview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.postereditphotolibactivity);
        zs_pic = getIntent().getStringExtra("zs_pic");
		iniView();//加载布局控件
		if (realtydao == null) {
			realtydao = new RealtyDAO(this);
			realtydao.addResponseListener(this);
		}
		realtydao.getRealtyInfoById(getIntent().getStringExtra("id"));//从上个页面接受的数据进行网络请求
	}

	private void iniView() {
		gridLayout0 = (GridLayout) findViewById(R.id.gridlayout0);
		gridLayout1 = (GridLayout) this.findViewById(R.id.gridlayout1);
		gridLayout2 = (GridLayout) this.findViewById(R.id.gridlayout2);
		gridLayout3 = (GridLayout) this.findViewById(R.id.gridlayout3);
		gridLayout4 = (GridLayout) this.findViewById(R.id.gridlayout4);

		layout_backout = (FrameLayout) this.findViewById(R.id.layout_backout);
		layout_backout.setBackgroundColor(Color.parseColor("#000000"));
		top_view_back = (ImageView) this.findViewById(R.id.top_view_back);
		top_view_back.setImageResource(R.drawable.arrow_left_white);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_view_text = (TextView) this.findViewById(R.id.top_view_text);
		top_view_text.setText("全部照片");
		top_view_text.setTextColor(Color.parseColor("#ffffff"));
		top_view_add_customer_finish_button = (LinearLayout) this.findViewById(R.id.top_view_add_customer_finish_button);
		top_view_add_customer_finish_button.setVisibility(View.VISIBLE);
		top_right_customer_finish_text = (TextView) this.findViewById(R.id.top_right_customer_finish_text);
		top_right_customer_finish_text.setTextColor(Color.parseColor("#fd8238"));
		top_right_customer_finish_text.setText("确定");
		top_right_customer_finish_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Confirming with nothing selected only shows a toast and keeps the screen open.
				if (url == null) {
					Toast.makeText(PosterEditPhotoLibAcrivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				} else {
					Intent i = new Intent();
					i.putExtra("url", url);
					setResult(103, i);
					finish();
				}
			}
		});
		
		text0 = (TextView) this.findViewById(R.id.text0);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		text3 = (TextView) this.findViewById(R.id.text3);
		text4 = (TextView) this.findViewById(R.id.text4);

	}

	public void setGridLayout(GridLayout gridLayout, List<Photo> photo,final TextView title) {
		// A null or empty list hides the group's title, and its grid gets no cells.
		if (photo == null || photo.size() <= 0) {
			title.setVisibility(View.GONE);

		} else {
			WindowManager wm = this.getWindowManager();
			 int width = wm.getDefaultDisplay().getWidth();
			 int height = wm.getDefaultDisplay().getHeight();
			for (int i = 0; i < photo.size(); i++) {
				final Photo p = photo.get(i);
				View view = View.inflate(PosterEditPhotoLibAcrivity.this, R.layout.postereditphotolib_item, null);
				ImageView img = (ImageView) view.findViewById(R.id.img);
				final ImageView isClik = (ImageView) view.findViewById(R.id.img_buttom);
				OkUtils.setImag(PosterEditPhotoLibAcrivity.this, p.small, img);//网络请求加载图片
				// Cells fill three columns, at row i/3 and column i%3, so the fifth photo (i = 4)
				// lands in row 1, column 1.
				GridLayout.Spec rowSpec = GridLayout.spec(i / 3);
				GridLayout.Spec columnSpec = GridLayout.spec(i % 3);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
				params.setGravity(Gravity.LEFT);
				params.setMargins(20, 20, 0, 0);
				// Each cell takes a third of the screen width less its 20-pixel left margin; on a
				// 1080-pixel-wide screen that is 340.
				params.width = width / 3 - 20;

				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Hides the previous mark before showing this one and remembering it as
						// the new selection.
						url = p.thumb;
						 if (clickview != null) {
							 clickview.setVisibility(View.GONE);
						 } 
						 isClik.setVisibility(View.VISIBLE);
						 clickview = isClik; 
					}
				});
				gridLayout.addView(view, params);

			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The url parameter shadows the url field here, so this test checks the request address,
		// not the selected photo.
		if (url.endsWith("/rs/realty/getRealtyInfo")) {
            //添加展示
            List<Photo> list = new ArrayList<Photo>();
            // Thumb, small and url all take zs_pic, so picking this cell returns zs_pic itself.
            Photo p = new Photo();
            p.thumb = zs_pic;
            p.small = zs_pic;
            p.url = zs_pic;
            list.add(p);
            setGridLayout(gridLayout0, list,text0);

			setGridLayout(gridLayout1, realtydao.realtyInfo.xiaoguo_photo,text1);
			setGridLayout(gridLayout2, realtydao.realtyInfo.yangban_photo,text2);
			setGridLayout(gridLayout3, realtydao.realtyInfo.hu_xing_photo,text3);
			setGridLayout(gridLayout4, realtydao.realtyInfo.shijing_photo,text4);
		}
	}

}
