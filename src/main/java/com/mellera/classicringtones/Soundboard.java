/*
 * Holds the ordered list of clips for one tab, filled in the constructor from a fixed table chosen
 * by tab index. Index 0 gives the sixteen clips of the first tab, 1 the seven of the second, and
 * any other index an empty list. ClipAdapter reads it by size and position, so list order is grid
 * order.
 */
package com.mellera.classicringtones;

import java.util.ArrayList;
import java.util.List;

public class Soundboard
{
    /**
     * Starts empty; an unknown tab index leaves it that way, giving an empty grid.
     */
    protected List<Clip> m_samples = new ArrayList<Clip>();

    public Soundboard(int tabIndex)
    {
        // Each case adds its clips in display order: the first one added is position 0, the first
        // button of the grid.
        switch (tabIndex)
        {
            case 0:
            	
            	 addClip(new Clip("Mozart : Alla Turca",R.raw.mozart_alla_turca_from_piano_sonata_no11));
            	 addClip(new Clip("Mozart : Eine Kleine",R.raw.mozart_eine_kleine_nachtmusik_allegro));
            	 addClip(new Clip("Mozart : The 40th Symphony",R.raw.mozart_the_40th_symphony));
            	 addClip(new Clip("Mozart : The Marriage Of Figaro",R.raw.mozart_the_marriage_of_figaro));
            	 addClip(new Clip("Mozart : Magicflute",R.raw.mozartmagicflute));

    			 addClip(new Clip("Beethoven : Bagatelle",R.raw.beethoven_bagatelle_in_a_minor_woo_59_fur_elise));
    			 addClip(new Clip("Beethoven : Ode An Die Freud",R.raw.beethoven_ode_an_die_freude_aus_sinfonie_nr_9_free));
    			 addClip(new Clip("Beethoven : Piano Sonata 17",R.raw.beethoven_piano_sonata_17));
    			 addClip(new Clip("Beethoven : Sinfonie Nr 5",R.raw.beethoven_sinfonie_nr5_schicksal_allegro_con_brio_));
            	
            	 addClip(new Clip("Vivaldi : Allegro",R.raw.vivaldi_allegro));
            	 addClip(new Clip("Vivaldi : G Major Allegro",R.raw.vivaldi_g_major_allegro));
            	 addClip(new Clip("Vivaldi : Sinfonia In E Major",R.raw.vivaldi_sinfonia_in_e_major));
            	 addClip(new Clip("Chopin : Mazurkas",R.raw.chopin_mazurkas));
            	 addClip(new Clip("Chopin : Mazurkas No 4",R.raw.chopin_mazurkas_no_4));
            	 addClip(new Clip("Rossini : Alleluja",R.raw.rossini_alleluja_));
    			 addClip(new Clip("Rossini : Le Nozze Figaro",R.raw.rossini_le_nozze_figaro));
            	
                break;
            case 1:
            	 addClip(new Clip("Bach : Allegro",R.raw.bach_allegro));
            	 addClip(new Clip("Bach : Badinerie",R.raw.bach_badinerie));
            	 addClip(new Clip("Bach : Harpsichord",R.raw.bach_harpsichord));
            	 addClip(new Clip("Bach : Opening",R.raw.bach_ouverture));
            	 addClip(new Clip("Bach : Presto",R.raw.bach_presto));
            	 addClip(new Clip("Corelli : Concerto Grosso No 1",R.raw.corelli_concerto_grosso_no_1));
            	 addClip(new Clip("Corelli : Concerto Grosso No 9",R.raw.corelli_concerto_grosso_no_9));
				break;
        }
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter what getSize and get report.
     */
    public List<Clip> getClips()
    {
        return m_samples;
    }

    /**
     * Appends at the end, so the new clip takes the next grid position; duplicates are kept.
     */
    public void addClip(Clip c)
    {
        m_samples.add(c);
    }

    public int getSize()
    {
        return m_samples.size();
    }

    /**
     * Throws IndexOutOfBoundsException for i below 0 or at or above getSize(); ClipAdapter.getView
     * catches it and returns null.
     */
    public Clip get(int i)
    {
        return m_samples.get(i);
    }

}
