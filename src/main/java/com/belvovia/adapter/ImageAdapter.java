/*
 * Supplies banner pages: each position shows an image loaded from imgList, a title from titellist
 * over a semi-transparent strip, and a click action taken from the Player at the same index in
 * playList. The three lists are read in parallel but only imgList sets the count, so titellist and
 * playList must be at least as long. Clicks route by the Player's action: product opens the realty
 * detail screen, image opens the shareable web view, and any other or missing action falls back to
 * the plain web view when a URL exists. Errors while handling a click are caught and printed.
 */
package com.belvovia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.activity.WebViewActivity;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.RealtyDetailActivity;
import com.belvovia.activity.SharedWebViewActivity;
import com.belvovia.model.Player;
import com.belvovia.utils.OkUtils;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    private Context context;

    public LayoutInflater inflater;

    public List<String> imgList;

    public List<Player> playList;

    public List<String> titellist;
    private ImageLoader imageLoader1;
    private DisplayImageOptions options1;
    /**
     * All three lists are stored by reference; only imgList feeds getCount and getItem.
     */
    public ImageAdapter(Context context, List<String> imgList, List<Player> playList, List<String> titellist) {
        this.context = context;
        this.imgList = imgList;
        this.inflater = LayoutInflater.from(this.context);
        this.playList = playList;
        this.titellist=titellist;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the inflated view is reused; no holder is cached, so the child views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.viewflow_imageviewitem, null);
        }
        FrameLayout layout_tittel= (FrameLayout) convertView.findViewById(R.id.layout_tittel);
        // setAlpha takes 0..255, so 80 makes the strip's background about 31% opaque.
        layout_tittel.getBackground().setAlpha(80);
        TextView titetext = (TextView) convertView.findViewById(R.id.text_titel);
        titetext.setText(titellist.get(position));
        ImageView itemimageview = (ImageView) convertView.findViewById(R.id.banner_img);
        OkUtils.setImag(context, imgList.get(position),itemimageview);
        // A new listener on every bind captures the current position, replacing the one set when
        // the row was last used.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    Player info = playList.get(position);
                    // The literal string "null" counts as absent just like a real null for action,
                    // action_id, url, title and description; for example, action "null" drops to
                    // the final else branch.
                    if (null != info.action && !info.action.trim().equals("null")) {
                        if (info.action.equals("product") && info.action_id != null
                                && !info.action_id.trim().equals("null")) {
                            // 跳到房源详情界面
                            Intent intent = new Intent(context,
                                    RealtyDetailActivity.class);
                            // Product banners need a usable action_id, and the photo's thumb URL
                            // is passed along too; info.photo must be non-null here, or the
                            // exception is caught and nothing opens.
                            intent.putExtra("realty_id", info.action_id);
                            intent.putExtra("realty_url",info.photo.thumb);
                            // After starting, the context is cast to Activity to set the slide
                            // animation; with a non-Activity context the screen still opens and
                            // the ClassCastException is caught, so only the animation is lost.
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.push_right_in, R.anim.push_right_out);
                        } else if (info.action.equals("image") && info.url != null
                                && !info.url.trim().equals("null")) {
                            // 跳到webview界面
                            Intent intent = new Intent(context,
                                    SharedWebViewActivity.class);
                            // Image banners pass the URL, the raw title, a web title and
                            // description in which "null" becomes empty, the action id, the small
                            // photo URL and the isExtUrl flag.
                            intent.putExtra("weburl", info.url);
                            intent.putExtra("title", info.title);
                            intent.putExtra(
                                    "webtitle",
                                    null != info.title && !info.title.trim().equals("null") ? info.title
                                            : "");
                            intent.putExtra(
                                    "id", info.action_id);
                            intent.putExtra("description", null != info.description && !info.description.trim().equals("null") ? info.description : "");
                            intent.putExtra("photo_url", info.photo.small);
                            intent.putExtra("isExtUrl", info.isExtUrl);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // url跳转
                            if (info.url != null
                                    && !info.url.trim().equals("null")) {
                                // 跳到webview界面
                                Intent intent = new Intent(context,
                                        WebViewActivity.class);
                                // Any other action, or a product or image banner missing its
                                // required field, falls back to the plain web view, but only when
                                // a URL exists; otherwise the click does nothing.
                                intent.putExtra("weburl", info.url);
                                intent.putExtra("webtitle", info.title);
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(
                                        R.anim.push_right_in, R.anim.push_right_out);
                            }
                        }
                    } else {
                        // url跳转
                        if (info.url != null && !info.url.trim().equals("null")) {
                            // 跳到webview界面
                            Intent intent = new Intent(context,
                                    WebViewActivity.class);
                            // Banners with no usable action at all take the same URL-only
                            // fallback.
                            intent.putExtra("weburl", info.url);
                            intent.putExtra("webtitle", info.title);
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(
                                    R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }

                } catch (Exception e) {
                    // Any exception while handling a click, such as a playList shorter than
                    // imgList or a null photo, is printed and swallowed, and the user stays on the
                    // current screen.
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

}
