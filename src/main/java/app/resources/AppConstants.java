package app.resources;

import java.util.Locale;

public class AppConstants {
    /** Group and subgroup under which the level store keeps the unlocked level. */
    public static int levelGroupId = 1;
    public static int levelSubgroupId = 1;
    /** Levels in res/raw/questions.txt. */
    public static int totalLevels = 3;

    public static int questionTimeSeconds = 20;
    public static long questionTimeMillis = questionTimeSeconds * 1000L;
    public static long timerTickMillis = 1000;
    public static String timerColor = "#3F51B5";
    /** Time left on the countdown when its screen was paused, in milliseconds. */
    public static long savedRemainingTime = 0;

    public static Locale ttsLocale = Locale.US;
}
