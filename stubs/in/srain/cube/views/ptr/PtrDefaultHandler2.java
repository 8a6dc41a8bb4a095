// A replacement of ultra-ptr's load-more handler (in.srain.cube.views.ptr.PtrDefaultHandler2), beside the served
// ultra-ptr 1.0.11 that lacks it: a PtrDefaultHandler that also says when loading more can start (the content
// cannot scroll further down). The served PtrFrameLayout only pulls down to refresh; it never calls onLoadMoreBegin.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}
