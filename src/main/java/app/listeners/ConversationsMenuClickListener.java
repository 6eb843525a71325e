package app.listeners;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;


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
        // Builds the popup for the clicked view, with the activity as its item click listener.
        android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, v);
        popupMenu.setOnMenuItemClickListener(activity);
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.conversations_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        // The menu font is applied to every inflated item, one by one, before popupMenu.show() is
        // called.
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            ConversationsActivity.applyMenuFontFor(activity, item);
        }
        popupMenu.show();
    }
}
