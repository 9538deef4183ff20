// Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();

    /**
     * Text only here; the library's adapter hands the wheel item views.
     */
    CharSequence getItemText(int index);
}
