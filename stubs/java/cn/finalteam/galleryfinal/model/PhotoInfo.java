/*
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal): a small replacement over the system
 * picker and camera intents with only the members this app calls. One chosen photo.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    /** The absolute path of the photo's file (a copy in the app's cache dir). */
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public String toString() {
        return photoPath;
    }
}
