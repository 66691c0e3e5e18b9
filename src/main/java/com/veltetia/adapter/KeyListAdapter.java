/*
 * Binds a list of Key objects to rows inflated from key_list_item, each showing the key's name and
 * address, and reuses row views through a ViewHolder stored in each row's tag.
 */
package com.veltetia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.veltetia.modle.Key;

import java.util.List;

/**
 * 我的钥匙：每行显示钥匙名称和房源地址
 */
public class KeyListAdapter extends BaseAdapter {
    Context context;
    private List<Key> keylist;

    public KeyListAdapter(Context context, List<Key> keylist) {
        this.context = context;
        this.keylist = keylist;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before the keys arrive.
        return keylist == null ? 0 : keylist.size();
    }

    @Override
    public Object getItem(int position) {
        return keylist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id; the rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder ho;
        // Only a new row is inflated and has its views looked up; a recycled row gets them back
        // from its tag, so setTag must stay with the inflation.
        if (convertView == null) {
            ho = new ViewHolder();
            convertView = View.inflate(context, R.layout.key_list_item, null);
            ho.text_name = (TextView) convertView.findViewById(R.id.text_name);
            ho.text_addr = (TextView) convertView.findViewById(R.id.text_addr);
            convertView.setTag(ho);
        } else {
            ho = (ViewHolder) convertView.getTag();
        }
        Key key = keylist.get(position);
        ho.text_name.setText(key.name);
        ho.text_addr.setText(key.addr);
        return convertView;
    }

    /**
     * Caches one row's two text views, so findViewById runs once per inflated row and not on every
     * bind.
     */
    class ViewHolder {
        TextView text_name;
        TextView text_addr;
    }
}
