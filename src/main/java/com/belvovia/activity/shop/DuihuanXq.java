/*
 * Shows the details of one exchange record. onCreate creates a ShopDao, registers for its
 * responses, binds the views and requests the record whose id came in the "id" extra. When the
 * exchangeInfo response arrives, setdata fills the views from dao.duihuan. Address, company and sn
 * are filled in only when the record's type is "0"; for any other type that block is hidden.
 */
package com.belvovia.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.dao.ShopDao;

import org.json.JSONException;
import org.json.JSONObject;

public class DuihuanXq extends BaseActivity implements BusinessResponse{
	private ImageView back;
	private TextView title;
	private ShopDao dao;
	private TextView name;
	private TextView count;
	private TextView price;
	private TextView time;
	private TextView stuts;
	private ImageView img;
	private TextView address;
	private TextView gs;
	private TextView sn;
	private LinearLayout show;

	@Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.duihuanxqactivity); 
        // The listener is registered before jiluinfo is called, so that the response is delivered
        // here.
        if(dao==null){
        	dao=new ShopDao(this);
        	dao.addResponseListener(this);
        }
        findView();
        // The id is the one DuihuanActivity put into the intent for the tapped record.
        dao.jiluinfo(getIntent().getStringExtra("id"));
	}
	private void findView() {
		back = (ImageView) this.findViewById(R.id.top_view_back);
    	back.setOnClickListener(new OnClickListener() { 
            @Override 
            public void onClick(View v) { 
                finish(); 
            } 
        });
    	title = (TextView) this.findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
    	title.setText("兑换详情");
    	name=(TextView) findViewById(R.id.name);
    	count=(TextView) findViewById(R.id.count);
    	price=(TextView) findViewById(R.id.price);
			time=(TextView) findViewById(R.id.date); 
	    	stuts=(TextView) findViewById(R.id.stuts);
	    	gs=(TextView) findViewById(R.id.gs);
	    	sn=(TextView) findViewById(R.id.sn);
	    	show=(LinearLayout) findViewById(R.id.show);
	    	img=(ImageView) findViewById(R.id.img);
	    	address=(TextView) findViewById(R.id.address);
	    	getIntent();  
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/rs/integralMall/exchangeInfo")){
    		setdata();
		}
	}
	private void setdata() {
		// Nothing is filled in while the DAO holds no record.
		if(dao.duihuan!=null){
			ImageLoader.getInstance().displayImage(dao.duihuan.image,img, ZalteZaApp.options);
			name.setText(dao.duihuan.title);
			// The count is shown with a unit suffix appended, for example 3 followed by that
			// suffix.
			count.setText(dao.duihuan.num+"份");
			price.setText(String.valueOf(dao.duihuan.integral));
		time.setText(dao.duihuan.createDate);
		stuts.setText(""+dao.duihuan.status);
		// type is compared as a string and is expected to be non-null; any value other than "0"
		// hides the show block.
		if (!dao.duihuan.type.equals("0")) {
			show.setVisibility(View.GONE);
		}else{
		address.setText(""+dao.duihuan.address);
		// The literal text "null" is treated like a missing value, so gs shows an empty string
		// rather than the word null.
		if ("null".equals(dao.duihuan.company)||dao.duihuan.company==null) {
			gs.setText("");
		}else{
			gs.setText(""+dao.duihuan.company);
		}
		// sn follows the same rule: a null value or the text "null" shows as empty.
		if ("null".equals(dao.duihuan.sn)||dao.duihuan.sn==null) {
			sn.setText("");
		}else{
			sn.setText(""+dao.duihuan.sn);
		}
		}
	}
	
	}
}
