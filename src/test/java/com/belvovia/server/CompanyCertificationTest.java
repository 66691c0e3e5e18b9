package com.belvovia.server;

import static com.belvovia.jobs3.Jobs3Support.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belvovia.activity.company.CommitCompanyInfoActivity;
import com.belvovia.activity.company.CompanyCheckStatusActivity;
import com.belvovia.jobs3.CompanyCertificationJobTest;
import com.belvovia.activity.company.CompanyInfoActivity;
import com.soldatec.newhouse.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import org.robolectric.RobolectricTestRunner;

/**
 * 企业认证: a company whose certification was turned down sends it again from 设置 → 企业信息 with a new licence photo
 * (uploaded); the server then holds it under review, which the status page (资格审核中) and the company page (审核中) show.
 * Under native graphics, as the app's start runs: there BitmapFactory.decodeFile needs java.io opened (the pom's argLine).
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CompanyCertificationTest {

	@After
	public void tearDown() {
		stopServer();
	}

	@Test
	public void resubmittedCertificationIsUnderReview() throws Exception {
		// The first brand gets a full set of fields, so the form it reopens reports them complete.
		startServer(seedFile(seed -> {
			try {
				JSONObject brand = seed.getJSONObject("collections").getJSONArray("brands").getJSONObject(0);
				brand.put("brandStatus", 2).put("address", "天元区珠江北路 88 号").put("areaId", "2432").put("frontIdCard", "img:idface")
						.put("reverseIdCard", "img:idback").put("photo", "img:license").put("companyName", "株洲星河地产")
						.put("openBlank", "建设银行株洲分行").put("bankAccount", "6217000000000001");
			} catch (org.json.JSONException e) {
				// JSONException is checked and the lambda cannot throw it, so it is wrapped.
				throw new IllegalStateException(e);
			}
		}));
		loginManager();
		CompanyInfoActivity page = CompanyCertificationJobTest.companyPage();
		waitForText(root(page), "未通过，重新提交");
		clickOn(root(page), "企业认证");
		// the form comes back filled with what was sent before
		final CommitCompanyInfoActivity form = start(CommitCompanyInfoActivity.class, nextStarted(page));
		waitForText(root(form), "提醒：信息完整，可以提交");
		// a new licence photo, taken with the camera and uploaded
		form.findViewById(R.id.company_photo).performClick();
		// Idling lets the photo dialog fragment be added; before that findFragmentByTag gives
		// null.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		clickOn(((android.support.v4.app.DialogFragment) form.getSupportFragmentManager().findFragmentByTag("choosePhotoDialog")).getDialog()
				.getWindow().getDecorView(), "拍照");
		Intent camera = nextStarted(form);
		// A real 64×48 JPEG is written, since the app decodes the file (see the class note on
		// decodeFile).
		File photo = new File(android.os.Environment.getExternalStorageDirectory(), "Belvovia/cache/cjqrd.jpg");
		photo.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The result carries no data Intent, so the picture reaches the form only through the
		// file.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor("the photo uploaded", () -> lastToast().contains("图片单上传成功"));
		// the agreement stays accepted from the first time
		clickOn(root(form), "提交");
		CompanyCheckStatusActivity submitted = start(CompanyCheckStatusActivity.class, nextStarted(form));
		waitForText(root(submitted), "资格审核中");

		// A new company page, opened with type 1, shows the status the server now holds.
		CompanyInfoActivity company = start(CompanyInfoActivity.class, new Intent().putExtra("type", 1));
		waitForText(root(company), "审核中");
	}
}
