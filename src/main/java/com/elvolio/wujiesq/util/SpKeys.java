package com.elvolio.wujiesq.util;

/**
 * PreferenceUtils中用到的键
 */
public class SpKeys {
	/** 上次看到的积分 */
	public static final String LAST_SCORE = "last_score";
}
