package classes.tools;

/**
 * Names the months of the Persian solar calendar.
 */
public class DateMounthIntToStr {
    private static final String[] MOUNTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * Month 1 is Farvardin and 12 Esfand; any other number has no name and gives "".
     */
    public static String getDateShamsiMounthName(int mounth) {
        if (mounth < 1 || mounth > MOUNTH_NAMES.length) {
            return "";
        }
        return MOUNTH_NAMES[mounth - 1];
    }
}
