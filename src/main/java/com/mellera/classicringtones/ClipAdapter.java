/*
 * Feeds the clips of one Soundboard to a GridView, building one Button per position with its Clip
 * as the tag. A tap calls GridActivity.play with the clip's resource id. A long press opens the
 * activity's context menu, which reads the Clip back from that tag.
 */
package com.mellera.classicringtones;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

public class ClipAdapter extends BaseAdapter
{
    /**
     * Supplies the Context for new buttons and receives play calls and context menu registrations.
     */
    private GridActivity m_context;
    private Soundboard m_soundboard;

    public ClipAdapter(GridActivity c, Soundboard soundboard)
    {
        m_context = c;
        m_soundboard = soundboard;
    }


    @Override
    public int getCount()
    {
        return m_soundboard.getSize();
    }

    @Override
    public Object getItem(int i)
    {
        return m_soundboard.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        try
        {
            // Soundboard.get throws IndexOutOfBoundsException for a position outside its list;
            // that is caught below, logged with the position, and null is returned.
            final Clip clip = m_soundboard.get(i);
            if (clip != null)
            {
                Button view = new Button(m_context);
                view.setHeight(24);

                view.setText(clip.getTitle());
                view.setTextColor(Color.WHITE);
                m_context.registerForContextMenu(view);
                // The tag is how onContextItemSelected learns which Clip was long-pressed, since
                // it only gets the remembered Button.
                view.setTag(clip);
                view.getBackground().setColorFilter(new LightingColorFilter(0x5C3B20, 0x5C3B20));
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        m_context.play(clip.getResourceId());
                    }
                });
                return view;
            }
        } catch (IndexOutOfBoundsException e)
        {
            Log.e(getClass().getCanonicalName(), "No audio at position " + i);
        }
        return null;
    }
}
