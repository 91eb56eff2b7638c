/*
 * Plain holder for a group of images: a name, its ImageItem list and a count.
 */
package cn.jaltara.expert.member.util.photoUtil;

import java.util.List;

/**
 * 用来管理一个文件夹中的图片数
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
