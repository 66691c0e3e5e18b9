/*
 * RecyclerView adapter that shows group members as avatar-and-name cells, opening a member's info
 * screen when the avatar is tapped. When isMainGroup is true, two action cells follow the members:
 * one starts the add-member screen and the other starts the remove-member screen. The caller sets
 * the public fields targetId, groupName and isMainGroup directly. The action cells read targetId
 * and groupName when tapped, and getItemCount reads isMainGroup to decide how many cells the list
 * has.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.belvovia.activity.rongcloud.ConversatGroupUserAddActivity;
import com.belvovia.activity.rongcloud.ConversatGroupUserDeleteActivity;
import com.belvovia.activity.rongcloud.ConversatUserInfoActivity;
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

public class ConversatGroupAdapter extends RecyclerView.Adapter<ConversatGroupAdapter.MyViewHolder> {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<GroupUser> mDatas;
    private LayoutInflater inflater;
    //异步加载所用的options
    private DisplayImageOptions options;
    public String targetId;
    public String groupName;
    /**
     * Null is treated the same as false, so no action cells are shown until the caller sets this
     * to true.
     */
    public Boolean isMainGroup;

    public ConversatGroupAdapter(Context context, List<GroupUser> list) {
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);

        // Rounded corners of radius 8, with memory and disk caching. RGB_565 uses two bytes per
        // pixel instead of four, at the cost of alpha.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_image)// 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.group_user_icon)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.group_user_icon)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .displayer(new RoundedBitmapDisplayer(8))
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.conversation_group_user_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Positions past the member list exist only when getItemCount added the two action cells.
        // With 3 members, position 3 is the add cell and position 4 is the remove cell.
        if (position >= mDatas.size()) {
            // Holders are recycled, so a member avatar left from an earlier bind has to be hidden
            // here.
            holder.tv.setVisibility(View.GONE);

            if (position == mDatas.size()) {
                holder.tv_add.setVisibility(View.VISIBLE);
                holder.tv_sub.setVisibility(View.GONE);
            } else if (position == mDatas.size() + 1) {
                holder.tv_add.setVisibility(View.GONE);
                holder.tv_sub.setVisibility(View.VISIBLE);
            }

            // Clears a member name that a recycled holder may still be showing.
            holder.name.setText(" ");

            // Both listeners are attached on either action cell, but only the icon made visible
            // above can receive the tap.
            holder.tv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ConversatGroupUserDeleteActivity.class);
                    intent.putExtra("targetId", targetId);
                    mContext.startActivity(intent);
                }
            });

            holder.tv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ConversatGroupUserAddActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("groupName", groupName);
                    mContext.startActivity(intent);
                }
            });

        } else {
            final GroupUser groupUser = mDatas.get(position);

            imageLoader.displayImage(groupUser.getImage(), holder.tv, options);
            holder.tv.setVisibility(View.VISIBLE);
            // The listener captures this bind's member, so rebinding the holder replaces it with
            // the new member's data.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(mContext, ConversatUserInfoActivity.class);
                    // The extra keys are spelled "tagerId" and "tagerName", and the receiving
                    // screen looks them up by these exact strings.
                    i.putExtra("tagerId", groupUser.getUserId());
                    i.putExtra("tagerName", groupUser.getName());
                    mContext.startActivity(i);

                }
            });
            // A holder last used as an action cell would otherwise keep its add or remove icon
            // visible.
            holder.tv_add.setVisibility(View.GONE);
            holder.tv_sub.setVisibility(View.GONE);

            holder.name.setText(groupUser.getName());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 5 for 3 members when isMainGroup is true, and 3 when it is false or null.
        return isMainGroup != null && isMainGroup ? mDatas.size() + 2 : mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView tv;
        ImageView tv_add;
        ImageView tv_sub;
        TextView name;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (ImageView) itemView.findViewById(R.id.icon);
            tv_add = (ImageView) itemView.findViewById(R.id.icon_add);
            tv_sub = (ImageView) itemView.findViewById(R.id.icon_sub);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
