/*
 * Carries the full record of one referral, including the sending and receiving broker names and
 * phones, a status, an int type and the follow-up list, and can be passed between components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the sixteen strings, the int
 * and the string array in exactly the same order, because a Parcel is read by position with no
 * field names. Only sn has a setter; every other field comes from parsing or unparcelling.
 */
package com.belvovia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 转介客户详情（Gson 按字段名解析）；可作为 Parcelable 传给报备/新建客户页预填
 */
public class ReferralDetails implements Parcelable {

	private String sn;
	private String name;
	private String mobile;
	private String gender;
	private String idCardLast6;
	private String area;
	private String leaveTime;
	private String arriveTime;
	private String arriveAdress;
	private String travelMode;
	private String rmk;
	/** 发起转介的经纪人 */
	private String memberName;
	private String memberMobile;
	/** 接收转介的经纪人 */
	private String belongToName;
	private String belongToMobile;
	private String status;
	private int type;
	/** 跟进记录，每条为 "内容~时间" */
	private String[] express;

	/**
	 * No-arg constructor for field-based parsing; until filled, every string and the array stay
	 * null and type stays 0.
	 */
	public ReferralDetails() {
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getGender() {
		return gender;
	}

	public String getIdCardLast6() {
		return idCardLast6;
	}

	public String getArea() {
		return area;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public String getArriveAdress() {
		return arriveAdress;
	}

	public String getTravelMode() {
		return travelMode;
	}

	public String getRmk() {
		return rmk;
	}

	public String getMemberName() {
		return memberName;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public String getBelongToName() {
		return belongToName;
	}

	public String getBelongToMobile() {
		return belongToMobile;
	}

	public String getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public String[] getExpress() {
		return express;
	}

	@Override
	public int describeContents() {
		// Nothing such as a file descriptor is written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is a contract with the Parcel constructor below; a new field must be
		// written and read at the same position in both, or every later value shifts into the
		// wrong field.
		dest.writeString(sn);
		dest.writeString(name);
		dest.writeString(mobile);
		dest.writeString(gender);
		dest.writeString(idCardLast6);
		dest.writeString(area);
		dest.writeString(leaveTime);
		dest.writeString(arriveTime);
		dest.writeString(arriveAdress);
		dest.writeString(travelMode);
		dest.writeString(rmk);
		dest.writeString(memberName);
		dest.writeString(memberMobile);
		dest.writeString(belongToName);
		dest.writeString(belongToMobile);
		dest.writeString(status);
		dest.writeInt(type);
		// writeStringArray writes a length prefix before the items, and createStringArray reads it
		// back, so a null list comes back as null.
		dest.writeStringArray(express);
	}

	/**
	 * Rebuilds an instance by reading the values in the same order writeToParcel wrote them, with
	 * the int read between status and the array.
	 */
	protected ReferralDetails(Parcel in) {
		sn = in.readString();
		name = in.readString();
		mobile = in.readString();
		gender = in.readString();
		idCardLast6 = in.readString();
		area = in.readString();
		leaveTime = in.readString();
		arriveTime = in.readString();
		arriveAdress = in.readString();
		travelMode = in.readString();
		rmk = in.readString();
		memberName = in.readString();
		memberMobile = in.readString();
		belongToName = in.readString();
		belongToMobile = in.readString();
		status = in.readString();
		type = in.readInt();
		express = in.createStringArray();
	}

	/**
	 * The Parcelable contract requires this public static field by name; the platform uses it to
	 * recreate single instances and arrays when a ReferralDetails is unparcelled.
	 */
	public static final Creator<ReferralDetails> CREATOR = new Creator<ReferralDetails>() {
		@Override
		public ReferralDetails createFromParcel(Parcel in) {
			return new ReferralDetails(in);
		}

		@Override
		public ReferralDetails[] newArray(int size) {
			return new ReferralDetails[size];
		}
	};
}
