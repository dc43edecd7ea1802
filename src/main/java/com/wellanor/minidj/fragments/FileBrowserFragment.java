/*
 * Lists a storage folder as rows of subfolders and audio files and lets the user walk down into
 * folders and back up to the root. update builds one DirectoryItem per entry from Utils.getFiles,
 * counting .wav and .mp3 files in subfolders and reading title, artist, duration and embedded art
 * from files with MediaMetadataRetriever, then shows them through a new FileItemAdapter. The
 * adapter calls update back with a tapped folder's path, and goBack presses the up button, which
 * climbs to the parent or finishes the activity at the root. mainView must exist before update
 * runs, which onCreateView ensures by inflating first.
 */
package com.wellanor.minidj.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wellanor.minidj.R;
import com.wellanor.minidj.Utils;
import com.wellanor.minidj.adapters.FileItemAdapter;
import com.wellanor.minidj.models.DirectoryItem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FileBrowserFragment extends Fragment implements IFragmentUpdater {

    View mainView;
    /**
     * The up button finishes the activity here instead of climbing higher.
     */
    String rootFolder = "/storage/emulated/0";
    /**
     * Kept in the fragment, so when onCreateView runs again the last folder shown is reopened.
     */
    String currentFolder = rootFolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.filebrowser_fragment, container, false);
        update(currentFolder);
        return mainView;
    }

    @Override
    public void update(String folder) {
        // Stored first so the up-button listener and goBack work from the folder now shown.
        this.currentFolder = folder;

        List<DirectoryItem> items = new ArrayList<>();
        // One retriever is reused for every file in this listing, and released after it.
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();

        for (File file : Utils.getFiles(this.currentFolder)) {
            DirectoryItem dirItem = new DirectoryItem();
            dirItem.Path = file.getAbsolutePath();
            if (file.isDirectory()) {
                dirItem.IsDirectory = true;
                dirItem.SongOrFolderTitle = file.getName();
                // Count audio files in the directory
                File[] audioFiles = file.listFiles(new FileFilter() {
                    public boolean accept(File file) {
                        String name = file.getName();
                        return file.isFile() && (name.endsWith(".wav") || name.endsWith(".mp3"));
                    }
                });
                // A folder that can't be read gives null and counts no audio files.
                int nofOfAudioFilesInfolder = audioFiles == null ? 0 : audioFiles.length;
                // One file gives the singular "1 Audio file"; 0 gives "0 Audio files" and 3 gives
                // "3 Audio files".
                dirItem.ArtistNameOrFileCount = nofOfAudioFilesInfolder == 1 ? "1 Audio file" : nofOfAudioFilesInfolder + " Audio files";
            }
            else {
                String audioTitle = null;
                Bitmap albumArtBitmap = null;
                String audioArtistName = null;
                int totalLengthInSeconds = 0;

                try {
                    // Extract MetaData from audio file
                    metadataRetriever.setDataSource(file.getPath());
                    // Duration comes in milliseconds and integer division truncates, so 185999
                    // gives 185. A throw here skips the later reads, leaving title, artist and art
                    // null for the fallbacks below.
                    totalLengthInSeconds = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                    audioTitle = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                    audioArtistName = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);

                    byte[] imgData = metadataRetriever.getEmbeddedPicture();
                    if (imgData != null) {
                        albumArtBitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length, new BitmapFactory.Options());
                    }

                } catch (Exception ignored) {}

                // Fallback if cant extract
                if(audioTitle == null || audioTitle.equals(""))
                    audioTitle = file.getName();

                dirItem.SongOrFolderTitle = audioTitle;
                // The artist is upper-cased, so "Some Band" shows as "SOME BAND"; missing or empty
                // shows "*UNKNOWN".
                dirItem.ArtistNameOrFileCount = audioArtistName != null && !audioArtistName.equals("") ? audioArtistName.toUpperCase() : "*UNKNOWN";
                // A file whose duration could not be read shows the string for 0 seconds.
                dirItem.Time = "  " + Utils.secondsToTimeString(totalLengthInSeconds);
                if(albumArtBitmap != null)
                    dirItem.Image = albumArtBitmap;
            }
            items.add(dirItem);
        }
        try {
            // Release errors are ignored so the listing is still shown.
            metadataRetriever.release();
        } catch (Exception ignored) {}

        // Set current folder text view
        TextView currentFolderText = mainView.findViewById(R.id.current_folder);
        currentFolderText.setText(currentFolder);

        // Set back button listener
        ImageButton folderUpButton = mainView.findViewById(R.id.folder_up_button);
        // The listener reads currentFolder when tapped, so it climbs from the folder shown at that
        // moment.
        folderUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From "/storage/emulated/0/Music" one press goes to "/storage/emulated/0", and
                // the next press finishes the activity.
                if (!currentFolder.equals(rootFolder))
                    update(new File(currentFolder).getParent());
                else
                    getActivity().finish();
            }
        });

        // A new adapter replaces the old one on each update; requireNonNull throws if the fragment
        // has no activity.
        FileItemAdapter fileItemAdapter = new FileItemAdapter(this, Objects.requireNonNull(getActivity()), -1, items);
        ListView fileList = mainView.findViewById(R.id.file_list);
        fileList.setAdapter(fileItemAdapter);
    }

    @Override
    public void goBack() {
        // Goes through the up button's listener so back and the on-screen button act the same.
        ImageButton folderUpButton = mainView.findViewById(R.id.folder_up_button); // Get the button
        folderUpButton.callOnClick();
    }

}
