package net.evtatec.image.picturelib;

/**
 * Where PictureProcess takes its files from.
 */
public enum PictureFrom {
    CAMERA, GALLERY, VIDEO
}
