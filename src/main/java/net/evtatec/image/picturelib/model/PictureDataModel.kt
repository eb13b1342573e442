/*
 * A picture's url plus an optional cropUrl, which preview shows instead.
 */
package net.evtatec.image.picturelib.model

import java.io.Serializable

data class PictureDataModel(
    var url: String,
    var cropUrl: String?
): Serializable
