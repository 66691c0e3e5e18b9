/*
 * Shows the review progress of a company verification as a three-step indicator. onCreate requests
 * the status, and the brandAut response is parsed into CompanyInfo. That response then recolours
 * the step lines, icons, labels and tips according to brandStatus. Status 0 is the qualification
 * review and 4 is the company account check, which also shows the remittance details and a copy
 * button. Status 1 is success, and status 2 is failure, split into two layouts by whether a price
 * is present. Any other value changes only the status text colour.
 */
package com.belvovia.activity.company;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.example.util.TextUtil;
import com.external.androidquery.callback.AjaxStatus;
import com.soldatec.newhouse.R;
import com.soldatec.newhouse.databinding.CompnycheckstatusActivityBinding;
import com.telsavan.manager.dao.ManagerUserDAO;
import com.belvovia.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:企业认证审核状态界面
 */
public class CompanyCheckStatusActivity extends BaseActivity implements
		BusinessResponse {
	CompnycheckstatusActivityBinding binding;
	CompanyDao companyDao;
	/**
	 * Replaced with a fresh parse each time a brandAut response arrives.
	 */
	CompanyInfo companyInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		companyDao = new CompanyDao(this);
		companyDao.addResponseListener(this);
		// The request only starts here; every view below is filled from the response handler.
		companyDao.getBrandAut();
		binding = DataBindingUtil.setContentView(this,
				R.layout.compnycheckstatus_activity);
		binding.topViewText.setText("企业认证");
		binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompanyCheckStatusActivity.this.finish();
			}
		});
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/rs/manager/brand/brandAut")) {
			companyInfo = CompanyInfo.fromJson(jo.optJSONObject("data"));
			// Blue is the default status colour; only status 2 switches it to red.
			binding.status.setTextColor(0xFF28A0FF);
			// Status 0: step one is marked current, the later steps are grey, and the action
			// button and remark are hidden.
			if (companyInfo.brandStatus == 0) {
				binding.status.setText("资格审核中");
				binding.view1.setBackgroundColor(0xFF28A0FF);
				binding.view2.setBackgroundColor(0xFF28A0FF);

				binding.view3.setBackgroundColor(0xFFDBDBDB);
				binding.view4.setBackgroundColor(0xFFDBDBDB);
				binding.img1.setBackgroundResource(R.drawable.status_current_icon);
				binding.img2.setBackgroundResource(R.drawable.null_icon);
				binding.img3.setBackgroundResource(R.drawable.null_icon);

				binding.txt1.setTextColor(0xFF1C262E);
				binding.txt2.setTextColor(0xFFC2C2C2);
				binding.txt3.setTextColor(0xFFC2C2C2);
				binding.img.setVisibility(View.INVISIBLE);
				binding.remark.setVisibility(View.GONE);
				binding.step2view.setVisibility(View.GONE);
				binding.btn.setVisibility(View.GONE);
				binding.tips.setText("企业认证申请已提交");
				binding.tips.setTextColor(0xFF1C262E);
				binding.tipse.setTextColor(0xFF1C262E);
				binding.tips2.setText("企业认证将在三个工作日内完成审核，请注意查收短信通知并完成后续操作");
			}

			// Status 4: step one is marked passed, step two current, and the account and
			// remittance fields are filled in from the response.
			if (companyInfo.brandStatus == 4) {
				binding.status.setText("对公账户验证审核中");
				binding.view1.setBackgroundColor(0xFF28A0FF);
				binding.view2.setBackgroundColor(0xFF28A0FF);

				binding.view3.setBackgroundColor(0xFFDBDBDB);
				binding.view4.setBackgroundColor(0xFFDBDBDB);
				binding.img1.setBackgroundResource(R.drawable.pass_icon);
				binding.img2.setBackgroundResource(R.drawable.status_current_icon);
				binding.img3.setBackgroundResource(R.drawable.null_icon);

				binding.txt1.setTextColor(0xFF1C262E);
				binding.txt2.setTextColor(0xFF1C262E);
				binding.txt3.setTextColor(0xFFC2C2C2);
				binding.step2view.setVisibility(View.VISIBLE);
				binding.companyName.setText(companyInfo.companyName);
				binding.bankAccount.setText(companyInfo.bankAccount);
				binding.openBlank.setText(companyInfo.openBlank);
				binding.price.setText(companyInfo.price);
				binding.incomeBlank.setText(companyInfo.incomeBlank);
				binding.incomeId.setText(companyInfo.incomeId);
				binding.incomeName.setText(companyInfo.incomeName);
				binding.areaName.setText(companyInfo.areaName);
				String s="*提示：";
				SpannableStringBuilder  spannableString=new SpannableStringBuilder();
				spannableString.append(s);
				ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.parseColor("#FA3D20"));
				// "*提示：" is four characters, so the span 0–1 colours only the asterisk, and the
				// date starting at index 4 is coloured by the next span.
				spannableString.setSpan(redSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				spannableString.append(companyInfo.date);
				spannableString.append(" 前使用您提交的对公账户汇款下述指定金额至指定汇款银行账户");
				ForegroundColorSpan redSpan1=new ForegroundColorSpan(Color.parseColor("#FA3D20"));
				spannableString.setSpan(redSpan1, 4, 4+companyInfo.date.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				SpannableStringBuilder  spannableString1=new SpannableStringBuilder();
				String po="*请汇入该指定金额，验证完成后汇款金额将全额退还至您的账户；";
				spannableString1.append(po);
				ForegroundColorSpan redSpan2=new ForegroundColorSpan(Color.parseColor("#FA3D20"));
				spannableString1.setSpan(redSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				String  po1="非指定金额将验证失败";
				spannableString1.append(po1);
				ForegroundColorSpan redSpan3=new ForegroundColorSpan(Color.parseColor("#FA3D20"));
				// The first text is 30 characters long and the appended text is 10, so the span
				// 30–40 covers exactly "非指定金额将验证失败".
				spannableString1.setSpan(redSpan3, 30, 40, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				binding.timetip.setText(spannableString);
				binding.tipse.setText(spannableString1);
				CompanyCheckStatusActivity.this.binding.copy.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
				    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				    // Copies the displayed receiving account id as plain text to the clipboard.
				    ClipData clip = ClipData.newPlainText("simple text", CompanyCheckStatusActivity.this.binding.incomeId.getText().toString());
				    clipboard.setPrimaryClip(clip);
				    Util.showToastView(CompanyCheckStatusActivity.this, "复制成功");
				  }
				});
			}

			// Status 1: all three steps are shown as passed, and the button just closes the
			// screen.
			if (companyInfo.brandStatus == 1) {
				binding.status.setText("认证成功");
				binding.step2view.setVisibility(View.GONE);
				binding.view1.setBackgroundColor(0xFF28A0FF);
				binding.view2.setBackgroundColor(0xFF28A0FF);

				binding.view3.setBackgroundColor(0xFF28A0FF);
				binding.view4.setBackgroundColor(0xFF28A0FF);
				binding.img1.setBackgroundResource(R.drawable.pass_icon);
				binding.img2.setBackgroundResource(R.drawable.pass_icon);
				binding.img3.setBackgroundResource(R.drawable.pass_icon);
				binding.txt1.setTextColor(0xFF1C262E);
				binding.txt2.setTextColor(0xFF1C262E);
				binding.txt3.setTextColor(0xFF1C262E);
				binding.remark.setVisibility(View.GONE);
				binding.txt3.setText("认证成功");
				binding.img.setVisibility(View.VISIBLE);
				binding.img.setBackgroundResource(R.mipmap.success);
				binding.tips.setText("您的企业认证已完成");
				binding.tips.setTextColor(0xFF28A0FF);
				binding.tips2.setText("赶快去畅享企业功能吧");

				binding.btn.setBackgroundColor(0xFF28A0FF);
				binding.btn.setText("确定");
				binding.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CompanyCheckStatusActivity.this.finish();
					}
				});
			}

			if (companyInfo.brandStatus == 2) {
				binding.btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Retrying opens the submission screen with type 2 and the company name of
						// the stored user, then closes this screen.
						Intent intent = new Intent(
								CompanyCheckStatusActivity.this,
								CommitCompanyInfoActivity.class);
						intent.putExtra("companyname", ManagerUserDAO.getUser(CompanyCheckStatusActivity.this).company_name);
						intent.putExtra("type", 2);
						startActivity(intent);
						CompanyCheckStatusActivity.this.finish();
					}
				});
				binding.img.setVisibility(View.VISIBLE);
				binding.status.setTextColor(0xFFFA3D20);
				binding.step2view.setVisibility(View.GONE);
				if (TextUtil.isEmpty(companyInfo.price)) { // 资格审核不通过
					binding.status.setText("资格审核不通过");
					binding.view1.setBackgroundColor(0xFFFA3D20);
					binding.view2.setBackgroundColor(0xFFFA3D20);

					binding.view3.setBackgroundColor(0xFFFA3D20);
					binding.view4.setBackgroundColor(0xFFFA3D20);
					binding.img1.setBackgroundResource(R.drawable.unpass_icon);
					binding.img2.setBackgroundResource(R.drawable.unpass_icon);
					binding.img3.setBackgroundResource(R.drawable.unpass_icon);

					binding.txt1.setTextColor(0xFFFA3D20);
					binding.txt2.setTextColor(0xFFFA3D20);
					binding.txt3.setTextColor(0xFFFA3D20);
					binding.txt3.setText("认证失败");
					binding.img.setBackgroundResource(R.mipmap.failure);
				}

				// This test is the exact opposite of the one above, so exactly one of the two
				// failure layouts is applied.
				if (!TextUtil.isEmpty(companyInfo.price)) {// 对公账户验证不通过
					binding.status.setText("对公账户验证不通过");
					binding.view1.setBackgroundColor(0xFF28A0FF);
					binding.view2.setBackgroundColor(0xFF28A0FF);

					binding.view3.setBackgroundColor(0xFFFA3D20);
					binding.view4.setBackgroundColor(0xFFFA3D20);
					binding.img1.setBackgroundResource(R.drawable.pass_icon);
					binding.img2.setBackgroundResource(R.drawable.unpass_icon);
					binding.img3.setBackgroundResource(R.drawable.unpass_icon);
					binding.txt1.setTextColor(0xFF1C262E);
					binding.txt2.setTextColor(0xFFFA3D20);
					binding.txt3.setTextColor(0xFFFA3D20);
					binding.txt3.setText("认证失败");
					binding.img.setBackgroundResource(R.mipmap.failure);
				}
				// The remark is shown with the "*提示：" prefix unless it already starts with "*提示";
				// for example "X" becomes "*提示：X". An empty remark leaves the field unchanged.
				if (!TextUtil.isEmpty(companyInfo.remark)) {
					if(companyInfo.remark.startsWith("*提示")){
						binding.remark.setText(companyInfo.remark);
					}else{
						binding.remark.setText("*提示："+companyInfo.remark);
					}
				}

			}
		}
	}

}
