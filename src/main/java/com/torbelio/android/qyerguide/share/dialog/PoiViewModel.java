/*
 * Tracks how many to-do items exist and exposes a bindable empty flag, notifying bound views
 * whenever the count is set.
 */
package com.torbelio.android.qyerguide.share.dialog;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class PoiViewModel extends BaseObservable {

    private int todoListSize = 0;

    @Bindable
    public boolean isEmpty() {
        // Zero or negative counts both read as empty.
        return todoListSize <= 0;
    }

    @Bindable
    public void setTodoListSize(int size) {
        todoListSize = size;
        notifyPropertyChanged(3);
    }
}
