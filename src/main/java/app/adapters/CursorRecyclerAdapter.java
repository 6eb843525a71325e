/*
 * A base RecyclerView adapter that tracks one Cursor and whether it is valid, for subclasses to
 * use. The constructor and changeCursor register a DataSetObserver on the current cursor. That
 * observer sets dataValid on a change or an invalidation and refreshes the whole list.
 * getItemCount returns 0 unless the cursor is present and valid, and otherwise asks the subclass's
 * getCount; binding is passed to bindView along with the base cursor. changeCursor swaps the
 * cursor, closes the old one, then calls onCursorChanged so subclasses can follow.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    public boolean dataValid;
    public Cursor cursor;
    public int idColumn;
    public DataSetObserver observer;

    public CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.cursor = cursor;
        dataValid = cursor != null;
        // The constructor uses getColumnIndex, which gives -1 when there is no _id column, while
        // changeCursor uses getColumnIndexOrThrow, which throws in that case.
        idColumn = dataValid ? this.cursor.getColumnIndex("_id") : -1;
        observer = new ChangeObserver();

        if (cursor != null) {
            cursor.registerDataSetObserver(observer);
        }
    }

    public abstract int getCount();

    @Override
    public int getItemCount() {
        if (dataValid && cursor != null) {
            return getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Moves the shared cursor as a side effect, so anything reading that cursor next sees the
        // moved row; returns 0 when the move fails.
        if (dataValid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumn);
        }
        return 0L;
    }

    abstract public void bindView(VH holder, Cursor cursor, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (!dataValid) {
            // Throws instead of binding when an invalidation has left dataValid false.
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }
        bindView(holder, cursor, position);
    }

    public void changeCursor(Cursor newCursor) {
        Cursor oldCursor = cursor;
        if (newCursor == oldCursor) {
            // same cursor: nothing to swap or close
            oldCursor = null;
        } else {
            if (oldCursor != null && observer != null) {
                oldCursor.unregisterDataSetObserver(observer);
            }
            cursor = newCursor;
            if (cursor != null) {
                if (observer != null) {
                    cursor.registerDataSetObserver(observer);
                }
                idColumn = newCursor.getColumnIndexOrThrow("_id");
                dataValid = true;
                notifyDataSetChanged();
            } else {
                idColumn = -1;
                dataValid = false;
                notifyDataSetChanged();
            }
        }
        // The old cursor is closed only after the new one is registered and the list is notified.
        if (oldCursor != null) {
            oldCursor.close();
        }
        // Called even when the same cursor is passed again or newCursor is null, so overrides must
        // handle both cases.
        onCursorChanged(newCursor);
    }

    public abstract void onCursorChanged(Cursor newCursor);

    private class ChangeObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
