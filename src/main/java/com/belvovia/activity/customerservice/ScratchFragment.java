/*
 * Shows a paginated list of customers fetched through CustomerDAO, each row with a grab button
 * that claims that customer. onCreateView builds the list view, registers the fragment as the
 * DAO's response listener and requests page 1 with the search fields, which start as empty
 * strings. Pull-to-refresh and load-more re-run the same query with a reset or incremented page.
 * OnMessageResponse branches on the request URL: a grab response drops the claimed row, and other
 * responses refresh the count, the empty-state header, the load-more switch and the adapter. The
 * host activity's table, table2 and refsh flags are shared state read and written here.
 */
package com.belvovia.activity.customerservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.CustomerDAO;
import com.belvovia.fragment.CustomerServiceFragment;
import com.belvovia.fragment.support.LazyBaseFragment;
import com.belvovia.model.CustomerService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScratchFragment extends LazyBaseFragment implements BusinessResponse,
		XListView.IXListViewListener{
	private CommonAdapter adapter;
	private static ScratchFragment instance = null;
	private CustomerServiceActivity activity;
	private CustomerDAO customerDao;
	private XListView xlistView;

	private boolean isVisibleToUser;

	/**当前页*/
    private int page = 1;
    /**客户姓名*/
    private String name = "";
    /**客户电话*/
    private String phone = "";
    /**客户开始时间*/
    private String startRecommondTime = "";
    /**客户结束时间*/
    private String endRecommondTime = "";
    /**客户跟进开始时间*/
    private String startFollowTime = "";
    /**客户跟进结束时间*/
    private String endFollowTime = "";
    /**共找到x条记录*/
    private TextView count;
    /**头部布局*/
    private FrameLayout txt;
    private int choosepos;
    private ImageView imgpaixu;

	/**
	 * Lazily creates one fragment held in a static field, so every later call returns that same
	 * object.
	 */
	public static ScratchFragment getInstance() {
		if (instance == null) {
			instance = new ScratchFragment();
		}
		return instance;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private View headview;
	private int pos;
	private boolean head;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Uses the activity captured in onAttach, so onAttach must have run before the view is
		// built.
		View view = LayoutInflater.from(activity).inflate(R.layout.customerlist, null);
		xlistView = (XListView) view.findViewById(R.id.customer_grab_listview);
		xlistView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports a nonzero isMore.
		xlistView.setPullLoadEnable(false);
		// 加载前显示当天的时间
		xlistView.setRefreshTime();
		// The DAO is kept across view recreations and built only the first time.
		if (customerDao==null){
			customerDao = new CustomerDAO(getActivity());
		}

		// Sets the inherited isPrepared flag once the view exists.
		isPrepared = true;
		findview(view);
		customerDao.addResponseListener(this);
		/*搜索条件*/
		customerDao.findcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime,endFollowTime);

		return view;
	}
	/**
	 * The empty-state header is inflated here but attached only when a response returns no rows.
	 * The count label and sort icon start hidden, though the icon's click handler is still wired.
	 */
	private void findview(View view){
		headview = LayoutInflater.from(activity).inflate(R.layout.listivew_nodata_header, null);
		count = (TextView) view.findViewById(R.id.count);
		count.setVisibility(View.GONE);
		txt = (FrameLayout) view.findViewById(R.id.txt);
		txt.setVisibility(View.VISIBLE);
		imgpaixu = (ImageView) view.findViewById(R.id.imgpaixu);
		imgpaixu.setVisibility(View.GONE);
		imgpaixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/*排序选项*/
				List<String> list = new ArrayList<String>();
				list.add("默认");
				list.add("推荐时间升序");
				list.add("推荐时间降序");
				list.add("跟进时间升序");
				list.add("跟进时间降序");

				// Passes the sort labels and the last chosen index, and sets this fragment as
				// target with request code 1008611 so the choice comes back to onActivityResult.
				CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
				customerServiceFragment.data = list;
				customerServiceFragment.postion = choosepos;
				customerServiceFragment.setTargetFragment(ScratchFragment.this, 1008611);
				customerServiceFragment.show(getFragmentManager(), "evaluate_dialog");
			}
		});
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(int id) {
		// Resetting to 1 restarts paging, so after two load-mores (page 3) a refresh asks for page
		// 1 again.
		this.page = 1;
		customerDao.findcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime,endFollowTime);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore(int id) {
		// The page is advanced before the request, so the first load-more asks for page 2.
		this.page+=1;
		customerDao.findcustomerlist2(page, name, phone, startRecommondTime, endRecommondTime, startFollowTime, endFollowTime);
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (CustomerServiceActivity) context;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		super.OnMessageResponse(url, jo, status);
		// An empty URL clears both flags, which lets the next onResume issue a refresh again.
		if ("".equals(url) ) {// 清空刷新状态
			activity.table = false;
			activity.table2 = false;
		}
		// pos is recorded by the row's click handler when the grab request is sent, and that index
		// is removed from the DAO's list here.
		if (url.endsWith("/rs/memberRecommond/saveRobbingCustomers.jhtml")){
			customerDao.scustomerServices.remove(pos);
			adapter.notifyDataSetChanged();
			activity.refsh = true;

		} else if (url == null || "".equals(url)) {

		}else {
			count.setText("共找到"+customerDao.paginated.totalRow+"个客户");
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			xlistView.setVisibility(View.VISIBLE);
			// The head flag keeps the header attached at most once: an empty result adds it, and
			// the next non-empty result removes it.
			if (customerDao.scustomerServices.size() ==0){
				if (!head){
					xlistView.addHeaderView(headview);
					head = true;
				}
			} else {
				if (head){
					xlistView.removeHeaderView(headview);
					head = false;
				}
			}
			// 下拉加载更多显示判断
			if (customerDao.paginated.isMore == 0) {
				xlistView.setPullLoadEnable(false);
			} else {
				xlistView.setPullLoadEnable(true);
			}

			// The adapter is built once over the DAO's list object. Later responses notify it and
			// attach it to a recreated list view, so the DAO must refill that same list rather than
			// replace it.
			if (adapter == null) {
				adapter = new CommonAdapter<CustomerService>(activity,
						customerDao.scustomerServices, R.layout.customer_qkh_item) {

					@Override
					public void convert(final ViewHolder holder, final CustomerService customerService) {
						holder.setText(R.id.customer_name, customerService.name);
						holder.setVisibility(R.id.view,View.INVISIBLE);
						if("男".equals(customerService.sex)){
							holder.setBackgroundResource(R.id.customer_photo, R.drawable.manicon);
						}else{
							holder.setBackgroundResource(R.id.customer_photo, R.drawable.wumanicon);
						}
						// The literal string "null" is handled like a missing value and shows the
						// placeholder.
						if(customerService.intent == null || "null".equals(customerService.intent) || "".equals(customerService.intent)){
							holder.setText(R.id.customer_intent, "暂无");
						}else{
							holder.setText(R.id.customer_intent, customerService.intent);
						}
						if(customerService.area == null || "null".equals(customerService.area) || "".equals(customerService.area)){
							holder.setText(R.id.customer_budget, "暂无");
						}else{
							holder.setText(R.id.customer_budget, customerService.area);
						}
						holder.setText(R.id.area,"区域:");
						holder.setOnClickListener(R.id.grab_action, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								customerDao.GrabCustomerById(customerService.id);
								// The adapter position is kept so the grab response can remove
								// this row.
								pos = holder.getPosition();

							}
						});
					}

				};
				xlistView.setAdapter(adapter);
			} else {
				if (xlistView.getAdapter() == null) {
					xlistView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1008611){
			// Reads the "pos" extra, defaulting to 0. It is only used to preselect the option the
			// next time the sort dialog opens.
			choosepos = data.getIntExtra("pos",0);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on resume only while table2 is false, then sets it so later resumes skip the
		// reload until an empty-URL response clears it.
		if (!activity.table2 ){
			activity.table2 = true;
			onRefresh(0 );
		}
	}

}
