/*
 * Holds the results of a loan calculation as plain numbers, plus a list of per-month rows, with no
 * arithmetic of its own. Whoever computes the values fills them through the setters or the public
 * fields. Each Infos row keeps four private doubles (surplus, monthPrincipal, monthlixi, monthPay)
 * reached only through getters and setters.
 */
package com.belvovia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金
 * 
 */
public class Fund {


	public double avgMonthPay;
	public double avgPay;
	public double loan;

	public double sum;
	public double firstPay;
	public double lixi;
	public double monthDec;

	/**
	 * Starts as an empty list, so getInfos returns null only if setInfos was given null. setInfos
	 * replaces the list reference and does not copy the entries.
	 */
	private List<Infos> infos = new ArrayList<>();



	public double getAvgPay() {
		return avgPay;
	}

	public void setAvgPay(double avgPay) {
		this.avgPay = avgPay;
	}

	public double getAvgMonthPay() {
		return avgMonthPay;
	}

	public void setAvgMonthPay(double avgMonthPay) {
		this.avgMonthPay = avgMonthPay;
	}

	public double getLoan() {
		return loan;
	}

	public void setLoan(double loan) {
		this.loan = loan;
	}

	public double getSum() {
		return sum;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	public double getFirstPay() {
		return firstPay;
	}

	public void setFirstPay(double firstPay) {
		this.firstPay = firstPay;
	}

	public double getLixi() {
		return lixi;
	}

	public void setLixi(double lixi) {
		this.lixi = lixi;
	}

	public double getMonthDec() {
		return monthDec;
	}

	public void setMonthDec(double monthDec) {
		this.monthDec = monthDec;
	}

	public List<Infos> getInfos() {
		return infos;
	}

	public void setInfos(List<Infos> infos) {
		this.infos = infos;
	}

	/**
	 * Infos is an inner, non-static class, so each row needs an enclosing Fund and is created as
	 * fund.new Infos(). Each row also keeps a reference to that Fund.
	 */
	public class Infos {

		private double surplus;
		private double monthPrincipal;
		private double monthlixi;
		private double monthPay;

		public double getMonthPay() {
			return monthPay;
		}

		public void setMonthPay(double monthPay) {
			this.monthPay = monthPay;
		}

		public double getMonthlixi() {
			return monthlixi;
		}

		public void setMonthlixi(double monthlixi) {
			this.monthlixi = monthlixi;
		}

		public double getMonthPrincipal() {
			return monthPrincipal;
		}

		public void setMonthPrincipal(double monthPrincipal) {
			this.monthPrincipal = monthPrincipal;
		}

		public double getSurplus() {
			return surplus;
		}

		public void setSurplus(double surplus) {
			this.surplus = surplus;
		}

	}

}
