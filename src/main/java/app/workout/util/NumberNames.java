package app.workout.util;

/**
 * English words for numbers, as the training screen speaks rep counts. For 1 to 3 the word also
 * names the string resources one_speak, two_speak and three_speak.
 */
public final class NumberNames {

    private static final String[] UNITS = {"zero", "one", "two", "three", "four", "five", "six",
            "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
            "sixteen", "seventeen", "eighteen", "nineteen"};
    private static final String[] TENS = {"", "", "twenty", "thirty", "forty", "fifty", "sixty",
            "seventy", "eighty", "ninety"};

    /**
     * Returns the word for 0 to 99, e.g. "twenty one" for 21.
     */
    public static String nameOf(int number) {
        if (number < 20) {
            return UNITS[number];
        }
        return TENS[number / 10] + (number % 10 == 0 ? "" : " " + UNITS[number % 10]);
    }
}
