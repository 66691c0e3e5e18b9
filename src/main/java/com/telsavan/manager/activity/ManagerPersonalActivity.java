/*
 * Shows the signed-in manager's profile as a pull-to-refresh list and lets the manager log out or
 * change the avatar. Profile data sits in the static ManagerUserDAO.user: cached data fills the
 * list at once, and each onResume or pull refresh asks the server again, with OnMessageResponse
 * updating the adapter. The adapter gets messageHandler, which opens the logout confirmation for
 * what 1 and the photo-source dialog for what 3. Changing the avatar goes gallery or camera, then
 * the system crop, then a background upload. imageUri and the uid-named file from getPhotoFile
 * carry the image between these steps.
 */
package com.telsavan.manager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.baidu.android.pushservice.PushManager;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.ManagerBaseActivity;
import com.telsavan.manager.adapter.ManagerUserCenterFragmentAdapter;
import com.telsavan.manager.dao.ManagerUploadFileDAO;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.telsavan.manager.view.ManagerMyListView;
import com.belvovia.activity.LoginActivity;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.fragment.ChoosePhotoDialogFragment;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.utils.ShortCutLogoUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

public class ManagerPersonalActivity extends ManagerBaseActivity implements BusinessResponse, XListView.IXListViewListener, ChoosePhotoDialogFragment.OnDialogItemClickListener {
    /**
     * Request codes that tell onActivityResult which step of the avatar flow has returned, so each
     * code must stay distinct from the others.
     */
    public static final int REQUEST_LOAD_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    public static final int REQUEST_CROP = 11104;


    private ManagerUserCenterFragmentAdapter adapter;

    /**
     * Runs handleMessage on the thread that created it, here the main thread. Any what other than
     * 1 or 3 is ignored.
     */
    public Handler messageHandler;

    private Resources resource;

    private ManagerMyListView mListView;

    private ManagerUserDAO userDAO;

    /**
     * Shared between onActivityResult and startPhotoZoom. Once a crop has been started it points
     * at the photo file, so the crop result is read from there and not from the picked source.
     */
    Uri imageUri;
    private SharedPreferences shared;

    private SharedPreferences.Editor editor;
    /**
     * Read from the "managerInfo" preferences with "" as default. It names the avatar file and
     * gates the redisplay after an upload.
     */
    private String uid;
    private String avatarUrl;
    private ChoosePhotoDialogFragment choosePhoneDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manager_user_center);

        // Must be set before setupLayout, which reads resources and builds views through it.
        mContext = this;
        setupLayout();
    }

    private Context mContext;

    public void setupLayout() {

        resource = mContext.getResources();

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ManagerMyListView) findViewById(R.id.listview);
        // Pull-down refresh only; the list never pages, and onLoadMore is empty.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    final MyDialog dialog = new MyDialog(mContext, resource.getString(R.string.manager_info),resource.getString(R.string.manager_message_logout_sure));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            // The handler is built before userDAO is assigned later in
                            // setupLayout, so the check guards a message that arrives first.
                            if(userDAO != null){
                                userDAO.logout();
                            }

                            ManagerUserDAO.stlist.clear();
                            PushManager.listTags(ManagerPersonalActivity.this);

                            // Login is started before finish(), so the user lands on the login
                            // screen and this activity leaves the back stack.
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);

                            dialog.dismiss();
                            finish();
                        }
                    });

                    dialog.negative.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                } else if (msg.what == 3) {
                    showChoosePhotoDialog();
                }
            }
        };

        if (userDAO == null) {
            userDAO = new ManagerUserDAO(mContext);
        }

        // When a cached user can be read, the list shows it before any server reply; otherwise the
        // list stays without an adapter until OnMessageResponse creates one.
        if (userDAO.readCacheData()) {
            if (adapter == null) {
                adapter = new ManagerUserCenterFragmentAdapter(mContext, ManagerUserDAO.user);
            } else {
                adapter.user = ManagerUserDAO.user;
            }
            // Set on both branches so a reused adapter also keeps a handler for its logout and
            // avatar messages.
            adapter.parentHandler = messageHandler;
            mListView.setAdapter(adapter);
        }

        shared = mContext.getSharedPreferences("managerInfo", Context.MODE_PRIVATE);
        editor = shared.edit();

        uid = shared.getString("uid", "");

        // Paired with removeResponseListener in onDestroy, so server replies stop reaching a
        // destroyed activity.
        userDAO.addResponseListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The gallery result gives a content URI. It is resolved to a file path so the crop step
        // gets a file URI, or kept as it is when it has none.
        if (requestCode == REQUEST_LOAD_IMAGE && resultCode == RESULT_OK && intent != null) {
            String picked = CommonUtils.getPath(mContext, intent.getData());
            imageUri = picked != null ? Uri.fromFile(new File(picked)) : intent.getData();
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // onTake told the camera to write into the photo file, so the file is read and intent
            // data is not needed; the intent may be null here.
            imageUri = Uri.fromFile(getPhotoFile());
            startPhotoZoom(imageUri);
        } else if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && imageUri != null) {
            // decodeUriAsBitmap returns null when the file cannot be opened or decoded, and that
            // null goes on to writeImage.
            Bitmap bit = decodeUriAsBitmap(imageUri);
            File file = getPhotoFile();
            BitmapUtils.writeImage(file, bit);
            uploadImage(file.getAbsolutePath());
        }
    }

    /**
     * Posts to the UI thread a background task that previews the local file, uploads it, and keeps
     * the returned URL in avatarUrl when it succeeds.
     */
    private void uploadImage(final String path) {
        runOnUiThreadSafety(new Runnable() {
            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask(mContext) {
                    // Looked up when the task object is created, from the first view with this id
                    // inside the list, which is the avatar row.
                    ImageView imageView = (ImageView) mListView.findViewById(R.id.user_icon);
                    String url;

                    @Override
                    protected boolean doInBackground() throws Exception {
                        url = ManagerUploadFileDAO.getInstance(mContext).uploadLogo(path, 480, 800, 50);
                        // A null URL makes the task report failure instead of success.
                        return url != null;
                    }

                    @Override
                    protected void onFailed() {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished() {
                        ManagerPersonalActivity.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The local file is shown at once, before the upload is under way.
                        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                        ManagerPersonalActivity.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess() {
                        avatarUrl = url;
                        toShowToast("头像上传成功");
                        File file = getPhotoFile();
                        // The redisplay is skipped when the file is gone or uid is empty.
                        if (file.exists() && !uid.equals("")) {
                            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null if the URI cannot be opened; decodeStream also gives null for data it cannot
     * decode.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    private void showChoosePhotoDialog() {
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this);
        choosePhoneDialog.show(getSupportFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        openAlbumIntent.setType("image/*");
        startActivityForResult(openAlbumIntent, REQUEST_LOAD_IMAGE);
        // The dialog is closed after the picker is launched.
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo is written into the same file that the crop later reads and
        // overwrites.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(openCameraIntent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * Builds <external storage>/Belvovia/cache/<uid>-info.jpg; for example uid "42" gives
     * .../Belvovia/cache/42-info.jpg, and an empty uid gives "-info.jpg". The directory is not
     * created here.
     */
    private File getPhotoFile() {
        String photoDir = Environment.getExternalStorageDirectory() + "/Belvovia/cache";
        return new File(photoDir, uid + "-info.jpg");
    }

    /**
     * This starts the system crop activity with a 1:1 aspect ratio and a 300x300 output. It writes
     * into the photo file instead of returning data, and REQUEST_CROP picks the result up.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        // Reassigned so that REQUEST_CROP decodes the crop output. When the input came from the
        // camera, input and output are the same file.
        imageUri = Uri.fromFile(getPhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Only replies for the manager info request are handled; replies for other URLs are
        // ignored.
        if (url.endsWith("/rs/manager/info")) {
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (adapter == null) {
                adapter = new ManagerUserCenterFragmentAdapter(mContext, ManagerUserDAO.user);
                mListView.setAdapter(adapter);
            } else {
                adapter.user = ManagerUserDAO.user;
                adapter.notifyDataSetChanged();
            }
            // The unread message count becomes a string; for example message_num 5 passes "5" to
            // the launcher badge helper.
            ShortCutLogoUtils.CutLogo(mContext, ""+ ManagerUserDAO.user.message_num);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to the screen, including after the picker, camera or crop
        // activities.
        userDAO.getManagerInfo();
    }

    @Override
    public void onRefresh(int id) {
        userDAO.getManagerInfo();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onDestroy() {

        if (userDAO != null) {
            userDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * This cast only succeeds when mContext is a BelvoviaMainActivity. mContext is set to this
     * activity in onCreate.
     */
    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) mContext;
    }
}
