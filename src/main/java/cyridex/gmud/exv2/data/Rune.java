/*
 * A rune is a set of three indices into static tables. The name comes from the three-level runes
 * table. The numeric value is the kind's base value scaled by tier. The description formats that
 * value into the kind's template. Equality and hashing depend only on the indices, so equal runes
 * share names, values and descriptions.
 */
package cyridex.gmud.exv2.data;

import java.io.Serializable;
import java.util.Locale;

public class Rune implements Serializable{
	public final static String[][][] runes = {
		{{"\u4eba\u5b87","\u4eba\u6e0a","\u4eba\u7075","\u4eba\u7384","\u4eba\u5c0a"},{"\u5730\u5b87","\u5730\u6e0a","\u5730\u7075","\u5730\u7384","\u5730\u5c0a"},{"\u5929\u5b87","\u5929\u6e0a","\u5929\u7075","\u5929\u7384","\u5929\u5c0a"},{"\u5408\u5b87","\u5408\u6e0a","\u5408\u7075","\u5408\u7384","\u5408\u5c0a"},{"\u75be\u8db3","\u98de\u63a3","\u5954\u547d","\u817e\u4e91","\u7edd\u5c18"}},
		{{"\u6cfb\u529b","\u6697\u5149","\u6df7\u6c8c","\u72fb\u730a","\u718a\u7f74"},{"\u7eaf\u94a7","\u6e5b\u5362","\u5e72\u5c06","\u83ab\u90aa","\u9f99\u6cc9"},{"\u542b\u5149","\u627f\u5f71","\u5bb5\u7ec3","\u9752\u840d","\u8d64\u9704"},{"\u8709\u8763","\u602a\u529b","\u7eff\u6ce2","\u8513\u9640","\u9e64\u9876"},{"\u4e03\u661f","\u9c7c\u80a0","\u6e0a\u8679","\u5de8\u9619","\u592a\u963f"},{"\u5f31\u6c34","\u620f\u4faf","\u7693\u77e2","\u6f14\u821e","\u5929\u4ed9"},{"\u5e1d\u55be","\u768b\u9676","\u989b\u987c","\u8f69\u8f95","\u4f0f\u7fb2"},{"\u8428\u7279","\u8428\u6ee1","\u51c0\u9b42","\u51c0\u7a7a","\u51c0\u4e16"}},
		{{"\u7eff\u91ce","\u7075\u6cc9","\u5929\u829d","\u7389\u9732","\u87e0\u6843"},{"\u83b2\u534e","\u5b54\u96c0","\u663c\u864e","\u5915\u8c61","\u591c\u51ef"},{"\u963f\u6708","\u6666\u660e","\u6c89\u6c34","\u4e00\u54c1","\u7ee5\u9756"},{"\u677e\u9e64","\u6c34\u5bd2","\u96ea\u9701","\u5d06\u5cd2","\u6606\u4ed1"},{"\u98de\u706b","\u7edd\u4e16","\u7b11\u98a6","\u9b3c\u95e8","\u9e92\u9e9f"}}
	};
	/**
	 * Rows run parallel to the runes groups, with one entry per kind: 5, 8 and 5 entries. desc has
	 * the same shape.
	 */
	public final static int[][] runes_value = {
		{5,5,1,4,4},
		{10,7,8,8,3,3,3,3},
		{40,40,1,3,30}
	};
	public final static String[][] desc = {
		{"增加%d点命中","增加%d点回避","增加%d点幸运","增加%.2f吸气力","增加%d速度"},
		{"命中后减敌人%d点攻击","命中后减敌人%d点防御","命中后减敌人%d点命中","命中后减敌人%d点闪避",
				"命中后%d%%概率使敌人呆若木鸡","命中后%d%%概率禁止敌人使用绝招","命中后%d%%概率对敌人造成更大伤势","命中后%d%%概率清除敌人身上的正面状态"},
		{"增加%d点生命上限","增加%d点内力上限","减免百分之%d所受伤害","被攻击时百分之%d%%概率增加1-2怒气","格挡成功时回复%d体力"}
	};
	// indices into runes[a0][a1][a2]; a0 and a1 also index runes_value and desc
	public int a0, a1, a2;
	/**
	 * Indices aren't checked here. Out-of-range values throw ArrayIndexOutOfBoundsException when
	 * the getters read the tables.
	 */
	public Rune(int a0, int a1, int a2){
		this.a0 = a0;
		this.a1 = a1;
		this.a2 = a2;
	}
	public String getStr(){
		return runes[a0][a1][a2];
	}
	public String getDesc(){
		// Group 0, kind 3 uses a %.2f template, so its integer value is scaled by 0.01. Example:
		// a2=2 gives 4*3=12, shown as 0.12. The default locale decides the decimal separator.
		if (a0 == 0 && a1 == 3) return String.format(Locale.getDefault(), desc[a0][a1], getValue() * 0.01);
		else return String.format(Locale.getDefault(), desc[a0][a1], getValue());
	}
	public int getValue(){
		// The tier multiplier runs from 1 to 5 because each kind has five names. Example: a0=1,
		// a1=0, a2=4 gives 10*5=50.
		return runes_value[a0][a1]*(a2+1);
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + a0;
		result = prime * result + a1;
		result = prime * result + a2;
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Rune other = (Rune) obj;
		if (a0 != other.a0)
			return false;
		if (a1 != other.a1)
			return false;
		if (a2 != other.a2)
			return false;
		return true;
	}

}
