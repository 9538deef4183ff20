/*
 * Plain holder for one album: its name, its image items and a count.
 */
package com.elvolio.wujiesq.pic;

import java.util.List;

public class ImageBucket {

	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
