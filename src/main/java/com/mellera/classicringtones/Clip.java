/*
 * Pairs a display title with the raw audio resource id that the grid plays and copies out as a
 * sound file.
 */
package com.mellera.classicringtones;

public class Clip
{
    private int m_resourceId;
    private String m_title;

    public Clip(String title, int resourceId)
    {
        m_title = title;
        m_resourceId = resourceId;
    }

    public int getResourceId()
    {
        return m_resourceId;
    }

    public String getTitle()
    {
        return m_title;
    }

}
