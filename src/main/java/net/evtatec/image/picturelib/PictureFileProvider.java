package net.evtatec.image.picturelib;

import androidx.core.content.FileProvider;

/**
 * The picker's own provider class, through which the camera app writes the photo; a class of its
 * own so that it may be declared beside other FileProviders.
 */
public class PictureFileProvider extends FileProvider {
}
