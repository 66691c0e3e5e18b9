/*
 * Displays one coupon passed as the serializable "liquan" extra: its title, end time, area and
 * mark, plus an image loaded through ImageLoader. A non-empty shop code takes priority: the image
 * box is resized to a wide strip and loaded from the shop code, otherwise the QR code URL is
 * shown. Tapping the image opens ImageViewActivity and applies the same rule to choose between the
 * "surl" and "url" extras.
 */
package com.belvovia.activity.liquan;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.ImageViewActivity;
import com.belvovia.model.LiQuan;

public class LiquanCodeActivity extends BaseActivity {

	private LiQuan liQuan;
	private TextView title;
	private TextView date;
	private TextView area;
	private ImageView imageView;
	private TextView ttitle;
	private ImageView back;
	private TextView mark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liquancodeactivity);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ttitle = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		// May be null when the intent has no "liquan" extra; the fields are then left blank and
		// the image click handler does nothing.
		liQuan = (LiQuan) getIntent().getSerializableExtra("liquan");
		title = (TextView) findViewById(R.id.title);
		imageView = (ImageView) findViewById(R.id.code);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (liQuan == null) {
					return;
				}
				Intent intent=new Intent(LiquanCodeActivity.this,ImageViewActivity.class);
				// Same non-null, non-empty shop-code test as in onCreate, so the viewer receives
				// the same source the screen shows: "surl" for a shop code, "url" for the QR code.
				if (liQuan.getShopCode() != null
						&& !liQuan.getShopCode().equals("")) {
					intent.putExtra("surl", liQuan.getShopCode());
				} else {
					intent.putExtra("url", liQuan.getQrcode());
					// Only the QR path reloads the image into this view before the viewer starts.
					ImageLoader.getInstance().displayImage(liQuan.getQrcode(), imageView, ZalteZaApp.options);
				}
				startActivity(intent);
				
			}
		});
		date = (TextView) findViewById(R.id.time);
		area = (TextView) findViewById(R.id.area);
		mark = (TextView) findViewById(R.id.mark);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		if (liQuan != null) {
			if (liQuan.getShopCode() != null
					&& !liQuan.getShopCode().equals("")) {
				ttitle.setText("礼券条形码");
				// The cast requires the image's parent to be a LinearLayout. With a 1080 px wide
				// screen the box becomes 980 px wide and 270 px tall, a barcode-shaped strip.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView
						.getLayoutParams();
				layoutParams.width = width - 100;
				layoutParams.height = width / 4;
				imageView.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(liQuan.getShopCode(),
						imageView, ZalteZaApp.options);
			} else {
				ttitle.setText("礼券二维码");
				ImageLoader.getInstance().displayImage(liQuan.getQrcode(),
						imageView, ZalteZaApp.options);
			}
			// String concatenation prints a null end time as the text "null".
			date.setText("截止日期：" + liQuan.getEndTime());
			title.setText(liQuan.getTitle());
			area.setText(liQuan.getAreaName());
			// Treats both a Java null and the literal text "null" as having no mark.
			if ("null".equals(liQuan.getMark())||liQuan.getMark()==null) {
				mark.setText("");
			} else {
				mark.setText(liQuan.getMark());
			}
		}
	}
}
