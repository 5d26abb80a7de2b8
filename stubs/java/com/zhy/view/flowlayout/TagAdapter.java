/*
 * Small working replacement for the com.zhy.view.flowlayout library, which Maven Central does not
 * serve: only what this app uses. A TagAdapter supplies the tag views of a TagFlowLayout, one per
 * item, and says which tags start out selected.
 */
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> data;

    /** The list is kept as given; null means no tags. */
    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** The view shown for the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position starts out selected; none by default. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
