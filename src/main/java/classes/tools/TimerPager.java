package classes.tools;

/**
 * Timer that turns the home pager's pages; the home screen only declares a field of this type.
 */
public class TimerPager {
}
