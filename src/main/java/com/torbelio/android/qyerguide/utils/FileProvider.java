/*
 * Empty subclass of the AndroidX FileProvider; all behaviour comes from the parent.
 */
package com.torbelio.android.qyerguide.utils;

public class FileProvider extends androidx.core.content.FileProvider {
}
