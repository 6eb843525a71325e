package app.listeners;

import com.fenrolio.smsapplication.GeneralActivity;

/**
 * Overrides a() with an empty body, and the activity argument is not kept.
 */
public class GeneralCallback extends c.b.b.a.a.k.a_2
{
    public GeneralCallback(GeneralActivity activity)
    {

    }

    @Override
    public void a()
    {

    }
}
