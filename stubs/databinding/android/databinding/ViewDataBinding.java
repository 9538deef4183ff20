// Stand-in for the data-binding runtime's android.databinding.ViewDataBinding (base of the hand-written *Binding classes).
package android.databinding;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A binding holds the root view of one inflated layout. Subclasses take the root in their
 * constructor (super(root)) and put variable values into their views when the setters are called,
 * so there is nothing pending to execute.
 */
public abstract class ViewDataBinding extends BaseObservable {
    static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
        if (root != null) {
            BINDINGS.put(root, this);
        }
    }

    public View getRoot() {
        return mRoot;
    }

    public void executePendingBindings() {
    }

    /** Lets go of the root; a later bind(root) makes a new binding. */
    public void unbind() {
        if (mRoot != null && BINDINGS.get(mRoot) == this) {
            BINDINGS.remove(mRoot);
        }
    }
}
