/*
 * Holds three feature switches for the home screen and takes part in two visitor schemes through
 * BaseBean. type hands itself to the HomeBeanVisitor so the visitor's HomeOthers overload decides
 * the result. shareType returns 0 without consulting its visitor.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.v2.main.home.visitor.HomeBeanVisitor;
import com.elvolio.wujiesq.v2.share.visitor.ShareTypeVisitor;

public class HomeOthers implements BaseBean {

	// 是否开启积分商城
	private boolean isScoreStore;
	// 是否开启幸运抽奖
	private boolean isLuckDraw;
	// 是否开启分享返利
	private boolean isRewardedByShared;

	public boolean isLuckDraw() {
		return isLuckDraw;
	}

	public boolean isRewardedByShared() {
		return isRewardedByShared;
	}

	public boolean isScoreStore() {
		return isScoreStore;
	}

	public void setLuckDraw(boolean isLuckDraw) {
		this.isLuckDraw = isLuckDraw;
	}

	public void setRewardedByShared(boolean isRewardedByShared) {
		this.isRewardedByShared = isRewardedByShared;
	}

	public void setScoreStore(boolean isScoreStore) {
		this.isScoreStore = isScoreStore;
	}

	@Override
	public int shareType(ShareTypeVisitor v) {
		return 0;
	}

	@Override
	public int type(HomeBeanVisitor v) {
		// Double dispatch: passing this selects the visitor's visit overload for HomeOthers.
		return v.visit(this);
	}

}
