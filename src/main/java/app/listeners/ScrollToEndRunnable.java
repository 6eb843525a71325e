package app.listeners;

public class ScrollToEndRunnable implements Runnable {
    public final ConversationHolder owner;

    public ScrollToEndRunnable(ConversationHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Needs an adapter on recyclerView; passes one less than its a() value.
        owner.activity.recyclerView.h(owner.activity.recyclerView.getAdapter().a() - 1);
    }
}
