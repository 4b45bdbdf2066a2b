/*
 * Pairs a TextView with an AppSettings option so both travel together as one mutable object.
 */
package app.result;

import android.widget.TextView;

import app.settings.AppSettings;

public class TextViewHolder
{
    public TextView view;
    public AppSettings.Option option;

    public TextViewHolder(TextView view, AppSettings.Option option)
    {
        this.view = view;
        this.option = option;
    }
}
