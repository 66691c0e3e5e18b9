/*
 * Hosts the chat home screen. Two title tabs switch between two fragments declared in the layout,
 * and a top-right button opens a drop-down menu for creating a group or adding a friend. onCreate
 * prepares the tab underline drawable and reads the "logininfor" value, then initView wires the
 * top bar, overlay, fragments and tabs. Tab clicks update current and call initTitle, which
 * restyles both titles and hides one fragment while showing the other in a single transaction. The
 * popup reads logininfor and the static ManagerUserDAO.user flags to decide whether the
 * create-group entry appears.
 */
package com.belvovia.activity.rongcloud;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.soldatec.newhouse.R;
import com.telsavan.manager.dao.ManagerUserDAO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationListActivity extends BaseActivity implements XListView.IXListViewListener, BusinessResponse {
    public static List<Activity> activities = new ArrayList<Activity>();

    private ImageView back;
    private TextView toptext;

    public EditText searchInputEditText;
    /**
     * Selected tab, either 1 or 2. The click handlers change it and call initTitle only when a
     * different tab is tapped, so no redundant fragment transaction runs.
     */
    public int current = 1;
    private TextView title1;
    private TextView title2;
    /**
     * Underline drawn below the selected tab. setCompoundDrawables does not size the drawable
     * itself, so onCreate sets its bounds to the minimum width and height.
     */
    public Drawable buttomDrawable;
    private Fragment fragment1;
    private Fragment fragment2;
    public View headView;
    public boolean headViewAdded;
    private FragmentManager fragmentManager;
    private LinearLayout show;
    /**
     * Read once in onCreate, with 0 when unset, so the popup uses the value from when the screen
     * was created.
     */
    private int logininfor;
    private ImageView rightimg;
    public XListView listView;
    private LinearLayout linearLayoutRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversationlist);
        buttomDrawable = getResources().getDrawable(
                R.drawable.myfriend_checked);
        buttomDrawable.setBounds(0, 0,
                buttomDrawable.getMinimumWidth(),
                buttomDrawable.getMinimumHeight());
        fragmentManager = getSupportFragmentManager();

        SharedPreferences mySharedPreferences = getSharedPreferences("logininfor",
                Activity.MODE_PRIVATE);

        logininfor = mySharedPreferences.getInt("logininfor", 0);
        initView();
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toptext = (TextView) findViewById(com.uuzuche.lib_zxing.R.id.top_view_text);
        toptext.setText("微聊");
        rightimg = (ImageView) findViewById(R.id.top_view_dmap);
        rightimg.setImageResource(R.drawable.friend_more);
        rightimg.setVisibility(View.VISIBLE);
        rightimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindown(v);
            }
        });
        // Overlay that hides itself on any tap. Every popup path below also sets it to GONE.
        show = (LinearLayout) findViewById(R.id.show);
        show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                show.setVisibility(View.GONE);
            }
        });
        // Both fragments come from the layout and are looked up by id, not created here. initTitle
        // needs them non-null to hide and show them.
        fragment1 = fragmentManager.findFragmentById(R.id.conversationlist);
        fragment2 = fragmentManager.findFragmentById(R.id.myfriendfragment);
        listView = (XListView) findViewById(R.id.list_view);
        headView = getLayoutInflater().inflate(
                R.layout.listivew_nodata_header, null);
        title1 = (TextView) findViewById(R.id.title1);
        title1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (current != 1) {
                    current = 1;
                    initTitle(current);
                }
            }
        });
        title2 = (TextView) findViewById(R.id.title2);
        title2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (current != 2) {
                    current = 2;
                    initTitle(current);
                }
            }
        });
    }

    /**
     * State 1 shows the first fragment and state 2 the second. The selected title gets the
     * underline and color #17b6cc, and the other loses its drawable and turns #555555. Any other
     * value changes nothing.
     */
    public void initTitle(int state) {
        switch (state) {
            case 1:
                title1.setCompoundDrawables(null, null, null, buttomDrawable);
                title2.setCompoundDrawables(null, null, null, null);
                title1.setTextColor(Color.parseColor("#17b6cc"));
                title2.setTextColor(Color.parseColor("#555555"));
                fragmentManager.beginTransaction().hide(fragment2)
                        .show(fragment1).commit();
                break;
            case 2:
                title1.setCompoundDrawables(null, null, null, null);
                title2.setCompoundDrawables(null, null, null, buttomDrawable);
                title1.setTextColor(Color.parseColor("#555555"));
                title2.setTextColor(Color.parseColor("#17b6cc"));
                fragmentManager.beginTransaction().hide(fragment1)
                        .show(fragment2).commit();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Builds a wrap-content popup each time it is called and anchors it below the tapped view.
     */
    private void showPopupWindown(View v) {

        View view = getLayoutInflater().inflate(R.layout.myfriend_popup_window,
                null, false);
        final PopupWindow pw = new PopupWindow(view,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup's content receives key events, which lets the Back handler below
        // dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(false);
        pw.setFocusable(true);
        TextView tvInland = (TextView) view.findViewById(R.id.tvInland);
        TextView tvForeign = (TextView) view.findViewById(R.id.tvForeign);

        // The create-group entry is hidden, and the alternate background myfriend_xiala_1 is used,
        // for logininfor 1 or any of the three user flags. Otherwise both entries show on the
        // default background.
        if (logininfor == 1) {
            view.findViewById(R.id.linear_s)
                    .setBackgroundResource(R.drawable.myfriend_xiala_1);
            tvInland.setVisibility(View.GONE);
        } else {
            if (ManagerUserDAO.user.isDynatown || ManagerUserDAO.user.isDistributionBrand || ManagerUserDAO.user.isDistributionUser) {
                view.findViewById(R.id.linear_s)
                        .setBackgroundResource(R.drawable.myfriend_xiala_1);
                tvInland.setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.linear_s)
                        .setBackgroundResource(R.drawable.myfriend_xiala);
                tvInland.setVisibility(View.VISIBLE);
            }
        }

        tvInland.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();

                // Opens group creation for a result with request code 1000.
                Intent intent = new Intent(ConversationListActivity.this, ConversatGroupUpdateActivity.class);
                startActivityForResult(intent, 1000);
                show.setVisibility(View.GONE);
            }
        });
        tvForeign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(ConversationListActivity.this,
                        ConversationAddFriendActivity.class);
                startActivity(intent);
                show.setVisibility(View.GONE);
            }
        });

        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                show.setVisibility(View.GONE);
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses the popup and hides the overlay. Returning false leaves the event
                // unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && pw != null) {
                    pw.dismiss();
                    show.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // The overlay is hidden straight after showing, so it is never visible while the popup is
        // open.
        pw.showAsDropDown(v);
        show.setVisibility(View.GONE);
    }
}
