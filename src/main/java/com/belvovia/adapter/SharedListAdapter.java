/*
 * Binds a list of Share records to list rows, reusing each inflated row through a ViewHolder kept
 * in its tag. The public isdt flag is read on every bind and switches all rows between two looks:
 * a default one with image, name and share count, and one with the title, a share-target line with
 * hit count, and the creation date. Because rows are recycled, each bind first restores the
 * default visibility, colors and sizes and only then applies the isdt overrides. Tapping a row
 * opens ShareDetailActivity with an id and the same isdt flag.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.activity.ShareDetailActivity;
import com.belvovia.model.Share;

import java.util.List;

public class SharedListAdapter extends BaseAdapter {

    /**
     * Backing data read directly on every getCount and getView call, so changes show up on the
     * next bind.
     */
    public List<Share> list;
    /**
     * Mode flag read at bind time and passed on to the detail screen; changing it affects only
     * rows bound afterwards.
     */
    public boolean isdt;
    private Context context;
    private LayoutInflater inflater;

    public SharedListAdapter(Context context, List<Share> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row is inflated and its child views are looked up once; a recycled row takes its
        // holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();


            convertView = inflater.inflate(R.layout.my_shared_list_item, null);
            holder.share_list_item_layout = (LinearLayout) convertView.findViewById(R.id.share_list_item_layout);
            holder.realty_name1 = (TextView) convertView.findViewById(R.id.realty_name1);
            holder.realty_name = (TextView) convertView.findViewById(R.id.realty_name);
            holder.jianjie = (TextView) convertView.findViewById(R.id.jianjie);
            holder.createtime = (TextView) convertView.findViewById(R.id.createtime);
            holder.createtime1 = (TextView) convertView.findViewById(R.id.createtime1);
            holder.shareType = (TextView) convertView.findViewById(R.id.shareType);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.countShare = (TextView) convertView.findViewById(R.id.count_share);
            holder.ext = (LinearLayout) convertView.findViewById(R.id.ext);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Share share = list.get(position);

        // Reset here because the isdt branch turns single-line off and sets two lines, which a
        // recycled row would otherwise keep.
        holder.realty_name.setSingleLine(true);
        holder.realty_name.setText(share.name);
        String jianjie = share.jianjie;
        // Both a real null and the literal text "null" get the placeholder string.
        if (jianjie == null || jianjie.equals("null")) jianjie = "暂无数据";
        holder.jianjie.setText(jianjie);
        // Each single space is widened to four, so a value "A B" is shown as "A    B".
        holder.createtime.setText(share.createtime.replace(" ", "    "));

        holder.shareType.setText("分享至" + share.shareType + " ·");

        // A null or empty count is shown as zero rather than left blank.
        if (share.countShare != null && !"".equals(share.countShare)) {
            holder.countShare.setText("分享量:" + share.countShare);
        } else {
            holder.countShare.setText("分享量:0");
        }

        ImageLoader.getInstance().displayImage(share.image, holder.image, ZalteZaApp.options_head);

        // These lines restore the default look on every bind, so a recycled row carries nothing
        // over from earlier bindings before the isdt overrides below.
        holder.image.setVisibility(View.VISIBLE);

        holder.view.setVisibility(View.GONE);
        holder.createtime1.setVisibility(View.GONE);

        holder.countShare.setVisibility(View.VISIBLE);
        holder.realty_name1.setVisibility(View.GONE);
        holder.realty_name.setVisibility(View.VISIBLE);


        holder.createtime.setTextColor(0xFF1A252E);
        holder.shareType.setTextColor(0xFF17B6CC);
        holder.shareType.setTextSize(14);
        holder.createtime1.setTextSize(14);
        holder.createtime.setTextSize(14);

        // In isdt mode the title replaces the name, the count and image are hidden, and shareType
        // and createtime are reused for different content.
        if (isdt) {
            holder.realty_name1.setVisibility(View.VISIBLE);
            holder.realty_name.setVisibility(View.GONE);
            holder.countShare.setVisibility(View.GONE);
            holder.realty_name.setLines(2);
            holder.realty_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.realty_name.setSingleLine(false);
            holder.realty_name1.setText(share.title);
            holder.shareType.setTextColor(0xFF919191);
            holder.shareType.setTextSize(12);
            holder.createtime1.setTextSize(12);
            holder.createtime.setTextSize(12);
            holder.shareType.setSingleLine(true);

            // A non-empty jianjie replaces the share-target text. Otherwise the label follows
            // type, and any type other than the two checked keeps the text set above.
            if (share.jianjie != null && !share.jianjie.equals(""))
                holder.shareType.setText(share.jianjie);
            else {
                if (share.type.equals("productNews"))
                    holder.shareType.setText("楼盘资讯分享");
                if (share.type.equals("news"))
                    holder.shareType.setText("新闻资讯分享");
            }

            holder.createtime.setTextColor(0xFF17B6CC);

            // Any shareType other than the two checked values gets the third target label, and the
            // hit count follows it.
            if (share.shareType.equals("weixin_friend"))
                holder.createtime.setText("分享至微信好友 · 点击量" + share.hits);
            else if (share.shareType.equals("weixin_mini"))
                holder.createtime.setText("分享至微信小程序 · 点击量" + share.hits);
            else
                holder.createtime.setText("分享至微信朋友圈 · 点击量" + share.hits);
            holder.createtime1.setVisibility(View.VISIBLE);
            holder.createtime1.setText(share.createDate.replace(" ", "    "));


            holder.image.setVisibility(View.GONE);
            // INVISIBLE keeps the spacer's room in the layout, while the default mode uses GONE
            // and frees it.
            holder.view.setVisibility(View.INVISIBLE);

        }
        // A new listener is set on each bind so the captured share matches the row's current
        // position.
        holder.share_list_item_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    Intent recommend = new Intent(context, ShareDetailActivity.class);
                    // An empty shareId falls back to the record id. A null shareId throws here,
                    // and the catch below only logs it, so no screen opens.
                    if (share.shareId.equals("")) recommend.putExtra("id", share.id);
                    else recommend.putExtra("id", share.shareId);
                    recommend.putExtra("isdt", isdt);
                    context.startActivity(recommend);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * Caches child view references so findViewById runs once per inflated row.
     */
    class ViewHolder {


        TextView realty_name, realty_name1, jianjie, createtime, createtime1, shareType, countShare;
        ImageView image;
        LinearLayout ext;
        View view;
        LinearLayout share_list_item_layout;
    }

}
