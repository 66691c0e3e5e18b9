/*
 * Holds one home-page article: category, title, summary, hit count, one large and three small
 * image links, and a creation date. It is converted to and from JSON and stored through Model. The
 * id lives in newsid but uses the JSON key "id" both ways. articleCategory is read with optInt and
 * is 0 when absent. Every string field goes through Util.optString. The getters and setters only
 * wrap the public fields.
 */
package com.belvovia.model;

import com.external.activeandroid.Model;
import com.belvovia.Util;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页活动
 * 
 */
public class IndexNews extends Model implements Serializable {
	private static final long serialVersionUID = 1L;
	public int articleCategory; // 文稿类
	public String shortContent;// 内容
	public String title; // 标题
	public String newsid; // 新闻 ID
	public String hit; // 点击量
	public String bImage; // 大图 URL
	public String sImage1; // 小图1 URL
	public String sImage2; // 小图2 URL
	public String sImage3; // 小图3 URL
	public String createDate; // 时间戳

	public IndexNews() {
	}

	public static IndexNews fromJson(JSONObject json) throws JSONException {
		if (json == null) {
			return null;
		}
		IndexNews item = new IndexNews();
		item.articleCategory = json.optInt("articleCategory");
		// The JSON key is "id", not "newsid", and toJson writes it back under "id" as well.
		item.newsid =  Util.optString(json,"id");
		item.shortContent = Util.optString(json,"shortContent");
		item.title = Util.optString(json,"title");
		item.hit = Util.optString(json,"hit");
		item.bImage = Util.optString(json,"bImage");
		item.sImage1 = Util.optString(json,"sImage1");
		item.sImage2 = Util.optString(json,"sImage2");
		item.sImage3 = Util.optString(json,"sImage3");
		item.createDate = Util.optString(json,"createDate");
		return item;
	}

	/**
	 * Writes each of the ten fields under the same key fromJson reads it from, and articleCategory
	 * as an int.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("articleCategory", articleCategory);
		json.put("shortContent", shortContent);
		json.put("id", newsid);
		json.put("title", title);
		json.put("hit", hit);
		json.put("bImage", bImage);
		json.put("sImage1", sImage1);
		json.put("sImage2", sImage2);
		json.put("sImage3", sImage3);
		json.put("createDate", createDate);
		return json;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getHit() {
		return hit;
	}

	public void setHit(String hit) {
		this.hit = hit;
	}

	public String getShortContent() {
		return shortContent;
	}

	public void setShortContent(String shortContent) {
		this.shortContent = shortContent;
	}

	public String getbImage() {
		return bImage;
	}

	public void setbImage(String bImage) {
		this.bImage = bImage;
	}

	public String getsImage1() {
		return sImage1;
	}

	public void setsImage1(String sImage1) {
		this.sImage1 = sImage1;
	}

	public String getsImage2() {
		return sImage2;
	}

	public void setsImage2(String sImage2) {
		this.sImage2 = sImage2;
	}

	public String getsImage3() {
		return sImage3;
	}

	public void setsImage3(String sImage3) {
		this.sImage3 = sImage3;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
