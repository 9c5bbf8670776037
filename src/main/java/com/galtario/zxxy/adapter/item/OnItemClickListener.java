/*
 * A single callback that receives the adapter position of a tapped row.
 */
package com.galtario.zxxy.adapter.item;

public interface OnItemClickListener {
    void onItemClickListener(int position);
}
