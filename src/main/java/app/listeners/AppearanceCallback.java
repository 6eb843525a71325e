package app.listeners;

import com.fenrolio.smsapplication.AppearanceActivity;

/**
 * Overrides a() with an empty body, and the activity argument is not kept.
 */
public class AppearanceCallback extends c.b.b.a.a.k.a_2
{
    public AppearanceCallback(AppearanceActivity activity)
    {

    }

    @Override
    public void a()
    {

    }
}
