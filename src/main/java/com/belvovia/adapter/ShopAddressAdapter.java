/*
 * Each row shows a shop address's name, phone and address plus a default label, and turns taps
 * into Handler messages. getView binds the texts and attaches four Click listeners, each carrying
 * an action code and the row's position. Click.onClick posts them to parentHandler, leaving the
 * work to the handler's owner.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldatec.newhouse.R;
import com.belvovia.model.shop.ShopAddress;

import java.util.List;

/**
 * 收货地址列表。每行的操作都发给 parentHandler，arg1 为行号：what 1 编辑，2 删除，3 设为默认，
 * 4 选中该地址。type 由调用方设置（1 表示只管理地址，不返回选择）。
 */
public class ShopAddressAdapter extends BaseAdapter {

	private List<ShopAddress> addressList;
	private LayoutInflater inflater = null;
	/**
	 * Set by the caller; while it is null, every tap on a row is dropped.
	 */
	public Handler parentHandler;
	public int type;

	public ShopAddressAdapter(Context context, List<ShopAddress> addressList) {
		this.addressList = addressList;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return addressList.size();
	}

	public Object getItem(int position) {
		return addressList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderw viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolderw();
			convertView = inflater.inflate(R.layout.shop_address_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			viewHolder.defaultText = (TextView) convertView.findViewById(R.id.default_text);
			viewHolder.setDefault = convertView.findViewById(R.id.set_default);
			viewHolder.edit = convertView.findViewById(R.id.edit);
			viewHolder.delete = convertView.findViewById(R.id.delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderw) convertView.getTag();
		}
		ShopAddress shopAddress = addressList.get(position);
		viewHolder.name.setText(shopAddress.name);
		viewHolder.phone.setText(shopAddress.phone);
		// The address text comes from the model field named adress.
		viewHolder.address.setText(shopAddress.adress);
		// Both branches set the text and the colour, since a recycled row may carry the other
		// state.
		if (shopAddress.isDefault) {
			viewHolder.defaultText.setText("默认地址");
			viewHolder.defaultText.setTextColor(0xff27a0ff);
		} else {
			viewHolder.defaultText.setText("设为默认");
			viewHolder.defaultText.setTextColor(0xff555555);
		}
		// New listeners on every bind tie each button to this call's position. The whole-row
		// listener sends 4, and a tap on a child that has its own listener goes to that child
		// instead.
		viewHolder.edit.setOnClickListener(new Click(1, position));
		viewHolder.delete.setOnClickListener(new Click(2, position));
		viewHolder.setDefault.setOnClickListener(new Click(3, position));
		convertView.setOnClickListener(new Click(4, position));
		return convertView;
	}

	/**
	 * Holds one action code and one row index. Example: Click(2, 0) on the first row's delete view
	 * sends what 2 with arg1 0.
	 */
	private class Click implements View.OnClickListener {
		private int what;
		private int position;

		Click(int what, int position) {
			this.what = what;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (parentHandler != null) {
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = position;
				parentHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 视图持有者
	 */
	public static class ViewHolderw {
		public TextView name;
		public TextView phone;
		public TextView address;
		public TextView defaultText;
		public View setDefault;
		public View edit;
		public View delete;
	}
}
