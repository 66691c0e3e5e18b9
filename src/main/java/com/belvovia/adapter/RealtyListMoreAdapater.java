/*
 * Shows Realty rows the user can tick, taking rows from the full list or, when isLookAll is false,
 * from selectList, which the caller owns and which is changed in place here. A click flips the
 * row's isSelect flag, adds it to or removes it from selectList while keeping between one and ten
 * entries, and swaps the row icon. It then calls parentHandler.handleMessage directly with what 1
 * and the position in arg1 and arg2, so parentHandler must be set before any click.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ZalteZa.ZalteZaApp;
import com.soldatec.newhouse.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Realty;

import java.util.List;

public class RealtyListMoreAdapater extends BaseAdapter {

	public List<Realty> list;
	private Context context;
	public Handler parentHandler;
	public List<Realty> selectList;
	public Boolean isLookAll = true;
	private Toast toast;
	
	public RealtyListMoreAdapater(Context context, List<Realty> list, List<Realty> selectList) {
		this.list = list;
		this.context = context;
		this.selectList= selectList;
	}
	
	@Override
	public int getCount() {
		return !isLookAll?selectList.size():list.size();
	}

	@Override
	public Object getItem(int position) {
		return !isLookAll?selectList.get(position):list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is built on each call; convertView is not passed in, so rows are not
		// reused.
		final ViewHolder holder = new ViewHolder(context, parent, R.layout.realty_more_list_item, position);
		Realty realty = new Realty();
		if(isLookAll){
			realty = list.get(position);
		}else{
			realty = selectList.get(position);
		}
		ImageLoader.getInstance().displayImage(
				realty.url,
				(ImageView) holder.getConvertView().findViewById(R.id.realty_phone), ZalteZaApp.options);
		holder.setText(R.id.realty_name, realty.name);
		if(realty.isSelect){
			holder.setImageResource(R.id.realty_price, R.drawable.xuanzelp);
		}else{
			holder.setImageResource(R.id.realty_price, R.drawable.morenlp);
		}
		holder.setOnClickListener(R.id.customerKey, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Realty ralty = new Realty();
				if(isLookAll){
					ralty = list.get(position);
				}else{
					ralty = selectList.get(position);
				}
				// A refused click flips the flag back and returns before any handler message: with
				// ten already chosen, ticking another sets it true, sees size 10 and resets it.
				ralty.isSelect = !ralty.isSelect;
				if(ralty.isSelect){
					if(selectList.size()>=10){
						ralty.isSelect = false;
						String text = "最多可以选择十项";
						if(toast==null){
							toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						}else{
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setText(text);
						}
						toast.show();
						return;
					}
					selectList.add(ralty);
					holder.setImageResource(R.id.realty_price, R.drawable.xuanzelp);
				}else{
					if(selectList.size()==1){
						ralty.isSelect = true;
						String text = "至少要选择一项";
						if(toast==null){
							toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
						}else{
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setText(text);
						}
						toast.show();
						return;
					}
					// Matches by id rather than by object identity; with duplicate ids the last
					// match is removed.
					int index=-1;
					for(int i=0;i<selectList.size();i++){
						Realty r = selectList.get(i);
						if(r.id.equals(ralty.id)){
							index = i;
						}
					}
					if(index!=-1){
						selectList.remove(index);
					}
					holder.setImageResource(R.id.realty_price, R.drawable.morenlp);
				}
				
				// Removing a row changes the count and positions only in the selected view; in the
				// full view the icon set above is enough.
				if(!isLookAll)
					notifyDataSetChanged();
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = position;
	            msg.arg2 = position;
	            parentHandler.handleMessage(msg);
			}
		});
		return holder.getConvertView();
	}

}
