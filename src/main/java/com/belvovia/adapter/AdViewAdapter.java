/*
 * Binds a RecyclerView of Player promos, each showing an image, a title and content text. The
 * close button reports its position to handler as message 0, so handler must be set before a
 * click. Tapping the item opens the web page in SharedWebViewActivity when urltype is "网页", and a
 * WeChat mini program through the IWXAPI made in the constructor for any other urltype. For a mini
 * program URL that ends in "&" and has no "memberId=", the stored user id and session uid and sid
 * are appended when a login is on record.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.dao.UserDAO;
import com.belvovia.model.Player;
import com.belvovia.model.Session;
import com.belvovia.model.User;
import com.belvovia.utils.OkUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AdViewAdapter extends RecyclerView.Adapter<AdViewAdapter.ViewHolder> {


    private LayoutInflater layoutInflater;
    private Context context;
    private IWXAPI wxApi;
    public List<Player> playerList = new ArrayList<Player>();
    public Handler handler;

    public AdViewAdapter(Context context, List<Player> playerList) {
        this.context = context;
        this.playerList = playerList;
        layoutInflater = LayoutInflater.from(context);
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached here (false), because the RecyclerView attaches item views
        // itself.
        View view = layoutInflater.inflate(R.layout.adviews_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.showimg = (ImageView) view.findViewById(R.id.showimg);
        viewHolder.title = (TextView) view.findViewById(io.rong.imkit.R.id.title);
        viewHolder.title2 = (TextView) view.findViewById(R.id.title2);
        viewHolder.item = (FrameLayout) view.findViewById(R.id.item);
        viewHolder.close = (ImageView) view.findViewById(R.id.close);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        OkUtils.setImag(context, playerList.get(position).showImage, holder.showimg);
        holder.title.setText(playerList.get(position).title);
        holder.title2.setText(playerList.get(position).content);
        holder.close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = position;
                // The handler is invoked directly with the bound position, so it runs
                // synchronously inside the click.
                handler.handleMessage(msg);
            }
        });
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"网页".equals(playerList.get(position).urltype)) {
                    // 小程序跳转
                    String appId = "YOUR_WECHAT_APP_ID"; // 填应用 AppId
                    String originId = "YOUR_MINIPROGRAM_ORIGINAL_ID"; // 填应用 原始Id
                    String url = "";
                    SharedPreferences loginshared = context.getSharedPreferences("logininfor", Context.MODE_PRIVATE);
                    // A URL that already carries memberId, or does not end in "&", is used as is;
                    // only a trailing "&" marks it as ready for the login parameters.
                    if (playerList.get(position).url.contains("memberId=") || !playerList.get(position).url.endsWith("&")) {
                        url = playerList.get(position).url;
                    } else {
                        // The preference defaults to 1 when unset, so only a stored 0 skips the
                        // parameters and leaves url empty.
                        if (loginshared.getInt("logininfor", 1) == 0) {

                        } else {
                            User user = UserDAO.getUser(context);
                            Session.getInstance();
                            // Builds e.g. "pages/a?x=1&memberId=7&uid=u&sid=s" from
                            // "pages/a?x=1&", user id 7, uid "u" and sid "s"; an empty uid leaves
                            // url empty.
                            if (!Session.uid.equals("")) {
                                url = playerList.get(position).url +
                                        "memberId=" + user.id +
                                        "&uid=" + Session.uid +
                                        "&sid=" + Session.sid;

                            }
                        }
                    }
                    wxApi.registerApp(appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = originId; // 填小程序原始id
                    // An empty url falls back to the raw promo URL, so the mini program still
                    // opens without login parameters.
                    if (!"".equals(url)) {
                        req.path = url;
                    } else {
                        req.path = playerList.get(position).url;
                    }
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    // WeChat is brought up before the launch request is sent.
                    wxApi.openWXApp();
                    wxApi.sendReq(req);

                } else {

                    Intent intent = new Intent(context, SharedWebViewActivity.class);
                    intent.putExtra("weburl", playerList.get(position).url);
                    intent.putExtra("title", playerList.get(position).title);
                    // A null title, or the literal text "null" after trimming, becomes an empty
                    // page title. The description on the next lines is handled the same way.
                    intent.putExtra("webtitle", playerList.get(position).title != null && !playerList.get(position).title.trim().equals("null") ? playerList.get(position).title : "");
                    intent.putExtra("id", playerList.get(position).id);//-------------(分享用到的）
                    intent.putExtra("description", playerList.get(position).description != null && !playerList.get(position).description.trim().equals("null") ? playerList.get(position).description : "");//-------------(分享用到的）
                    intent.putExtra("photo_url", playerList.get(position).shareImage);//-------------（分享用到的）
                    intent.putExtra("isExtUrl", playerList.get(position).isExtUrl);
                    // The cast after this line requires context to be an Activity, or the click
                    // throws ClassCastException.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return playerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView showimg, close;
        TextView title, title2;
        FrameLayout item;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
