package com.elvolio.wujiesq.pic;

import java.util.List;

/**
 * The album's picked pictures under the names the newer screens use; both are Bimp.drr.
 */
public class PicSelector {
	public static final List<String> selectedPaths = Bimp.drr;
	public static final List<String> selectedPics = Bimp.drr;
}
