/*
 * Lets the user look up other users by mobile number and send friend requests from the result
 * list. The list adapter is built over conversationMyListDao.searchMyFriendBeanList itself, so the
 * dao fills that list and OnMessageResponse only refreshes the view. That handler also sets the
 * pull-to-load state from paginated.isMore and switches between the result count and the no-data
 * text. A search starts from the keyboard's search action with page reset to 1; the XListView's
 * refresh and load-more callbacks repeat the query for page 1 or the next page. Tapping a row's
 * add button sends addFriend and remembers that button so the addFriends reply can relabel it.
 */
package com.belvovia.activity.rongcloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.Util;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.ConversationMyListDao;
import com.belvovia.model.MyFriendBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationAddFriendActivity extends BaseActivity implements BusinessResponse,
      XListView.IXListViewListener {
   
    private XListView xlist;
    private List<MyFriendBean> allList=new ArrayList<MyFriendBean>();
    public CommonAdapter commonAdapter;
    private EditText searchEdit;
    /**
     * Page sent to searchFriend; it is reset to 1 on a new search or a refresh and incremented on
     * load-more.
     */
    private int page=1;
    private TextView allData,noData;
    private ImageView top_right;
    private TextView top_title;
    private int logininfor;
    /**
     * Trimmed copy of the search box, updated on every keystroke so that the search action and
     * paging reuse the last typed number.
     */
    private String searchStr="";
    private ConversationMyListDao conversationMyListDao;
    private LinearLayout linear;
	/**
	 * Add button of the row tapped last; the addFriends reply relabels this view only.
	 */
	private TextView currentClickAddView;
	//图片缓存类
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_add_friend);
		SharedPreferences share = getSharedPreferences("logininfor",Context.MODE_PRIVATE);
		logininfor=share.getInt("logininfor",0);
		
		
		options =new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image).showImageForEmptyUri(R.drawable.group_user_icon)
				.showImageOnFail(R.drawable.group_user_icon)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(8))
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The dao has to exist before the adapter, because the adapter is bound to the dao's
		// searchMyFriendBeanList.
		if (conversationMyListDao == null) {
			conversationMyListDao = new ConversationMyListDao(this);
			conversationMyListDao.addResponseListener(this);
		}
		if (commonAdapter == null) {
			commonAdapter = new CommonAdapter<MyFriendBean>(this,conversationMyListDao.searchMyFriendBeanList ,
					R.layout.group_list_item) {
				@Override
				public void convert(ViewHolder holder, final MyFriendBean group) {
					holder.setText(R.id.id_name, group.name);
					holder.getView(R.id.id_size).setVisibility(View.GONE);
					final TextView right = (TextView) holder
							.getView(R.id.onclickadd);
					// The label reflects isFriends from the search result; a tap sends addFriend
					// whatever that flag says.
					if (group.isFriends) {
						right.setText("已添加");
					}else {
						right.setText("点击添加");
					}
					right.setVisibility(View.VISIBLE);
					right.setBackgroundResource(R.drawable.add_bk);
					right.setTextSize(12f);
					right.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							conversationMyListDao.addFriend(logininfor, group.id, group.type);
							currentClickAddView=right;
						}
					}); 
					final ImageView imageView = (ImageView) holder.getView(R.id.imageView);
				       imageLoader.displayImage(group.image, imageView, options);
					holder.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

								}
							});
				}
			};
		}
	   // initView attaches commonAdapter to the XListView, so it has to run after the adapter is
	   // created.
	   initView();
	}
	private void initView() {
		top_right =(ImageView) findViewById(R.id.top_view_back);
		top_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();	
			}
		});
		top_title = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
		top_title.setText("添加朋友");
		searchEdit=(EditText) findViewById(R.id.searchEdit);
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {	
				searchStr=searchEdit.getText().toString().trim();		
			}
			
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count,
					int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
	}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {	
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					page=1;
					// Only text accepted by Util.isMobileNO is sent; otherwise a toast asks for a
					// valid phone number and no request is made.
					if (!Util.isMobileNO(searchStr)) {
						Toast.makeText(ConversationAddFriendActivity.this, "请正确输入电话号码", Toast.LENGTH_SHORT).show();	
					}else {
						conversationMyListDao.searchFriend(searchStr,page,logininfor);	
					}				
				}			
				// Returning false lets the default editor-action handling run as well.
				return false;
			}
		});
		xlist = (XListView) findViewById(R.id.xlist);
		xlist.setXListViewListener(this, 0);
		// Both pull gestures start disabled; load-more is turned on only by a search reply that
		// reports more pages.
		xlist.setPullLoadEnable(false);
		xlist.setPullRefreshEnable(false);
		xlist.setRefreshTime();		
		xlist.setAdapter(commonAdapter);
		allData=(TextView) findViewById(R.id.allData);
		allData.setVisibility(View.INVISIBLE);
		noData=(TextView) findViewById(R.id.noData);
		linear=(LinearLayout) findViewById(R.id.linear);
	}
	@Override
	public void onRefresh(int id) {
		page = 1;
		conversationMyListDao.searchFriend(searchStr,page,logininfor);
	}
	@Override
	public void onLoadMore(int id) {
		page++;
		conversationMyListDao.searchFriend(searchStr,page,logininfor);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {
	 if (url.endsWith("/rs/rongCloud/getUserByMobile")) {
			xlist.setRefreshTime();
			xlist.stopRefresh();
			xlist.stopLoadMore();
			// An isMore of 0 disables pull-to-load, so onLoadMore cannot be triggered past the
			// last page.
			if (conversationMyListDao.paginated.isMore == 0) {
				xlist.setPullLoadEnable(false);
			} else {
				xlist.setPullLoadEnable(true);
			}
			// An empty result hides the list container and shows noData; otherwise allData shows
			// the server's total row count, so a totalRow of 3 gives 您搜到3个好友.
			if (conversationMyListDao.searchMyFriendBeanList.size() == 0) {
				linear.setVisibility(View.GONE);
				noData.setVisibility(View.VISIBLE);
			}else {
				allData.setText("您搜到"+conversationMyListDao.paginated.totalRow+"个好友");
				allData.setVisibility(View.VISIBLE);
				linear.setVisibility(View.VISIBLE);
				noData.setVisibility(View.GONE);
			}
			commonAdapter.notifyDataSetChanged();
	}else if (url.endsWith("/rs/rongCloud/addFriends")) {
		// The toast shows the reply's data field as the server sent it, and then the remembered
		// button is marked as added.
		Toast.makeText(this, jo.optString("data"), Toast.LENGTH_SHORT).show();
		if (currentClickAddView!=null) {
			currentClickAddView.setText("已添加");
		}
	}
	}
	
}
