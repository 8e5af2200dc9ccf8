/*
 * Saves a preset colour scheme, chosen by index, into the "theme" preferences file. The index
 * itself goes under "position", plus six hex colour strings under fixed keys: "bg",
 * "bg_secondary", "text", "text_secondary", "button" and "button_secondary". Construct with the
 * context and index, then call applytheme.
 */
package com.talvedor.naturelife_seller.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class Theme_colors
{
    private int position;
    private Context context;

    public Theme_colors(Context context, int position)
    {
        this.context=context;
        this.position=position;
    }

    /**
     * Index 0, 1 or 2 picks a preset; any other value writes nothing and leaves the previous
     * scheme stored. Each branch writes all seven keys and commits synchronously, so a read right
     * after this call sees the complete new set.
     */
    public void applytheme()
    {
        if (position==0) //Green Color
        {
            SharedPreferences.Editor editor=context.getSharedPreferences("theme",Context.MODE_PRIVATE).edit();
            editor.putInt("position",position);
            editor.putString("bg","#007409");
            editor.putString("bg_secondary","#d0f8ce");
            // "text" and "text_secondary" are identical in all three presets; only the background
            // and button colours differ between them.
            editor.putString("text","#000000");
            editor.putString("text_secondary","#FFFFFF");
            editor.putString("button","#007409");
            editor.putString("button_secondary","#2a36b1");
            editor.commit();
        }
        else if (position==1) //Black Color
        {
            SharedPreferences.Editor editor=context.getSharedPreferences("theme",Context.MODE_PRIVATE).edit();
            editor.putInt("position",position);
            editor.putString("bg","#212121");
            editor.putString("bg_secondary","#e0e0e0");
            editor.putString("text","#000000");
            editor.putString("text_secondary","#FFFFFF");
            editor.putString("button","#212121");
            editor.putString("button_secondary","#2a36b1");
            editor.commit();
        }
        else if (position==2) //Blue Color
        {
            SharedPreferences.Editor editor=context.getSharedPreferences("theme",Context.MODE_PRIVATE).edit();
            editor.putInt("position",position);
            editor.putString("bg","#2a36b1");
            editor.putString("bg_secondary","#e7e9fd");
            editor.putString("text","#000000");
            editor.putString("text_secondary","#FFFFFF");
            editor.putString("button","#2a36b1");
            editor.putString("button_secondary","#212121");
            editor.commit();
        }
    }
}
