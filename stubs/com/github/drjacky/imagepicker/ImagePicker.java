// Stand-in for the ImagePicker library (com.github.drjacky.imagepicker.ImagePicker), which no
// registry here serves. start() offers the system's gallery (limited to the given MIME types) and
// camera in one chooser, started for the caller's request code; the result comes back to the
// caller's activity as the picking app gives it (a gallery pick carries the file's URI as data).
package com.github.drjacky.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class ImagePicker {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String[] mimeTypes;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public void start(int reqCode) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            if (mimeTypes != null && mimeTypes.length > 0) {
                gallery.setType("*/*");
                gallery.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            } else {
                gallery.setType("image/*");
            }
            Intent chooser = Intent.createChooser(gallery, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            activity.startActivityForResult(chooser, reqCode);
        }
    }
}
