package app.callbacks;

import android.view.View;

/**
 * Callbacks of the list adapters: a conversation tapped, a message long-pressed, and a failed or
 * unsent message tapped.
 */
public interface ListItemListener {
    void onItemClicked(View v, long id, String numbers, String names);

    void onMessageLongClicked(int messageId, String messageBody);

    void onFailedMessageClicked(int messageId, String messageBody);
}
