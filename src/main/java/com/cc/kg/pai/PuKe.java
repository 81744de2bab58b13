package com.cc.kg.pai;

import java.io.Serializable;

/**
 * 一张牌：pai.xml里的定义(shupai)加上比较用的花色和大小
 */
public class PuKe implements Serializable, Comparable<PuKe> {
	private static final long serialVersionUID = 1L;
	public ShuPai shupai;// 牌面定义
	public String p_type;// 花色 cao/fang/hei/hong，王为 xiao/da
	/**
	 * Small values, so the subtraction in compareTo cannot overflow.
	 */
	public int value;// 大小：4..13，A 14，2 15，3 16，小王 20，大王 40

	/**
	 * Suit and value are copied at construction; later code reads p_type and value, not shupai.
	 */
	public PuKe(ShuPai shupai) {
		this.shupai = shupai;
		this.p_type = shupai.suit;
		this.value = shupai.value;
	}

	public int getId() {
		return shupai.id;
	}

	// 按大小排序
	@Override
	public int compareTo(PuKe other) {
		// Equal values compare 0, and Collections.sort is stable, so cards of the same value keep
		// their order.
		return value - other.value;
	}

	/**
	 * pai.xml里一个pai元素
	 */
	public static class ShuPai implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * Package-private, read by PuKes and PuKe; fixed once built.
		 */
		final int id;
		final String face;
		final String suit;
		final int value;

		public ShuPai(int id, String face, String suit, int value) {
			this.id = id;
			this.face = face;
			this.suit = suit;
			this.value = value;
		}

		// 牌面："A"，"2".."10"，"J"，"Q"，"K"，王为 "wang"
		public String getName() {
			return face;
		}
	}
}
