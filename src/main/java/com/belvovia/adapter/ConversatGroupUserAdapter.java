/*
 * RecyclerView adapter that lists group members as avatar-and-name cells with no add or remove
 * cells. It inflates the same item layout as the group adapter and always hides that layout's two
 * action icons. Tapping an avatar starts the user info screen with the member's id and name.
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
import com.belvovia.activity.rongcloud.ConversatUserInfoActivity;
import com.belvovia.model.conversation.GroupUser;

import java.util.List;

public class ConversatGroupUserAdapter extends RecyclerView.Adapter<ConversatGroupUserAdapter.MyViewHolder> {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Context mContext;
    private List<GroupUser> mDatas;
    private LayoutInflater inflater;
    //异步加载所用的options
    private DisplayImageOptions options;

    public ConversatGroupUserAdapter(Context context, List<GroupUser> list) {
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);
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
        // Every position maps to a list entry because getItemCount returns exactly the list size.
        final GroupUser groupUser = mDatas.get(position);

        imageLoader.displayImage(groupUser.getImage(), holder.tv, options);
        holder.tv.setVisibility(View.VISIBLE);
        // The listener captures this bind's member, so a recycled holder opens the member it
        // currently shows.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, ConversatUserInfoActivity.class);
                i.putExtra("tagerId", groupUser.getUserId());
                i.putExtra("tagerName", groupUser.getName());
                mContext.startActivity(i);

            }
        });
        // The shared layout contains add and remove icons, which are never used in this list.
        holder.tv_add.setVisibility(View.GONE);
        holder.tv_sub.setVisibility(View.GONE);

        holder.name.setText(groupUser.getName());

    }


    @Override
    public int getItemCount() {
        // No extra cells: the count equals the member list size, and an empty list shows nothing.
        return mDatas.size();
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
