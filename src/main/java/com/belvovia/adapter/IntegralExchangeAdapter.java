/*
 * Lists points-exchange offers and shows, for each row, whether the fixed allcount reaches the
 * offer's points price. getView builds the title from number, denomination and type, prints the
 * price and end time, and shows either the Done button or the description. Tapping Done passes a
 * message with what 4 and the row position to the handler field. The handler must be set before
 * taps have any effect.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.IntegralExchange;
import com.belvovia.view.RoundProgressBar;

import java.util.List;

public class IntegralExchangeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    public Context context;
    public List<IntegralExchange> list;
    public Handler handler;
    /**
     * Compared with each offer's integral, parsed as a float, to choose whether Done or the
     * description is shown.
     */
    public int allcount;
    public IntegralExchangeAdapter(Context context, List<IntegralExchange> list,int allcount) {
        this.context = context;
        this.list = list;
        this.allcount=allcount;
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
            convertView = inflater.inflate(R.layout.integralexchangelistactivity_iem, parent, false);
            holder.endTimeTextView = (TextView) convertView.findViewById(R.id.endTime_text_view);
            holder.title = (TextView) convertView.findViewById(io.rong.imkit.R.id.title);
            holder.Done = (TextView) convertView.findViewById(R.id.Done);
            holder.start = (LinearLayout) convertView.findViewById(io.rong.imkit.R.id.start);
            holder.count = (TextView) convertView.findViewById(R.id.need);
            holder.description = (TextView) convertView.findViewById(R.id.Donee);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralExchange data = list.get(position);
        // A zero number drops the count and units. Number 2, denomination 50 and type X give
        // 2张50元X, while number 0 gives 50X.
        if(data.number.longValue() == 0)
            holder.title.setText(data.denomination + data.type);
        else
            holder.title.setText(data.number + "张" + data.denomination + "元" + data.type);
        holder.count.setText("(" + data.integral + "积分)");

        holder.endTimeTextView.setText(data.effectiveTime);
        // Together with the equality check below, this shows Done whenever allcount is at least
        // the price. With allcount 500, a price of 500 fails this test but passes the equality
        // check, and a price of 600 shows the description. data.integral must parse as a float, or
        // Float.valueOf throws.
        if(allcount > Float.valueOf(data.integral))
        {
            holder.description.setVisibility(View.GONE);
            holder.Done.setVisibility(View.VISIBLE);
        }else {
            holder.description.setVisibility(View.VISIBLE);
            holder.Done.setVisibility(View.GONE);
        }
        if(allcount == Float.valueOf(data.integral)){
            holder.description.setVisibility(View.GONE);
            holder.Done.setVisibility(View.VISIBLE);
        }
        holder.Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (handler != null) {
                    Message message = new Message();
                    message.what = 4;
                    message.arg1 = position;
                    message.arg2=position;
                    // handleMessage is called directly instead of being posted, so the handler's
                    // code runs at once on the thread handling the click. arg1 and arg2 both carry
                    // the position.
                    handler.handleMessage(message);
                }

            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView description, title, lingqu, count, endTimeTextView,Done;
        RoundProgressBar bar;
        LinearLayout start;
    }

}
