/*
 * Drives the launcher activity Sbtabs through Robolectric as a user would and checks what appears.
 * start builds and fully sets up the activity. grid selects a tab by tag, runs the main looper so
 * that tab's activity lays out its grid, and returns the grid; RingtoneTest reuses both helpers.
 * The tests check the banner, the tab titles and colors, and that the buttons match each
 * Soundboard. ShadowMediaPlayer tracks player states as clips are tapped, tabs change and the
 * activity is destroyed. The last tests cover the About menu item and the clip context menu.
 */
package com.mellera.classicringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the app at its launcher, Sbtabs, as Android does, and works it as a person would. */
@RunWith(RobolectricTestRunner.class)
public class SbtabsTest
{
    static Sbtabs start()
    {
        // setup() carries the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(Sbtabs.class).setup().get();
    }

    /** Selects a tab ("tab1", "tab2") and returns its laid out grid. */
    static GridView grid(Sbtabs sbtabs, String tab)
    {
        sbtabs.getTabHost().setCurrentTabByTag(tab);
        // The grid has no children until queued layout work runs, so getChildAt would find nothing
        // without this idle.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The tab tag also names that tab's activity in the local activity manager.
        return sbtabs.getLocalActivityManager().getActivity(tab).findViewById(R.id.grid);
    }

    private static void assertShowsClips(GridView grid, int tabindex, String first)
    {
        List<Clip> clips = new Soundboard(tabindex).getClips();
        // getCount covers every clip. The loop below only checks the buttons laid out, which can
        // be fewer.
        assertEquals(clips.size(), grid.getCount());
        assertEquals(first, ((Button) grid.getChildAt(0)).getText());
        for (int i = 0; i < grid.getChildCount(); i++)
        {
            Button button = (Button) grid.getChildAt(i);
            assertEquals(clips.get(i).getTitle(), button.getText());
            assertEquals(Color.WHITE, button.getCurrentTextColor());
        }
    }

    @Test
    public void startShowsTheBannerAndBothTabsWithTheirClips()
    {
        Sbtabs sbtabs = start();
        assertTrue(sbtabs.findViewById(R.id.adView) instanceof AdView);
        TabHost host = sbtabs.getTabHost();
        // Exactly two tabs, tab1 for Soundboard(0) and tab2 for Soundboard(1).
        assertEquals(2, host.getTabWidget().getChildCount());
        String[] titles = {"Classic 1", "Classic 2"};
        for (int i = 0; i < 2; i++)
        {
            TextView title = host.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            assertEquals(titles[i], title.getText());
            assertEquals(Color.parseColor("#c49f82"), title.getCurrentTextColor());
        }
        assertShowsClips(grid(sbtabs, "tab1"), 0, "Mozart : Alla Turca");
        assertShowsClips(grid(sbtabs, "tab2"), 1, "Bach : Allegro");
    }

    @Test
    public void aTapPlaysThatClipAloneAndLeavingTheTabStopsIt()
    {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every source reports a 60000 ms length and no prepare delay, so any clip can be prepared
        // and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each new player's shadow is appended, so the last entry is always the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<Sbtabs> controller = Robolectric.buildActivity(Sbtabs.class).setup();
        Sbtabs sbtabs = controller.get();
        GridView grid = grid(sbtabs, "tab1");
        List<Clip> clips = new Soundboard(0).getClips();

        grid.getChildAt(0).performClick();
        ShadowMediaPlayer first = players.get(players.size() - 1);
        assertEquals(clipSource(clips.get(0)), first.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, first.getState());

        grid.getChildAt(1).performClick();
        ShadowMediaPlayer second = players.get(players.size() - 1);
        // Tapping a second clip moves the first player to END, the released state, so only one
        // clip sounds.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(clipSource(clips.get(1)), second.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, second.getState());

        sbtabs.getTabHost().setCurrentTabByTag("tab2");
        // Leaving the tab stops the player but does not release it.
        assertEquals(ShadowMediaPlayer.State.STOPPED, second.getState());

        // A stopped player is released once the next clip is tapped, and the last one at destroy.
        grid(sbtabs, "tab1").getChildAt(2).performClick();
        assertEquals(ShadowMediaPlayer.State.END, second.getState());
        ShadowMediaPlayer third = players.get(players.size() - 1);
        // Destroying the activity releases the player that is still held.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, third.getState());
    }

    @Test
    public void aClipThatCannotBePreparedPlaysNothingAndTheNextTapStillPlays()
    {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<Clip> clips = new Soundboard(0).getClips();
        // Setting this source on a player throws the IOException, so clip 0 cannot be prepared.
        ShadowMediaPlayer.addException(clipSource(clips.get(0)), new IOException("unreadable"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Sbtabs sbtabs = start();

        grid(sbtabs, "tab1").getChildAt(0).performClick();
        // A tab switch between the failed tap and the next one shows that stopping with no working
        // player leaves the next tap still able to play.
        grid(sbtabs, "tab2");
        grid(sbtabs, "tab1").getChildAt(1).performClick();
        ShadowMediaPlayer played = players.get(players.size() - 1);
        assertEquals(clipSource(clips.get(1)), played.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.getState());
    }

    private static DataSource clipSource(Clip clip)
    {
        return DataSource.toDataSource("android.resource://com.mellera.classicringtones/" + clip.getResourceId());
    }

    @Test
    public void aboutOpensACancelableDialogTitledAbout()
    {
        Sbtabs sbtabs = start();
        // true means the activity handled the About item.
        assertTrue(((ShadowActivity) Shadow.extract(sbtabs)).clickMenuItem(R.id.about));
        ShadowDialog about = Shadow.extract(ShadowDialog.getLatestDialog());
        assertEquals("About", about.getTitle());
        assertTrue(about.isCancelable());
    }

    @Test
    public void onlyClipsGetButtonsAndOnlyPlainButtonsGetTheMenu()
    {
        Sbtabs sbtabs = start();
        GridView grid = grid(sbtabs, "tab2");
        // Position getCount() is one past the last clip, and the adapter gives no view for it.
        assertNull(grid.getAdapter().getView(grid.getCount(), null, grid));

        Activity tab = sbtabs.getLocalActivityManager().getActivity("tab2");
        ContextMenuBuilder menu = new ContextMenuBuilder(tab);
        // The test expects no items for an anonymous Button subclass. The same menu then gains
        // items only for a button from the grid.
        tab.onCreateContextMenu(menu, new Button(tab) {}, null);
        assertEquals(0, menu.size());
        tab.onCreateContextMenu(menu, grid.getChildAt(0), null);
        // Three items, the positions 0 to 2 that RingtoneTest's choose picks from.
        assertEquals(3, menu.size());
    }
}
