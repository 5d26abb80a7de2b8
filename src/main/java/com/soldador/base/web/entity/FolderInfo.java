/*
 * Describes an image folder by its cover, name, path and image list, and identifies folders by
 * path alone, compared without regard to case, so it can serve as a set or map key.
 */
package com.soldador.base.web.entity;

import java.util.List;

public class FolderInfo {
    public ImageInfo cover;
    public String name;
    public String path;
    public List<ImageInfo> imageInfos;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        try {
            FolderInfo other = (FolderInfo) o;
            // A null path on either side makes two folders unequal, so a folder with no path
            // equals only itself.
            if (other.path == null) return false;
            if (this.path == null) return false;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only the path counts, folded per character as equalsIgnoreCase does; a null path gives 1.
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                result = prime * result + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return result;
    }

}
