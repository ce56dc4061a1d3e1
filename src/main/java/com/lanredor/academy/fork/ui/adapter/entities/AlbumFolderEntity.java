/*
 * Describes one album folder: its path, display name, cover picture and pictures, with equality
 * decided by path.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import java.util.List;

public class AlbumFolderEntity {

	public String path;
	public String name;
	public AlbumPictureEntity cover;
	public List<AlbumPictureEntity> albumPictureEntities;

	@Override
	public boolean equals(Object o) {
		try {
			AlbumFolderEntity other = (AlbumFolderEntity) o;
			// The comparison ignores case, so "/DCIM/Cam" equals "/dcim/cam".
			return this.path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}
}
