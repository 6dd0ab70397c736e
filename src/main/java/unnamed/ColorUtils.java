package unnamed;

public class ColorUtils {
    /**
     * Mixes each 8-bit channel independently. A fraction of 1 returns toColor and 0 returns
     * fromColor. For example, 0.5 of 255 and 0 gives 127.5, truncated to 127.
     */
    public static int blendColors(int toColor, int fromColor, float fraction) {
        float inverseFraction = 1.0f - fraction;
        float r = ((toColor >> 0x00) & 0xFF) * fraction + ((fromColor >> 0x00) & 0xFF) * inverseFraction;
        float g = ((toColor >> 0x08) & 0xFF) * fraction + ((fromColor >> 0x08) & 0xFF) * inverseFraction;
        float b = ((toColor >> 0x10) & 0xFF) * fraction + ((fromColor >> 0x10) & 0xFF) * inverseFraction;
        float a = ((toColor >> 0x18) & 0xFF) * fraction + ((fromColor >> 0x18) & 0xFF) * inverseFraction;
        return ((((int) a & 0xFF) << 0x18) | (((int) b & 0xFF) << 0x10) | (((int) g & 0xFF) << 0x08) | (((int) r & 0xFF) << 0x00));
    }
}
