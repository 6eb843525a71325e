package app.listeners;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import b.b.e.f;

import com.speed.quickly.sms.messenger.R;
import com.fenrolio.smsapplication.ConversationsActivity;

public class ConversationsMenuClickListener implements View.OnClickListener
{
    public final ConversationsActivity activity;

    public ConversationsMenuClickListener(ConversationsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * On menu click.
     */
    @Override
    public void onClick(View v)
    {
        // Builds the popup for the clicked view, with the activity assigned to field d.
        b.b.f.ca popupMenu = new b.b.f.ca(activity, v);
        popupMenu.d = activity;
        MenuInflater inflater = new f(popupMenu.a);
        inflater.inflate(R.menu.conversations_menu, popupMenu.b_4);
        Menu menu = popupMenu.b_4;
        // The menu font is applied to every inflated item, one by one, before popupMenu.a() is
        // called.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            activity.applyMenuFontFor(item);
        }
        popupMenu.a();
    }
}
