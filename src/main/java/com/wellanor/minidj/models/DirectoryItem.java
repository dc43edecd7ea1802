/*
 * One browser row, either a folder or an audio file, filled by FileBrowserFragment.
 */
package com.wellanor.minidj.models;

import android.graphics.Bitmap;

public class DirectoryItem {
    public Bitmap Image;
    public String SongOrFolderTitle;
    public String ArtistNameOrFileCount;
    public String Time;
    public boolean IsDirectory;
    public String Path;
}
