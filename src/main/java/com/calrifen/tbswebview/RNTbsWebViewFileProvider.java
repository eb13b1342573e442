/*
 * Declares an empty subclass of the AndroidX FileProvider, adding no behaviour of its own.
 */
package com.calrifen.tbswebview;

import androidx.core.content.FileProvider;

public class RNTbsWebViewFileProvider extends FileProvider { }
