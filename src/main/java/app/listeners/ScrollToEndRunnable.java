package app.listeners;

public class ScrollToEndRunnable implements Runnable {
    public final ScrollToEndLayoutListener owner;

    public ScrollToEndRunnable(ScrollToEndLayoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Needs an adapter on recyclerView; passes one less than its item count.
        owner.activity.recyclerView.scrollToPosition(owner.activity.recyclerView.getAdapter().getItemCount() - 1);
    }
}
