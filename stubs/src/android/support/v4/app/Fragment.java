package android.support.v4.app;

/**
 * Stand-in for the Android support library's Fragment (not served on Maven Central): ARouter
 * and arouter-compiler check route targets against this type; nothing in this program is one.
 */
public class Fragment {
}
