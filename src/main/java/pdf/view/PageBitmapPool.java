/*
 * Keeps PagePart entries in two queues, recycled and pending, both ordered by cacheOrder, plus a
 * list of active parts. trimPool frees bitmaps under the lock once the two queues together hold
 * 120 or more.
 */
package pdf.view;

import app.pdf.viewer.view.model.PagePart;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class PageBitmapPool {

    private static final int MAX_POOL_SIZE = 120;

    public final Object lock = new Object();

    public final PriorityComparator comparator = new PriorityComparator();

    public final PriorityQueue<PagePart> recycled = new PriorityQueue<PagePart>(MAX_POOL_SIZE, comparator);

    public final PriorityQueue<PagePart> pending = new PriorityQueue<PagePart>(MAX_POOL_SIZE, comparator);

    public final List<PagePart> activeBitmaps = new ArrayList<PagePart>();

    public final void trimPool() {
        synchronized (lock) {
            // Polls pending first, lowest cacheOrder first, and recycles bitmaps until the total
            // drops to 119; for example, 70 recycled and 55 pending lose 6 pending.
            while (recycled.size() + pending.size() >= MAX_POOL_SIZE && !pending.isEmpty()) {
                PagePart bitmap = pending.poll();
                bitmap.renderedBitmap.recycle();
            }
            while (recycled.size() + pending.size() >= MAX_POOL_SIZE && !recycled.isEmpty()) {
                PagePart bitmap = recycled.poll();
                bitmap.renderedBitmap.recycle();
            }
        }
    }

    public class PriorityComparator implements Comparator<PagePart> {

        @Override
        public int compare(PagePart o1, PagePart o2) {
            // The smaller cacheOrder sorts first and is polled first.
            return o1.cacheOrder == o2.cacheOrder ? 0 : o1.cacheOrder > o2.cacheOrder ? 1 : -1;
        }
    }
}
