/*
 * Runs the first-launch guide: a pager of three full-screen images, with overlay buttons placed in
 * proportion to the screen height. On creation it also checks the "yinsi" preferences and, until
 * the user has agreed, shows a modal privacy dialog. The dialog's agree button stores consent and
 * then asks for location and calendar permissions, while its decline button closes the screen. A
 * tap on the last guide image records in "first_pref" that the guide has been seen, with the app's
 * version name, and moves on to BelvoviaMainActivity with the "first" extra set.
 */
package com.belvovia.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.BelvoviaAppConst;
import com.belvovia.adapter.Bee_PageAdapter;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private Bee_PageAdapter vpAdapter;
    private ArrayList<View> views;

    // 引导图片资源
    private static final int[] pics = {R.drawable.welcome1
            , R.drawable.welcome2,R.drawable.welcome3};

    // 底部小点图片
    private ImageView[] points;

    // 记录当前选中位置
    private int currentIndex;
    private FrameLayout first, second, three;
    private TextView firstbtn, secondbtn, threebtn;
    /**
     * Preferences file that the guide writes its completion flag and version name into.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.guide);
        setHideBar();
        initView();
        initData();

        // 获取SharedPreferences对象
        SharedPreferences sharedPreferences = getSharedPreferences("yinsi",
                Context.MODE_PRIVATE);
        // Consent is a string flag: only the exact value "ok" counts, so the default "false" or
        // any other value shows the dialog again.
        String ok = sharedPreferences.getString("ok", "false");

        if (!ok.equals("ok")) {
            View view = LayoutInflater.from(GuideActivity.this).inflate(
                    R.layout.user_check_info, null);
            final Dialog mDialog = new Dialog(GuideActivity.this,
                    R.style.BaseDialog);
            mDialog.setContentView(view);
            // Touches outside the dialog cannot close it, so the user has to pick one of its
            // buttons.
            mDialog.setCanceledOnTouchOutside(false);

            LinearLayout xieyi = (LinearLayout) view.findViewById(R.id.xieyi);
            // The policy link opens the policy page in SharedWebViewActivity without dismissing
            // the dialog, so the user comes back to it.
            xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webUrl = BelvoviaAppConst.SERVER_PRODUCTION + "/docs/privacypolicy.html";
                    Intent mIntent = new Intent(GuideActivity.this, SharedWebViewActivity.class);
                    mIntent.putExtra("weburl", webUrl);
                    mIntent.putExtra("webtitle", "隐私政策和用户协议");
                    mIntent.putExtra("title", "隐私政策和用户协议");
                    mIntent.putExtra("description", "欢迎您了解隐私政策和用户协议");
                    mIntent.putExtra("photo_url", "https://images.example/upload/image/pkb.png");
                    mIntent.putExtra("isExtUrl", 1);
                    GuideActivity.this.startActivity(mIntent);
                    GuideActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
            TextView tongyi = (TextView) view.findViewById(R.id.tongyi);
            tongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取SharedPreferences对象
                    SharedPreferences sharedPreferences = getSharedPreferences("yinsi",
                            Context.MODE_PRIVATE);
                    // commit writes synchronously, so consent is stored before permissions are
                    // requested.
                    sharedPreferences.edit().putString("ok", "ok").commit();
                    mDialog.dismiss();
                    // In this class, permissions are requested only from here, after consent;
                    // nothing asks for them on a launch where consent was already stored.
                    getPersimmions();

                }
            });
            TextView butongyi = (TextView) view.findViewById(R.id.butongyi);
            butongyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the guide without storing anything, so the dialog appears
                    // again on the next launch.
                    GuideActivity.this.finish();
                    mDialog.dismiss();

                }
            });
            mDialog.show();
        }


    }

	/**
	 * Request code passed to requestPermissions so the result can be matched to this request.
	 */
	private final int SDK_PERMISSION_REQUEST = 127;

	@TargetApi(23)
	private void getPersimmions() {
		// Before API 23, permissions are granted at install time, so nothing is requested.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			ArrayList<String> permissions = new ArrayList<String>();
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			if (checkSelfPermission(Manifest.permission.WRITE_CALENDAR)
					!= PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.WRITE_CALENDAR);
			}
			// Only missing permissions are asked for, in one batch; when all three are already
			// granted, no request is made.
			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
			}
		}
	}

	@TargetApi(23)
	private boolean addPermission(ArrayList<String> permissionsList, String permission) {
		// Returns true when the permission is held or when a rationale should be shown first. It
		// adds the permission to the list, and returns false, only when the permission is missing
		// and no rationale is due.
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
			if (shouldShowRequestPermissionRationale(permission)) {
				return true;
			} else {
				permissionsList.add(permission);
				return false;
			}
		} else {
			return true;
		}
	}

    private void initView() {
        views = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // 初始化adpter
        vpAdapter = new Bee_PageAdapter(views, this);
        WindowManager wm = this.getWindowManager();

        wm.getDefaultDisplay().getWidth();
        // Only the display height is used below; the button positions scale from a reference
        // height of 1136 pixels.
        int height = wm.getDefaultDisplay().getHeight();
        first = (FrameLayout) findViewById(R.id.first);
        firstbtn = (TextView) findViewById(R.id.firstbtn);
        second = (FrameLayout) findViewById(R.id.second);
        secondbtn = (TextView) findViewById(R.id.secondbtn);
        three = (FrameLayout) findViewById(R.id.three);
        threebtn = (TextView) findViewById(R.id.threebtn);

        // Each button's y is its reference offset scaled by height/1136, minus a fixed shift. On a
        // 1920-pixel screen, firstbtn gets 1920*436/1136 = 736 (integer division), minus 100, so
        // 636. Multiplying before dividing keeps the integer result from truncating to zero.
        firstbtn.setY(height * 436 / 1136 - 100);
        secondbtn.setY(height * 778 / 1136 - 20);
        threebtn.setY(height * 798 / 1136 - 20);
    }

    private void initData() {

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // 初始化引导图片列表
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(pics[i]);
            // Only the last image finishes the guide; the earlier pages are left by swiping.
            if (i == pics.length - 1) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 存放数据
                        shared = getSharedPreferences(SHAREDPREFERENCES_NAME,
                                MODE_PRIVATE);
                        editor = shared.edit();
                        // isFirstIn set to false, together with the current version name, is what
                        // marks the guide as done.
                        editor.putBoolean("isFirstIn", false);
                        try {
                            String versionname = null;
                            // Looks up the version by a fixed package name. If that lookup fails,
                            // the version name is left out but isFirstIn is still committed.
                            versionname = GuideActivity.this.getPackageManager()
                                    .getPackageInfo(
                                            "com.soldatec.newhouse",
                                            0).versionName;
                            editor.putString("versionname", versionname);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        editor.commit();
                        // 跳到主界面
                        Intent intent = new Intent(GuideActivity.this,
                                BelvoviaMainActivity.class);
                        intent.putExtra("first", true);
                        startActivity(intent);
                        // Finishing removes the guide from the back stack, so Back from the main
                        // screen does not return to it.
                        finish();
                    }
                });
            }
            views.add(iv);
        }
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);


        // Registering even an empty listener makes the overlay clickable, so taps on it are
        // consumed with no effect.
        first.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
            }
        });
        second.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // Tapping the second overlay swaps it for the third.
                second.setVisibility(View.GONE);
                three.setVisibility(View.VISIBLE);
            }
        });
        three.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
            }
        });
    }

    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * 当前页面被滑动时调用
     */
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * 当新的页面被选中时调用
     */
    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold a page index as an Integer.
        int position = (Integer) v.getTag();

        setCurView(position);
    }

    private void setCurView(int position) {
        // Out-of-range indices are ignored; with three images, only 0 to 2 move the pager.
        if (position < 0 || position >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

}
