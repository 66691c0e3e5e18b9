/*
 * Shows the user's profile list, refreshed from UserDAO, and lets the user replace their avatar.
 * The list adapter posts numbered messages to messageHandler: 1 asks the user to confirm logout, 2
 * checks for a new version, 3 opens the photo-source dialog, and 4 forwards a message to
 * parentHandler. The avatar goes from a gallery pick or a camera shot to a 300x300 crop. The crop
 * is written to one per-uid cache file, then uploaded in a background task and shown. The fragment
 * listens to UserDAO from onCreateView until onDestroy, and each user-info response stops the
 * refresh spinner and rebinds the adapter.
 */
package com.belvovia.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ZalteZa.fragment.BaseFragment;
import com.ZalteZa.model.BusinessResponse;
import com.ZalteZa.net.BaseAsyncShowExceptionTask;
import com.ZalteZa.view.MyDialog;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.belvovia.activity.BelvoviaMainActivity;
import com.belvovia.adapter.MyFragmentAdapter;
import com.belvovia.dao.UploadFileDAO;
import com.belvovia.dao.UserDAO;
import com.belvovia.dao.VersionInfoDAO;
import com.belvovia.utils.BitmapUtils;
import com.belvovia.utils.CommonUtils;
import com.belvovia.view.MyListView;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MyFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, ChoosePhotoDialogFragment.OnDialogItemClickListener {

    private View view;
    private MyListView mListView;
    private MyFragmentAdapter adapter;

    /**
     * Request codes that let onActivityResult tell the gallery, camera and crop results apart.
     */
    public static final int REQUEST_LOAD_IMAGE = 0x65;
    public static final int REQUEST_TAKE_PHOTO = 0x66;
    public static final int REQUEST_CROP = 0x2b60;

    /**
     * Rebuilt on every onCreateView and handed to the adapter as its parentHandler. It dispatches
     * only on msg.what, and any other value is ignored.
     */
    public Handler messageHandler;
    /**
     * Not assigned in this class, so it must be set from outside before the adapter sends message
     * 4.
     */
    public Handler parentHandler;
    private UserDAO userDAO;
    private Resources resource;
    private ChoosePhotoDialogFragment choosePhoneDialog;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    /**
     * Read from the "userInfo" preferences with an empty default, and used to name the avatar
     * cache file.
     */
    private String uid;
    /**
     * Holds the URL returned by the last successful upload.
     */
    private String avatarUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        resource = this.getResources();
        view = inflater.inflate(R.layout.my_main_page, container, false);
        mListView = (MyListView)view.findViewById(R.id.listview);

        // Pull-to-refresh only; a pull calls onRefresh, which asks the server for the user info
        // again.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setRefreshTime();

        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    // Logging out is done only after the user confirms in this dialog; the
                    // negative button just closes it.
                    final MyDialog dialog = new MyDialog(getActivity(), resource.getString(R.string.info), resource.getString(R.string.message_logout_sure));
                    dialog.setIcon(resource.getDrawable(android.R.drawable.ic_dialog_alert));
                    dialog.positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The DAO is logged out first, then the main activity, and the dialog
                            // is dismissed last.
                            if (userDAO != null)
                                userDAO.logout();
                            getMainActivity().logout();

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
                } else if (msg.what == 2) {
                    //检查新版本
                    VersionInfoDAO versionInfoDAO = new VersionInfoDAO(getActivity());
                    versionInfoDAO.getVersionInfo(true);
                } else if (msg.what == 3) {
                    showChoosePhotoDialog();
                } else if(msg.what == 4) {
                    // Calls parentHandler.handleMessage directly, so the message runs at once on
                    // this thread instead of being queued. The message carries what=1, arg1=1 and
                    // arg2=1.
                    Message m = new Message();
                    m.what = 1;
                    m.arg1 = 1;
                    m.arg2 = 1;
                    parentHandler.handleMessage(m);
                }
            }
        };

        // The DAO survives view recreation, so a fragment that gets a new view keeps the same DAO
        // and user.
        if( userDAO == null )
            userDAO= new UserDAO(getActivity());

        // When cached user data exists it is shown at once. Otherwise the list has no adapter
        // until OnMessageResponse creates one.
        if(userDAO.readCacheData())
        {
            if( adapter == null )
            {
                adapter = new MyFragmentAdapter(getActivity(), userDAO.user);
            }
            else
            {
                adapter.user = userDAO.user;
            }
            // Reassigned on each view creation because messageHandler is a new object each time.
            adapter.parentHandler = messageHandler;
            mListView.setAdapter(adapter);
        }

        // With no stored uid the cache file name becomes just "-info.jpg".
        shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        uid = shared.getString("uid", "");

        // Matched by removeResponseListener in onDestroy.
        userDAO.addResponseListener(this);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A gallery pick is resolved to a file path, or kept as its Uri when it has none, and then cropped.
        if( requestCode == REQUEST_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data )
        {
            String picked = com.belvovia.utils.CommonUtils.getPath(getActivity(), data.getData());
            imageUri = picked != null ? Uri.fromFile(new File(picked)) : data.getData();
            startPhotoZoom(imageUri);
        }
        else if( requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK )
        {
            // The camera was told in onTake to write straight to the cache file, so that file is
            // what gets cropped.
            imageUri = Uri.fromFile(getPhotoFile());
            startPhotoZoom(imageUri);
        }
        else if( requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && imageUri != null )
        {
            // The crop wrote into imageUri, which startPhotoZoom set to the cache file. The
            // cropped image is decoded, rewritten to that same file and uploaded by path.
            Bitmap photo = decodeUriAsBitmap(imageUri);
            File file = getPhotoFile();
            BitmapUtils.writeImage(file, photo);
            uploadImage(file.getAbsolutePath());
        }
    }

    /**
     * The work is posted to the UI thread and then run as a single async task. doInBackground
     * reports success only when uploadLogo returns a non-null URL, and onFinished closes the
     * progress message in both outcomes.
     */
    private void uploadImage(final String path)
    {
        runOnUiThreadSafety(new Runnable() {

            @Override
            public void run() {
                executeSingleTask(new BaseAsyncShowExceptionTask( getActivity() )
                {
                    String url;

                    // Looked up on the UI thread when the task is built; it is null if the list
                    // has no row with the avatar view.
                    ImageView imageView = (ImageView)mListView.findViewById(R.id.user_icon);

                    @Override
                    protected boolean doInBackground() throws Exception
                    {
                        url = UploadFileDAO.getInstance(MyFragment.this.getActivity()).uploadLogo(path,480,800,50);
                        return (url != null);
                    }

                    @Override
                    protected void onFailed()
                    {
                        super.onFailed();
                        toShowToast("头像上传失败");
                    }

                    @Override
                    protected void onFinished()
                    {
                        MyFragment.this.toCloseProgressMsg();
                    }

                    @Override
                    protected void onPreExecute()
                    {
                        super.onPreExecute();
                        // Shows the local file as a preview before the upload finishes.
                        if( imageView != null )
                            imageView.setImageBitmap(BitmapFactory.decodeFile(path));//显示图片
                        MyFragment.this.toShowProgressMsg("正在上传头像");
                    }

                    @Override
                    protected void onSuccess()
                    {
                        avatarUrl = url;
                        toShowToast("头像上传成功");

                        File file = getPhotoFile();
                        // The image is redrawn only when the cache file still exists and a uid is
                        // known.
                        if( imageView != null && file.exists() && !uid.equals("") )
                            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    }
                });
            }

        });
    }

    /**
     * Returns null when the stream cannot be opened. It also returns null when BitmapFactory
     * cannot decode the data.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /*弹出照片窗口*/
    private void showChoosePhotoDialog(){
        choosePhoneDialog = new ChoosePhotoDialogFragment();
        choosePhoneDialog.setOnDialogItemClickListener(this); //设置dialog图片选择监听
        choosePhoneDialog.show(getFragmentManager(), "choosePhotoDialog");
    }

    @Override
    public void onGallery() {
        // Lets the user pick any image. The result comes back as REQUEST_LOAD_IMAGE, and the
        // chooser dialog is closed once the picker is launched.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_LOAD_IMAGE);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    @Override
    public void onTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//action is capture
        // The full-size photo goes into the same cache file that the crop and the upload later
        // use.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getPhotoFile()));
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        if (choosePhoneDialog != null) {
            choosePhoneDialog.dismiss();
        }
    }

    /**
     * Shared across activity results. It is set by onActivityResult and by startPhotoZoom, and the
     * crop branch runs only when it is non-null.
     */
    Uri imageUri;

    /**
     * For uid "42" this gives <external storage>/Belvovia/cache/42-info.jpg. The directory is not
     * created here.
     */
    private File getPhotoFile( ) {
        String path= Environment.getExternalStorageDirectory()+"/Belvovia/cache";
        return new File(path, uid + "-info.jpg");
    }

    // 裁剪为300x300的JPEG，写到照片缓存文件
	public void startPhotoZoom( Uri uri)
    {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectY", 1);
        intent.putExtra("aspectX", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropped image is not returned in the result Intent. It is
        // read back from EXTRA_OUTPUT instead.
        intent.putExtra("return-data", false);
        // Overwrites imageUri, so the crop result branch always decodes the cache file, whatever
        // the source was.
        imageUri = Uri.fromFile(getPhotoFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Only user-info responses are handled; responses for other URLs leave the list untouched.
        if( url.endsWith("/rs/user/info")) {
            mListView.setRefreshTime();
            mListView.stopRefresh();
            mListView.stopLoadMore();

            // This branch builds the adapter when no cached data existed in onCreateView.
            if( adapter == null )
            {
                adapter = new MyFragmentAdapter(getActivity(), userDAO.user);
                adapter.parentHandler = messageHandler;
                mListView.setAdapter(adapter);
            }
            else
            {
                adapter.user = userDAO.user;
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user info is fetched on every resume, so the list is refreshed each time the
        // fragment comes back.
        userDAO.getUserInfo();
    }

    @Override
    public void onRefresh(int id) {

        userDAO.getUserInfo();
    }

    @Override
    public void onLoadMore(int id) {

    }

    @Override
    public void onDestroy() {
        if( userDAO != null )
        {
            userDAO.removeResponseListener(this);
        }
        super.onDestroy();
    }

    /**
     * Assumes the hosting activity is a BelvoviaMainActivity; the cast throws ClassCastException
     * otherwise.
     */
    protected BelvoviaMainActivity getMainActivity() {
        return (BelvoviaMainActivity) getActivity();
    }
}
