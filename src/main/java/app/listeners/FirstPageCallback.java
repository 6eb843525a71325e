package app.listeners;

import com.fenrolio.smsapplication.FirstPageActivity;

/**
 * Overrides a() with an empty body, and the activity argument is not kept.
 */
public class FirstPageCallback extends c.b.b.a.a.k.a_2
{
    public FirstPageCallback(FirstPageActivity activity)
    {

    }

    @Override
    public void a()
    {

    }
}
