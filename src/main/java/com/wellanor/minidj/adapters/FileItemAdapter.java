/*
 * Binds DirectoryItem rows into a list row showing title, subtitle and time, with folder or track
 * colours and icon. Tapping a folder row hands its path to the IFragmentUpdater so the listing is
 * rebuilt for that folder. Tapping a file row returns its path and the launching intent's deck_id
 * as a RESULT_OK result and finishes the activity. The adapter's context must be an Activity,
 * since the click handler casts it to one.
 */
package com.wellanor.minidj.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellanor.minidj.R;
import com.wellanor.minidj.fragments.IFragmentUpdater;
import com.wellanor.minidj.models.DirectoryItem;

import java.util.List;

public class FileItemAdapter extends ArrayAdapter<DirectoryItem> {

    /**
     * Receives folder paths from folder-row taps; in FileBrowserFragment this is the fragment
     * itself, which rebuilds its list.
     */
    IFragmentUpdater fragmentUpdater;

    /**
     * resource only goes to ArrayAdapter; getView always inflates file_listviewitem itself, which
     * is why FileBrowserFragment passes -1.
     */
    public FileItemAdapter(IFragmentUpdater fragmentUpdater, Context context, int resource, List<DirectoryItem> items) {
        super(context, resource, items);
        this.fragmentUpdater = fragmentUpdater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only a null one is inflated, with parent used for layout
        // params but not attached.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.file_listviewitem, parent, false);
        }

        DirectoryItem item = getItem(position);

        ImageView fileImage = convertView.findViewById(R.id.file_image);

        TextView title = convertView.findViewById(R.id.file_folder_name);
        title.setText(item.SongOrFolderTitle);

        TextView lowerSubText = convertView.findViewById(R.id.audio_file_count);
        lowerSubText.setText(item.ArtistNameOrFileCount);

        TextView timeText = convertView.findViewById(R.id.audio_time);
        // Folder items never get Time set, so folder rows show null text, which also clears a time
        // left on a recycled row.
        timeText.setText(item.Time);

        // Directory and file rows each set their text colours, so a recycled row never keeps the
        // other kind's.
        if(item.IsDirectory) {
            title.setTextColor(getContext().getResources().getColor(R.color.steelblue));
            lowerSubText.setTextColor(getContext().getResources().getColor(R.color.lightslategray));
            fileImage.setImageResource(R.drawable.folder2);
        } else {
            title.setTextColor(getContext().getResources().getColor(android.R.color.black));
            lowerSubText.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
            // Without decoded embedded art the stock track icon is shown, which also replaces art
            // left on a recycled row.
            if(item.Image == null)
                fileImage.setImageResource(R.drawable.audiotrack);
            else
                fileImage.setImageBitmap(item.Image);
        }

        // Set click listener
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(item.IsDirectory) {
                    fragmentUpdater.update(item.Path);
                } else {
                    // Return the selected path to the calling activity
                    Activity activity = (Activity) getContext();
                    // Falls back to 0 when the launching intent has no deck_id; it is sent back so
                    // the caller knows which deck asked.
                    int deckIdRequest = activity.getIntent().getIntExtra("deck_id", 0);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("path", item.Path);
                    resultIntent.putExtra("deck_id", deckIdRequest);
                    // The result has to be set before finish for the launching activity to receive
                    // it.
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                }
            }
        });

        return convertView;
    }
}
