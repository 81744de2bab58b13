package com.cc.kg.pai;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

/**
 * 整副牌(pai.xml)和牌型规则
 */
public class PuKes implements Serializable {
	private static final long serialVersionUID = 1L;
	public HashMap<Integer, PuKe> pukemapint = new HashMap<Integer, PuKe>();// id对应的牌

	public PuKes(ArrayList<PuKe.ShuPai> pais) {
		for (PuKe.ShuPai pai : pais) {
			// A duplicate id replaces the earlier card.
			pukemapint.put(Integer.valueOf(pai.id), new PuKe(pai));
		}
	}

	/**
	 * 牌型：-1 不成牌，1 单张，2 对子，3 顺子(不含A以上)，4 连对，5 炸(三张以上同点)，
	 * 6 连三张，7 连炸(每组四张以上且张数相同)，8 两到四张王
	 */
	public static int getType(Vector pks) {
		// Sorted on a copy, so the caller's vector keeps its order. Every element must be a PuKe,
		// or sorting throws.
		Vector<PuKe> pai = new Vector<PuKe>(pks);
		Collections.sort(pai);
		int size = pai.size();
		if (size == 0) {
			return -1;
		}
		int first = pai.get(0).value;
		int last = pai.get(size - 1).value;
		if (size == 1) {
			return 1;
		}
		// After sorting, a first value of 20 or more means every card is a joker, whatever the
		// count from two up.
		if (first >= 20) {
			return 8;
		}
		// A joker mixed with other cards is no combination.
		if (last >= 20) {
			return -1;
		}
		int count = 0;// 每组张数
		while (count < size && pai.get(count).value == first) {
			count++;
		}
		// All one value: two cards are a pair, three or more a bomb.
		if (count == size) {
			return size == 2 ? 2 : 5;
		}
		// 每组张数相同、点数连续
		if (size % count != 0) {
			return -1;
		}
		for (int i = 0; i < size; i++) {
			if (pai.get(i).value != first + i / count) {
				return -1;
			}
		}
		if (count == 1) {
			// Two or more single cards in a row, none above A (14), so a run holding 2 or 3 fails.
			return last <= 14 ? 3 : -1;
		}
		return count == 2 ? 4 : count == 3 ? 6 : 7;
	}

	/** 是否是4的炸 */
	public static boolean isL4(Vector pks) {
		// get(0) on the unsorted vector is fine, since type 5 means all cards share one value.
		return getType(pks) == 5 && ((PuKe) pks.get(0)).value == 4;
	}
}
