package unnamed;

/**
 * Sizes used by FabOverlayFragment, set from DisplayUtils.init: the height the bottom action bar
 * opens to, and how far down the FAB moves to leave the screen.
 */
public class GlobalUtils {
    public static float bottomBarHeight;
    public static float overscrollHeight;
}
