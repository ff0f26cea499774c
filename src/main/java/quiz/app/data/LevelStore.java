package quiz.app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the highest unlocked level of each level group and subgroup.
 */
public class LevelStore {
    private final SharedPreferences preferences;

    public LevelStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("level_store", Context.MODE_PRIVATE);
    }

    /** Level 1 is unlocked when nothing is stored yet. */
    public int getUnlockedLevel(int groupId, int subgroupId) {
        return preferences.getInt(key(groupId, subgroupId), 1);
    }

    public void setUnlockedLevel(int groupId, int subgroupId, int level) {
        preferences.edit().putInt(key(groupId, subgroupId), level).apply();
    }

    private static String key(int groupId, int subgroupId) {
        return "unlocked_" + groupId + "_" + subgroupId;
    }
}
