package com.elvolio.wujiesq.pic;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths of the pictures picked in the album, in the order they were picked.
 */
public class Bimp {
	public static List<String> drr = new ArrayList<String>();
}
