package net.evtatec.image.picturelib.exception;

/**
 * The camera could not be opened, or it gave back no photo.
 */
public class CameraOpenException extends Exception {
    public CameraOpenException(String message, Throwable cause) {
        super(message, cause);
    }
}
