/*
 * Works the same tick-to-select way as the other Realty adapter, but over the showmore layout,
 * which shows only each item's photo. Clicks flip isSelect and add to or remove from the shared
 * selectList within the same one-to-ten bounds, with a toast when a limit blocks the change. No
 * icon is swapped and no handler message is sent, so the caller must read selectList itself.
 */
package com.belvovia.adapter;

import android.content.Context;
import android.os.Handler;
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

public class RealtyListMoreshowAdaptershow extends BaseAdapter {
	
	public List<Realty> list;
	private Context context;
	public Handler parentHandler;
	public List<Realty> selectList;
	public Boolean isLookAll = true;
	private Toast toast;
	
	public RealtyListMoreshowAdaptershow(Context context, List<Realty> list, List<Realty> selectList) {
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
		
		
		// Rebuilt for every row; convertView is ignored.
		ViewHolder holder = new ViewHolder(context, parent, R.layout.showmore, position);
		Realty realty = new Realty();
		if(isLookAll){
			realty = list.get(position);
		}else{
			realty = selectList.get(position);
			// selected items may lack an image url; take it from the matching item in the full list
			if(realty.url==null){
				for (int i = 0; i < list.size(); i++) {
					if(selectList.get(position).id.equals(list.get(i).id)){
						realty.url = list.get(i).url;
					}
				}
				if(realty==null){
					realty.url="";
				}
			}
		}
		ImageLoader.getInstance().displayImage(
				realty.url,
				(ImageView) holder.getConvertView().findViewById(R.id.photo), ZalteZaApp.options);
		holder.setOnClickListener(R.id.customerKey, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Realty ralty = new Realty();
				if(isLookAll){
					ralty = list.get(position);
				}else{
					ralty = selectList.get(position);
				}
				// Each refusal restores the flipped flag before returning, leaving selectList
				// untouched.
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
					// Finds the selected copy by id, since it need not be the same object as the
					// clicked row; ids must be non-null.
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
				}
				
				// Only the selected view gains or loses rows here, so only it is redrawn.
				if(!isLookAll)
					notifyDataSetChanged();
			}
		});
		return holder.getConvertView();
	}

}
