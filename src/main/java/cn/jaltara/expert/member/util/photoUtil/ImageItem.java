/*
 * Serializable record of one image: its id, thumbnail and full paths, and a selection flag.
 */
package cn.jaltara.expert.member.util.photoUtil;

import java.io.Serializable;

/**
 *图片实体类
 */
public class ImageItem implements Serializable{
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
