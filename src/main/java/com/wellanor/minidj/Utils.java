package com.wellanor.minidj;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Folder listing and time formatting for the file browser.
 */
public class Utils {

    /**
     * The subfolders and the .wav and .mp3 files of a folder, in name order; none when the folder
     * can't be listed.
     */
    public static List<File> getFiles(String folder) {
        List<File> files = new ArrayList<>();
        File[] all = new File(folder).listFiles();
        // listFiles gives null when the path is missing, is not a folder or cannot be read, and
        // then the list comes back empty.
        if (all == null)
            return files;
        for (File file : all) {
            String name = file.getName();
            // The suffix match is case-sensitive, so ".MP3" is left out. Subfolders are kept
            // whether or not they hold audio.
            if (file.isDirectory() || (file.isFile() && (name.endsWith(".wav") || name.endsWith(".mp3"))))
                files.add(file);
        }
        files.sort(Comparator.comparing(File::getName));
        return files;
    }

    /**
     * Minutes, a colon and two-digit seconds, e.g. 215 gives "3:35".
     */
    public static String secondsToTimeString(int seconds) {
        // Minutes are not wrapped into hours, so 3725 gives "62:05".
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }
}
