/*
 * Lists points tasks (IntegralModel) in a single row layout, resetting text, icon, color and
 * remark visibility on each bind so reused rows keep none of them from earlier items. getView
 * inflates or reuses a row and sets the title and points text. It hides the divider on the last
 * row and switches the title between a gray icon with default colors and an orange color with
 * reward text, depending on whether a reward is present. The remark is shown only when it has
 * text.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.IntegralModel;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public Context context;
    public List<IntegralModel> list;
    public Handler handler;

    public IntegralAdapter(Context context, List<IntegralModel> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent without attaching lets the row take the parent's layout
            // params.
            convertView = inflater.inflate(R.layout.jifenrenwu_list, parent, false);
            holder.reward =  convertView.findViewById(R.id.reward);
            holder.integral =  convertView.findViewById(R.id.integral);
            holder.remark =  convertView.findViewById(R.id.remark);
            holder.title =  convertView.findViewById(io.rong.imkit.R.id.title);
            // The original title colors are captured once, so rows without a reward can return to
            // them after an orange bind.
            holder.titleColors = holder.title.getTextColors();
            holder.lay =  convertView.findViewById(R.id.lay);
            holder.hengxian = convertView.findViewById(R.id.hengxian);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IntegralModel integral = list.get(position);
        // Empty or null title and points values clear whatever text the recycled row already
        // shows.
        if (integral.title != null && !integral.title.equals("")) {
            holder.title.setText(integral.title);
        } else {
            holder.title.setText("");
        }
        if (integral.integral != null && !integral.integral.equals("")) {
            holder.integral.setText(integral.integral);
        } else {
            holder.integral.setText("");
        }
        // Hides the divider under the last row, for example position 4 of a five-item list.
        if (position == list.size() - 1) {
            holder.hengxian.setVisibility(View.GONE);
        }
        // 没有奖励时清空奖励文字并显示灰色图标，有奖励时标题变色
        if (integral.reward == null || "null".equals(integral.reward)) {
            // Both a real null and the literal text null count as no reward.
            holder.reward.setText("");
            Drawable drawable = context.getResources().getDrawable(R.drawable.jifen_hui);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.title.setCompoundDrawables(drawable, null, null, null);
            holder.title.setTextColor(holder.titleColors);
        } else {
            holder.reward.setText(integral.reward);
            // Clearing the compound drawable matters because a reused row may still carry the gray
            // icon.
            holder.title.setCompoundDrawables(null, null, null, null);
            holder.title.setTextColor(Color.parseColor("#fd8238"));
        }
        // GONE rather than INVISIBLE, so an empty remark takes no space in the row.
        if (integral.describle != null && !integral.describle.equals("")) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(integral.describle);
        } else {
            holder.remark.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView reward, integral, remark, title;
        ColorStateList titleColors;
        LinearLayout lay;
        View hengxian;
    }

}
