/*
 * A Gson-filled linkage-customer detail that can also travel in a Parcel. writeToParcel and the
 * Parcel constructor must keep the same order: twelve strings, then type, then the express list as
 * one Serializable. Any new field has to go in at the same position in both. Express is
 * Serializable, which lets the list travel that way, and a null list stays null.
 */
package com.belvovia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联动客户详情（Gson 按字段名解析）；可作为 Parcelable 传给报备/新建客户页预填
 */
public class LinkageDetails implements Parcelable {

	private String sn;
	private String customerName;
	private String mobile;
	private String gender;
	private String idCardLast6;
	private String senderMemberName;
	private String senderMemberMobile;
	private String receiveMemberName;
	private String receiveMembeMobile;
	private String remarks;
	private String status;
	private String createDate;
	private int type;
	/** 跟进记录 */
	private List<Express> express;

	/**
	 * A public no-argument constructor, kept alongside the Parcel constructor so an empty instance
	 * can still be created with new. Gson also uses a no-argument constructor when one exists.
	 */
	public LinkageDetails() {
	}

	/**
	 * 一条跟进记录
	 */
	public static class Express implements Serializable {
		/**
		 * Express is written through writeSerializable, so its fields must stay serializable.
		 */
		private static final long serialVersionUID = 1L;
		private String des;
		private String createDate;

		public String getDes() {
			return des;
		}

		public String getCreateDate() {
			return createDate;
		}
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGender() {
		return gender;
	}

	public String getIdCardLast6() {
		return idCardLast6;
	}

	public String getSenderMemberName() {
		return senderMemberName;
	}

	public String getSenderMemberMobile() {
		return senderMemberMobile;
	}

	public String getReceiveMemberName() {
		return receiveMemberName;
	}

	public String getReceiveMembeMobile() {
		return receiveMembeMobile;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public int getType() {
		return type;
	}

	public List<Express> getExpress() {
		return express;
	}

	@Override
	public int describeContents() {
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sn);
		dest.writeString(customerName);
		dest.writeString(mobile);
		dest.writeString(gender);
		dest.writeString(idCardLast6);
		dest.writeString(senderMemberName);
		dest.writeString(senderMemberMobile);
		dest.writeString(receiveMemberName);
		dest.writeString(receiveMembeMobile);
		dest.writeString(remarks);
		dest.writeString(status);
		dest.writeString(createDate);
		dest.writeInt(type);
		// Copies into an ArrayList, which is Serializable, since a plain List reference carries no
		// such guarantee. A null list is written as null.
		dest.writeSerializable(express == null ? null : new ArrayList<Express>(express));
	}

	@SuppressWarnings("unchecked")
	protected LinkageDetails(Parcel in) {
		// Reads must follow writeToParcel's order exactly. A shifted read would assign values to
		// the wrong fields.
		sn = in.readString();
		customerName = in.readString();
		mobile = in.readString();
		gender = in.readString();
		idCardLast6 = in.readString();
		senderMemberName = in.readString();
		senderMemberMobile = in.readString();
		receiveMemberName = in.readString();
		receiveMembeMobile = in.readString();
		remarks = in.readString();
		status = in.readString();
		createDate = in.readString();
		type = in.readInt();
		// readSerializable returns Object, so this cast is unchecked; the warning is suppressed
		// above. A list written as null comes back null.
		express = (List<Express>) in.readSerializable();
	}

	/**
	 * The creator Parcelable requires for rebuilding single instances and arrays from a Parcel.
	 */
	public static final Creator<LinkageDetails> CREATOR = new Creator<LinkageDetails>() {
		@Override
		public LinkageDetails createFromParcel(Parcel in) {
			return new LinkageDetails(in);
		}

		@Override
		public LinkageDetails[] newArray(int size) {
			return new LinkageDetails[size];
		}
	};
}
