/*
 * Checks what the clip menu's choices leave behind: a copied clip file in the external ringtones
 * folder, a row in the media store and a system setting, or a message when a step fails. Before
 * each test a fresh MediaProvider is registered under "media". Each test starts the launcher
 * through SbtabsTest's helpers and long-presses a clip with choose. It then reads the saved file,
 * the media rows found by rows and Settings.System. The test names treat menu position 0 as
 * ringtone and 2 as alarm.
 */
package com.mellera.classicringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** A long press on a clip of a tab that Sbtabs hosts, then a choice in the "Select Function" menu. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneTest
{
    private File m_ringtones;
    private ContentResolver m_resolver;

    @Before
    public void registerMediaProvider()
    {
        // Each test gets an empty in-memory audio table, so rows from an earlier test cannot
        // change a count.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        m_resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The folder under Robolectric's external storage where the app's copies are expected,
        // named after the clip title plus ".mp3".
        m_ringtones = new File(Environment.getExternalStorageDirectory(), "media/audio/ringtones");
    }

    /** Long-presses the clip's button and picks the menu item at position choice. */
    private static void choose(GridView grid, int clip, int choice)
    {
        // A long press opens the menu, which the test finds as the latest alert dialog. The title
        // check makes sure the click goes to that menu and not to some other dialog.
        grid.getChildAt(clip).performLongClick();
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Select Function", menu.getTitle());
        menu.clickOnItem(choice);
    }

    private Cursor rows(File file)
    {
        // The uri is chosen by the file's path. MediaProvider ignores it and reads its one audio
        // table.
        Uri table = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        // The column order fixes the indexes used below: 0 is _id, 1 is is_ringtone and 2 is
        // is_alarm.
        return m_resolver.query(table, new String[]{"_id", "is_ringtone", "is_alarm"}, "_data = ?",
                new String[]{file.getAbsolutePath()}, null);
    }

    @Test
    public void ringtoneCopiesTheClipAndMakesItTheDefaultRingtone() throws Exception
    {
        // tab1 shows Soundboard(0), whose first clip is titled "Mozart : Alla Turca", so the saved
        // file is "Mozart : Alla Turca.mp3".
        GridView grid = SbtabsTest.grid(SbtabsTest.start(), "tab1");
        choose(grid, 0, 0);

        Clip clip = new Soundboard(0).get(0);
        File saved = new File(m_ringtones, "Mozart : Alla Turca.mp3");
        try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(clip.getResourceId()))
        {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        try (Cursor c = rows(saved))
        {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(1));
            assertEquals(0, c.getInt(2));
            // The expected setting is the table uri followed by the row id, for example
            // ".../audio/media" + "/1".
            Uri row = Uri.withAppendedPath(MediaStore.Audio.Media.getContentUriForPath(saved.getAbsolutePath()), c.getString(0));
            assertEquals(row.toString(), Settings.System.getString(m_resolver, Settings.System.RINGTONE));
            // getType looks up the mime_type column of the row whose id ends the uri.
            assertEquals("audio/mp3", m_resolver.getType(row));
        }
    }

    @Test
    public void alarmAfterRingtoneKeepsTheRingtoneFlagOnOneRow()
    {
        GridView grid = SbtabsTest.grid(SbtabsTest.start(), "tab2");
        choose(grid, 0, 0);
        // Same clip, alarm item, after the ringtone item. MediaProvider.update throws, so the
        // single row carrying both flags can come only from inserts and deletes.
        choose(grid, 0, 2);

        try (Cursor c = rows(new File(m_ringtones, "Bach : Allegro.mp3")))
        {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(1, c.getInt(1));
            assertEquals(1, c.getInt(2));
            // Only the id suffix is checked, which ties the alarm setting to the same row.
            assertTrue(Settings.System.getString(m_resolver, Settings.System.ALARM_ALERT).endsWith("/" + c.getString(0)));
        }
    }

    /** A media store that adds no row and answers the insert with null. */
    public static class MediaProviderThatInsertsNothing extends MediaProvider
    {
        @Override
        public Uri insert(Uri uri, ContentValues values)
        {
            // A null answer with no row added is how this test reaches the app's failure path.
            return null;
        }
    }

    @Test
    public void anInsertThatAddsNoRowShowsAMessageAndKeepsTheRingtone()
    {
        // Registered again under "media"; the test relies on this provider being the one the app
        // reaches.
        Robolectric.setupContentProvider(MediaProviderThatInsertsNothing.class, "media");
        // A preset value, so the test can show a failed insert leaves it untouched.
        Settings.System.putString(m_resolver, Settings.System.RINGTONE, "content://media/external/audio/media/7");
        GridView grid = SbtabsTest.grid(SbtabsTest.start(), "tab1");
        choose(grid, 0, 0);

        assertEquals("Unable to set audio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("content://media/external/audio/media/7", Settings.System.getString(m_resolver, Settings.System.RINGTONE));
    }

    @Test
    public void aRingtonesFolderThatCannotBeWrittenShowsAMessageAndAddsNoRow() throws Exception
    {
        m_ringtones.getParentFile().mkdirs();
        // A plain file at the folder's path stops a directory from being made there. mkdirs on the
        // parent lets createNewFile succeed, and assertTrue guards that setup.
        assertTrue(m_ringtones.createNewFile());
        GridView grid = SbtabsTest.grid(SbtabsTest.start(), "tab1");
        choose(grid, 0, 1);

        assertEquals("Could not write to the memory card!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        try (Cursor c = rows(new File(m_ringtones, "Mozart : Alla Turca.mp3")))
        {
            // No row at all for the path that would have been written.
            assertFalse(c.moveToFirst());
        }
    }
}
