// Stand-in for the support library's LinearLayoutManager (recyclerview-v7 can't be resolved
// here): the RecyclerView stand-in is a ListView, so this only names a vertical list.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
