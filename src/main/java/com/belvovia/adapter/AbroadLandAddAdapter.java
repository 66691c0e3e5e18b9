/*
 * Builds a form list with a header row, one or more customer rows and a footer row, all editing
 * one shared AbroadLand. Text watchers and gender buttons write each edit straight into
 * abroadLand. Clicks the host must handle are sent to parHandler as Message codes: 1 after count
 * changes, 2 for area, 3 to select a customer and 4 to submit. index remembers the text field
 * touched last, so that getView can give it focus again after the host redraws the list.
 * parHandler must be set before any of these clicks.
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

import com.soldatec.newhouse.R;
import com.belvovia.base.ViewHolder;
import com.belvovia.model.AbroadLand;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AbroadLandAddAdapter extends BaseAdapter {

	/**
	 * Total rows, including the header and the footer; the default 3 gives one customer row, and
	 * delete never takes it below 2.
	 */
	public int count = 3;
	/**
	 * Field to refocus on the next redraw: 1 name, 2 contact, 5 remark, 0 none; it is set when a
	 * touch on that field is released.
	 */
	public int index = 0;
	/**
	 * 用于处理事件
	 */
	public Handler parHandler;
	/**
	 * Longest name kept by the type 1 watcher in afterTextChanged.
	 */
	int mMaxLenth = 20;

	public Context context;
	private AbroadLand abroadLand;

	public AbroadLandAddAdapter(Context context, AbroadLand abroadLand) {
		this.context = context;
		this.abroadLand = abroadLand;
	}

	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return new Object();
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// With count 4, position 0 is the header (0), positions 1 and 2 are customer rows (2) and
		// position 3 is the footer (1).
		return (position == 0) ? 0 : ((position == count - 1) ? 1 : 2);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		int layoutId;
		if (getItemViewType(position) == 0) {
			layoutId = R.layout.referral_top_list_item;
		} else if (getItemViewType(position) == 2) {
			layoutId = R.layout.abroad_land_customer_list_item;
		} else {
			layoutId = R.layout.abroad_land_add_buttom_list_item;
		}
		ViewHolder holder = new ViewHolder(context, parent, layoutId, position);

		if (getItemViewType(position) == 2) {
			final Button male_button = (Button) holder.getView(R.id.male_button);
			final Button female_button = (Button) holder.getView(R.id.female_button);
			male_button.setTag(1);
			female_button.setTag(0);
			// Male sets gender "0" and female sets "1"; a tag of 1 marks the selected button and 0
			// the other.
			selectGender(male_button, female_button, "0");
			selectGender(female_button, male_button, "1");
			holder.setText(R.id.id_name, abroadLand.getName())
					.setText(R.id.id_contact, abroadLand.getTel())
					.setOnTouchListener(R.id.id_name, new MyOnTouchListener(1))
					.setOnTouchListener(R.id.id_contact,
							new MyOnTouchListener(2))
					.addTextChangedListener(R.id.id_name,
							new MyTextWatcher(1, (EditText) holder.getView(R.id.id_name),null))
					.addTextChangedListener(
							R.id.id_contact,
							new MyTextWatcher(2, (EditText) holder
									.getView(R.id.id_contact),null));
			holder.getView(R.id.id_name).clearFocus();
			holder.getView(R.id.id_contact).clearFocus();
			// Every customer row shows the same abroadLand, so each of them restores the same
			// remembered field.
			if (index == 1) {
				holder.getView(R.id.id_name).requestFocus();
			} else if (index == 2) {
				holder.getView(R.id.id_contact).requestFocus();
			}

			// A customer row clears only the name and contact codes; the remark code 5 stays until
			// the footer row has used it.
			if (index < 3) {
				index = 0;
			}

			// Gender "0" shows male as selected; any other value shows female.
			if (abroadLand.getGender().equals("0")) {
				male_button
						.setBackgroundResource(R.drawable.realty_more_select);
				female_button
						.setBackgroundResource(R.drawable.realty_more_unselect);
				male_button.setTag(1);
				female_button.setTag(0);
			} else {
				female_button
						.setBackgroundResource(R.drawable.realty_more_select);
				male_button
						.setBackgroundResource(R.drawable.realty_more_unselect);
				female_button.setTag(1);
				male_button.setTag(0);
			}

			holder.setOnClickListener(R.id.id_select_customer,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message message = new Message();
							message.what = 3;
							parHandler.sendMessage(message);
						}
					});
		} else if (getItemViewType(position) == 1) {
			Button add = (Button) holder.getView(R.id.add_button);
			Button delete = (Button) holder.getView(R.id.delete_button);
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					count++;
					Message message = new Message();
					message.what = 1;
					parHandler.sendMessage(message);
				}
			});
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only customer rows are removed, so the header and footer always stay.
					if (count > 2) {
						count--;
						Message message = new Message();
						message.what = 1;
						parHandler.sendMessage(message);
					}
				}
			});
			holder.getTextView(R.id.submit_text).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message message = new Message();
							message.what = 4;
							parHandler.sendMessage(message);
						}
					});

			holder.setText(R.id.id_rmk, abroadLand.getRmk())
					.setText(R.id.number_tip, null)
					.setOnTouchListener(R.id.id_rmk,	new MyOnTouchListener(5))
					.addTextChangedListener(
							R.id.id_rmk,
							new MyTextWatcher(5, (EditText) holder.getView(R.id.id_rmk), (TextView) holder.getView(R.id.number_tip)))
					.onEditorActionListener(R.id.id_rmk,new MyOnEditorActionListener());

			holder.getView(R.id.id_rmk).clearFocus();

			if (index == 5) {
				holder.getView(R.id.id_rmk).requestFocus();
			}
			// Clears the remark code once the footer has given focus back to the remark.
			if (index >= 3) {
				index = 0;
			}

			// 所在区域
			holder.setText(R.id.id_area_textview, abroadLand.getAreaName());
			holder.setOnClickListener(R.id.id_area_linearlayout,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Message message = new Message();
							message.what = 2;
							parHandler.sendMessage(message);
						}
					});
		}
		return holder.getConvertView();

	}

	/**
	 * Records which field was touched; it returns false so the EditText still handles the touch
	 * itself.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		private int mIndex;

		public MyOnTouchListener(int index) {
			mIndex = index;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				index = mIndex;
			}
			return false;
		}
	}

	/**
	 * Type 1 filters and truncates the name, type 2 stores the phone unchanged, and type 5 rejects
	 * emoji and updates the remaining-count hint for the remark.
	 */
	private class MyTextWatcher implements TextWatcher {
		private String inputBeforeText;// 输入表情前的文字
		private int cou = 0;
		private EditText meditText;
		private TextView mtextView;
		public int mtype;
		final int maxLength = 50;// 最大字数
		int selectionEnd = 0;

		public MyTextWatcher(int type, EditText editText,TextView textView) {
			this.mtype = type;
			this.meditText = editText;
			if (mtype == 5) {
				this.mtextView = textView;
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Only the remark keeps this snapshot, which is restored if the new text contains
			// emoji.
			if (mtype > 2) {
				inputBeforeText = s.toString();
			}
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (mtype == 5) {
				// For a 12 character remark the hint reads 还可输入38字; maxLength is used only for
				// this hint.
				mtextView.setHint("还可输入" + (maxLength - s.toString().length())
						+ "字");
			}
			if (mtype == 1) {
				// 获取输入后总长度
				cou = before + count;
				// 过滤掉特殊字符
				String editable = meditText.getText().toString();
				// setText calls this watcher again, but the second time the text is already
				// filtered, so equals holds and the recursion stops.
				String str = stringFilter(editable);
				if (!editable.equals(str)) {
					meditText.setText(str);
				}
				// 将光标移到最后
				meditText.setSelection(meditText.length());
				// cou ends up as the filtered length, which afterTextChanged compares with
				// mMaxLenth.
				cou = meditText.length();
			} else if (mtype > 2) {
				if (CommonUtils.containsEmoji(s.toString())) {
					meditText.setText(inputBeforeText);// 当文本中包含表情时替换为之前输入的字符串
					// 将光标移到最后
					meditText.setSelection(meditText.length());
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			/**
			 * 截断twxtView经过特殊字符过滤完的文字，不然当输入的文字超过20个字时，再次过滤特殊字符时就会出现错误
			 **/
			if (mtype == 1) {
				// For example, 23 characters with the cursor at the end delete positions 20 to 23
				// and leave 20.
				if (cou > mMaxLenth) {
					selectionEnd = meditText.getSelectionEnd();
					s.delete(mMaxLenth, selectionEnd);
				}
			}
			if (mtype == 1) {
				abroadLand.setName(meditText.getText().toString());
			} else if (mtype == 2) {
				abroadLand.setTel(meditText.getText().toString());
			} else if (mtype == 5) {
				abroadLand.setRmk(meditText.getText().toString());
			}
		}
	}

	// 性别选择的方法
	private void selectGender(final Button b1, final Button b2,
			final String gender) {
		b1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking a button that is already selected does nothing, so gender is always one
				// of the two values and never cleared.
				if ((Integer) b1.getTag() == 0) {
					b1.setBackgroundResource(R.drawable.realty_more_select);
					b2.setBackgroundResource(R.drawable.realty_more_unselect);
					b1.setTag(1);
					b2.setTag(0);
					abroadLand.setGender(gender);
				}
			}
		});
	}

	/**
	 * Keeps only ASCII letters, digits and CJK ideographs in the range U+4E00 to U+9FA5, so "Li
	 * Ming!" becomes "LiMing"; spaces are removed by the pattern before trim runs.
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		// 清除掉所有特殊字符
		String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	// 自定义输入监听
	private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Soft keyboard action buttons can call this with a null event; returning false leaves
			// them to the default handling.
			if (event == null) {
				return false;
			}
			int code = event.getKeyCode();
			// Enter is consumed, so nothing else handles it.
			if (code == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
			return false;
		}
	}

}
