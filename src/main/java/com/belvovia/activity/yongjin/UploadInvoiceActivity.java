/*
 * Shows the commission statement for the id passed in the intent, and lets the user attach invoice
 * photos and submit them. onCreate requests the statement through BroKerageDao, and
 * OnMessageResponse fills in the payee, company invoice and mailing details when that reply
 * arrives. It also wires the copy and call buttons at that point. Photos come from the gallery or
 * camera, pass through onActivityResult and uploadImageByUri into a shared cache file, and are
 * uploaded in the background. Each returned URL is inserted into evidence_url_list ahead of a
 * trailing "" add-tile placeholder. The grid adapter and submit buttons exist only after the first
 * layout pass calls setdata; the save reply posts the intent's "tag" on the event bus and closes
 * the screen.
 */
package com.belvovia.activity.yongjin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.ZalteZa.view.ToastView;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.Util;
import com.belvovia.activity.GalleryImageActivity;
import com.belvovia.base.CommonAdapter;
import com.belvovia.base.ViewHolder;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.model.Photo;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.EventBusUtil;
import com.belvovia.view.MyGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the response listener of BroKerageDao and as the item listener of the photo source
 * dialog, so both network replies and gallery or camera choices call back into this activity.
 */
public class UploadInvoiceActivity extends BaseActivity implements BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {

    /**
     * One of two submit buttons, together with tijiao1; setdata gives both the same handler.
     */
    @BindView(R.id.tijiao)
    TextView tijiao;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.genghuan)
    TextView genghuan;
    @BindView(R.id.daijieCommission)
    TextView daijieCommission;
    /**
     * Filled with the same daijieCommission value as the daijieCommission view in
     * OnMessageResponse.
     */
    @BindView(R.id.Commission)
    TextView Commission;
    @BindView(R.id.boda)
    ImageView boda;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.bankName)
    TextView bankName;
    @BindView(R.id.bankNum)
    TextView bankNum;
    @BindView(R.id.companyName)
    TextView companyName;
    @BindView(R.id.taxpayerNumber)
    TextView taxpayerNumber;
    @BindView(R.id.registeredAddress)
    TextView registeredAddress;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.openBlank)
    TextView openBlank;
    @BindView(R.id.bankAccount)
    TextView bankAccount;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.addressee)
    TextView addressee;
    @BindView(R.id.addressPhone)
    TextView addressPhone;
    @BindView(R.id.fuzhi)
    TextView fuzhi;
    @BindView(R.id.fuzhi1)
    TextView fuzhi1;
    /**
     * Invoice grid; its measured width divided by three gives the cell width used in setdata.
     */
    @BindView(R.id.grid_view)
    MyGridView gridView;
    @BindView(R.id.tijiao1)
    TextView tijiao1;
    @BindView(R.id.title)
    TextView title;

    private ViewTreeObserver viewTreeObserver;
    private CommonAdapter adapter;
    /**
     * Grid data: uploaded image URLs in upload order followed by one "" placeholder tile, e.g.
     * [u1, u2, ""] after two uploads. The placeholder is dropped while ten images are held and
     * restored when one of them is deleted.
     */
    private List<String> evidence_url_list = new ArrayList<String>();
    /**
     * Copy of evidence_url_list rebuilt in full after each successful upload; deletions do not
     * update it.
     */
    private List<String> evidence_url_lists = new ArrayList<String>();
    private BroKerageDao broKerageDao;
    /**
     * Number of uploaded images currently in the list; the next upload is inserted at this index,
     * and the photo dialog opens only while it is below 10.
     */
    private int imgnum = 0;
    /**
     * Full URL of the latest upload, reset to "" when the count drops to zero.
     */
    private String evidence_url = "";
    private boolean isActivityResult = false;
    /**
     * Comma-joined evidence_url_list as sent by saveInvoice. It is rebuilt on upload success and on delete.
     * The trailing "" placeholder is part of the join, so two URLs give "u1,u2,".
     */
    private String invoiceInfos = "";

    /**
     * Request code for the gallery pick, matched in onActivityResult.
     */
    public static final int REQUEST_LOAD_IMAGE = 0x65;
    /**
     * Request code for the camera; the picture is written to getPhotoFile(), not returned in the
     * result intent.
     */
    public static final int REQUEST_TAKE_PHOTO = 0x66;

    /**
     * Source of the next upload, set by onActivityResult just before uploadImageByUri reads it.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_invoice_activity);
        // Must follow setContentView so the @BindView fields resolve against the inflated layout.
        ButterKnife.bind(this);
        broKerageDao = new BroKerageDao(this);
        // The listener is registered before the request is sent so that the statementInfo reply
        // reaches OnMessageResponse.
        broKerageDao.addResponseListener(this);
        // No view is filled and no copy or call button is wired until this reply arrives.
        broKerageDao.statementInfo1(getIntent().getStringExtra("id"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        gridView.setFocusable(false);
        viewTreeObserver = gridView.getViewTreeObserver();
        // The grid has no width until it is laid out, so the cell width and the adapter are set
        // from the first global layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes do not recompute the width or call setdata
                // again.
                gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Three cells per row; for example, a 690 px grid gives 230 px cells.
                width = gridView.getWidth() / 3;
                setdata();
            }
        });
        // Seeds the add-photo placeholder before setdata runs, so the grid starts with one tile to
        // tap.
        evidence_url_list.add("");
        evidence_url = "";
        isActivityResult = false;
        genghuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UploadInvoiceActivity.this, BankChooseListActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                // The bank picker uses request code 0; its choice comes back with result code
                // 10096 in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Statement reply: the views are filled from the statementInfo and incomeBankModelBean
        // values the DAO holds.
        if (url.endsWith("/rs/manager/brokerage/statementInfo.jhtml")) {
            daijieCommission.setText(broKerageDao.statementInfo.daijieCommission);
            Commission.setText(broKerageDao.statementInfo.daijieCommission);
            mobile.setText(broKerageDao.statementInfo.mobile);
            name.setText(broKerageDao.statementInfo.name);
            bankName.setText(broKerageDao.statementInfo.bankName);
            bankNum.setText(broKerageDao.statementInfo.bankNum);
            companyName.setText(broKerageDao.incomeBankModelBean.companyName);
            taxpayerNumber.setText(broKerageDao.incomeBankModelBean.taxpayerNumber);
            registeredAddress.setText(broKerageDao.incomeBankModelBean.registeredAddress);
            tel.setText(broKerageDao.incomeBankModelBean.tel);
            openBlank.setText(broKerageDao.incomeBankModelBean.openBlank);
            bankAccount.setText(broKerageDao.incomeBankModelBean.bankAccount);
            address.setText(broKerageDao.incomeBankModelBean.address);
            addressee.setText(broKerageDao.incomeBankModelBean.addressee);
            addressPhone.setText(broKerageDao.incomeBankModelBean.addressPhone);
            // The copy handlers are attached only here and read the DAO fields at click time, so
            // each copy uses the current values.
            fuzhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) UploadInvoiceActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText("单位名称：" + broKerageDao.incomeBankModelBean.companyName + "\n" + "税号：" + broKerageDao.incomeBankModelBean.taxpayerNumber + "\n" + "单位地址：" + broKerageDao.incomeBankModelBean.registeredAddress + "\n" + "电话号码：" + broKerageDao.incomeBankModelBean.tel + "\n" + "开户银行：" + broKerageDao.incomeBankModelBean.openBlank + "\n" + "银行账户：" + broKerageDao.incomeBankModelBean.bankAccount);
                    Util.showToastView(UploadInvoiceActivity.this, "已添加到粘贴板");
                }
            });
            fuzhi1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) UploadInvoiceActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText("地址：" + broKerageDao.incomeBankModelBean.address + "\n" + "收件人：" + broKerageDao.incomeBankModelBean.addressee + "\n" + "电话：" + broKerageDao.incomeBankModelBean.addressPhone);
                    Util.showToastView(UploadInvoiceActivity.this, "已添加到粘贴板");
                }
            });
            // Dials the mobile number from the loaded statement.
            boda.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.callphone(UploadInvoiceActivity.this, broKerageDao.statementInfo.mobile);
                }
            });
        }
        // Save reply: posts the intent's "tag" string through EventBusUtil, shows a toast and
        // closes this screen.
        if (url.endsWith("/rs/manager/brokerage/saveInvoice.jhtml")) {
            EventBusUtil.post(getIntent().getStringExtra("tag"));
            Util.showToastView(UploadInvoiceActivity.this, "提交成功");
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 233 from any child screen is passed on as this activity's own result with
        // the phone extra, whatever the request code.
        if (resultCode == 233 && intent != null) {
            Intent intent1 = new Intent();
            intent1.putExtra("phone", intent.getStringExtra("phone"));
            setResult(233, intent1);
        }
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK
                && null != intent) {
            // Resolves the picked content URI to a file path when possible.
            String picked = CommonUtils.getPath(this, intent.getData());
            File temp = new File(picked != null ? picked : "");
            // With no file path, the content URI itself is read.
            if (picked == null) {
                imageUri = intent.getData();
                uploadImageByUri();
            } else if (temp.exists() && (temp.length() > 0)
                    && !temp.getAbsolutePath().equals(Environment.getExternalStorageDirectory() + "/Belvovia/cache")) {
                // Reached only when the file exists, is non-empty and is not the cache directory
                // path; otherwise the pick is ignored without a message.
                imageUri = Uri.fromFile(temp);
                uploadImageByUri();
            }

        } else if (requestCode == REQUEST_TAKE_PHOTO
                && resultCode == RESULT_OK) {
            // The camera wrote to the cache file passed as EXTRA_OUTPUT in onTake, so the image is
            // read back from there.
            imageUri = Uri.fromFile(getPhotoFile());
            uploadImageByUri();
        }
        // 10096 is the bank picker's result; a null BankBean restores the account shown in the
        // loaded statement.
        if (resultCode == 10096) {
            bankBeans = (BankBean) intent.getSerializableExtra("data");
            if (bankBeans == null) {
                name.setText(broKerageDao.statementInfo.name);
                bankName.setText(broKerageDao.statementInfo.bankName);
                bankNum.setText(broKerageDao.statementInfo.bankNum);
            } else {
                name.setText(bankBeans.name);
                bankName.setText(bankBeans.bankName);
                bankNum.setText(bankBeans.bankNum);
            }
        }
        isActivityResult = true;
    }


    protected void uploadImageByUri() {
        if (imageUri != null) {
            // Decoded at half size on each side, then written over the shared cache file, which is
            // the file that gets uploaded; a camera shot is therefore read from and rewritten to
            // the same file.
            Bitmap bitmap = decodeUriAsBitmap(imageUri);
            File file = getPhotoFile();
            // getPhotoFile never returns null, so this branch runs whenever decoding fails.
            if (bitmap == null && file != null) {
                Util.showToastView(UploadInvoiceActivity.this, "图片路径不对，请重新选择");
            } else {
                BitmapUtils.writeImage1(file, bitmap);
                // Width, height and byte count come from the half-size bitmap, not from the source
                // image.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int size = bitmap.getByteCount();
                uploadImage(file.getAbsolutePath(), width, height, size);
                if (bitmap != null && !bitmap.isRecycled()) {
                    System.gc();
                }
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String path, final int imageWidth, final int imageHeight,
                             final int size) {

        // The task is started on the UI thread; onPreExecute shows a progress message that
        // onFinished closes.
        UploadInvoiceActivity.this.runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(UploadInvoiceActivity.this) {

                    private String url;

                    @Override
                    protected boolean doInBackground()
                            throws Exception {
                        UploadFileDAO fileDAO = UploadFileDAO
                                .getInstance(UploadInvoiceActivity.this);
                        ManagerUploadFileDAO
                                .getInstance(UploadInvoiceActivity.this);
                        // The statement id reaches the upload DAO through a static field set just
                        // before the call.
                        UploadFileDAO.baobeiid = getIntent().getStringExtra("id");
                        url = fileDAO.uploadFile(path,
                                imageWidth, imageHeight, size);

                        // A null URL makes doInBackground return false.
                        return (url != null);
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("发票上传失败");

                    }

                    @Override
                    protected void onFinished() {
                        UploadInvoiceActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        UploadInvoiceActivity.this.toShowProgressMsg("正在上传发票");
                    }

                    @Override
                    protected void onSuccess() {
                        evidence_url = url;
                        imgnum++;
                        // Relative names get the server prefix, e.g. "a.jpg" becomes
                        // SERVER_PRODUCTION + "/pic/a.jpg".
                        if (!evidence_url.startsWith("http")) {
                            evidence_url = BelvoviaAppConst.SERVER_PRODUCTION
                                    + "/pic/" + url;
                        }
                        // Inserting at imgnum - 1 keeps the placeholder last: with [u1, ""] and
                        // imgnum now 2, the new URL goes to index 1, giving [u1, u2, ""].
                        evidence_url_list.add(imgnum - 1, evidence_url);
                        // The tenth upload pushes the placeholder to index 10; removing it leaves
                        // ten URLs and no add tile.
                        if (imgnum == 10) {
                            evidence_url_list.remove(10);
                        }
                        evidence_url_lists.clear();
                        for (int i = 0; i < evidence_url_list.size(); i++) {
                            evidence_url_lists.add(evidence_url_list.get(i));
                        }
                        // With ten images no placeholder remains, so the joined string then has no
                        // trailing comma.
                        invoiceInfos = TextUtils.join(",", evidence_url_list);
                        toShowToast("发票上传成功");
                        setdata();
                    }

                });
            }
        });
    }

    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 2 halves each dimension, so a 4000x3000 picture decodes to 2000x1500, a
            // quarter of the pixels.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeStream(
                    getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A source that cannot be opened yields null, which uploadImageByUri reports as a
            // wrong path.
            return null;
        }
        return bitmap;
    }

    /**
     * Cell width in pixels; it stays 0 until the first layout pass sets it.
     */
    int width = 0;
    /**
     * Account chosen in the bank picker, or null.
     */
    private BankBean bankBeans;
    /**
     * Kept so that onGallery and onTake can dismiss the dialog after starting their intent.
     */
    private ChoosePhotoDialogFragment choosePhoneDialog;

    private void setdata() {
        // Only the first call, from onGlobalLayout, builds the adapter and the submit handlers;
        // later calls only refresh the grid.
        if (adapter == null) {
            adapter = new CommonAdapter<String>(UploadInvoiceActivity.this, evidence_url_list, R.layout.photo_item4) {
                @Override
                public void convert(final ViewHolder holder, final String string) {

                    FrameLayout layout = (FrameLayout) holder.getConvertView().findViewById(R.id.view);
                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                    params.width = width;
                    // Height uses a 115:139 ratio minus 70 px; e.g. width 230 gives 230*139/115 =
                    // 278, then 208.
                    params.height = width * 139 / 115;
                    params.height -= 70;
                    layout.setLayoutParams(params);
                    ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.imag);
                    // The placeholder tile shows the add view and hides both the image and the
                    // delete button.
                    if ("".equals(string)) {
                        imageView.setVisibility(View.GONE);
                        holder.setVisibility(R.id.show, View.VISIBLE);
                        holder.setVisibility(R.id.delete, View.GONE);
                    } else {
                        ImageLoader.getInstance().displayImage(string, imageView, ZalteZaApp.options_no_cache1);
                        imageView.setVisibility(View.VISIBLE);
                        holder.setVisibility(R.id.show, View.GONE);
                        holder.setVisibility(R.id.delete, View.VISIBLE);
                    }
                    // The holder's current position is read at click time, so a reused cell
                    // removes the entry it now shows.
                    holder.setOnClickListener(R.id.delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null view, deletePhoto only updates the list and the grid.
                            deletePhoto(null, holder.getPosition());
                        }
                    });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!"".equals(string)) {
                                // The viewer gets only non-empty URLs; since the placeholder is
                                // always last, the tapped position still points at the same image.
                                ArrayList<Photo> photo_list = new ArrayList<Photo>();
                                Photo photo;
                                for (int i = 0; i < evidence_url_list.size(); i++) {
                                    photo = new Photo();
                                    photo.url = evidence_url_list.get(i);
                                    photo.small = evidence_url_list.get(i);
                                    photo.thumb = evidence_url_list.get(i);
                                    if (!"".equals(photo.url)) {
                                        photo_list.add(photo);
                                    }
                                }
                                Intent photoIntent = new Intent(UploadInvoiceActivity.this, GalleryImageActivity.class);
                                Bundle b = new Bundle();
                                b.putSerializable("photo_list", photo_list); // 将集合数据存入Bundle
                                b.putInt("position", holder.getPosition());
                                photoIntent.putExtras(b);
                                startActivity(photoIntent);
                            } else {
                                try {
                                    // Tapping the placeholder opens the photo source dialog only
                                    // while fewer than 10 images are held.
                                    if (imgnum < 10) {
                                        showChoosePhotoDialog();
                                    } else {
                                        ToastView toast = new ToastView(getApplicationContext(), "最多只能上传9张发票!");
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            };
            gridView.setAdapter(adapter);
            tijiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both buttons send the same request, with isDoubleClick filtering rapid
                    // repeats; invoiceInfos is "" if nothing has been uploaded.
                    if (!isDoubleClick()) {
                        broKerageDao.saveInvoice(getIntent().getStringExtra("id"), invoiceInfos);
                    }
                }
            });
            tijiao1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isDoubleClick()) {
                        broKerageDao.saveInvoice(getIntent().getStringExtra("id"), invoiceInfos);
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 6000);
        }
    }

    /**
     * Removes the entry at list index pos only after the user confirms.
     */
    public void deletePhoto(final ImageView view, final int pos) {
        final MyDialog dialog = new MyDialog(this, "提示", "是否删除该发票图片");

        dialog.setIcon(getResources().getDrawable(
                android.R.drawable.ic_dialog_alert));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ten images there is no placeholder, so dropping one to nine appends ""
                // again; e.g. [u1..u10] minus u3 gives [u1, u2, u4..u10, ""].
                imgnum = imgnum - 1;
                evidence_url_list.remove(pos);
                if (imgnum == 0) {
                    evidence_url = "";
                }
                if (imgnum == 9) {
                    evidence_url_list.add(evidence_url_list.size(), "");
                }
                // Rejoined so that the next submit leaves out the deleted URL.
                invoiceInfos = TextUtils.join(",", evidence_url_list);
                adapter.notifyDataSetChanged();
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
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

    private void showChoosePhotoDialog() {
        // A new dialog is created on each tap; this activity receives its onGallery and onTake
        // callbacks.
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // The gallery result arrives as REQUEST_LOAD_IMAGE, with a content URI in the intent data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera saves straight to the cache file, and only the result code is checked
        // afterwards.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    private File getPhotoFile() {
        // One fixed file under external storage is reused by every upload, so each pick or shot
        // overwrites the previous one.
        String path = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(path, "scdkd.jpg");
    }
}
