/*
 * Lists the featured subjects for the city id saved in the "CityId" preferences, ten per page, by
 * posting a JSON body. onCreate requests page 1, onRefresh clears the list and requests page 1
 * again, and onLoadMore advances the pager field first. intJson either replaces the stored
 * ProjectBean on page 1 or appends the new page's items to it, and binds the adapter to that list.
 * Tapping a row opens ProjectDetelActivity with the subject's id. Row images are sized after
 * layout to two thirds of the row width.
 */
package com.veltetia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.veltetia.modle.ProjectBean;
import com.veltetia.view.MultiShapeView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONObject;

/*
 说明：专题列表页面
*/
public class ProjectListActivity extends BaseActivity implements XListView.IXListViewListener {
    private ImageView img_black;
    private Gson gson = new Gson();
    /**
     * Paging state read from the "aptSubject" object inside the response data; isMore controls
     * load-more.
     */
    private Paginated paginated;
    /**
     * Current page number. It is reset by onRefresh, advanced by onLoadMore, and stepped back by
     * the error callback when above 1.
     */
    private int pager = 1;
    private XListView listview;
    private Myadapter myadapter;
    private TextView text_titel;
    private static int wiht=0;
    private static  int height=0;
    private ProjectBean projectBean;   //专题项目Bean
    /**
     * Holds the observer of the most recently inflated row; each new row overwrites it.
     */
    private ViewTreeObserver vto;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projec_list);
        img_black= (ImageView) findViewById(R.id.top_view_back);
        text_titel= (TextView) findViewById(R.id.top_view_text);
        text_titel.setVisibility(View.VISIBLE);
        text_titel.setText("精选专题");
        listview= (XListView) findViewById(R.id.list_room);
        listview.setXListViewListener(this,0);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setRefreshTime();


        // The first request goes out with pager at 1.
        getProjectInfo(pager);

        img_black.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProjectListActivity.this.finish();
                    }
                });
    }

    /*
     说明：网络请求获取数据
    */
    private void getProjectInfo(int pager) {
        // The city id comes from preferences and is an empty string when none has been saved; it
        // is sent as "region".
        SharedPreferences preferences=getSharedPreferences("CityId",Context.MODE_PRIVATE);
        String cityid=preferences.getString("cityid","");
        Map<String,Object> map=new HashMap<>();
        // Gson writes pageSize as the number 10 but pageNo as a string such as "2", because the
        // page number is concatenated into text first.
        map.put("pageSize",10);
        map.put("pageNo",pager+"");
        map.put("region",cityid);
        // POST with the map serialized as an application/json body and a 2000 ms connect timeout.
        OkHttpUtils.postString().url(VelteTiaAppConst.SERVER_PRODUCTION+"/api/NewProjectApi")
                .mediaType(MediaType.parse("application/json"))
                .content(gson.toJson(map))
                .build().connTimeOut(2000)
                .execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // intJson reads the field pager to choose between replacing and appending the
                // list.
                intJson(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("","");
                // A failed load-more from page 3 puts pager back to 2, so the next attempt
                // requests page 3 again.
                if(ProjectListActivity.this.pager>1){
                    ProjectListActivity.this.pager=ProjectListActivity.this.pager-1;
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
        try {
            JSONObject object=new JSONObject(json);
            JSONObject data=object.optJSONObject("data");
            // Load-more is enabled only while the server reports more pages.
            paginated=Paginated.fromJson(data.optJSONObject("aptSubject"));
            if(paginated.isMore==0){
                listview.setPullLoadEnable(false);
            }else {
                listview.setPullLoadEnable(true);
            }
            // The data is parsed into list1 on every response. On page 1 it is parsed a second
            // time into projectBean, which replaces the earlier bean; on later pages only list1's
            // items are used.
            ProjectBean list1 = gson.fromJson(data.toString(), new TypeToken<ProjectBean>() {
            }.getType());
            if(pager==1){
                projectBean = gson.fromJson(data.toString(), new TypeToken<ProjectBean>() {
                }.getType());
            }else {
                // Later pages are appended after the existing items; for example, 10 stored items
                // and a page of 10 give 20.
                for (int i=0;i<list1.list.size();i++){
                    projectBean.list.add(list1.list.get(i));
                }
            }
        }catch (Exception e){
            // Any exception, including a missing "data" object or a null list, stops the
            // indicators and leaves the current list unchanged.
            listview.stopRefresh();
            listview.stopLoadMore();
            return;
        }
        if(pager==1){
            // Page 1 always gets a fresh adapter bound to the newly parsed list object.
            myadapter=new Myadapter();
            myadapter.setData(projectBean.list);
            listview.setAdapter(myadapter);
            myadapter.notifyDataSetChanged();
        }else {
            if(myadapter==null){
                myadapter=new Myadapter();
                myadapter.setData(projectBean.list);
                listview.setAdapter(myadapter);
            }else {
                // On later pages the adapter already holds projectBean.list, which was appended to
                // in place, so a data-change notice is enough.
                myadapter.notifyDataSetChanged();
            }
        }
        listview.setRefreshTime();
        listview.stopRefresh();
        listview.stopLoadMore();
        // The click listener is set again after every response. The position is reduced by one to
        // index projectBean.list, so list position 1 opens the first subject.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(ProjectListActivity.this,ProjectDetelActivity.class);
                intent.putExtra("id",projectBean.list.get(position-1).id);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onRefresh(int id) {
        pager=1;
        if(projectBean!=null){
            if(projectBean.list!=null){
                // The items are cleared and the adapter notified before the request, so old rows
                // disappear straight away and stay gone if the request fails.
                projectBean.list.clear();
                if(myadapter!=null){
                    myadapter.notifyDataSetChanged();
                }
            }
        }

        getProjectInfo(pager);
    }

    @Override
    public void onLoadMore(int id) {
        // The page is advanced before the request; the error callback steps it back on failure.
        pager=pager+1;
        getProjectInfo(pager);

    }

    /**
     * Sizes an image to the screen width with height equal to the width divided by 1.4; for
     * example, a width of 1080 gives a height of 771 after truncation.
     */
    public void setImg(ImageView img){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int itewi=dm.widthPixels ;
        int itehei= (int) (itewi/1.4);
        LinearLayout.LayoutParams abs= (LinearLayout.LayoutParams) img.getLayoutParams();
        abs.height= (int) (itewi/1.4);
        abs.width=itewi;
        img.setLayoutParams(abs);
    }
    public class Myadapter extends BaseAdapter {

        /**
         * After page 1 this is the same object as projectBean.list, so appends and clears there
         * show through here.
         */
        public List<ProjectBean.ProjectInfo> list;

        public void setData(List<ProjectBean.ProjectInfo>list){
            this.list=list;
        }

        @Override
        public int getCount() {
            // A null list is treated as empty.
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
            ViewHoder hoder;
            if(convertView==null){
                hoder=new ViewHoder();
                convertView=View.inflate(ProjectListActivity.this,R.layout.activity_projec_list_item,null);
                hoder.img_project= (MultiShapeView) convertView.findViewById(R.id.img_project);
                  // Sizing is only registered when a row is first inflated. The listener runs
                  // once and loads the image for the position at inflation time; recycled rows
                  // load theirs below.
                  final LinearLayout linearLayout= (LinearLayout) convertView.findViewById(R.id.fatherview);
                    final MultiShapeView multiShapeView=hoder.img_project;
                vto = linearLayout.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        LinearLayout.LayoutParams abs= (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                        // The row container's measured width drives the image size; for example, a
                        // 900-pixel row gives a 900×600 image. The static wiht and height are
                        // shared by all rows.
                        wiht=linearLayout.getWidth();
                        height=wiht*2/3;
                        multiShapeView.setLayoutParams(new LinearLayout.LayoutParams(wiht,height));
                        MyUtils.setImag(ProjectListActivity.this,list.get(position).imageUrl,multiShapeView);
                    }
                });
                hoder.tv_name= (TextView) convertView.findViewById(R.id.tv_name);
                hoder.view=convertView.findViewById(R.id.view_id);
                convertView.setTag(hoder);
            }else {
                hoder= (ViewHoder) convertView.getTag();
                // Recycled rows keep the size set when they were first laid out and only load
                // their current image.
                MyUtils.setImag(ProjectListActivity.this,list.get(position).imageUrl,hoder.img_project);
            }
            ProjectBean.ProjectInfo projectInfo =list.get(position);
            // The name is rebound on every call; recycled rows also reload their image above.
            hoder.tv_name.setText(projectInfo.name);
            return convertView;
        }
        /**
         * Holds the child views of one row, stored as the row's tag for reuse.
         */
        public class ViewHoder{
            public MultiShapeView img_project;
            public TextView tv_name;
            public LinearLayout fatherview;
            public View view;
        }
    }


}
