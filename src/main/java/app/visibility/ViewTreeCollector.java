/*
 * Gathers the root views of the visible tracked views and hands each one, in ascending Z order, to
 * a visitor callback. collectRootViews reads the shared ViewTrackerRegistry, skips missing or
 * hidden views, drops duplicate roots by identity and insertion-sorts the rest by Z. traverse
 * passes each root along with the wrapped visitor.
 */
package app.visibility;

import android.view.View;

import viewutil.ScreenMetrics;
import viewutil.ViewJson;
import viewutil.ViewUtils;

import viewregistry.ViewTrackerRegistry;

import viewtracking.TrackedView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class ViewTreeCollector implements ViewVisitor {
    public final ViewVisitor visitor;

    public ViewTreeCollector(ViewVisitor visitor) {
        this.visitor = visitor;
    }

    @Override
    public JSONObject measureView(View view) {
        // The view argument is ignored; the result is a zero rectangle carrying the current screen
        // metrics.
        JSONObject rect = ViewJson.createRect(0, 0, 0, 0);
        ViewJson.addScreenMetrics(rect, ScreenMetrics.current());
        return rect;
    }

    /**
     * Collect the root views of all tracked views, sorted by Z axis.
     */
    public ArrayList<View> collectRootViews() {
        ArrayList<View> result = new ArrayList<>();

        ViewTrackerRegistry tracker = ViewTrackerRegistry.getInstance();
        if (tracker == null) {
            return result;
        }

        Collection<TrackedView> trackedViews = tracker.getTrackedViews();

        // Collect root view for each tracked view.
        IdentityHashMap<View, View> rootViewMap = new IdentityHashMap<>(trackedViews.size() * 2 + 3);
        for (TrackedView trackedView : trackedViews) {
            View view = trackedView.getView();

            // Skip missing views and hidden views.
            if (view != null && ViewUtils.isVisible(view)) {
                View rootView = view.getRootView();
                // The map is keyed by identity, so several tracked views under one root add that
                // root only once.
                if (rootView != null && !rootViewMap.containsKey(rootView)) {
                    rootViewMap.put(rootView, rootView);
                    // Insert view to result list such that elements are sorted by Z axis.
                    float z = ViewUtils.getZ(rootView);
                    int size = result.size();
                    // Walk back past entries with a larger Z. An equal Z stops the walk, so ties
                    // keep discovery order. Example: existing Zs [0, 2, 5] and a new root with Z 2
                    // stop at index 2, giving [0, 2, 2, 5].
                    while (size > 0 && ViewUtils.getZ(result.get(size - 1)) > z) {
                        size--;
                    }
                    result.add(size, rootView);
                }
            }
        }

        return result;
    }

    @Override
    public void traverse(View root,
                         JSONObject owner,
                         ViewVisitor.VisitorCallback callback,
                         boolean sortByZ,
                         boolean includeNonOwner) {
        // root and sortByZ are unused; the roots come from the registry already sorted by Z.
        ArrayList<View> rootViews = collectRootViews();

        // Traverse root view for each tracked view.
        for (View rootView : rootViews) {
            callback.visit(rootView, visitor, owner, includeNonOwner);
        }
    }
}
