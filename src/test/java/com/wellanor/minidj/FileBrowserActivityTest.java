package com.wellanor.minidj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellanor.minidj.fragments.FileBrowserFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/**
 * Robolectric runs the activity, its fragment and the list adapter on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File music;
    private File song;

    /**
     * music holds a_sub (x.wav, y.mp3, notes.txt), b_sub (z.mp3), bare.wav, readme.txt and
     * song.mp3. The .txt files must never show up.
     */
    @Before
    public void makeFolder() throws Exception {
        music = temp.newFolder("music");
        File two = new File(music, "a_sub");
        File one = new File(music, "b_sub");
        two.mkdir();
        one.mkdir();
        new File(two, "x.wav").createNewFile();
        new File(two, "y.mp3").createNewFile();
        new File(two, "notes.txt").createNewFile();
        new File(one, "z.mp3").createNewFile();
        new File(music, "bare.wav").createNewFile();
        new File(music, "readme.txt").createNewFile();
        song = new File(music, "song.mp3");
        song.createNewFile();
        // Metadata is keyed by path, so only song.mp3 has a title, artist and length. bare.wav has
        // none and shows the fallback text.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_TITLE, "Song");
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_ARTIST, "dj kool");
        // 215000 ms is 215 seconds, shown as "3:35".
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "215000");
    }

    private FileBrowserActivity start(Intent intent) {
        FileBrowserActivity activity = Robolectric.buildActivity(FileBrowserActivity.class, intent).setup().get();
        // Runs posted work, such as fragment transactions, before the views are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private FileBrowserActivity browse(Intent intent, File folder) {
        FileBrowserActivity activity = start(intent);
        ((FileBrowserFragment) activity.getSupportFragmentManager().getFragments().get(0)).update(folder.getPath());
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.file_list);
    }

    /**
     * Calls getView directly so a test can pass in a used row as convertView.
     */
    private static View row(Activity activity, int position, View convertView) {
        ListView list = list(activity);
        return list.getAdapter().getView(position, convertView, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    private static int image(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.file_image)).getDrawable()).getCreatedFromResId();
    }

    private static String shownFolder(Activity activity) {
        return ((TextView) activity.findViewById(R.id.current_folder)).getText().toString();
    }

    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Sends both down and up, so the back key is delivered as a full press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void browsesAFolder() {
        FileBrowserActivity activity = browse(new Intent(), music);

        assertEquals(music.getPath(), shownFolder(activity));
        // Four rows: a_sub, b_sub, bare.wav and song.mp3, in name order. readme.txt is dropped.
        assertEquals(4, list(activity).getAdapter().getCount());

        View folder = row(activity, 0, null);
        assertEquals("a_sub", text(folder, R.id.file_folder_name));
        // notes.txt is not counted. A count of one uses the singular, as row 1 shows.
        assertEquals("2 Audio files", text(folder, R.id.audio_file_count));
        assertEquals(activity.getColor(R.color.steelblue), color(folder, R.id.file_folder_name));
        assertEquals(activity.getColor(R.color.lightslategray), color(folder, R.id.audio_file_count));
        assertEquals(R.drawable.folder2, image(folder));
        assertEquals("1 Audio file", text(row(activity, 1, null), R.id.audio_file_count));

        View bare = row(activity, 2, null);
        assertEquals("bare.wav", text(bare, R.id.file_folder_name));
        assertEquals("*UNKNOWN", text(bare, R.id.audio_file_count));
        // Time text carries two leading spaces. A file without a length shows zero.
        assertEquals("  0:00", text(bare, R.id.audio_time));
        assertEquals(R.drawable.audiotrack, image(bare));

        View track = row(activity, 3, null);
        assertEquals("Song", text(track, R.id.file_folder_name));
        // The artist is shown upper-cased.
        assertEquals("DJ KOOL", text(track, R.id.audio_file_count));
        assertEquals("  3:35", text(track, R.id.audio_time));
    }

    @Test
    public void aSubfolderThatCannotBeReadCountsNoAudioFiles() {
        // A protected system folder: others may not list pid 1's map_files (here not even root), so
        // listFiles gives null for it.
        FileBrowserActivity activity = browse(new Intent(), new File("/proc/1"));

        String count = null;
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
            View folder = row(activity, i, null);
            // The row is found by name because the /proc listing differs between systems.
            if (text(folder, R.id.file_folder_name).equals("map_files"))
                count = text(folder, R.id.audio_file_count);
        }
        // An unreadable subfolder shows a count of zero instead of failing the row.
        assertEquals("0 Audio files", count);
    }

    @Test
    public void reusedFolderRowShowsAFileInTheLayoutsColours() {
        FileBrowserActivity activity = browse(new Intent(), music);
        View fresh = row(activity, 3, null);

        // A folder row is passed as convertView for a file row, so colours set for folders must
        // not carry over.
        View reused = row(activity, 3, row(activity, 0, null));

        assertEquals("Song", text(reused, R.id.file_folder_name));
        // The result is compared with a freshly inflated row, not with fixed colours.
        assertEquals(color(fresh, R.id.file_folder_name), color(reused, R.id.file_folder_name));
        assertEquals(color(fresh, R.id.audio_file_count), color(reused, R.id.audio_file_count));
    }

    @Test
    public void clickingAFolderRowListsIt() {
        FileBrowserActivity activity = browse(new Intent(), music);

        row(activity, 0, null).performClick();

        assertEquals(new File(music, "a_sub").getPath(), shownFolder(activity));
        // a_sub lists x.wav and y.mp3. notes.txt is left out.
        assertEquals(2, list(activity).getAdapter().getCount());
    }

    @Test
    public void upAndBackListTheParentAndFinishAtTheRoot() {
        FileBrowserActivity activity = browse(new Intent(), new File(music, "a_sub"));

        activity.findViewById(R.id.folder_up_button).performClick();
        assertEquals(music.getPath(), shownFolder(activity));
        pressBack(activity);
        // Back from music goes to the temporary root and keeps the activity open.
        assertEquals(music.getParent(), shownFolder(activity));
        assertFalse(activity.isFinishing());

        // The root folder does not exist here, so it lists nothing.
        activity = browse(new Intent(), new File("/storage/emulated/0"));
        assertEquals(0, list(activity).getAdapter().getCount());
        // Up at the root finishes the activity instead of listing its parent.
        activity.findViewById(R.id.folder_up_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickingAFileRowReturnsItsPathAndTheDeckId() {
        FileBrowserActivity activity = browse(new Intent().putExtra("deck_id", 2), music);

        row(activity, 3, null).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song.getPath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("deck_id", -1));

        activity = browse(new Intent(), music);
        row(activity, 3, null).performClick();
        // Without a "deck_id" extra the result carries 0, not the -1 asked for here.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("deck_id", -1));
    }
}
