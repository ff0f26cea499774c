/*
 * A plain data holder for one level row: its number as text and an unlocked level value set from
 * outside.
 */
package quiz.app.data.model;

public class Level {
    private String levelNo;
    private int unlockedLevel;

    public String getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(String levelNo) {
        this.levelNo = levelNo;
    }

    public void setUnlockedLevel(int unlockedLevel) {
        this.unlockedLevel = unlockedLevel;
    }
}
