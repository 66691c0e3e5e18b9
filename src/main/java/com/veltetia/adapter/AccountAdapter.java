/*
 * Shows a list of balance-change records, one row per record, each row giving the change type, the
 * date and a signed, coloured amount. The owner hands over the list through setData, and getCount
 * and getView both read that same list, so getCount reports zero until setData has been called.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.modle.AccountInfoBean;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    Context context;

    public AccountAdapter(Context context) {
        this.context = context;
    }

    private List<AccountInfoBean.AptUserBalanceHistory> aptUserBalanceHistory;

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown empty before setData is
        // called.
        return aptUserBalanceHistory == null ? 0 : aptUserBalanceHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder ho = null;
        if (convertView == null) {

            ho = new ViewHolder();
            // The row layout is inflated only for a new row, and its views are cached in a holder
            // stored as the row's tag, so recycled rows skip the findViewById lookups.
            convertView = View.inflate(context, R.layout.account_list_item, null);
            ho.text_type = (TextView) convertView.findViewById(R.id.text_type);
            ho.text_name = (TextView) convertView.findViewById(R.id.text_name);
            ho.text_date = (TextView) convertView.findViewById(R.id.text_date);
            ho.text_money = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(ho);
        } else {
            ho = (ViewHolder) convertView.getTag();
        }
        AccountInfoBean.AptUserBalanceHistory aptUserBalanceHistory2 = aptUserBalanceHistory.get(position);
        // The type label is always hidden in these rows; the change type is shown in text_name
        // instead.
        ho.text_type.setVisibility(View.GONE);
        ho.text_name.setText(aptUserBalanceHistory2.changeType);
        ho.text_date.setText(aptUserBalanceHistory2.createDate);
        // changeType must be non-null. Only the literal "充值" gets a "+" prefix and green text; any
        // other type gets "-" and grey, so a changeValue of "50" shows as "+50" or "-50".
        if (aptUserBalanceHistory2.changeType.equals("充值")) {
            ho.text_money.setText("+" + aptUserBalanceHistory2.changeValue);
            ho.text_money.setTextColor(Color.parseColor("#4cd964"));
        } else {
            ho.text_money.setText("-" + aptUserBalanceHistory2.changeValue);
            ho.text_money.setTextColor(Color.parseColor("#555555"));
        }
        return convertView;
    }

    /**
     * Only the reference is replaced; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(List<AccountInfoBean.AptUserBalanceHistory> aptUserBalanceHistory) {
        this.aptUserBalanceHistory = aptUserBalanceHistory;
    }

    public class ViewHolder {
        public TextView text_type, text_name, text_date, text_money;

    }
}
