/*
 * Renders a two-row form that edits one Linkage. Row 0 holds name and phone fields and a
 * two-button gender toggle; the other row holds a remark field, a remaining-characters hint and a
 * submit button. Each edit is written back into the shared Linkage through MyTextWatcher, so
 * rebuilt rows show current values. Touch listeners record the last touched field in the public
 * index field, which getView reads to move focus back to it. The select-customer and submit
 * buttons post messages 2 and 3 to parHandler, which must be assigned before either button is
 * clicked.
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
import com.belvovia.model.Linkage;
import com.belvovia.utils.CommonUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 类名：联络人列表适配器
 *
 */
public class LinkageAdapter extends BaseAdapter {
    /**
     * Number of rows reported by getCount; the default of 2 gives one customer row and one remark
     * row.
     */
    public int count = 2;
    /**
     * Code of the field last touched: 0 for none, 1 for name, 2 for contact, 3 for remark. getView
     * uses it to request focus on that field.
     */
    public int index = 0;
    public Handler parHandler;
    public Context context;
    /**
     * Remark limit used only to compute the remaining-characters hint; it is not enforced on the
     * text.
     */
    final int maxLength = 100;
    /**
     * Name length cap applied in afterTextChanged for type 1 watchers.
     */
    int mMaxLenth = 20;
    private Linkage linkage;


    public LinkageAdapter(Context context, Linkage linkage) {
        this.context = context;
        this.linkage = linkage;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return new Object();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 0 and gets the customer layout; every other position is type 1 and
        // gets the bottom layout, which matches the two types returned by getViewTypeCount.
        if (position == 0)
            return 0;
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int layoutId = R.layout.linkage_buttom_list_item;
        if (getItemViewType(position) == 0) {
            layoutId = R.layout.linkage_customer_list_item;
        }
        ViewHolder holder = new ViewHolder(context, parent, layoutId, position);

        if (getItemViewType(position) != 0) {
            holder.setText(R.id.id_rmk, linkage.getRmk())
                    .setText(R.id.number_tip, null)
                    .setOnTouchListener(R.id.id_rmk, new MyOnTouchListener(3))
                    .addTextChangedListener(R.id.id_rmk, new MyTextWatcher(3, (EditText) holder.getView(R.id.id_rmk), (TextView) holder.getView(R.id.number_tip)));

            // Focus is cleared first, so only the field named by index ends up focused after the
            // row is rebuilt.
            holder.getView(R.id.id_rmk).clearFocus();

            // Any index below 4, including 3, is reset to 0 when row 0 renders. So the remark
            // field regains focus only if this row renders before row 0.
            if (index == 3) {
                holder.getView(R.id.id_rmk).requestFocus();
            }

            holder.setOnClickListener(R.id.submit_text, new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Message message = new Message();
                    message.what = 3;
                    parHandler.sendMessage(message);
                }
            });

        } else {
            final Button male_button = (Button) holder.getView(R.id.male_button);
            final Button female_button = (Button) holder.getView(R.id.female_button);
            // A stored gender of "0" selects the male button; any other value selects the female
            // button.
            final String gender = "0";
            // Tags hold selection state, 1 for selected and 0 for not. The male button is wired to
            // store "0" and the female button to store "1".
            male_button.setTag(1);
            female_button.setTag(0);
            selectGender(male_button, female_button, "0");
            selectGender(female_button, male_button, "1");
            holder.setText(R.id.id_name, linkage.getName())
                    .setText(R.id.id_contact, linkage.getTel())
                    .setOnTouchListener(R.id.id_name, new MyOnTouchListener(1))
                    .setOnTouchListener(R.id.id_contact, new MyOnTouchListener(2))
                    .addTextChangedListener(R.id.id_name, new MyTextWatcher(1, (EditText) holder.getView(R.id.id_name), null))
                    .addTextChangedListener(R.id.id_contact, new MyTextWatcher(2, (EditText) holder.getView(R.id.id_contact), null));

            holder.getView(R.id.id_name).clearFocus();
            holder.getView(R.id.id_contact).clearFocus();

            if (index == 1)
                holder.getView(R.id.id_name).requestFocus();
            else if (index == 2)
                holder.getView(R.id.id_contact).requestFocus();
            // Clearing index means later renders of row 0 do not keep pulling focus back to the
            // same field.
            if (index < 4)
                index = 0;

            // Replaces the default tags set above with the stored gender. For example, gender "1"
            // marks the female button selected with tag 1 and the male button with tag 0.
            if (linkage.getGender().equals(gender)) {
                male_button.setBackgroundResource(R.drawable.realty_more_select);
                female_button.setBackgroundResource(R.drawable.realty_more_unselect);
                male_button.setTag(1);
                female_button.setTag(0);
            } else {
                female_button.setBackgroundResource(R.drawable.realty_more_select);
                male_button.setBackgroundResource(R.drawable.realty_more_unselect);
                female_button.setTag(1);
                male_button.setTag(0);
            }

            holder.setOnClickListener(R.id.id_select_customer, new View.OnClickListener() {
                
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

    private void selectGender(final Button b1, final Button b2, final String gender) {

        b1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when b1 is unselected, so clicking the button that is already selected
                // changes nothing. Otherwise it swaps backgrounds and tags and writes the button's
                // gender into the linkage.
                if ((Integer) b1.getTag() == 0) {
                    b1.setBackgroundResource(R.drawable.realty_more_select);
                    b2.setBackgroundResource(R.drawable.realty_more_unselect);
                    b1.setTag(1);
                    b2.setTag(0);
                    linkage.setGender(gender);
                }
            }
        });
    }

    /** 限制名字输入 */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes every character that is not an ASCII letter, an ASCII digit or a CJK ideograph
        // in U+4E00–U+9FA5, then trims. For example, "Li Lei!" becomes "LiLei".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // Consumes only Enter key events by returning true; every other action is passed on.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }

            return false;
        }

    }

    /**
     * 文本输入框监听
     * 
     *
     */
    private class MyTextWatcher implements TextWatcher {

        /**
         * Text length after the latest change, which afterTextChanged compares with mMaxLenth.
         */
        private int cou = 0;
        int selectionEnd = 0;
        public int mtype;
        private String inputBeforeText;
        private EditText meditText;
        private TextView mtextView;

        /**
         * Type 1 is name, 2 is contact and 3 is remark; only types above 2 keep the hint view.
         */
        public MyTextWatcher(int type, EditText editText, TextView title_count_text) {
            mtype = type;
            meditText = editText;
            if (mtype > 2) {
                mtextView = title_count_text;
            }

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (mtype > 2) {
                // Snapshot of the text before the change, kept so that emoji input can be rolled
                // back.
                inputBeforeText = s.toString().trim();
            }

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mtype == 1) {
                cou = before + count;
                String editable = meditText.getText().toString();
                String str = LinkageAdapter.stringFilter(editable);
                // Calling setText re-enters this watcher with already filtered text. That text
                // then equals its filtered form, so the recursion stops there.
                if (!editable.equals(str)) {
                    meditText.setText(str);
                }
                meditText.setSelection(meditText.length());
                cou = meditText.length();
            } else if (mtype > 2) {
                // For example, 30 characters of input give the hint "还可输入70字".
                mtextView.setHint("还可输入" + (maxLength - s.toString().length()) + "字");
                // Restores the earlier text when an emoji appears. The setText call triggers the
                // watcher again, this time with emoji-free text.
                if (CommonUtils.containsEmoji(s.toString())) {
                    meditText.setText(inputBeforeText.trim());
                    meditText.setSelection(meditText.length());
                }

            }

        }

        public void afterTextChanged(Editable s) {
            if (mtype == 1) {
                // Trims the name back to 20 characters by deleting from index 20 to the caret. For
                // example, with 22 characters and the caret at the end, 2 characters are removed.
                if (cou > mMaxLenth) {
                    selectionEnd = meditText.getSelectionEnd();
                    s.delete(mMaxLenth, selectionEnd);
                }
            }
            // Writes the field back to the linkage so that rebuilt rows redisplay it. Only the
            // remark is trimmed; the name and phone are stored as typed.
            if (mtype == 1) {
                linkage.setName(meditText.getText().toString());
            } else if (mtype == 2) {
                linkage.setTel(meditText.getText().toString());
            } else if (mtype == 3) {
                linkage.setRmk(meditText.getText().toString().trim());
            }

        }
    }

    private class MyOnTouchListener implements View.OnTouchListener {

        private int mIndex;

        public MyOnTouchListener(int index) {
            mIndex = index;
        }

        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Records the field when the finger lifts. Returning false leaves the EditText to
                // handle the touch normally, so it still takes focus and places the cursor.
                index = mIndex;
            }
            return false;
        }
    }
}
