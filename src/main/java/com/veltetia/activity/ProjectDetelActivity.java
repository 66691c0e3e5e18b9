/*
 * Shows one subject's detail screen: a list header with the subject's name, update time, image and
 * introduction, followed by a paged list of apartment items. Pages of 10 are fetched by GET with
 * the "id" extra from the starting intent. onCreate builds the views and requests page 1,
 * onRefresh resets to page 1, and onLoadMore advances the shared pager field before requesting.
 * intJson reads that same field to decide whether to clear the current items or prepend them to
 * the new page. Scrolling the header far enough up shows a separate top bar, and each item's
 * button opens HouseDetailLongActivity with that item's id.
 */
package com.veltetia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvovia.model.Paginated;
import com.veltetia.Util.MyUtils;
import com.veltetia.VelteTiaAppConst;
import com.veltetia.modle.ProjecDetelBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ProjectDetelActivity extends BaseActivity implements XListView.IXListViewListener,View.OnClickListener{
    private ImageView img_black;
    private Gson gson = new Gson();
    private String id;
    /**
     * Page metadata taken from the response's "page" object; its isMore flag decides whether
     * load-more is enabled and whether the end footer is shown.
     */
    private Paginated paginated;
    /**
     * Current page number, starting at 1. onLoadMore advances it before requesting, onRefresh
     * resets it, and a failed request steps it back when above 1, so the next load-more asks for
     * the same page again.
     */
    private int pager = 1;
    private XListView listview;
    private ProjecDetelBean projecDetelBean;
    private Myadapter myadapter;
    private View rootview;
    /**
     * True while rootview is attached as the list footer; it keeps the footer from being added or
     * removed twice.
     */
    private boolean endview;
    private TextView text_titel;
    private ImageView back;
    private View topview;
    private TextView text_introduce;
    private ImageView img_titel;
    private static int wiht=0;
    private  static int height=0;
    /**
     * Mirrors whether topview is visible, so visibility is only changed when the header crosses
     * the threshold.
     */
    private boolean show;
    private TextView Housename;//名字
    private TextView updatetime;//时间
    private View headView; //头布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projext_detel);
        // Inflated without a parent; it is used only as the end-of-list footer once the server
        // reports no more pages.
        rootview= LayoutInflater.from(this).inflate(R.layout.projectrootview,null);
        // Subject id sent as the "id" query parameter on every page request; ProjectListActivity
        // supplies it when opening this screen.
        id= getIntent().getStringExtra("id");
        img_black= (ImageView) findViewById(R.id.top_view_back);
        text_titel= (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("专题详情");
        listview= (XListView) findViewById(R.id.list_room);
        // Load-more starts disabled and is turned on only when a response reports more pages.
        listview.setXListViewListener(this,0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();
        topview=findViewById(R.id.topview);
        listview.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the top bar once the header has scrolled far enough out of view
                if(headView.getTop()<=-300){
                    // headView is assigned further down in onCreate. The threshold is in pixels: a
                    // header top of -320 shows the bar, and a top of -200 hides it again.
                    if(show==false){
                        show=true;
                        topview.setVisibility(View.VISIBLE);
                    }
                }else {
                    if(show==true){
                        show=false;
                        topview.setVisibility(View.GONE);
                        // When the top bar is hidden again, the header's own back button is made
                        // visible.
                        back.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
        // Starts hidden to match show being false.
        topview.setVisibility(View.GONE);
        headView=View.inflate(this,R.layout.activity_projext_detel_head,null);
        //初始头布局中控件
        listview.addHeaderView(headView);
        // These ids are looked up in headView rather than the activity layout, because they belong
        // to the header layout.
        Housename= (TextView) headView.findViewById(R.id.name);
        updatetime= (TextView) headView.findViewById(R.id.time);
        back= (ImageView) headView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ProjectDetelActivity.this.finish();
            }
        });
        img_titel= (ImageView) headView.findViewById(R.id.img_head);


        text_introduce= (TextView) headView.findViewById(R.id.text_introduce);
        // The header image is sized once from the screen width, before any data arrives.
        setImg(img_titel);

        img_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ProjectDetelActivity.this.finish();
            }
        });
        // The first request is made with pager at 1.
        getProjectInfo(pager);
    }
    /*
      说明：网络请求获取数据
     */
    private void getProjectInfo(int pager) {
         // The parameter pager shadows the field, so the error callback names
         // ProjectDetelActivity.this.pager to reach the field. The connect timeout is 2000 ms.
         OkHttpUtils.get().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/NewProjectApi/NewSubjectUnit")
                 .addParams("id",id)
                 .addParams("pageSize","10")
                     .addParams("pageNo",pager+"")
                     .build().connTimeOut(2000)
                     .execute(new StringCallback() {
                         @Override
                         public void onResponse(String response, int id) {
                             // intJson decides between refresh and append from the field pager,
                             // not from the page number that was requested.
                             intJson(response);
                         }

                         @Override
                         public void onError(Call call, Exception e, int id) {
                             Log.e("","");
                             // For example, onLoadMore moved pager from 2 to 3 and the request
                             // failed, so pager goes back to 2. Page 1 is never stepped below 1.
                             if(ProjectDetelActivity.this.pager>1){
                                 ProjectDetelActivity.this.pager=ProjectDetelActivity.this.pager-1;
                             }
                             listview.stopRefresh();
                             listview.stopLoadMore();
                         }
                     });
    }
    /*
说明：解析json
*/
    public void intJson(String json){
        // The adapter holds this same list object, so on page 1 clearing it also empties what the
        // list shows until the new response is bound. Later pages keep it to append to.
        if(projecDetelBean!=null){
            if(projecDetelBean.apartment!=null&&pager==1){
                projecDetelBean.apartment.clear();
            }
        }
        // The old list is kept before projecDetelBean is replaced. On page 1 it has just been
        // emptied; on later pages it holds the items loaded so far.
        List<ProjecDetelBean.ProjecItemBean> previous=projecDetelBean!=null?projecDetelBean.apartment:null;
        try {
            JSONObject object=new JSONObject(json);
            JSONObject data=object.optJSONObject("data");
            // The whole data object is parsed into ProjecDetelBean, while its "page" child
            // separately gives the paging state.
            String objectlist=data.toString();
            paginated=Paginated.fromJson(data.optJSONObject("page"));
               projecDetelBean= gson.fromJson(objectlist, new TypeToken<ProjecDetelBean>(){}.getType());
          }catch (Exception e){
            // Any failure while parsing, such as a missing "data" object or invalid JSON, ends
            // here. The adapter is refreshed because a page-1 clear may already have emptied its
            // list.
            if(myadapter!=null){
                myadapter.notifyDataSetChanged();
            }
            listview.stopRefresh();
            listview.stopLoadMore();
            return;
          }
        // For example, 10 earlier items and a page 2 of 10 give a list of 20, with the earlier
        // items first. If the new page has no apartment list, the earlier items are not carried
        // over.
        if(pager>1&&previous!=null&&projecDetelBean.apartment!=null){
            projecDetelBean.apartment.addAll(0,previous);
        }
        // An isMore of 0 marks the last page: pulling to load more is disabled, and the end footer
        // is added once.
        if(paginated.isMore==0){
            listview.setPullLoadEnable(false);
            if(endview==false){
                listview.addFooterView(rootview);
                endview=true;
            }
        }else {
            listview.setPullLoadEnable(true);
            if(endview==true){
                listview.removeFooterView(rootview);
                endview=false;
            }
        }
        // The header fields are rewritten from aptSubject on every page, including load-more
        // pages.
        text_titel.setText(projecDetelBean.aptSubject.name);
        Housename.setText(projecDetelBean.aptSubject.name);
        updatetime.setText(projecDetelBean.aptSubject.updateDate);
        MyUtils.setImag(this,projecDetelBean.aptSubject.imageUrl,img_titel);
        text_introduce.setText(projecDetelBean.aptSubject.content);
        if(projecDetelBean.apartment==null){
            // With no apartment list, the adapter is detached and the refresh indicators are not
            // stopped in this branch.
            listview.setAdapter(null);
        }else {
            // The adapter is created once and reused. setData replaces its list, which after a
            // load-more holds the earlier pages followed by the new one.
            if(myadapter==null){
                myadapter=new Myadapter();
            }
            myadapter.setData(projecDetelBean.apartment);
            // The adapter is set again on every response, even when it is the same instance.
            listview.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();
            listview.setRefreshTime();
            listview.stopRefresh();
            listview.stopLoadMore();
        }
    }




    @Override
    public void onClick(View v) {
        // Clears the loaded items and requests page 1 directly, without changing the pager field.
        if(projecDetelBean!=null){
            if(projecDetelBean.apartment!=null){
                projecDetelBean.apartment.clear();
            }
        }
        getProjectInfo(1);
    }

    @Override
    public void onRefresh(int id) {
        // Refresh always restarts at page 1; intJson then clears the existing items before binding
        // the response.
        pager=1;
        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // Advances the page before the request; the error callback undoes this on failure.
        pager=pager+1;
        getProjectInfo(pager);

    }

    /**
     * Sizes the header image to the full screen width with a height of two thirds of it; for
     * example, a 1080-pixel-wide screen gives a 1080×720 image.
     */
    public void setImg(ImageView img){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int itewi=dm.widthPixels ;
        int itehei= (int) (itewi/1.4);
        FrameLayout.LayoutParams abs= (FrameLayout.LayoutParams) img.getLayoutParams();
        abs.height=itewi*2/3;
        abs.width=itewi;
        img.setLayoutParams(abs);
    }
    public void setItemImg(ImageView img, int pos){

    }
    /**
     * Adapter over the apartment items of the pages loaded so far. It has no item objects or ids.
     */
    public class Myadapter extends BaseAdapter{

        /**
         * After setData this is the same object as projecDetelBean.apartment, so clearing that
         * list also empties the adapter.
         */
        public List<ProjecDetelBean.ProjecItemBean> list;

        public void setData(List<ProjecDetelBean.ProjecItemBean> data){
            list=data;
        }
        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows before the first successful
            // response.
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row's child views are looked up only when a row is first inflated; recycled rows
            // reuse them from the tag.
            ViewHoder hoder;
            if(convertView==null){
                hoder=new ViewHoder();
                convertView=View.inflate(ProjectDetelActivity.this,R.layout.activity_project_detel_item,null);
                hoder.img_item= (ImageView) convertView.findViewById(R.id.img_item);
                hoder.text_name= (TextView) convertView.findViewById(R.id.text_name);
                hoder.text_price= (TextView) convertView.findViewById(R.id.text_price);
                hoder.layout_buton= (LinearLayout) convertView.findViewById(R.id.layout_buton);
                convertView.setTag(hoder);
            }else {
                hoder= (ViewHoder) convertView.getTag();
            }
            final ProjecDetelBean.ProjecItemBean projecItemBean=list.get(position);
            DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
            final ImageView imageView=hoder.img_item;
            final TextView textView=hoder.text_name;
            // Each bind adds a one-shot layout listener to the row image. After layout, it sets
            // the image height to two thirds of the measured width and gives the text the same
            // width as the image. For example, an image 600 pixels wide becomes 400 high. Only
            // then are the intro text and the image filled in, so both appear after layout.
            ViewTreeObserver vto = imageView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, because the setLayoutParams calls below
                    // trigger another layout pass that would otherwise run it again.
                    imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    FrameLayout.LayoutParams frameLayout= (FrameLayout.LayoutParams) imageView.getLayoutParams();
                    LinearLayout.LayoutParams lineLayout= (LinearLayout.LayoutParams) textView.getLayoutParams();
                    wiht=imageView.getWidth();
                    height=wiht*2/3;
                    frameLayout.height=height;
                    imageView.setLayoutParams(frameLayout);
                    lineLayout.width=wiht;
                    textView.setLayoutParams(lineLayout);
                    textView.setText(projecItemBean.aroundIntroduce);
                    MyUtils.setImag(ProjectDetelActivity.this,projecItemBean.image,imageView);
                }
            });
            // The price line is set at once, not after layout, and shows dayPrice followed by a
            // fixed label.
            hoder.text_price.setText(projecItemBean.dayPrice+" | 查看详情");
            // A new click listener is set on every bind, so a recycled row opens the item it
            // currently shows.
            hoder.layout_buton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent inten=new Intent(ProjectDetelActivity.this,HouseDetailLongActivity.class);
                    inten.putExtra("id",projecItemBean.id);
                    startActivity(inten);
                }
            });
            return convertView;
        }
        public class ViewHoder{
            public ImageView img_item;
            public TextView text_name;
            public TextView text_price;
            public LinearLayout layout_buton;
        }
    }


}
