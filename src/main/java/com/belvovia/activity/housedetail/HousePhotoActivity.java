/*
 * Shows a property's photos in six grid sections under a tappable row of section titles, inside a
 * scroll view that can jump to a section's header. onCreate reads a RealtyInfo and a starting
 * section index from the intent and builds the title labels. initView binds the views and delays
 * data binding until the first grid has been laid out, because every cell is sized from that
 * grid's measured width. initData then splits each photo list into a first batch of nine and an
 * overflow list, attaches one CommonAdapter per grid, and swaps empty sections for their
 * placeholder text. Tapping a cell opens VideoPlayerActivity or GalleryImageActivity, and a tile
 * in the ninth cell appends that section's overflow photos.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.example.util.TextUtil;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.adapter.ZaishouhuxingAdapter;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Photo;
import com.belvovia.model.RealtyInfo;
import com.belvovia.view.HorizontalListView;
import com.belvovia.view.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * All fields are read and written only from lifecycle methods, layout and click callbacks, and
 * runnables posted to the scroll view, all of which run on the main thread, so the shared state
 * here needs no locking.
 */
public class HousePhotoActivity extends BaseActivity {

    private ImageView top_view_back;
    private TextView top_view_text;
    private HorizontalListView titleview;
    /**
     * Five labels for the horizontal title row. Their indices 0 to 4 are the values the scroll
     * handlers compare against to pick txt1 to txt5; the sixth grid has no label in this list.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ZaishouhuxingAdapter adapter;
    private MyGridView gri_view1;
    private MyGridView gri_view2;
    private MyGridView gri_view3;
    private MyGridView gri_view4;
    private MyGridView gri_view5;
    private ViewTreeObserver viewTreeObserver;
    /**
     * Measured pixel width of gri_view1, written once in the global layout callback just before
     * initData runs. Every cell in all six grids is sized from it, so it is 0 until that first
     * layout.
     */
    private int width;
    private CommonAdapter adapter1;
    private CommonAdapter adapter2;
    private CommonAdapter adapter3;
    private CommonAdapter adapter4;
    private CommonAdapter adapter5;
    private CommonAdapter adapter6;
    /**
     * First-batch lists that back the six adapters. doubleList puts at most nine photos in each,
     * and the section's more tile later appends the rest to the same list, so after expansion each
     * list holds the whole section in source order.
     */
    private List<Photo> xiaoguoList = new ArrayList<Photo>();
    private List<Photo> shijingList = new ArrayList<Photo>();
    private List<Photo> yangbanList = new ArrayList<Photo>();
    private List<Photo> weizhiList = new ArrayList<Photo>();
    private List<Photo> shapanList = new ArrayList<Photo>();
    private List<Photo> qitaList = new ArrayList<Photo>();
    /**
     * Overflow lists holding every photo after the first nine of each section. They are read only
     * when that section's tile is tapped, and they stay empty for sections with nine or fewer
     * photos.
     */
    private List<Photo> xiaoguoList1 = new ArrayList<Photo>();
    private List<Photo> shijingList1 = new ArrayList<Photo>();
    private List<Photo> yangbanList1 = new ArrayList<Photo>();
    private List<Photo> weizhiList1 = new ArrayList<Photo>();
    private List<Photo> shapanList1 = new ArrayList<Photo>();
    private List<Photo> qitaList1 = new ArrayList<Photo>();
    /**
     * One flag per grid, set to true once that section has been expanded. While a flag is false
     * and its backing list holds exactly nine photos, cell 8 shows the tile in place of the photo.
     * Nothing resets the flags, so a section expands at most once for each activity instance.
     */
    private boolean isShow1 = false;
    private boolean isShow2 = false;
    private boolean isShow3 = false;
    private boolean isShow4 = false;
    private boolean isShow5 = false;
    private boolean isShow6 = false;
    private MyGridView gri_view6;
    private ScrollView scrollView;
    private TextView txt1;
    private TextView txt2;
    private TextView txt3;
    private TextView txt4;
    private TextView txt5;
    private TextView txt6;
    private TextView nodata6;
    private TextView nodata5;
    private TextView nodata4;
    private TextView nodata3;
    private TextView nodata2;
    private TextView nodata1;
    private RealtyInfo realtyInfo;
    /**
     * Section index sent by the caller under "position". It is used for the initial scroll and is
     * handed to the title adapter; the default 10086 matches none of the indices 0 to 4, so when
     * the extra is missing no initial scroll happens.
     */
    private int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_photo_list_activity);
        // The caller must supply a RealtyInfo under "data", because initData reads its name and
        // its six photo lists without any null check.
        realtyInfo = (RealtyInfo) getIntent().getSerializableExtra("data");
        postion = getIntent().getIntExtra("position", 10086);
        // The order of these labels must match the header order txt1 to txt5 in the layout,
        // because the tapped index alone decides which header the scroll view jumps to.
        titles.add("效果图");
        titles.add("实景");
        titles.add("样板间");
        titles.add("位置图");
        titles.add("沙盘");
        // initView does not bind data itself; the data is bound later from the layout callback it
        // registers.
        initView();

    }


    private void initView() {
        top_view_back = (ImageView) findViewById(R.id.top_view_back);
        top_view_text = (TextView) findViewById(R.id.top_view_text);
        titleview = (HorizontalListView) findViewById(R.id.titleview);
        gri_view1 = (MyGridView) findViewById(R.id.gri_view1);
        gri_view2 = (MyGridView) findViewById(R.id.gri_view2);
        gri_view3 = (MyGridView) findViewById(R.id.gri_view3);
        gri_view4 = (MyGridView) findViewById(R.id.gri_view4);
        gri_view5 = (MyGridView) findViewById(R.id.gri_view5);



        // Cell sizes need the grid's real width, which is still 0 before layout, so data binding
        // waits for the first global layout pass of gri_view1 instead of running in onCreate.
        viewTreeObserver = gri_view1.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself before doing any work. Later layout passes,
                        // such as those triggered by notifyDataSetChanged, therefore never run
                        // initData again, which would call doubleList a second time on lists that
                        // are already filled.
                        gri_view1.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // At this point the grid has been measured, so getWidth returns its real
                        // pixel width.
                        width = gri_view1.getWidth(); // 网格的宽度
                        initData();
                    }
                });
        // These views are bound after the layout listener is registered. That order works because
        // the callback fires only after onCreate has returned, and by then every field here has
        // been assigned.
        nodata6 = (TextView) findViewById(R.id.nodata6);
        nodata5 = (TextView) findViewById(R.id.nodata5);
        nodata4 = (TextView) findViewById(R.id.nodata4);
        nodata3 = (TextView) findViewById(R.id.nodata3);
        nodata2 = (TextView) findViewById(R.id.nodata2);
        nodata1 = (TextView) findViewById(R.id.nodata1);
        gri_view6 = (MyGridView) findViewById(R.id.gri_view6);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txt1 = (TextView) findViewById(R.id.txt1);
        txt2 = (TextView) findViewById(R.id.txt2);
        txt3 = (TextView) findViewById(R.id.txt3);
        txt4 = (TextView) findViewById(R.id.txt4);
        txt5 = (TextView) findViewById(R.id.txt5);
        txt6 = (TextView) findViewById(R.id.txt6);
        top_view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow just closes this screen; nothing is returned to the caller.
                finish();
            }
        });


    }

    private void initData() {
        // Each of the six source lists must be non-null, because doubleList calls size() on it.
        // The splits have to happen before the adapters are built, since the adapters hold on to
        // the first-batch lists.
        top_view_text.setText(realtyInfo.name);
        doubleList(realtyInfo.xiaoguo_photo, xiaoguoList, xiaoguoList1);
        doubleList(realtyInfo.shijing_photo, shijingList, shijingList1);
        doubleList(realtyInfo.yangban_photo, yangbanList, yangbanList1);
        doubleList(realtyInfo.weizhi_newPhoto, weizhiList, weizhiList1);
        doubleList(realtyInfo.shapan_newPhoto, shapanList, shapanList1);
        doubleList(realtyInfo.qita_newPhoto, qitaList, qitaList1);

        // Coordinates a horizontal title row that sits inside a vertical ScrollView. The row
        // claims the gesture while it is being swiped sideways and hands it back to the scroll
        // view otherwise. startX and startY hold the position of the last down event.
        titleview.setOnTouchListener(new View.OnTouchListener() {
            float startY = 0.0F;
            float startX = 0.0F;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    startY = event.getY();
                    startX = event.getX();
                }
                // Any vertical change first lets the parent intercept again, then any horizontal
                // change forbids it. The X check runs second, so a diagonal move such as dx = 5,
                // dy = 3 ends with interception disallowed and the title row keeps the gesture.
                if(event.getAction() == MotionEvent.ACTION_MOVE) {
                    float moveY = event.getY();
                    if(moveY - startY < 0 || moveY - startY > 0){
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    float moveX = event.getX();
                    if(moveX - startX < 0 || moveX - startX > 0){
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Lifting the finger always gives control back to the parent, so the scroll view
                // can intercept the next gesture.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the list's own touch handling
                // still runs and scrolls the titles.
                return false;
            }
        });
        // The null guard keeps the title adapter built only once, even if this method were called
        // again.
        if (adapter == null) {
            adapter = new ZaishouhuxingAdapter(titles, this, postion);
        }
        titleview.setAdapter(adapter);
        titleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped index is stored on the adapter before notifyDataSetChanged, so the
                // redraw of the title rows sees the new value.
                adapter.positionw = position;
                adapter.notifyDataSetChanged();
                // The scroll is posted instead of run inline, so it happens after this click has
                // been handled. Index 0 aligns txt1's top offset with the top of the scroll view,
                // index 1 uses txt2, and so on up to index 4 and txt5.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 0) {
                            scrollView.scrollTo(0, txt1.getTop());
                        }
                        if (position == 1) {
                            scrollView.scrollTo(0, txt2.getTop());
                        }
                        if (position == 2) {
                            scrollView.scrollTo(0, txt3.getTop());
                        }
                        if (position == 3) {
                            scrollView.scrollTo(0, txt4.getTop());
                        }
                        if (position == 4) {
                            scrollView.scrollTo(0, txt5.getTop());
                        }
                    }
                });

            }
        });

        // Initial jump to the section the caller asked for. It is posted so it runs after initData
        // returns rather than in the middle of building the adapters. It uses the same
        // index-to-header mapping as the tap handler, and the default 10086 falls through every
        // branch.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (postion == 0) {
                    scrollView.scrollTo(0, txt1.getTop());
                }
                if (postion == 1) {
                    scrollView.scrollTo(0, txt2.getTop());
                }
                if (postion == 2) {
                    scrollView.scrollTo(0, txt3.getTop());
                }
                if (postion == 3) {
                    scrollView.scrollTo(0, txt4.getTop());
                }
                if (postion == 4) {
                    scrollView.scrollTo(0, txt5.getTop());
                }
            }
        });

        // All six adapters below follow the same pattern. Each binds a Photo into
        // house_photo_item, sizes the image and the more tile from the grid width, and installs
        // the tap handler and the tile handler for its own list and flag.
        if (adapter1 == null) {
            adapter1 = new CommonAdapter<Photo>(this, xiaoguoList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    // Three cells per row with 30 px taken off each, and a height that keeps an
                    // 80:108 ratio. With a width of 1080: 1080 / 3 - 30 = 330 wide, and 330 * 80 /
                    // 108 = 26400 / 108 = 244 tall after integer division.
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    // The tile's height is computed from the image's width, so both views in a
                    // cell end up exactly the same size.
                    linearParams1.height = linearParams.width * 80 / 108;
                    // The changed params are applied again through setLayoutParams; changing the
                    // fields alone does not request a new layout.
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    // The image loads asynchronously through the shared ImageLoader instance,
                    // using display options held by ZalteZaApp.
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    // The video badge is shown only for photos that carry a videoUrl. It is set
                    // explicitly in both branches, so a cell never keeps the badge state of a
                    // photo it showed before.
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Video entries open the player with their own URL. Plain photos open
                            // the gallery with the whole current list and this cell's position, so
                            // the gallery can page through the section; before expansion that list
                            // holds only the first nine photos.
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(xiaoguoList, holder.getPosition());
                            }
                        }
                    });
                    // The tile appears only when exactly nine photos are loaded and the section
                    // has not been expanded, and only in cell 8, where it replaces that photo.
                    // With 12 source photos, cells 0 to 7 show photos, cell 8 shows the tile, and
                    // tapping it appends the 3 overflow photos so all 12 are shown. With exactly
                    // nine photos the tile still appears, and tapping it reveals the ninth photo.
                    if (xiaoguoList.size() == 9 && isShow1 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The append goes into the same list the adapter was built on.
                                    // Setting isShow1 before notifying makes the redraw take the
                                    // else branch, so every cell, cell 8 included, shows its image
                                    // again.
                                    xiaoguoList.addAll(xiaoguoList1);
                                    isShow1 = true;
                                    adapter1.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        // This branch covers expanded sections and lists whose size is not nine,
                        // where every cell shows its photo.
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            };
            gri_view1.setAdapter(adapter1);
        }
        // Same as adapter1, but for shijingList, isShow2 and gri_view2. Here the tile check runs
        // before the image click listener is set, which gives the same result because the two
        // touch different views.
        if (adapter2 == null) {
            adapter2 = new CommonAdapter<Photo>(this, shijingList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    linearParams1.height = linearParams.width * 80 / 108;
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    if (shijingList.size() == 9 && isShow2 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shijingList.addAll(shijingList1);
                                    isShow2 = true;
                                    adapter2.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(shijingList, holder.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view2.setAdapter(adapter2);
        }
        // Same pattern for yangbanList, with isShow3 controlling its tile and gri_view3 showing
        // it.
        if (adapter3 == null) {
            adapter3 = new CommonAdapter<Photo>(this, yangbanList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    linearParams1.height = linearParams.width * 80 / 108;
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    if (yangbanList.size() == 9 && isShow3 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    yangbanList.addAll(yangbanList1);
                                    isShow3 = true;
                                    adapter3.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(yangbanList, holder.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view3.setAdapter(adapter3);
        }
        // Same pattern for weizhiList, with isShow4 controlling its tile and gri_view4 showing it.
        if (adapter4 == null) {
            adapter4 = new CommonAdapter<Photo>(this, weizhiList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    linearParams1.height = linearParams.width * 80 / 108;
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    if (weizhiList.size() == 9 && isShow4 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    weizhiList.addAll(weizhiList1);
                                    isShow4 = true;
                                    adapter4.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(weizhiList, holder.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view4.setAdapter(adapter4);
        }
        // Same pattern for shapanList, with isShow5 controlling its tile and gri_view5 showing it.
        if (adapter5 == null) {
            adapter5 = new CommonAdapter<Photo>(this, shapanList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    linearParams1.height = linearParams.width * 80 / 108;
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    if (shapanList.size() == 9 && isShow5 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shapanList.addAll(shapanList1);
                                    isShow5 = true;
                                    adapter5.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(shapanList, holder.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view5.setAdapter(adapter5);
        }
        // Same pattern for qitaList, with isShow6 and gri_view6. No title index leads to this
        // section, so it is reached only by scrolling.
        if (adapter6 == null) {
            adapter6 = new CommonAdapter<Photo>(this, qitaList, R.layout.house_photo_item) {
                @Override
                public void convert(ViewHolder holder, final Photo photo) {
                    final ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.img);
                    final LinearLayout linearLayout = (LinearLayout) holder.getConvertView().findViewById(R.id.lookmore);
                    ViewGroup.LayoutParams linearParams = imageView.getLayoutParams(); //取控件当前的布局参数
                    ViewGroup.LayoutParams linearParams1 = linearLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.width = width / 3 - 30;
                    linearParams.height = linearParams.width * 80 / 108;
                    linearParams1.width = width / 3 - 30;
                    linearParams1.height = linearParams.width * 80 / 108;
                    linearLayout.setLayoutParams(linearParams1);
                    imageView.setLayoutParams(linearParams); //使设置好的布局参数应用
                    ImageLoader.getInstance().displayImage(photo.url, imageView, ZalteZaApp.options_head1);
                    if (TextUtil.isEmpty(photo.videoUrl)) {
                        holder.setVisibility(R.id.video, View.GONE);
                    } else {
                        holder.setVisibility(R.id.video, View.VISIBLE);
                    }
                    if (qitaList.size() == 9 && isShow6 == false) {
                        if (holder.getPosition() == 8) {
                            linearLayout.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.GONE);
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    qitaList.addAll(qitaList1);
                                    isShow6 = true;
                                    adapter6.notifyDataSetChanged();
                                }
                            });
                        }
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtil.isEmpty(photo.videoUrl)) {
                                looktv(photo.videoUrl);
                            } else {
                                Tupian(qitaList, holder.getPosition());
                            }
                        }
                    });
                }
            };
            gri_view6.setAdapter(adapter6);
        }

        // Emptiness is checked on the source lists in realtyInfo, not on the first batches. A
        // section with no photos hides its grid and shows its placeholder text; its adapter stays
        // attached over an empty list.
        if (realtyInfo.xiaoguo_photo.size() == 0) {
            gri_view1.setVisibility(View.GONE);
            nodata1.setVisibility(View.VISIBLE);
        }
        if (realtyInfo.shijing_photo.size() == 0) {
            gri_view2.setVisibility(View.GONE);
            nodata2.setVisibility(View.VISIBLE);
        }

        if (realtyInfo.yangban_photo.size() == 0) {
            gri_view3.setVisibility(View.GONE);
            nodata3.setVisibility(View.VISIBLE);
        }
        if (realtyInfo.weizhi_newPhoto.size() == 0) {
            gri_view4.setVisibility(View.GONE);
            nodata4.setVisibility(View.VISIBLE);
        }
        if (realtyInfo.shapan_newPhoto.size() == 0) {
            gri_view5.setVisibility(View.GONE);
            nodata5.setVisibility(View.VISIBLE);
        }
        if (realtyInfo.qita_newPhoto.size() == 0) {
            gri_view6.setVisibility(View.GONE);
            nodata6.setVisibility(View.VISIBLE);
        }
    }

    // 前9张放入第一个列表，其余放入第二个列表
    private void doubleList(List<Photo> s, List<Photo> f, List<Photo> s1) {
        // The split depends on f's current size, not on i, so it assumes f starts empty. With 12
        // items, f receives indices 0 to 8 and s1 receives 9 to 11; an empty s leaves both lists
        // untouched.
        for (int i = 0; i < s.size(); i++) {
            if (f.size() < 9) {
                f.add(s.get(i));
            } else {
                s1.add(s.get(i));
            }
        }
    }

    private void looktv(String url) {
        // Opens VideoPlayerActivity with the clip's address under the "url" extra; video entries
        // never go to the gallery.
        Intent intent = new Intent(HousePhotoActivity.this, VideoPlayerActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void Tupian(List mList, int position) {
        // Sends the list and the tapped index to GalleryImageActivity under "photo_list" and
        // "position". The Serializable cast on the list works because every caller passes one of
        // the ArrayList fields. The bundle carries the list as it is at tap time, so a section
        // tapped before expansion sends only its first nine photos.
        Intent intent = new Intent(this, GalleryImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo_list", (Serializable) mList);
        // The int position is boxed to an Integer, which is Serializable, so the cast always
        // succeeds.
        bundle.putSerializable("position", (Serializable) position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
