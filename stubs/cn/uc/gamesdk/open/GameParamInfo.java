/*
 * Setters only store the values, and toString, the sole reader, formats them on one line.
 */
package cn.uc.gamesdk.open;

/**
 * Stand-in for the UC game SDK: the game's parameters for init.
 */
public class GameParamInfo {
    private int gameId;
    private boolean enablePayHistory;
    private boolean enableUserChange;
    private UCOrientation orientation;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setEnablePayHistory(boolean enablePayHistory) {
        this.enablePayHistory = enablePayHistory;
    }

    public void setEnableUserChange(boolean enableUserChange) {
        this.enableUserChange = enableUserChange;
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "gameId=" + gameId + " payHistory=" + enablePayHistory + " userChange=" + enableUserChange
                + " orientation=" + orientation;
    }
}
