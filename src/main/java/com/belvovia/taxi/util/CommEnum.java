/*
 * Holds the app's fixed code tables as nested enums: payment types, order types, order statuses
 * and message types, each pairing a display name with a short letter or number code. The three
 * converters scan values() in declaration order and return the first constant whose code matches,
 * or null when none does. Every constant is a single shared instance, so any setter call changes
 * that constant's name or code for the whole process, and later lookups see the new value.
 */
package com.belvovia.taxi.util;

public class CommEnum {
	public enum PayTpyeEnum {

		WALLECT("\u01ee\ufffd\ufffd", "M"), ALIPAY("\u05a7\ufffd\ufffd\ufffd\ufffd", "A"), WAIPAY("\u03a2\ufffd\ufffd", "W"), CASH(
				"\ufffd\u05bd\ufffd", "C"), BANK("\ufffd\ufffd\ufffd\ufffd", "H");

		private String cnName;
		private String eName;

		public String getEName() {
			return eName;
		}

		public void setEName(String name) {
			eName = name;
		}

		private PayTpyeEnum(String cnName, String eName) {
			this.cnName = cnName;
			this.eName = eName;
		}

		public String getCnName() {
			return cnName;
		}

		public void setCnName(String cnName) {
			this.cnName = cnName;
		}

		/**
		 * Compares each constant's stored code to the argument, so a lookup of "C" returns CASH;
		 * an unknown or null code falls through to null.
		 */
		public static PayTpyeEnum convertEnum(String eName) {
			for (PayTpyeEnum pte : values()) {
				if (pte.getEName().equals(eName))
					return pte;
			}
			return null;
		}

	}

	public enum OrderType {
		RENT("\u05e8\ufffd\ufffd", "b"), PINCHE("\u01b4\ufffd\ufffd", "p"), DRIVING_SERVICE("\ufffd\ufffd\ufffd", "d");

		private String cnName;
		/**
		 * Short code used for lookup, for example "p" for PINCHE.
		 */
		private String vaule;

		public String getVaule() {
			return vaule;
		}

		public void setVaule(String vaule) {
			this.vaule = vaule;
		}

		private OrderType(String cnName, String vaule) {
			this.cnName = cnName;
			this.vaule = vaule;
		}

		/**
		 * Linear scan like the payment lookup; convertEnum("d") returns DRIVING_SERVICE and any
		 * unmatched string gives null.
		 */
		public static OrderType convertEnum(String vaule) {
			for (OrderType ot : values()) {
				if (ot.getVaule().equals(vaule))
					return ot;
			}
			return null;
		}

		public String getCnName() {
			return cnName;
		}

		public void setCnName(String cnName) {
			this.cnName = cnName;
		}
	}

	public enum OrderStatus {
		UNFINISHED("未完成", 0), FINISHED("已完成", 1), CANCEL("已取消", 2), GETON(
				"已上车", 3), START("出发", 4), PAYMENT("待支付", 5);

		private OrderStatus(String cnName, int vauleInt) {
			this.cnName = cnName;
			this.vauleInt = vauleInt;
		}

		private String cnName;
		private int vauleInt;

		/**
		 * The Integer argument is unboxed for the == comparison, so a null argument throws
		 * NullPointerException instead of returning null; convertEnum(3) returns GETON, and 6
		 * returns null.
		 */
		public static OrderStatus convertEnum(Integer vauleInt) {
			for (OrderStatus os : values()) {
				if (os.getVauleInt() == vauleInt)
					return os;
			}
			return null;
		}

		public String getCnName() {
			return cnName;
		}

		public void setCnName(String cnName) {
			this.cnName = cnName;
		}

		public int getVauleInt() {
			return vauleInt;
		}

		public void setVauleInt(int vauleInt) {
			this.vauleInt = vauleInt;
		}

	}

	/**
	 * Each constant carries an int code from 0 to 3 in declaration order, and this enum has no
	 * lookup method from code to constant.
	 */
	public enum SMType {
		REGIST(0, "\u05e2\ufffd\ufffd\ufffd\ufffd"), FORGET_PASSWORD(1, "\u05e2\ufffd\ufffd\ufffd\ufffd"), NOTICE(2, "\u05e2\ufffd\ufffd\ufffd\ufffd"), WARING(3,
				"\u05e2\ufffd\ufffd\ufffd\ufffd");

		private int valueInt;
		private String name;

		private SMType(int valueInt, String name) {
			this.valueInt = valueInt;
			this.name = name;
		}

		public int getValueInt() {
			return valueInt;
		}

		public void setValueInt(int valueInt) {
			this.valueInt = valueInt;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

	}
}
