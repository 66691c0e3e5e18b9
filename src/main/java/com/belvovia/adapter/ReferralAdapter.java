/*
 * Builds a referral form as a list whose first row is a header, whose last row holds arrival
 * address, times, area, travel mode and remarks, and whose rows in between show name, phone and
 * gender. All rows read from and write to the one Referral object given to the constructor. Edits
 * reach that object through text watchers, gender buttons and time pickers. Actions the adapter
 * does not handle itself are posted as Message codes to parHandler, which must be set before any
 * such click. The index field carries the last touched field across a redraw so getView can give
 * focus back to it.
 */
package com.belvovia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.soldatec.newhouse.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.Referral;
import com.belvovia.pickerview.TimePickerDialog;
import com.belvovia.pickerview.data.Type;
import com.belvovia.pickerview.listener.OnDateSetListener;
import com.belvovia.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("SimpleDateFormat")
public class ReferralAdapter extends BaseAdapter{

	/**
	 * Shared by both time pickers; the formatted text is also what gets stored back into Referral,
	 * so stored times follow this pattern.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**上下文对象**/
    public Context context;
    /** 希望展示的数量**/
    public int count = 3;
    /**记录类型**/
    public int index = 0;
    
    /**
     * Name length limit applied in afterTextChanged of the type-1 watcher.
     */
    int mMaxLenth = 20;
    
    private Referral referral;
    /**
     * Receives message codes: 1 row count changed, 2 area row tapped, 3 select-customer tapped, 4
     * travel-mode row tapped.
     */
    public Handler parHandler;
    
    /**
     * When it is "0", the footer hides its area, time and travel-mode rows.
     */
    private String posiExtra;
    
    /**
     * 构造器
     * @param context
     * @param referral
     * @param posiExtra
     */
    public ReferralAdapter(Context context, Referral referral,String posiExtra) {
        this.context = context;
        this.referral = referral;
        this.posiExtra = posiExtra;
    }


	@Override
	public int getCount() {
		 return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by list items; every row takes its data from referral, so a fresh
		// Object is returned.
		return new Object();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {

		// One type per layout: header, footer and customer row.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// Example with count 4: positions 0→0, 1→2, 2→2, 3→1. Position 0 is tested first, so with
		// count 1 the only row is the header.
		return position == 0 ? 0 : (position == count - 1 ? 1 : 2);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new holder is built on every call for the layout that matches the row's type.
		if (getItemViewType(position) == 0) {
			holder = new ViewHolder(context, parent,
					R.layout.referral_top_list_item, position);
		}else if(getItemViewType(position)== 2){
			holder = new ViewHolder(context, parent,
					R.layout.referral_customer_list_item, position);
		} else {
			holder = new ViewHolder(context, parent,
					R.layout.referral_buttom_list_item, position);
		}

		if (getItemViewType(position) == 2) {
			Button male_button = (Button) holder.getView(R.id.male_button);
			Button female_button = (Button) holder.getView(R.id.female_button);
			// Tag 1 marks the selected button and 0 the unselected one; the tags are overwritten
			// below from the referral's gender.
			male_button.setTag(1);
			female_button.setTag(0);
			
			// A click on male stores "0" and a click on female stores "1".
			selectGender(male_button, female_button, "0");
			selectGender(female_button, male_button, "1");
			
			// Every customer row binds the same referral name and phone, so all such rows show the
			// same values.
			holder
					.setText(R.id.id_name, referral.getName())
					.setText(R.id.id_contact, referral.getTel())

					.setOnTouchListener(R.id.id_name,
							new MyOnTouchListener(1))
					.setOnTouchListener(R.id.id_contact,
							new MyOnTouchListener(2))

					.addTextChangedListener(
							R.id.id_name,
							new MyTextWatcher(1, (EditText) holder.getView(R.id.id_name), null))
					.addTextChangedListener(
							R.id.id_contact,
							new MyTextWatcher(2, (EditText) holder.getView(R.id.id_contact), null));
			
			
			// Clearing and then requesting focus puts the cursor back in the field touched before
			// the list was redrawn, for indexes 1 and 2.
			holder.getView(R.id.id_name).clearFocus();
			holder.getView(R.id.id_contact).clearFocus();
			if(index == 1){
				holder.getView(R.id.id_name).requestFocus();
			}else if(index == 2){
				holder.getView(R.id.id_contact).requestFocus();
			}
			
			// Only indexes below 3 are cleared here, so 3 and 5 survive until the footer row
			// consumes them.
			if(index < 3){
				index = 0;
			}
			
			// Any gender other than "0" shows female as selected.
			if(referral.getGender().equals("0")){
				male_button
				.setBackgroundResource(R.drawable.realty_more_select);
				female_button.setBackgroundResource(R.drawable.realty_more_unselect);
				male_button.setTag(1);
				female_button.setTag(0);
			}else{
				female_button
				.setBackgroundResource(R.drawable.realty_more_select);
				male_button.setBackgroundResource(R.drawable.realty_more_unselect);
				female_button.setTag(1);
				male_button.setTag(0);
			}

			holder.setOnClickListener(R.id.id_select_customer, new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Message msgMessage = new Message();
							msgMessage.what = 3;
							parHandler.sendMessage(msgMessage);
						}
					});

		} else if (getItemViewType(position) == 1) {

			// Footer row: trip details and the buttons that add or remove customer rows.
			Button add_button = (Button) holder.getView(R.id.add_button);
			Button delete_button = (Button) holder.getView(R.id.delete_button);

			if("0".equals(posiExtra)){
				holder.getView(R.id.id_area_linearlayout).setVisibility(View.GONE);
				holder.getView(R.id.id_leavetime_linearlayout).setVisibility(View.GONE);
				holder.getView(R.id.view_view).setVisibility(View.GONE);
				holder.getView(R.id.id_arrivetime_linearlayout).setVisibility(View.GONE);
				holder.getView(R.id.id1).setVisibility(View.GONE);
				
				holder.getView(R.id.id_travelMode_linearlayout).setVisibility(View.GONE);
				
			}
			add_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Grows the row count, then posts message 1 so the handler learns the count
					// changed.
					count++;
					Message msgMessage = new Message();
					msgMessage.what = 1;
					parHandler.sendMessage(msgMessage);
				}
			});

			delete_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Keeps count at 2 or more, which is header plus footer. Example: from 3, one
					// press leaves 2 with no customer rows, and further presses do nothing.
					if (count > 2) {
						count--;
						Message msgMessage = new Message();
						msgMessage.what = 1;
						parHandler.sendMessage(msgMessage);
					}
				}
			});

			// number_tip starts empty; the remark watcher fills its hint with the remaining
			// character count.
			holder
					.setText(R.id.id_arriveAdress, referral.getArriveAdress())
					.setText(R.id.id_travelMode, referral.getTravelMode())
					.setText(R.id.id_rmk, referral.getRmk())
					.setText(R.id.number_tip, null)
					
					.setOnTouchListener(R.id.id_arriveAdress, new MyOnTouchListener(3))
					.setOnTouchListener(R.id.id_rmk, new MyOnTouchListener(5))
					
					.addTextChangedListener(R.id.id_arriveAdress, new MyTextWatcher(3,
									(EditText) holder.getView(R.id.id_arriveAdress), null))
					
					.addTextChangedListener(R.id.id_rmk, new MyTextWatcher(5,
									(EditText) holder.getView(R.id.id_rmk), (TextView) holder.getView(R.id.number_tip)))
					
					 .onEditorActionListener(
					 R.id.id_arriveAdress, new MyOnEditorActionListener())
					 .onEditorActionListener(R.id.id_rmk,
							new MyOnEditorActionListener());
			
			// Restores focus to the arrival address (index 3) or remark (index 5) field after a
			// redraw.
			holder.getView(R.id.id_arriveAdress)
			.clearFocus();
			holder.getView(R.id.id_rmk).clearFocus();
			if(index == 3){
				holder.getView(R.id.id_arriveAdress).requestFocus();
			}else if(index == 5){
				holder.getView(R.id.id_rmk).requestFocus();
			}
			
			// Clears the footer-owned indexes once they are used.
			if(index >= 3){
				index = 0;
			}
			
			holder.setText(R.id.id_area_textview, referral.getAreaName());
			// Leave and arrive times are stored as StringBuffer, so toString turns them into text
			// for the view.
			holder.setText(R.id.id_leavetime_textview, referral.getLeaveTime().toString() );
			holder.setText(R.id.id_arrivetime_textview, referral.getArriveTime().toString());

			
			holder.setOnClickListener(R.id.id_leavetime_linearlayout, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 10 × 365 × 86,400,000 = 315,360,000,000 ms, counting 365-day years. The
					// picker offers now up to now plus that span and opens at now.
					final long TEN_YEARS = 10L * 365 * 1000 * 60 * 60 * 24L;
					TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
							.setCallBack(new OnDateSetListener() {
								@Override
								public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
									// Formats the picked instant, shows it, and stores a
									// StringBuffer copy of the shown text as the leave time.
									Date d = new Date(millseconds);
									TextView leavetime_textview = (TextView) holder.getView(R.id.id_leavetime_textview);
									leavetime_textview.setText(dateFormat.format(d));
									referral.setLeaveTime(new StringBuffer(leavetime_textview.getText()));
								}
							})
							.setCancelStringId("取消")
							.setSureStringId("确认")
							.setTitleStringId("时间选择器")
							.setYearText("年")
							.setMonthText("月")
							.setDayText("日")
							.setHourText("时")
							.setMinuteText("分")
							.setCyclic(false)
							.setMinMillseconds(System.currentTimeMillis())
							.setMaxMillseconds(System.currentTimeMillis() + TEN_YEARS)
							.setCurrentMillseconds(System.currentTimeMillis())
							.setThemeColor(context.getResources().getColor(R.color.white))
							.setType(Type.ALL)
							.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
							.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.orange1))
							.setWheelItemTextSize(12)
							.build();
					// The context must be a BaseActivity, because its fragment manager hosts the
					// dialog.
					mDialogAll.show(((BaseActivity) context).getSupportFragmentManager(), "all");
				}
			});
			
			holder.setOnClickListener(R.id.id_arrivetime_linearlayout, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same picker setup as the leave time, but the result goes to the arrival
					// time.
					final long TEN_YEARS = 10L * 365 * 1000 * 60 * 60 * 24L;
					TimePickerDialog mDialogAll = new TimePickerDialog.Builder()
							.setCallBack(new OnDateSetListener() {
								@Override
								public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
									Date d = new Date(millseconds);
									// Despite its name, this variable holds the arrival-time view.
									TextView leavetime_textview = (TextView) holder.getView(R.id.id_arrivetime_textview);
									leavetime_textview.setText(dateFormat.format(d));
									referral.setArriveTime(new StringBuffer(leavetime_textview.getText()));
								}
							})
							.setCancelStringId("取消")
							.setSureStringId("确认")
							.setTitleStringId("时间选择器")
							.setYearText("年")
							.setMonthText("月")
							.setDayText("日")
							.setHourText("时")
							.setMinuteText("分")
							.setCyclic(false)
							.setMinMillseconds(System.currentTimeMillis())
							.setMaxMillseconds(System.currentTimeMillis() + TEN_YEARS)
							.setCurrentMillseconds(System.currentTimeMillis())
							.setThemeColor(context.getResources().getColor(R.color.white))
							.setType(Type.ALL)
							.setWheelItemTextNormalColor(context.getResources().getColor(R.color.timetimepicker_default_text_color))
							.setWheelItemTextSelectorColor(context.getResources().getColor(R.color.orange1))
							.setWheelItemTextSize(12)
							.build();
					mDialogAll.show(((BaseActivity) context).getSupportFragmentManager(), "all");
				}
			});
			holder.setOnClickListener(R.id.id_area_linearlayout, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					Message msgMessage = new Message();
					msgMessage.what = 2;
					parHandler.sendMessage(msgMessage);
				}
			});
			holder.setOnClickListener(R.id.id_travelMode_linearlayout, new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {

							Message msgMessage = new Message();
							msgMessage.what = 4;
							parHandler.sendMessage(msgMessage);
						}
					});
		}

		return holder.getConvertView();
	}
	
	/**
	 * Acts only when b1 is unselected (tag 0), so clicking the already selected button does
	 * nothing. Otherwise it swaps backgrounds and tags and stores the given gender code.
	 */
	private void selectGender(final Button b1,final Button b2,final String gender){
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if ((Integer) b1.getTag() == 0) {
					b1.setBackgroundResource(R.drawable.realty_more_select);
					b2.setBackgroundResource(R.drawable.realty_more_unselect);

					b1.setTag(1);
					b2.setTag(0);
					referral.setGender(gender);
				}
			}
		});
	}
	
	public static String stringFilter(String str)throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4e00-\u9fa5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}
	
	
	/**
	 * 获取点击事件
	 * 
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		private int mIndex;
		/**
		 * Records the field's index so getView can restore focus to it.
		 */
		public MyOnTouchListener(int index) {
			this.mIndex = index;
		}
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Only finger-up records the index. Returning false lets the EditText still handle the
			// touch for focus and cursor placement.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				index = mIndex;
				break;
			}
			return false;
		}
	}
	
	/**
	 * Swallows Enter key events by returning true, so Enter does not reach the field. Other editor
	 * actions return false and keep their default handling.
	 */
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}

	}
	
	/**
	 * Type codes: 1 name (filtered and length-limited), 2 phone, 3 arrival address, 5 remark with
	 * a remaining-count hint. Types 3 and 5 reject emoji.
	 */
	private class MyTextWatcher implements TextWatcher {
		/**
		 * Length of the name after filtering, read by afterTextChanged.
		 */
		private int cou = 0;
		int selectionEnd = 0;
		 private EditText meditText;   
		 private TextView mtextView;
		 public int mtype;
		 private String inputBeforeText;
		 /**
		  * The remark hint counts down from 50; this watcher does not cut text at 50.
		  */
		 final int maxLength = 50;
		public MyTextWatcher(int type, EditText editText,TextView textView) {
			mtype = type;
			this.meditText = editText;
			if (mtype == 5) {
				mtextView = textView;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Snapshots the text before a change so an emoji insert can be undone.
			if (mtype > 2) {
				inputBeforeText = s.toString();
			}
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mtype == 5) {
				// Example: 12 characters gives the hint "还可输入38字".
				mtextView.setHint("还可输入" + (maxLength - s.toString().length())+ "字");
			}
			if (mtype == 1) {
				cou = before + count;
				String editable = meditText.getText().toString();
				// setText re-enters this watcher, but the second pass finds nothing to strip, so
				// it does not loop. The cursor is then moved to the end.
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					meditText.setText(str);
				}
				meditText.setSelection(meditText.length());
				cou = meditText.length();
			}else if(mtype > 2){
				// If emoji appear, the snapshot is restored and the cursor is moved to the end.
				if(CommonUtils.containsEmoji(s.toString())){
					meditText.setText(inputBeforeText);
					 meditText.setSelection(meditText.length()); 
				}
			}
		}

		public void afterTextChanged(Editable s) {
			if (mtype == 1) {
				// The cursor sits at the end after onTextChanged, so this cuts everything past 20.
				// Example: 23 characters loses the last 3.
				if (cou > mMaxLenth) {
					selectionEnd = meditText.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}                     
			}
			// Copies the final text into the matching Referral field; phone (type 2) is stored
			// unfiltered.
			if(mtype == 1){ 
				 referral.setName(meditText.getText().toString()); 
			} else if(mtype == 2){
				 referral.setTel(meditText.getText().toString());
			} else if(mtype == 3){
				referral.setArriveAdress(meditText.getText().toString()); 
			}else if(mtype == 5){
				referral.setRmk(meditText.getText().toString()); 
			}
		}
	}
}
