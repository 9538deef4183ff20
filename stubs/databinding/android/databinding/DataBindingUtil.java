// Stand-in for the data-binding runtime's android.databinding.DataBindingUtil.
package android.databinding;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the binding class of a layout (from <package>.databinding.DataBinderMapper.bindingClass(name)
 * when the app names it there, else by the data-binding naming rule: layout activity_brand_wall
 * gives <package>.databinding.ActivityBrandWallBinding) and calls its static bind(View).
 * The layout of a root view is known when this class inflated it; for a view inflated elsewhere
 * it is read from a "layout/<name>_0" tag on the root, or else found by matching the view tree
 * against the app's layouts that have a binding class.
 */
public class DataBindingUtil {
    private static final Map<View, Integer> LAYOUTS = new WeakHashMap<>();
    private static Map<String, Integer> layoutsByShape;

    private DataBindingUtil() {
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        LAYOUTS.put(root, layoutId);
        return bind(root);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        LAYOUTS.put(root, layoutId);
        return bind(root);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        ViewDataBinding existing = ViewDataBinding.BINDINGS.get(root);
        if (existing != null) {
            return (T) existing;
        }
        Context context = root.getContext();
        Integer layoutId = LAYOUTS.get(root);
        String name;
        if (layoutId != null) {
            name = context.getResources().getResourceEntryName(layoutId);
        } else if (root.getTag() instanceof String && ((String) root.getTag()).startsWith("layout/")) {
            String tag = (String) root.getTag();
            name = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        } else {
            name = findLayoutByShape(context, root);
        }
        if (name == null) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        Class<?> bindingClass = bindingClass(context, name);
        if (bindingClass == null) {
            throw new IllegalArgumentException("No binding class for layout " + name);
        }
        try {
            return (T) bindingClass.getMethod("bind", View.class).invoke(null, root);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The binding made for this root view, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View root) {
        return (T) ViewDataBinding.BINDINGS.get(root);
    }

    private static Class<?> bindingClass(Context context, String layoutName) {
        try {
            // the app's mapper names the binding classes that do not follow the naming rule
            Object named = Class.forName(context.getPackageName() + ".databinding.DataBinderMapper", true,
                    context.getClassLoader()).getMethod("bindingClass", String.class).invoke(null, layoutName);
            if (named != null) {
                return (Class<?>) named;
            }
        } catch (ReflectiveOperationException e) {
            // no mapper: the naming rule alone
        }
        StringBuilder sb = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String part : layoutName.split("_")) {
            if (!part.isEmpty()) {
                sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            return Class.forName(sb.append("Binding").toString(), false, context.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Class names and ids of the tree in order, not looking into lists that fill themselves. */
    private static void shape(View view, StringBuilder out) {
        out.append(view.getClass().getName()).append('#').append(view.getId());
        if (view instanceof ViewGroup && !(view instanceof AdapterView)
                && !view.getClass().getName().endsWith("RecyclerView")) {
            ViewGroup group = (ViewGroup) view;
            out.append('(');
            for (int i = 0; i < group.getChildCount(); i++) {
                shape(group.getChildAt(i), out);
                out.append(',');
            }
            out.append(')');
        }
    }

    private static synchronized String findLayoutByShape(Context context, View root) {
        if (layoutsByShape == null) {
            layoutsByShape = new HashMap<>();
            List<Field> fields = new ArrayList<>();
            try {
                for (Field f : Class.forName(context.getPackageName() + ".R$layout", false,
                        context.getClassLoader()).getFields()) {
                    fields.add(f);
                }
            } catch (ClassNotFoundException e) {
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            for (Field f : fields) {
                if (bindingClass(context, f.getName()) == null) {
                    continue;
                }
                try {
                    View v = inflater.inflate(f.getInt(null), new android.widget.FrameLayout(context), false);
                    StringBuilder sb = new StringBuilder();
                    shape(v, sb);
                    layoutsByShape.putIfAbsent(sb.toString(), f.getInt(null));
                } catch (Exception | Error e) {
                    // a layout that cannot be inflated here cannot be the one the view came from
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        shape(root, sb);
        Integer id = layoutsByShape.get(sb.toString());
        return id == null ? null : context.getResources().getResourceEntryName(id);
    }
}
