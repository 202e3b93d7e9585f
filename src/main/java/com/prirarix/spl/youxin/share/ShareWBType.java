/*
 * Four share targets, each carrying an int code from 1 to 4. from(int) maps a code back to its
 * constant, or null if none matches. from(type) and toString pick a display name by that code, and
 * getWBs collects the names in declaration order.
 */
package com.prirarix.spl.youxin.share;

/**
 * 微博的枚举
 */
public enum ShareWBType {
	QQ(1), SINA(2), WX(3), MSG(4);
	private int value = 0;

	private ShareWBType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Linear scan over the constants. For example, 3 returns WX and 5 returns null.
	 */
	public static ShareWBType from(int value) {
		for (ShareWBType type : ShareWBType.values()) {
			if (type.getValue() == value) {
				return type;
			}
		}
		return null;
	}

	/**
	 * The name is chosen by the numeric code, not by the constant. A null argument throws at
	 * getValue.
	 */
	public static String from(ShareWBType type) {
		return type.getValue() == 1 ? "腾讯微博" : type.getValue() == 2 ? "新浪微博"
				: type.getValue() == 3 ? "微信朋友圈" : type.getValue() == 4 ? "短信"
						: null;

	}

	@Override
	public String toString() {
		return this.getValue() == 1 ? "腾讯微博"
				: this.getValue() == 2 ? "新浪微博"
						: this.getValue() == 3 ? "微信朋友圈" : this.getValue() == 4 ? "短信"
								: null;
	}

	public static String[] getWBs() {
		// Sized to the number of constants, so the index follows values() order: QQ, SINA, WX,
		// MSG.
		String[] temp = new String[ShareWBType.values().length];
		int index = 0;
		for (ShareWBType type : ShareWBType.values()) {
			temp[index] = ShareWBType.from(type);
			++index;
		}
		return temp;
	}

}
