package app.visibility;

import android.view.View;
import android.view.ViewGroup;

import viewutil.ViewJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class traverses the children of a view group and invokes the given callback for each
 * child view. It is responsible for:
 *
 * - traversing the child views in Z ordered fashion or in their original order
 * - calculation of view's position in absolute coordinates
 */
public class ViewTreeWalker implements ViewVisitor {

    /**
     * Reused buffer for getLocationOnScreen, so calls to measureView on one instance must not
     * overlap.
     */
    public final int[] location = new int[2];

    @Override
    public JSONObject measureView(View view) {
        // A null view measures as an empty rect at the origin instead of failing.
        if (view == null) {
            return ViewJson.createRect(0, 0, 0, 0);
        }

        int width = view.getWidth();
        int height = view.getHeight();

        // These are screen coordinates, so the rect is absolute rather than relative to the
        // parent.
        view.getLocationOnScreen(location);
        return ViewJson.createRect(location[0], location[1], width, height);
    }

    public final void visitChildrenInOrder(ViewGroup parent, JSONObject owner, ViewVisitor.VisitorCallback callback, boolean includeNonOwner) {
        // Traverse this view's descendant views in their original order.
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            callback.visit(child, this, owner, includeNonOwner);
        }
    }

    public final void visitChildrenByZ(ViewGroup parent, JSONObject owner, ViewVisitor.VisitorCallback callback, boolean includeNonOwner) {
        // Group child views by their Z value.
        HashMap<Float, ArrayList<View>> childrenByZ = new HashMap<>();
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            // Float keys compare by Float.equals, so -0.0 and 0.0 form separate layers and -0.0
            // sorts first.
            ArrayList<View> views = childrenByZ.get(child.getZ());
            if (views == null) {
                views = new ArrayList<>();
                childrenByZ.put(child.getZ(), views);
            }
            views.add(child);
        }

        // Sort Z indices in ascending order.
        ArrayList<Float> sortedZIndices = new ArrayList<>(childrenByZ.keySet());
        // Ascending order, so lower layers are visited before higher ones.
        Collections.sort(sortedZIndices);

        // Traverse this view's descendant views within the same Z layer in their original order.
        for (float z : sortedZIndices) {
            // Each list keeps child-index order because children were appended in index order.
            for (View child : childrenByZ.get(z)) {
                callback.visit(child, this, owner, includeNonOwner);
            }
        }
    }

    @Override
    public void traverse(View root, JSONObject owner, ViewVisitor.VisitorCallback callback, boolean sortByZ, boolean includeNonOwner) {
        // Views that are not groups have no children, so nothing is visited.
        if (!(root instanceof ViewGroup)) {
            // We can visit children of group views only.
            return;
        }
        ViewGroup parent = (ViewGroup) root;
        if (sortByZ) {
            visitChildrenByZ(parent, owner, callback, includeNonOwner);
        } else {
            visitChildrenInOrder(parent, owner, callback, includeNonOwner);
        }
    }
}
