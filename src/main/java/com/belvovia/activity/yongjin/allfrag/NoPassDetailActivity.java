/*
 * Displays one brokerage statement, fetched by the "id" extra. onCreate asks BroKerageDao for the
 * statement. When the reply comes back through OnMessageResponse, it fills the invoice list, a
 * four-row progress timeline, the deal list, an ExcelView table, the payee bank fields and the
 * reviewer's note, all from the bean the dao holds. The ticket list's width is measured once after
 * the first layout pass, and every image grid uses it to size its cells. isZhankai chooses whether
 * the invoice area shows only the first invoice or all of them. An EventBus string equal to the
 * "tag" extra closes the screen, and the upload button forwards that same tag and id.
 */
package com.belvovia.activity.yongjin.allfrag;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.NopassdetailactivityBinding;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.activity.mycustomer.PhoneUtils;
import com.belvovia.activity.yongjin.BroKerageDao;
import com.belvovia.activity.yongjin.ExcelView;
import com.belvovia.activity.yongjin.PayBrokerageInfoBean;
import com.belvovia.activity.yongjin.UploadInvoiceActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Photo;
import com.belvovia.utils.EventBusUtil;
import com.belvovia.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that BroKerageDao can deliver its network replies to
 * OnMessageResponse, which is registered in onCreate before the request is sent.
 */
public class NoPassDetailActivity extends BaseActivity implements BusinessResponse {
    /**
     * Data-binding object for R.layout.nopassdetailactivity; every view on this screen is reached
     * through it.
     */
    NopassdetailactivityBinding binding;
    /**
     * Sends the statement request and keeps the parsed payBrokerageInfoBean. The response handler,
     * the expand toggle and every fill method read that bean from here.
     */
    private BroKerageDao broKerageDao;
    private ExcelView excelView;
    /**
     * Stays 0 until ticketlist has been laid out once. Grid cells take a third of this value
     * whenever they are bound.
     */
    private int width;
    private ViewTreeObserver viewTreeObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events reach this
        // screen only while it exists.
        EventBusUtil.register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.nopassdetailactivity);
        viewTreeObserver = binding.ticketlist.getViewTreeObserver();

        // A global-layout callback is used because the view's width is only known after measuring;
        // reading getWidth() directly in onCreate would give 0.
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // The listener removes itself on the first callback, so width is captured
                        // once and later relayouts do not overwrite it. The observer is fetched
                        // again because the one saved in onCreate may no longer be alive. The
                        // deprecated remove method is used, hence the suppression.
                        binding.ticketlist.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);

                        // Example: a 1080-pixel-wide ticket list makes each image cell 1080 / 3 =
                        // 360 pixels wide.
                        width = binding.ticketlist.getWidth();// 获取宽度

                    }
                });
        // The listener is attached before statementInfo is called, so the reply always has a
        // receiver. The id extra is passed on exactly as received.
        broKerageDao = new BroKerageDao(this);
        broKerageDao.addResponseListener(this);
        broKerageDao.statementInfo(getIntent().getStringExtra("id"));

        binding.uploadtbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Util.isDoubleClick filters a rapid second tap so that only one upload screen is
                // started.
                if (!Util.isDoubleClick()) {
                    Intent intent = new Intent(NoPassDetailActivity.this, UploadInvoiceActivity.class);
                    intent.putExtra("tag", getIntent().getStringExtra("tag"));
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivity(intent);
                }
            }
        });
        binding.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Flips isZhankai, swaps the label text and arrow drawable, and rebuilds the invoice rows.
        // Both branches redraw from the dao's current bean, so the toggle shows whatever the last
        // response held.
        binding.zhankaibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isZhankai) {
                    isZhankai = true;
                    binding.zhankai.setText("收起");
                    binding.contentbtn.setBackgroundResource(R.drawable.right_bian);
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                } else {
                    binding.contentbtn.setBackgroundResource(R.drawable.xiala);
                    isZhankai = false;
                    binding.zhankai.setText("展开");
                    setTicketInfo(broKerageDao.payBrokerageInfoBean);
                }
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL suffix; replies for any other endpoint are ignored here.
        if (url.endsWith("/rs/manager/brokerage/statementInfo.jhtml")) {
            // All filling is skipped when the dao produced no bean, leaving the layout's defaults
            // on screen.
            if (broKerageDao.payBrokerageInfoBean != null) {
                // The invoice rows are drawn first with isZhankai still false, so a new response
                // shows only the first invoice until the user expands.
                setTicketInfo(broKerageDao.payBrokerageInfoBean);
                setStep(broKerageDao.payBrokerageInfoBean);
                setListView(broKerageDao.payBrokerageInfoBean);
                // A new ExcelView is built over excleLayout on every statement reply, with three
                // column titles set right after.
                excelView = new ExcelView(binding.excleLayout, this, broKerageDao.payBrokerageInfoBean);
                excelView.setTile("成交项目", "房号", "佣金");
                excelView.setContextPay(true);
                binding.brand.setText("收佣机构：" + broKerageDao.payBrokerageInfoBean.getData().getBrand());
                binding.name.setText("开户名称：" + broKerageDao.payBrokerageInfoBean.getData().getName());
                binding.bankNum.setText("开户账号：" + broKerageDao.payBrokerageInfoBean.getData().getBankNum());
                binding.bankName.setText("开户银行：" + broKerageDao.payBrokerageInfoBean.getData().getBankName());
                binding.operator.setText(broKerageDao.payBrokerageInfoBean.getData().getOperator());
                binding.opContent.setText(broKerageDao.payBrokerageInfoBean.getData().getContent());
                // The amount goes through Util.fomat, the same formatter the timeline uses for the
                // commission, so both places show the same figure.
                binding.jinE.setText(Util.fomat(broKerageDao.payBrokerageInfoBean.getData().getDaijieCommission()));
            }

        }
    }

    /**
     * 成交详情
     *
     * @param payBrokerageInfoBean
     */
    public void setListView(final PayBrokerageInfoBean payBrokerageInfoBean) {

        // Clearing first lets this method run again for a new bean without the deal rows piling
        // up.
        binding.listLayout.removeAllViews();
        // Builds one inflated row per deal in the list. An empty list leaves listLayout empty.
        for (int i = 0; i < payBrokerageInfoBean.getData().getDealProductInfoList().size(); i++) {
            View view = LayoutInflater.from(NoPassDetailActivity.this).inflate(R.layout.list_layout_item_brokercharges, null);
            TextView sn = (TextView) view.findViewById(R.id.sn);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView Product = (TextView) view.findViewById(R.id.Product);
            TextView customerName = (TextView) view.findViewById(R.id.customerName);
            TextView customerRealName = (TextView) view.findViewById(R.id.customerRealName);
            TextView daikansn = (TextView) view.findViewById(R.id.daikansn);
            TextView viewMan = (TextView) view.findViewById(R.id.viewMan);
            TextView viewTel = (TextView) view.findViewById(R.id.viewTel);
            TextView daikanzhuan = (TextView) view.findViewById(R.id.daikanzhuan);
            TextView dealTime = (TextView) view.findViewById(R.id.dealTime);
            TextView roomNo = (TextView) view.findViewById(R.id.roomNo);
            TextView apartment = (TextView) view.findViewById(R.id.apartment);
            TextView area = (TextView) view.findViewById(R.id.area);
            TextView totalPrice = (TextView) view.findViewById(R.id.totalPrice);
            TextView unitPrice = (TextView) view.findViewById(R.id.unitPrice);
            TextView payment = (TextView) view.findViewById(R.id.payment);
            MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
            ImageView contentbtn = (ImageView) view.findViewById(R.id.contentbtn);
            LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
            // Declared final so the title click listener below can read and flip this deal's
            // expanded flag.
            final PayBrokerageInfoBean.DataBean.DealProductInfoListBean bean = payBrokerageInfoBean.getData().getDealProductInfoList().get(i);
            sn.setText(payBrokerageInfoBean.getData().getDealProductInfoList().get(i).getSn());
            title.setText("成交项目信息：" + bean.getProduct() + "/" + bean.getRoomNo());
            Product.setText(bean.getProduct());
            customerName.setText(bean.getCustomerName());
            customerRealName.setText(bean.getCustomerRealName());
            daikansn.setText(bean.getDaikansn());
            viewMan.setText(bean.getViewMan());
            viewTel.setText(bean.getViewTel());
            daikanzhuan.setText(bean.getDaikanzhuan());
            dealTime.setText(bean.getDealTime());
            roomNo.setText(bean.getRoomNo());
            apartment.setText(bean.getApartment());
            area.setText(bean.getArea() + " ㎡");
            // Double.valueOf parses the price value before amountFormat1 formats it, and the unit
            // is appended after formatting.
            totalPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getTotalPrice())) + " 元");
            unitPrice.setText(Util.amountFormat1.format(Double.valueOf(bean.getUnitPrice())) + " 元/㎡");
            payment.setText(bean.getPayment());
            String url = bean.getEvidence_url();
            // Tapping a deal's title toggles its detail section and arrow. The open state is kept
            // on the bean itself, not in the view. The first tap assumes the flag starts false and
            // shows the content.
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isIszhankai()) {
                        contentbtn.setBackgroundResource(R.drawable.right_bian);
                        content.setVisibility(View.GONE);
                        bean.setIszhankai(false);
                    } else {
                        contentbtn.setBackgroundResource(R.drawable.xiala);
                        content.setVisibility(View.VISIBLE);
                        bean.setIszhankai(true);
                    }
                }
            });
            binding.listLayout.addView(view);

            // A new list is made for each row and captured by that row's adapter. Each grid and
            // gallery therefore sees only its own deal's evidence images.
            final List<String> evidence_url_list = new ArrayList<String>();
            // A null or blank URL string leaves the grid without an adapter, so no images show for
            // that deal.
            if (null != url && url.trim().length() > 0) {
                // Splits the comma-joined URLs, so "a.jpg,b.jpg" gives two cells. An empty piece
                // such as the middle one in "a,,b" becomes an empty item, and tapping that cell
                // does nothing.
                String[] url_list = url.split(",");
                evidence_url_list.clear();
                for (int j = 0; j < url_list.length; j++) {
                    evidence_url_list.add(url_list[j]);
                }
                CommonAdapter<String> adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                    @Override
                    public void convert(ViewHolder holder, final String item) {
                        FrameLayout layout = (FrameLayout) holder.getConvertView().findViewById(R.id.view);
                        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                        layoutParams.width = width / 3;
                        // Height keeps a 129:110 ratio to width, then drops 6 pixels. Example:
                        // width 360 gives 360 * 129 / 110 = 422 by integer division, then 416.
                        layoutParams.height = layoutParams.width * 129 / 110;
                        layoutParams.height = layoutParams.height - 6;
                        layout.setLayoutParams(layoutParams);
                        ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
                        // Photo cells here are view-only, so the delete control and the show
                        // element from photo_item3 are hidden.
                        holder.setVisibility(R.id.delete, View.GONE);
                        // ImageLoader loads the item's URL asynchronously using the app-wide
                        // display options in ZalteZaApp.options.
                        ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                        imageView.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!Util.isDoubleClick()) {
                                    // Empty URL items produced by the split are not opened.
                                    if (!"".equals(item)) {
                                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                        // The gallery gets every image of this row, not just the
                                        // tapped one. url, small and thumb all get the same
                                        // string.
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photo_list.add(photo);
                                        }
                                        Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        // The Photo list travels as one Serializable extra under
                                        // "photo_list", so Photo must stay Serializable for this
                                        // to work.
                                        bundle.putSerializable("photo_list", photo_list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            }
                        });

                    }
                };
                grid_view.setAdapter(adapter);
            }

        }

    }

    /**
     * False means only the first invoice is shown; true means every invoice is shown. It is
     * changed only by the expand button and read by setTicketInfo.
     */
    boolean isZhankai;

    /**
     * 设置发票信息
     *
     * @param payBrokerageInfoBean
     */
    private void setTicketInfo(final PayBrokerageInfoBean payBrokerageInfoBean) {
        // Rows are rebuilt from scratch on every call, so toggling never duplicates invoices.
        binding.ticketlist.removeAllViews();
        if (!isZhankai) {
            // This loop runs once, for index 0 only, so the invoice list must hold at least one
            // entry when collapsed.
            for (int i = 0; i < 1; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView code = (TextView) view.findViewById(R.id.code);
                TextView type = (TextView) view.findViewById(R.id.type);
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                // The collapsed row formats the amount with amountFormat1 after Double.valueOf.
                // The expanded rows below use Util.fomat instead.
                price.setText("发票金额(元):  " + Util.amountFormat1.format(Double.valueOf(payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getTotalMoney())));
                String url = payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getImage();
                // The row is attached before its grid gets an adapter. This is harmless because
                // the grid belongs to the same row view object.
                binding.ticketlist.addView(view);
                final List<String> evidence_url_list = new ArrayList<String>();
                // Invoice images follow the same rule as deal evidence: a comma-split list, and no
                // adapter when the string is null or blank.
                if (null != url && url.trim().length() > 0) {
                    String[] url_list = url.split(",");
                    evidence_url_list.clear();
                    for (int j = 0; j < url_list.length; j++) {
                        evidence_url_list.add(url_list[j]);
                    }
                    CommonAdapter<String> adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder holder, final String item) {
                            FrameLayout layout = (FrameLayout) holder.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                            // Cells use the same arithmetic as the deal grids, a third of the
                            // measured width with a 129:110 height ratio minus 6. Both kinds of
                            // grid therefore look the same.
                            layoutParams.width = width / 3;
                            layoutParams.height = layoutParams.width * 129 / 110;
                            layoutParams.height = layoutParams.height - 6;
                            layout.setLayoutParams(layoutParams);
                            ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
                            holder.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                            imageView.setVisibility(View.VISIBLE);
                            holder.setVisibility(R.id.show, View.GONE);
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Unlike the deal grid, this tap handler has no
                                    // Util.isDoubleClick check, so every tap starts the gallery.
                                    if (!"".equals(item)) {
                                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photo_list.add(photo);
                                        }
                                        Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", photo_list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    };
                    grid_view.setAdapter(adapter);
                }


            }

        } else {
            // In expanded mode one row is inflated per invoice. An empty list leaves ticketlist
            // empty instead of failing.
            for (int i = 0; i < payBrokerageInfoBean.getData().getInvoiceInfoMList().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.paybrokeragecharges_tickect_item, null);
                TextView price = (TextView) view.findViewById(R.id.price);
                TextView code = (TextView) view.findViewById(R.id.code);
                TextView type = (TextView) view.findViewById(R.id.type);
                MyGridView grid_view = (MyGridView) view.findViewById(R.id.grid_view);
                code.setText("发票代码:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getInvoiceCode());
                type.setText("发票类型:  " + payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getType());
                price.setText("发票金额(元):  " + Util.fomat(payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getTotalMoney()));
                String url = payBrokerageInfoBean.getData().getInvoiceInfoMList().get(i).getImage();
                final List<String> evidence_url_list = new ArrayList<String>();
                if (null != url && url.trim().length() > 0) {
                    String[] url_list = url.split(",");
                    evidence_url_list.clear();
                    for (int j = 0; j < url_list.length; j++) {
                        evidence_url_list.add(url_list[j]);
                    }
                    CommonAdapter<String> adapter = new CommonAdapter<String>(this, evidence_url_list, R.layout.photo_item3) {
                        @Override
                        public void convert(ViewHolder holder, final String item) {
                            FrameLayout layout = (FrameLayout) holder.getConvertView().findViewById(R.id.view);
                            ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                            layoutParams.width = width / 3;
                            layoutParams.height = layoutParams.width * 129 / 110;
                            layoutParams.height = layoutParams.height - 6;
                            layout.setLayoutParams(layoutParams);
                            ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
                            holder.setVisibility(R.id.delete, View.GONE);
                            ImageLoader.getInstance().displayImage(item, imageView, ZalteZaApp.options);
                            imageView.setVisibility(View.VISIBLE);
                            holder.setVisibility(R.id.show, View.GONE);
                            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!"".equals(item)) {
                                        ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                        for (int i = 0; i < evidence_url_list.size(); i++) {
                                            Photo photo = new Photo();
                                            photo.url = evidence_url_list.get(i);
                                            photo.small = evidence_url_list.get(i);
                                            photo.thumb = evidence_url_list.get(i);
                                            photo_list.add(photo);
                                        }
                                        Intent intent = new Intent(NoPassDetailActivity.this, GalleryImageActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("photo_list", photo_list);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }
                    };
                    grid_view.setAdapter(adapter);
                }
                // Here each row is attached after its grid is set up, keeping the rows in list
                // order.
                binding.ticketlist.addView(view);
            }
        }

    }

    /**
     * Appends exactly four timeline rows to binding.step, one per index from 0 to 3. It is called
     * once for each statement reply.
     */
    public void setStep(PayBrokerageInfoBean payBrokerageInfoBean) {
        for (int i = 0; i < 4; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.step_item, null);
            ImageView stepimg = (ImageView) view.findViewById(R.id.stepimg);
            TextView steptxt = (TextView) view.findViewById(R.id.steptxt);
            TextView tips1 = (TextView) view.findViewById(R.id.tips1);
            TextView tips2 = (TextView) view.findViewById(R.id.tips2);
            TextView createDate = (TextView) view.findViewById(R.id.createDate);
            TextView callservice = (TextView) view.findViewById(R.id.callservice);
            View line = view.findViewById(R.id.line);
            // Row 0 shows the notice text and platform time as they come from the bean.
            if (i == 0) {
                steptxt.setText("平台结佣通知");
                tips1.setText(payBrokerageInfoBean.getData().getIsNotice());
                createDate.setText(payBrokerageInfoBean.getData().getPingtaiTime());
            }
            if (i == 1) {
                steptxt.setText("提交发票");
                createDate.setText(payBrokerageInfoBean.getData().getFapiaoTime());
                // Without an invoice flag, row 1 shows the raw commission value. With the flag, it
                // shows the formatted amount, a coloured phone number and a call button.
                if (!payBrokerageInfoBean.getData().isIsInvoice()) {
                    tips1.setText("提交【" + payBrokerageInfoBean.getData().getDaijieCommission() + "】元发票");
                } else {
                    SpannableString str = new SpannableString("提交【" + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()) + "】元发票" + ",或联系客服["
                            + payBrokerageInfoBean.getData().getMobile() + "]咨询详情");
                    // highlight the service phone number inside the brackets
                    int start = 14 + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()).length();
                    // The offsets count characters: 3 for the opening "提交【", then the formatted
                    // amount, then 11 for "】元发票,或联系客服[", which gives 14 plus the amount's length.
                    // The span covers the mobile string. Example: with a 6-character amount and an
                    // 11-character mobile, characters 20 to 31 are coloured.
                    int end = 14 + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()).length() + payBrokerageInfoBean.getData().getMobile().length();
                    // SPAN_EXCLUSIVE_EXCLUSIVE means characters later inserted at either edge of
                    // the number do not take the colour.
                    str.setSpan(new ForegroundColorSpan(Color.parseColor("#27a0ff")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tips1.setText(str);
                    // The call button appears only in this branch; in the other branch it keeps
                    // its layout visibility.
                    callservice.setVisibility(View.VISIBLE);
                    callservice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The number is read from the bean when the button is tapped and
                            // dialled through PhoneUtils.
                            PhoneUtils.getInstance(NoPassDetailActivity.this).callPhone(payBrokerageInfoBean.getData().getMobile());
                        }
                    });
                }

            }
            // Row 2 shows the reviewer's content. Its line, texts and icon use the opaque red
            // 0xFFE52121 and the stepjujue image.
            if (i == 2) {
                createDate.setText(payBrokerageInfoBean.getData().getPingShenTime());
                steptxt.setText("平台审核");
                tips1.setText(payBrokerageInfoBean.getData().getContent());
                line.setBackgroundColor(0xFFE52121);
                steptxt.setTextColor(0xFFE52121);
                tips1.setTextColor(0xFFE52121);
                tips2.setTextColor(0xFFE52121);
                stepimg.setBackgroundResource(R.mipmap.stepjujue);
            }
            // Row 3 shows the settlement amount in greys, 0xFF8D8D8D for text and 0xFFDEDEDE for
            // the line, with the stepno icon.
            if (i == 3) {
                createDate.setText(payBrokerageInfoBean.getData().getJieYonTime());
                steptxt.setText("结算佣金");
                tips1.setText("金额：¥" + Util.fomat(payBrokerageInfoBean.getData().getDaijieCommission()));
                line.setBackgroundColor(0xFFDEDEDE);
                steptxt.setTextColor(0xFF8D8D8D);
                tips1.setTextColor(0xFF8D8D8D);
                tips2.setTextColor(0xFF8D8D8D);
                stepimg.setBackgroundResource(R.mipmap.stepno);
            }
            // The connector line is hidden on the last row so the timeline ends there. INVISIBLE
            // keeps the row's spacing unchanged.
            if (i == 3) {
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }
            binding.step.addView(view);
        }
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event != null) {
            // Only a string equal to this screen's own "tag" extra closes it; other strings posted
            // on the bus are ignored. The same tag is handed to UploadInvoiceActivity.
            if (event.equals(getIntent().getStringExtra("tag"))) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends EventBus delivery, so the bus stops calling this activity after
        // it is destroyed.
        EventBusUtil.unregister(this);
    }
}
